/* Stand-in for the SOAP library (not served by any registry): posts a SOAP 1.1 envelope over HTTPS
 * to https://host:port followed by file, and reads the answer into the envelope. A timeout of 0 is
 * none; an HTTP error or a SOAP fault becomes an IOException. */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.ksoap2.HeaderProperty;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class KeepAliveHttpsTransportSE {
    public boolean debug;

    private final String host;
    private final int port;
    private final String file;
    private final int timeout;
    private String xmlVersionTag = "";

    public KeepAliveHttpsTransportSE(String host, int port, String file, int timeout) {
        this.host = host;
        this.port = port;
        this.file = file;
        this.timeout = timeout;
    }

    public void setXmlVersionTag(String tag) {
        xmlVersionTag = tag;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope, List headers) throws Exception {
        byte[] request = envelope.write(xmlVersionTag).getBytes(StandardCharsets.UTF_8);
        HttpsURLConnection connection = getServiceConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            // A null headers list throws here, whereas ksoap2 skips the header loop when headers
            // is null.
            for (Object header : headers) {
                HeaderProperty property = (HeaderProperty) header;
                connection.setRequestProperty(property.getKey(), property.getValue());
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }
            int status = connection.getResponseCode();
            String error = "HTTP " + status + " " + connection.getResponseMessage();
            try (InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
                if (in == null) {
                    throw new IOException(error);
                }
                envelope.parse(in); // a SOAP fault throws here with its faultstring
            } catch (IOException fault) {
                throw fault;
            } catch (Exception notSoap) {
                throw new IOException(error, notSoap);
            }
            if (status >= 400) {
                throw new IOException(error);
            }
        } finally {
            connection.disconnect();
        }
    }

    public void reset() {
    }

    public HttpsURLConnection getServiceConnection() throws IOException {
        return (HttpsURLConnection) new URL("https", host, port, file).openConnection();
    }
}
