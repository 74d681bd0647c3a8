/*
 * Calls SOAP 1.1 web services over HTTPS with a Basic Authorization header and copies parts of
 * each response into Object arrays supplied by the caller. getValor sends a SoapObject built by
 * the caller and stores one value, while the two getValores overloads build their own request and
 * turn each returned record into a row of named fields. Every attempt uses a new keep-alive
 * transport, and the call is repeated while it fails with an SSLException, up to 10 or 15
 * attempts. Success comes back as a boolean, and status or error text is kept in strMensajeReturn,
 * which all calls on one instance share.
 */
package gt.com.imsa.Services;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.kobjects.base64.Base64;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.KeepAliveHttpsTransportSE;

public class AccesoServicios {

    /**
     * Holds the status text of the most recent call. getValor clears it first and ends with "OK"
     * or exception text. getValores never clears it, so after a successful call it still holds
     * whatever an earlier call left.
     */
    private String strMensajeReturn = "";
    /*
    *   Función para rellenar un array con un unico valor
    *   return boolean
    * */
    public boolean getValor(String namespace, String wsdlAddress, String metodo, String soapAction, String host, int port, String domain, String user, String password, SoapObject soap, Object[] data) {
        // On success, data[0] receives the first child of the first child of the response's second
        // property. data needs at least two slots because data[1] always receives the final status
        // text.
        boolean responseState = false;
        List headerList;
        String loginMSG;
        //Conexion con el servidor
        KeepAliveHttpsTransportSE aht = null;
        setStrMensajeReturn("");
        Log.i("MENSAJE ", host);
        Log.i("MENSAJE ", domain);
        Log.i("MENSAJE ", user);
        int contador = 0;

        // The envelope is built once, outside the loop, so every retry resends the same request.
        SoapSerializationEnvelope envelope;
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //Version 1.1
        envelope.dotNet = true; //Framework usado en el gerenciador
        envelope.setOutputSoapObject(soap); //Se guarda el objeto SOAP en el SOAP Envelope

        // Hasta 10 intentos; solo se reintenta cuando falla el SSL
        while (contador < 10) {
            try {
                // Each attempt gets a new transport, and only the last one is still referenced
                // after the loop.
                aht = new KeepAliveHttpsTransportSE(host, port, wsdlAddress, 0); //(Host, PORT, wsdl, TimeOut)
                aht.debug = true;
                headerList = new ArrayList();
                loginMSG = "Basic " + Base64.encode((domain + "\\" + user + ":" + password).getBytes());
                headerList.add(new HeaderProperty("Authorization", loginMSG));
                aht.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
                aht.call(soapAction, envelope, headerList);
                // The casts expect the response and its property 1 to be SoapObjects. Any other
                // shape throws ClassCastException, which the generic catch handles without a
                // retry.
                SoapObject contenidoResponse = (SoapObject) ((SoapObject) envelope.getResponse()).getProperty(1);

                data[0] = ((SoapObject) contenidoResponse.getProperty(0)).getProperty(0);
                Log.e("Estado", data.toString());
                setStrMensajeReturn("OK");
                responseState = true;
                break;
            } catch (SSLException ex) {
                responseState = false;
                setStrMensajeReturn(ex.toString());
            } catch (Exception e) {
                responseState = false;
                Log.i("Errorrrrr: ", e.toString());
                setStrMensajeReturn(e.toString());
                break;
            }
            contador++;
        }

        // This cleanup also runs after a success. An error here overwrites the status text, so
        // data[1] can hold an error even when the method returns true.
        if (aht != null) {
            try {
                aht.reset();
                try {
                    aht.getServiceConnection().disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                    setStrMensajeReturn(e.toString());
                }
            } catch (Exception ex) {
                setStrMensajeReturn(ex.toString());
            }
        }
        // data[1] receives "OK", the last call error, or a cleanup error, whichever was set last.
        data[1]=getStrMensajeReturn();
        return responseState;
    }

