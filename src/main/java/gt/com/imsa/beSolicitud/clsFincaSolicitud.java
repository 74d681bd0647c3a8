/*
 * Data holder that links a finca, given by its code and name, to a request number. All three
 * values are plain strings, set and read without checks.
 */
package gt.com.imsa.beSolicitud;

public class clsFincaSolicitud {
    private String strCodFinca;
    private String strNombreFinca;
    /**
     * Request number as text; nothing here ties it to another object.
     */
    private String strNumSolic;

    public String getStrCodFinca() {
        return strCodFinca;
    }

    public void setStrCodFinca(String strCodFinca) {
        this.strCodFinca = strCodFinca;
    }

    public String getStrNombreFinca() {
        return strNombreFinca;
    }

    public void setStrNombreFinca(String strNombreFinca) {
        this.strNombreFinca = strNombreFinca;
    }

    public String getStrNumSolic() {
        return strNumSolic;
    }

    public void setStrNumSolic(String strNumSolic) {
        this.strNumSolic = strNumSolic;
    }
}
