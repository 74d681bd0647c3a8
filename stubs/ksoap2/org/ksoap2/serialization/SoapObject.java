/* Stand-in for the SOAP library (not served by any registry): a SOAP element as a named, ordered list
 * of properties, each either a nested SoapObject or the text of a leaf element. */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<String> names = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public String getPropertyName(int index) {
        return names.get(index);
    }

    public Object getProperty(int index) {
        return values.get(index);
    }

    public Object getProperty(String name) {
        int index = names.indexOf(name);
        if (index < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return values.get(index);
    }

    public int getPropertyCount() {
        return values.size();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(name).append('{');
        for (int i = 0; i < values.size(); i++) {
            text.append(names.get(i)).append('=').append(values.get(i)).append("; ");
        }
        return text.append('}').toString();
    }
}
