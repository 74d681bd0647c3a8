/* Stand-in for the SOAP library (not served by any registry): writes the request as a SOAP 1.1
 * envelope and reads the answer back into SoapObjects. An element with child elements or attributes
 * becomes a SoapObject, any other element its text. */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;
    public Object bodyOut;
    public Object bodyIn;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public Object getResponse() {
        SoapObject response = (SoapObject) bodyIn;
        // Only the first property is returned here; ksoap2 returns a Vector of all properties when
        // the body holds more than one.
        return response.getPropertyCount() == 0 ? null : response.getProperty(0);
    }

    public String write(String xmlVersionTag) throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element envelope = document.createElementNS(ENV, "soap:Envelope");
        document.appendChild(envelope);
        Element body = document.createElementNS(ENV, "soap:Body");
        envelope.appendChild(body);
        body.appendChild(toElement(document, (SoapObject) bodyOut));
        StringWriter text = new StringWriter();
        javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        transformer.transform(new DOMSource(document), new StreamResult(text));
        return (xmlVersionTag == null ? "" : xmlVersionTag) + text;
    }

    private Element toElement(Document document, SoapObject soapObject) {
        Element element = document.createElementNS(soapObject.getNamespace(), soapObject.getName().trim());
        for (int i = 0; i < soapObject.getPropertyCount(); i++) {
            Object value = soapObject.getProperty(i);
            Element child;
            if (value instanceof SoapObject) {
                child = toElement(document, (SoapObject) value);
            } else {
                // .NET services read the properties in the method's namespace.
                child = document.createElementNS(dotNet ? soapObject.getNamespace() : null, soapObject.getPropertyName(i));
                // Leaf values are written as bare text with no xsi:type attribute, while ksoap2
                // adds one to each property unless implicitTypes is set.
                child.setTextContent(String.valueOf(value));
            }
            element.appendChild(child);
        }
        return element;
    }

    public void parse(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element body = firstChild(firstChild(factory.newDocumentBuilder().parse(in).getDocumentElement(), "Body"), null);
        if (body == null) {
            throw new IOException("SOAP answer without a body element");
        }
        if (body.getLocalName().equals("Fault")) {
            Element faultString = firstChild(body, "faultstring");
            throw new IOException(faultString == null ? body.getTextContent() : faultString.getTextContent());
        }
        bodyIn = read(body);
    }

    private static Element firstChild(Element parent, String localName) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (localName == null || localName.equals(node.getLocalName()))) {
                return (Element) node;
            }
        }
        return null;
    }

    private static Object read(Element element) {
        if (firstChild(element, null) == null && !element.hasAttributes()) {
            // A leaf comes back as a plain String here, where ksoap2 gives a SoapPrimitive.
            return element.getTextContent();
        }
        SoapObject soapObject = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                soapObject.addProperty(node.getLocalName(), read((Element) node));
            }
        }
        return soapObject;
    }
}