    /*
    *   Función para rellenar un array con multiples valores
    *       boolean
    * */
    public boolean getValores(String namespace, String wsdlAddress, String metodo, String soapAction, String host, int port, String domain, String user, String password, Object[] campos, Object[] data) {
        // The request carries three fixed properties named usuario, clave and servidor. The
        // domain, user and password parameters only reach the Authorization header.
        SoapObject request = new SoapObject(namespace, metodo);
        Log.i("ERROR ", host);
        Log.i("ERROR ", domain);
        Log.i("ERROR ", user);
        request.addProperty("usuario", "usuario_ejemplo");
        request.addProperty("clave", "CLAVE_PLACEHOLDER");
        request.addProperty("servidor", "servidor.example");
        SoapSerializationEnvelope envelope;
        SoapObject fila;
        boolean responseState = true;
        List headerList;
        String loginMSG;
        // Se reintenta solo cuando falla el SSL
        boolean falloConexion = false;
        //Conexion con el servidor
        KeepAliveHttpsTransportSE aht = null;

        int contador = 0;

        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //Version 1.1
        envelope.dotNet = true; //Framework usado en el gerenciador
        envelope.setOutputSoapObject(request); //Se guarda el objeto SOAP en el SOAP Envelope

        // contador is incremented before each attempt, which allows at most 15 calls. The loop
        // stops after any attempt that ends with falloConexion false, and only an SSLException
        // sets it to true.
        while (contador < 15) {
            contador++;
            try {
                aht = new KeepAliveHttpsTransportSE(host, port, wsdlAddress, 0); //(Host, PORT, wsdl, TimeOut)
                aht.debug = true;
                headerList = new ArrayList();
                loginMSG = "Basic " + Base64.encode((domain + "\\" + user + ":" + password).getBytes());
                headerList.add(new HeaderProperty("Authorization", loginMSG));

                aht.call(soapAction, envelope, headerList);
                responseState = true;

                // Property 1 of the response is read as the result block, with the same cast
                // expectations as in getValor.
                SoapObject respuestas = (SoapObject) ((SoapObject) envelope.getResponse()).getProperty(1);

                Log.i("No pasa de aca 3"," no paso ");
                Log.i("No pasa de aca 3.1", respuestas.toString()+" " + respuestas.getPropertyCount());
                // If the result block has no properties, data[0] is left as the caller had it.
                if (respuestas.getPropertyCount() > 0) {
                    // Registros.
                    SoapObject registros = (SoapObject) respuestas.getProperty(0);
                    Log.i("No pasa de aca 4"," no paso ");
                    // There is one slot per record, and a record whose fields fail to read stays
                    // null.
                    Object data_temp[] = new Object[registros.getPropertyCount()];
                    try {
                        for (int m = 0; m < registros.getPropertyCount(); m++) {

                            // Registro especifico en formato SoapObject.
                            fila = (SoapObject) registros.getProperty(m);
                            Log.i("Registro ", " " +  registros.getProperty(m));
                            try {
                                // Each row follows the order of campos. For example, campos
                                // {"A","B"} gives a two-element row holding the string values of
                                // the record's A and B properties.
                                Object row[] = new Object[campos.length];
                                for (int i = 0; i < campos.length; i++) {
                                    row[i] = fila.getProperty(campos[i].toString()).toString();
                                    Log.i(campos[i].toString(),fila.getProperty(campos[i].toString()).toString());
                                }
                                data_temp[m] = row;
                            } catch (Exception e) {
                                setStrMensajeReturn(String.valueOf(e.getMessage()));
                                responseState = false;
                                falloConexion = false;
                            }
                        }
                    } catch (Exception e) {
                        setStrMensajeReturn(String.valueOf(e.getMessage()));
                        falloConexion = false;
                    }
                    // data[0] receives the Object[] of rows even when some rows failed or filling
                    // stopped early.
                    data[0] = data_temp;
                }
            } catch (SSLException ex) {
                setStrMensajeReturn(String.valueOf(ex.getMessage()));
                responseState = false;
                // Only this flag value lets the loop make another attempt.
                falloConexion = true;
            } catch (Exception e) {
                setStrMensajeReturn(String.valueOf(e.getMessage()));
                responseState = false;
                falloConexion = false;
            }

            if (!falloConexion) {
                break;
            }
        }
        return responseState;
    }

