/* Stand-in for the SOAP library (not served by any registry): the SOAP 1.1 envelope version. */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
