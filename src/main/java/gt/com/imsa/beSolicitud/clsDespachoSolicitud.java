/*
 * Data holder for one dispatch record: the request number, date, machine, the person in charge and
 * their phone, two observation fields and a status code. Most members are plain getters and
 * setters. getStrDescEstado is the only method with logic: it turns the stored status code into a
 * display label. Because it reads strEstadoSolicitud, that field has to be set before the label is
 * asked for.
 */
package gt.com.imsa.beSolicitud;

public class clsDespachoSolicitud {
    private String strNumeroSolic;
    private String strFechaSolicitud;
    private String strMaquinaFuelara;
    private String strNombreEncargado;
    private String strTelefonoEncargado;
    private String strObservaciones1;
    private String strObservaciones2;
    /**
     * Status stored as a code string, for example "3", not as its label; getStrDescEstado depends
     * on this value.
     */
    private String strEstadoSolicitud;

    public String getStrNumeroSolic() {
        return strNumeroSolic;
    }

    public void setStrNumeroSolic(String strNumeroSolic) {
        this.strNumeroSolic = strNumeroSolic;
    }

    public String getStrMaquinaFuelara() {
        return strMaquinaFuelara;
    }

    public void setStrMaquinaFuelara(String strMaquinaFuelara) {
        this.strMaquinaFuelara = strMaquinaFuelara;
    }

    public String getStrNombreEncargado() {
        return strNombreEncargado;
    }

    public void setStrNombreEncargado(String strNombreEncargado) {
        this.strNombreEncargado = strNombreEncargado;
    }

    public String getStrTelefonoEncargado() {
        return strTelefonoEncargado;
    }

    public void setStrTelefonoEncargado(String strTelefonoEncargado) {
        this.strTelefonoEncargado = strTelefonoEncargado;
    }

    public String getStrObservaciones1() {
        return strObservaciones1;
    }

    public void setStrObservaciones1(String strObservaciones1) {
        this.strObservaciones1 = strObservaciones1;
    }

    public String getStrObservaciones2() {
        return strObservaciones2;
    }

    public void setStrObservaciones2(String strObservaciones2) {
        this.strObservaciones2 = strObservaciones2;
    }

    public String getStrEstadoSolicitud() {
        return strEstadoSolicitud;
    }

    public void setStrEstadoSolicitud(String strEstadoSolicitud) {
        this.strEstadoSolicitud = strEstadoSolicitud;
    }

    /**
     * Maps the status code to a label by exact string match: "2" gives PENDIENTE, "3" gives
     * DESPACHADO and "4" gives NO DESPACHADO.
     */
    public String getStrDescEstado(){
        // Starts empty, so any other code, for example "1" or " 3", falls through every case and
        // returns "".
        String strDescEstado="";
        // A switch on a String throws NullPointerException when the value is null, so the status
        // must be set before this is called.
        switch (strEstadoSolicitud){
            case "2":
                strDescEstado = "PENDIENTE";
                break;
            case "3":
                strDescEstado = "DESPACHADO";
                break;
            case "4":
                strDescEstado = "NO DESPACHADO";
                break;
        }

        return strDescEstado;
    }

    public String getStrFechaSolicitud() {
        return strFechaSolicitud;
    }

    public void setStrFechaSolicitud(String strFechaSolicitud) {
        this.strFechaSolicitud = strFechaSolicitud;
    }
}
