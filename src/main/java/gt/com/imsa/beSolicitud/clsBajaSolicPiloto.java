/*
 * Plain data holder for four string values tied to a request: strSolicitud, strFinca, strMaquina
 * and strFechaSolicitud. Each field is read and written through its own getter and setter, with no
 * checks or conversion.
 */
package gt.com.imsa.beSolicitud;

public class clsBajaSolicPiloto {
    private String strSolicitud;
    private String strFinca;
    private String strMaquina;
    /**
     * Kept as text, so nothing here parses the date or checks its format.
     */
    private String strFechaSolicitud;

    public String getStrSolicitud() {
        return strSolicitud;
    }

    public void setStrSolicitud(String strSolicitud) {
        this.strSolicitud = strSolicitud;
    }

    public String getStrFinca() {
        return strFinca;
    }

    public void setStrFinca(String strFinca) {
        this.strFinca = strFinca;
    }

    public String getStrMaquina() {
        return strMaquina;
    }

    public void setStrMaquina(String strMaquina) {
        this.strMaquina = strMaquina;
    }

    public String getStrFechaSolicitud() {
        return strFechaSolicitud;
    }

    public void setStrFechaSolicitud(String strFechaSolicitud) {
        this.strFechaSolicitud = strFechaSolicitud;
    }
}