    /*
   Función para rellenar un array GET con multiples valores
       return boolean
 * */
    public boolean getValores(String namespace, String wsdlAddress, String metodo, String soapAction, String host, int port, String domain, String user, String password, Object[] campos, Object[] data, Object[][] parametros) {
        // This overload works like the other getValores, except that the request properties come
        // from parametros.
        SoapObject request = new SoapObject(namespace, metodo);
        int j = 0;
        // Each parametros entry needs at least two elements: index 0 is the property name and
        // index 1 its value, and both are converted with toString. For example, {{"id","5"}} adds
        // property id with value 5. A shorter or null entry throws before any network call.
        while (j < parametros.length) {
            request.addProperty(parametros[j][0].toString(), parametros[j][1].toString());
            j++;
        }
        SoapSerializationEnvelope envelope;
        SoapObject fila;
        boolean responseState = true;
        List headerList;
        String loginMSG;
        // Se reintenta solo cuando falla el SSL
        boolean falloConexion = false;
        //Conexion con el servidor
        KeepAliveHttpsTransportSE aht = null;

        int contador = 0;

        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //Version 1.1
        envelope.dotNet = true; //Framework usado en el gerenciador
        envelope.setOutputSoapObject(request); //Se guarda el objeto SOAP en el SOAP Envelope

        // The retry rules match the other overload: at most 15 attempts, continuing only while
        // falloConexion is true after an attempt.
        while (contador < 15) {
            contador++;
            try {
                aht = new KeepAliveHttpsTransportSE(host, port, wsdlAddress, 0); //(Host, PORT, wsdl, TimeOut)
                aht.debug = true;
                headerList = new ArrayList();
                loginMSG = "Basic " + Base64.encode((domain + "\\" + user + ":" + password).getBytes());
                headerList.add(new HeaderProperty("Authorization", loginMSG));
                aht.call(soapAction, envelope, headerList);
                responseState = true;

                SoapObject respuestas = (SoapObject) ((SoapObject) envelope.getResponse()).getProperty(1);

                Log.i("No pasa de aca 3"," no paso ");
                Log.i("No pasa de aca 3.1", respuestas.toString()+" " + respuestas.getPropertyCount());
                if (respuestas.getPropertyCount() > 0) {
                    // Registros.
                    SoapObject registros = (SoapObject) respuestas.getProperty(0);
                    Log.i("No pasa de aca 4"," no paso ");
                    // A record that fails to read leaves its slot null, as in the other overload.
                    Object data_temp[] = new Object[registros.getPropertyCount()];
                    try {
                        for (int m = 0; m < registros.getPropertyCount(); m++) {

                            // Registro especifico en formato SoapObject.
                            fila = (SoapObject) registros.getProperty(m);
                            Log.i("Registro ", " " +  registros.getProperty(m));
                            try {
                                Object row[] = new Object[campos.length];
                                for (int i = 0; i < campos.length; i++) {
                                    row[i] = fila.getProperty(campos[i].toString()).toString();
                                    Log.i(campos[i].toString(),fila.getProperty(campos[i].toString()).toString());
                                }
                                data_temp[m] = row;
                            } catch (Exception e) {
                                setStrMensajeReturn(String.valueOf(e.getMessage()));
                                responseState = false;
                                falloConexion = false;
                            }
                        }
                    } catch (Exception e) {
                        setStrMensajeReturn(String.valueOf(e.getMessage()));
                        falloConexion = false;
                    }
                    // Partially filled results are still stored here.
                    data[0] = data_temp;
                }
            } catch (SSLException ex) {
                setStrMensajeReturn(String.valueOf(ex.getMessage()));
                responseState = false;
                falloConexion = true;
            } catch (Exception e) {
                setStrMensajeReturn(String.valueOf(e.getMessage()));
                responseState = false;
                falloConexion = false;
            }

            if (!falloConexion) {
                break;
            }
        }
        return responseState;
    }

    /**
     * The value returned depends on which method ran last, as described for the field.
     */
    public String getStrMensajeReturn() {
        return strMensajeReturn;
    }

    public void setStrMensajeReturn(String strMensajeReturn) {
        this.strMensajeReturn = strMensajeReturn;
    }
}
