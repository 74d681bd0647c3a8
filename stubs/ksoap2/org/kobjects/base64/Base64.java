/* Stand-in for the SOAP library's Base64 (not served by any registry): hands on to java.util.Base64. */
package org.kobjects.base64;

public class Base64 {
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
