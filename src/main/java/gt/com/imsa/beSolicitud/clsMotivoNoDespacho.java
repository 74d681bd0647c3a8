/*
 * Pairs a reason code with its description, both stored and returned as plain strings.
 */
package gt.com.imsa.beSolicitud;

public class clsMotivoNoDespacho {
    /**
     * Code kept as text, so values like "01" keep their leading zero.
     */
    private String strCodMotivo;
    private String strDescMotivo;

    public String getStrCodMotivo() {
        return strCodMotivo;
    }

    public void setStrCodMotivo(String strCodMotivo) {
        this.strCodMotivo = strCodMotivo;
    }

    public String getStrDescMotivo() {
        return strDescMotivo;
    }

    public void setStrDescMotivo(String strDescMotivo) {
        this.strDescMotivo = strDescMotivo;
    }
}
