/*
 * Stand-in for the gateway's three SOAP web services (device authorisation, fuel and menu), which
 * can't be had here. An HTTPS server on loopback that answers each operation in the shape of a .NET
 * DataSet, computed from the data files in stubs/data and from what the app sent while it runs.
 * Run by itself: java stubs/server/stubserver/WsStubServer.java target/stub-keystore.p12 [port] [data dir]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WsStubServer {
    private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";

    private final HttpsServer server;
    private final Path data;
    /** Requests created through setSolicitudCombustible, by number. */
    private final Map<String, Map<String, String>> created = new LinkedHashMap<>();
    /** Results sent through setDesNodesSolicitud, by request number. */
    private final Map<String, Map<String, String>> results = new HashMap<>();

    public static void main(String[] args) throws Exception {
        start(args.length > 1 ? Integer.parseInt(args[1]) : 4443, args[0], args.length > 2 ? args[2] : "stubs/data");
        System.out.println("Stub web services listening on https://localhost:" + (args.length > 1 ? args[1] : "4443"));
    }

    public static WsStubServer start(int port, String keystore, String dataDir) throws Exception {
        return new WsStubServer(port, keystore, Paths.get(dataDir));
    }

    private WsStubServer(int port, String keystore, Path data) throws Exception {
        this.data = data;
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            if (!"POST".equals(exchange.getRequestMethod()) || authorization == null || !authorization.startsWith("Basic ")) {
                throw new IllegalArgumentException("Se requiere un POST con autenticación Basic");
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = child(child(factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement(), "Body"), null);
            Map<String, String> parameters = new HashMap<>();
            for (Node parameter = body.getFirstChild(); parameter != null; parameter = parameter.getNextSibling()) {
                if (parameter instanceof Element) {
                    parameters.put(parameter.getLocalName(), parameter.getTextContent());
                }
            }
            String operation = body.getLocalName().trim();
            answer = "<" + operation + "Response xmlns=\"" + body.getNamespaceURI() + "\"><" + operation + "Result>"
                    + dataSet(answer(operation, parameters)) + "</" + operation + "Result></" + operation + "Response>";
        } catch (Exception e) {
            status = 500;
            answer = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP + "\"><soap:Body>"
                + answer + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized List<Map<String, String>> answer(String operation, Map<String, String> in) throws IOException {
        switch (operation) {
            case "ConsultaAutorizacionDevice":
                return List.of(row("CUENTA", String.valueOf(authorised(in.get("p_app"), in.get("p_device")))));
            case "getLotes":
                return read("lotes.csv");
            case "getMotivosNoDespacho":
                return read("motivos.csv");
            case "getOpcionesMenu":
                return read("menus.csv");
            case "getSolicitudesPiloto":
                List<Map<String, String>> pending = new ArrayList<>();
                for (Map<String, String> request : read("solicitudes.csv")) {
                    if (request.get("COD_PILOTO_FULEA").equals(in.get("strCodPiloto")) && !results.containsKey(request.get("NO_SOLICITUD"))) {
                        pending.add(request);
                    }
                }
                return pending;
            case "setSolicitudCombustible":
                if (authorised(in.get("strAppCode"), in.get("strIMEI")) == 0) {
                    return List.of(row("COD_ERROR", "1", "MENSAJE", "ERROR: EL DISPOSITIVO NO TIENE PERMISO PARA USAR LA APP"));
                }
                int number = 0;
                for (String known : numbers()) {
                    number = Math.max(number, Integer.parseInt(known));
                }
                created.put(String.valueOf(number + 1), in);
                return List.of(row("COD_ERROR", "0", "MENSAJE", "OK-" + (number + 1)));
            case "setDesNodesSolicitud":
                String request = in.get("strCodSolicitud");
                if (!numbers().contains(request)) {
                    return List.of(row("COD_ERROR", "1", "DESC_ERROR", "No existe la solicitud " + request));
                }
                results.put(request, in);
                return List.of(row("COD_ERROR", "0", "DESC_ERROR", "Se trasladó la solicitud " + request + " con estado " + in.get("strEstado")));
            default:
                throw new IllegalArgumentException("Operación desconocida: " + operation);
        }
    }

    private int authorised(String app, String device) throws IOException {
        int count = 0;
        for (Map<String, String> row : read("dispositivos.csv")) {
            if (row.get("APP").equals(app) && row.get("DEVICE").equals(device)) {
                count++;
            }
        }
        return count;
    }

    private List<String> numbers() throws IOException {
        List<String> numbers = new ArrayList<>(created.keySet());
        for (Map<String, String> request : read("solicitudes.csv")) {
            numbers.add(request.get("NO_SOLICITUD"));
        }
        return numbers;
    }

    /** Rows of a data file: a header line of field names, then one line a row, fields split by ';'. */
    private List<Map<String, String>> read(String file) throws IOException {
        List<String> lines = Files.readAllLines(data.resolve(file), StandardCharsets.UTF_8);
        String[] names = lines.get(0).split(";");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (!line.isEmpty()) {
                String[] values = line.split(";", -1);
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < names.length; i++) {
                    row.put(names[i], values[i]);
                }
                rows.add(row);
            }
        }
        return rows;
    }

    private static Map<String, String> row(String... namesAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            row.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return row;
    }

    private static String dataSet(List<Map<String, String>> rows) {
        // The schema element is written empty and rows carry no msdata:rowOrder attribute, whereas
        // a .NET DataSet serializes a schema of its tables and columns and marks each row's order.
        StringBuilder xml = new StringBuilder("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" id=\"NewDataSet\"/>"
                + "<diffgr:diffgram xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\">");
        if (!rows.isEmpty()) {
            xml.append("<NewDataSet xmlns=\"\">");
            for (int i = 0; i < rows.size(); i++) {
                xml.append("<Table diffgr:id=\"Table").append(i + 1).append("\">");
                for (Map.Entry<String, String> field : rows.get(i).entrySet()) {
                    if (!field.getValue().isEmpty()) { // an empty field is a null column, which a DataSet leaves out
                        xml.append('<').append(field.getKey()).append('>').append(escape(field.getValue()))
                                .append("</").append(field.getKey()).append('>');
                    }
                }
                xml.append("</Table>");
            }
            xml.append("</NewDataSet>");
        }
        return xml.append("</diffgr:diffgram>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Element child(Node parent, String localName) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (localName == null || localName.equals(node.getLocalName()))) {
                return (Element) node;
            }
        }
        throw new IllegalArgumentException("Falta el elemento " + (localName == null ? "de la operación" : localName));
    }
}
