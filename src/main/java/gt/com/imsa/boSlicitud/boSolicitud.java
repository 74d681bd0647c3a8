/*
 * Connects an Android fuel-request app to remote SOAP services and to the local SQLite database
 * "solcombus". It authorizes the device against a web service and caches the answer and device id
 * in valida_app. It downloads lots, pilot requests, no-dispatch reasons and menu options: each
 * download empties its table and reloads it row by row. Query methods read those tables back into
 * spinner lists or bean lists kept in fields, which callers fetch through the getters after a true
 * result. Write methods store a draft request and dispatch outcomes, then push them to the server.
 * Every outcome is a boolean plus the text in strMensajeReturn, read through getStrMensaje.
 */
package gt.com.imsa.boSlicitud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import gt.com.imsa.SQLite.AdminDb;
import gt.com.imsa.Services.AccesoServicios;
import gt.com.imsa.appsolicitudcombustible.R;
import gt.com.imsa.beSolicitud.SpinnerObject;
import gt.com.imsa.beSolicitud.clsBajaSolicPiloto;
import gt.com.imsa.beSolicitud.clsDespachoSolicitud;
import gt.com.imsa.beSolicitud.clsFincaSolicitud;
import gt.com.imsa.beSolicitud.clsMotivoNoDespacho;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.ksoap2.serialization.SoapObject;

/**
 * An instance is stateful: the list fields and the counter are overwritten by whichever loader ran
 * last. Read them right after the call that filled them.
 */
public class boSolicitud {
	
	/**
	 * Status or error text for the caller. It is written only on the paths shown and is not reset
	 * at the start of a call, so read it right after the call whose result is being checked.
	 */
	private String strMensajeReturn="";

	/**
	 * Every AdminDb helper opens this database, using the version parsed as an int from
	 * R.string.dbVersion. A non-numeric resource value would make Integer.parseInt throw before
	 * any query runs.
	 */
	private final String strNameBD = "solcombus";
	
	/**
	 * Filled by getFincasImsa, getSectoresImsa, getLotesImsa and getMotivosNoDespachoSpinner. Each
	 * call replaces the list, so only the latest spinner data is available.
	 */
	private List<SpinnerObject> lstDatos;
	private ArrayList<clsBajaSolicPiloto> arlBajaSolicPiloto;
	
	/**
	 * The bean-list loaders use this both as the loop index and as the final row count. After a
	 * successful load it equals the size of the list that was just built.
	 */
	private int iCantidadRegistros = 0;
	
	/**
	 * Rows per farm from getFincaSolicitud.
	 */
	private ArrayList<clsFincaSolicitud> arlFincaSolicitud;
	/**
	 * Request details for one farm from getSolicitudFinca.
	 */
	private ArrayList<clsDespachoSolicitud> arlDespachoSolicitud;
	/**
	 * No-dispatch reasons from getMotivosNoDespacho.
	 */
	private ArrayList<clsMotivoNoDespacho> arlMotivoNoDespacho;
	
	public String getStrMensaje()
	{
		return strMensajeReturn;
	}
	
	public void setStrMensaje(String strMensaje)
	{
		strMensajeReturn = strMensaje;
	}
	
	
	/**
	 * Decides whether this device may use the app. With valida_app empty, it asks
	 * ConsultaAutorizacionDevice, caches CUENTA and the device id, and returns true unless CUENTA
	 * is "0". With rows present, a non-empty validada answers from the cache. A null or empty
	 * validada asks the service again but stores nothing. Each row overwrites blnResult, so with
	 * several rows the last one decides. Any exception returns false, with the exception text as
	 * the message.
	 */
	public boolean onValidateApplication(Context context, String stringdevice, String sapp  ) {
		boolean blnResult = false;
		// AccesoServicios.getValor fills slot 0 with the response SoapObject and slot 1 with a
		// status string. "OK" marks a usable response.
		Object[] objectsResult = new Object[2]; 
		
		AdminDb admin = new AdminDb(context, strNameBD, null, Integer.parseInt(context.getString(R.string.dbVersion)));
		SQLiteDatabase bd = admin.getWritableDatabase();
		
	try{	
		
		Cursor c = bd.rawQuery("select validada from valida_app ", null);
		
		Log.i("Cantidad de Registros: ", String.valueOf(c.getCount()));
		
		// No cached row yet, so this is the first authorization for this install.
		if(c.getCount()<=0)
		{

			String METHOD_NAME = "ConsultaAutorizacionDevice";

			AccesoServicios wsAcceso = new AccesoServicios();

			//enlace con el WS
			SoapObject request = new SoapObject("http://auth-ws.example/", METHOD_NAME);

			objectsResult = new Object[2]; 

			//enviar parametros
			request.addProperty("p_app", sapp);
			request.addProperty("p_device", stringdevice);

			request.addProperty("usuario", "<DB_USER>");
			request.addProperty("clave", "<DB_PASSWORD>");  
			request.addProperty("servidor","dbserver.example");


			wsAcceso.getValor("http://auth-ws.example/", "/WsAuth/auth.asmx?wsdl",
					METHOD_NAME, "http://auth-ws.example/" + METHOD_NAME, "ws-gateway.example", 4443, "websvc",
					"<WS_USER>", "<WS_PASSWORD>", request, objectsResult);


			// On any status other than "OK", blnResult stays false and the status text becomes the
			// message.
			if (objectsResult[1].toString().equals("OK")) {
				SoapObject objResponse = (SoapObject) objectsResult[0];
				Log.i("MENSAJE", objResponse.getProperty("CUENTA").toString() );
				// The answer is stored before it is checked, so a "0" is cached too. Example: the
				// service returns CUENTA "0" and the row saves validada "0". The next call takes
				// the cached branch, finds "0" and returns false without calling the service.
				GuardaValidacion (objResponse.getProperty("CUENTA").toString(), context, stringdevice);
				if(!(objResponse.getProperty("CUENTA").toString().equals("0"))){
					blnResult = true;
				}
				
			} 
	
			strMensajeReturn = objectsResult[1].toString();
			c.close();

		}else {
		  // Visits every cached row; the outcome of the final row is the one returned.
		  if (c.moveToFirst()) {
		    
			do {
			
				if(c.getString(0)!=null&& !c.getString(0).equals("")){		
					
					boolean blnGuardarDevice;
					try {
						//Comprobar que el dispositivo esté guardado
						Cursor cDevice = bd.rawQuery("select device from valida_app ", null);
						// The device id needs saving only when the first row's device is null. If
						// the query itself throws, the same save is attempted.
						blnGuardarDevice = cDevice.moveToFirst() && cDevice.getString(0) == null;
						cDevice.close();
					}catch(Exception e){
						blnGuardarDevice = true;
					}

					if (blnGuardarDevice) {
						try {
							Object[] campos = new Object[]{"device"};
							Object[][] datos = new Object[][]{{stringdevice}};
							// Mode 1 with an empty condition makes SQLiteDatabase.update touch
							// every row, so the device id is written into all valida_app rows.
							InsertaActualizaBD(context, campos, datos, "valida_app", strNameBD, 1, "");
						}catch(Exception e){
							// "ERRORIMEI" is the marker message for a device id that could not be
							// stored or sent. The cursor and helper are closed here because the
							// method returns early.
							strMensajeReturn = "ERRORIMEI";
							c.close();
							admin.close();
							return false;
						}
					}

					// A cached "0" means not authorized; any other non-empty value authorizes.
					blnResult =  !(c.getString(0).equals("0"));
					
				}else{
					
					// This branch handles a row whose validada is null or empty. The service is
					// asked again, but its answer is only returned, never cached.
					Log.i("fila 0: ", String.valueOf(c.getString(0)));
					
					String METHOD_NAME = "ConsultaAutorizacionDevice";

					AccesoServicios wsAcceso = new AccesoServicios();

					//enlace con el WS
					SoapObject request = new SoapObject("http://auth-ws.example/", METHOD_NAME);

					objectsResult = new Object[2]; 

					//enviar parametros
					request.addProperty("p_app", sapp);

					// A failure adding the device id ends the check with "ERRORIMEI" and releases
					// the cursor and helper before returning.
					try {
					request.addProperty("p_device", stringdevice);
					}catch(Exception e)
					{
						strMensajeReturn="ERRORIMEI";
						c.close();
						admin.close();
						return false;
					}
					request.addProperty("usuario", "<DB_USER>");
					request.addProperty("clave", "<DB_PASSWORD>");  
					request.addProperty("servidor","dbserver.example");


					wsAcceso.getValor("http://auth-ws.example/", "/WsAuth/auth.asmx?wsdl",
							METHOD_NAME, "http://auth-ws.example/" + METHOD_NAME, "ws-gateway.example", 4443, "websvc",
							"<WS_USER>", "<WS_PASSWORD>", request, objectsResult);


					if (objectsResult[1].toString().equals("OK")) {
						SoapObject objResponse = (SoapObject) objectsResult[0];
						Log.i("MENSAJE", objResponse.getProperty("CUENTA").toString() );
						blnResult = !(objResponse.getProperty("CUENTA").toString().equals("0"));
						
					} else {
						blnResult = false;
					}
			
					// This branch reports the service status as the message on success and on
					// failure.
					strMensajeReturn = objectsResult[1].toString();
					
				}
				
			}while (c.moveToNext());

		  }

		  c.close();
		}
		bd.close();
		admin.close();
		
		
	   } catch (Exception e) {
		   
		Log.i("Error Consulta BD: ", e.getMessage());
		strMensajeReturn = e.getMessage();
		blnResult = false;
	}
		
		return blnResult;

	}
	/**
	 * Inserts one new valida_app row on every call; it does not replace existing rows. Calling it
	 * twice leaves two rows, which onValidateApplication then visits in turn. The row count is
	 * logged afterwards.
	 */
	public void GuardaValidacion (String cuenta, Context context,  String stringdevice) {
		
		AdminDb admin = new AdminDb(context, strNameBD, null, Integer.parseInt(context.getString(R.string.dbVersion)));
		SQLiteDatabase bd = admin.getWritableDatabase();

		ContentValues registro = new ContentValues();

		registro.put("validada", cuenta );
		
		
		registro.put("device", stringdevice );
		bd.insert("valida_app", null, registro);

		Cursor c = bd.rawQuery("select * from valida_app ", null);

		Log.i("GuarValidacion-Registo", String.valueOf(c.getCount()));

		c.close();
		bd.close();
		admin.close();
	}

	
	/**
	 * Returns the device column of the first valida_app row. It returns "0" when the table is
	 * empty, the value is null, or the query throws. The downloads send this value as strIMEI, so
	 * before authorization they send "0".
	 */
	public String getIMEI(Context context){
	String strMain = "0";
		AdminDb admin = new AdminDb(context, strNameBD, null, Integer.parseInt(context.getString(R.string.dbVersion)));
		SQLiteDatabase bd = admin.getWritableDatabase();
		try{
	   	 	Cursor c = bd.rawQuery("select device from valida_app ", null);
	   	 	strMain = !c.moveToFirst() || c.isNull(0) ? "0" : c.getString(0);
	   	 	c.close();
	   	 	bd.close();
	   	 	admin.close();
	   	 	return strMain;
		}catch(Exception e){
			strMain = "0";
			return  strMain;		
		}
	}
	
	/**
	 * Downloads all lots through getLotes, which takes no parameters. On success it clears m_lote
	 * and reinserts the rows. The result reflects only the web call: a failed delete or insert
	 * still returns true.
	 */
	public boolean getLotesImsaWs(Context context) {

		boolean blnResult = false;
		
		//0.Aquí deberán ir los valores por defecto de aplicación.
		String NAMESPACE = "http://fuel-ws.example/";
		String URL = context.getResources().getString(R.string.appURL);
		String METHOD_NAME = "getLotes";
		String SOAP_ACTION = "http://fuel-ws.example/getLotes";
		String FQDN = "ws-gateway.example";
		int PUERTO = 4443;
		String FILE = "websvc";
		String USUARIO = "<WS_USER>"; // Usuario del WS
		String PASS = "<WS_PASSWORD>"; // Password del WS

		AccesoServicios wsAcceso = new AccesoServicios();
		// On success, slot 0 holds an Object[] of rows, each an Object[] aligned with arrFields.
		Object[] objectsResult = new Object[1];

		// These names serve as the fields read from the response and as the m_lote column names,
		// in the same order. InsertaBD pairs them by index.
		Object[] arrFields = {"COD_FINCA","FINCA","COD_SECTOR","COD_LOTE"};

		blnResult = wsAcceso.getValores(NAMESPACE, URL, METHOD_NAME,
				SOAP_ACTION, FQDN, PUERTO, FILE, USUARIO, PASS, arrFields,
				objectsResult);

		if (blnResult) {
			// Tabla de base de datos
			String strNameTB = "m_lote";

			// Limpiamos la base de datos
			DeleteBD(context, strNameTB, strNameBD);

			// Insertamos los lotes en la base de datos.
			InsertaBD(context, arrFields,
					(Object[]) objectsResult[0], strNameTB, strNameBD);

		} else {
			strMensajeReturn = wsAcceso.getStrMensajeReturn();
		}

		return blnResult;
	}
		//FUNCIÓN PARA DESCARGAR LAS SOLICITUDES SEGÚN EL CODIGO DE PILOTO
		public boolean getSolicitudesPilotoWs(Context context,
				String strCodPiloto) {

			// Replaces d_solicitudes with the requests assigned to one pilot, identified by pilot
			// code, app code and stored device id. As with the lot download, the return value
			// covers only the web call.
			boolean blnResult = false;
			
			//0.Aquí deberán ir los valores por defecto de aplicación.
			String NAMESPACE = "http://fuel-ws.example/";
			String URL = context.getResources().getString(R.string.appURL);
			String METHOD_NAME = "getSolicitudesPiloto";
			String SOAP_ACTION = "http://fuel-ws.example/getSolicitudesPiloto";
			String FQDN = "ws-gateway.example";
			int PUERTO = 4443;
			String FILE = "websvc";
			String USUARIO = "<WS_USER>"; // Usuario del WS
			String PASS = "<WS_PASSWORD>"; // Password del WS

			AccesoServicios wsAcceso = new AccesoServicios();
			Object[] objectsResult = new Object[1];
			// Each row is a name/value pair: [i][0] is the parameter name and [i][1] its value.
			Object[][] objectsParameters = new Object[3][2];

			// The response field list doubles as the d_solicitudes column list. Its order must
			// match the row arrays that InsertaBD receives.
			Object[] arrFields = {"COD_RUTA","DESCRIPCION","COD_FINCA",
					"FECHA_CIERRE","FUNCION_FULEDOR","MAQUINA_FULEADOR",
					"COD_PILOTO_FULEA","NO_SOLICITUD","NOMBRE_FINCA",
					"FECHA_PROGRAMADA","DESCRIPCION_UBICACION","NUMERO_TELEFONO",
					"COD_FUNCION_MAQ","NOMBRE_MAQUINA","NOMBRE_ENCARGADO",
					"OBSERVACIONES","ESTADO"};

			objectsParameters[0][0] = "strCodPiloto";
			objectsParameters[0][1] = strCodPiloto;
			objectsParameters[1][0] = "strCodApp";
			objectsParameters[1][1] = context.getResources().getString(R.string.appCode);
			objectsParameters[2][0] = "strIMEI";
			objectsParameters[2][1] = getIMEI(context);

			blnResult = wsAcceso.getValores(NAMESPACE, URL, METHOD_NAME,
					SOAP_ACTION, FQDN, PUERTO, FILE, USUARIO, PASS, arrFields,
					objectsResult, objectsParameters);

			if (blnResult) {
				// Tabla de base de datos
				String strNameTB = "d_solicitudes";

				// Limpiamos la base de datos
				DeleteBD(context, strNameTB, strNameBD);

				// Insertamos las solicitudes en la base de datos.
				InsertaBD(context, arrFields,	(Object[]) objectsResult[0], strNameTB, strNameBD);

			} else {
				strMensajeReturn = wsAcceso.getStrMensajeReturn();
			}

			return blnResult;

		}
		//FUNCION PARA DESCARGAR LOS MOTIVOS POR LOS CUALES NO SE DESPACHO LA SOLICITUD
		public boolean getMotivosNoDespachoWs(Context context) {

			// Reloads m_motivo_no_despacho. Here success also requires that the delete and the
			// insert both work. Because of the && short-circuit, a failed delete skips the insert.
			boolean blnResult = false;
			
			//0.Aquí deberán ir los valores por defecto de aplicación.
			String NAMESPACE = "http://fuel-ws.example/";
			String URL = context.getResources().getString(R.string.appURL);
			String METHOD_NAME = "getMotivosNoDespacho";
			String SOAP_ACTION = "http://fuel-ws.example/getMotivosNoDespacho";
			String FQDN = "ws-gateway.example";
			int PUERTO = 4443;
			String FILE = "websvc";
			String USUARIO = "<WS_USER>"; // Usuario del WS
			String PASS = "<WS_PASSWORD>"; // Password del WS

			AccesoServicios wsAcceso = new AccesoServicios();
			Object[] objectsResult = new Object[1];
			Object[][] objectsParameters = new Object[2][2];

			Object[] arrFields = {"COD_MOTIVO","DESCRIPCION"};

			// This download sends the literal "170" as strCodApp, while the pilot download reads
			// R.string.appCode.
			objectsParameters[0][0] = "strCodApp";
			objectsParameters[0][1] = "170";
			objectsParameters[1][0] = "strIMEI";
			objectsParameters[1][1] = getIMEI(context);

			blnResult = wsAcceso.getValores(NAMESPACE, URL, METHOD_NAME,
					SOAP_ACTION, FQDN, PUERTO, FILE, USUARIO, PASS, arrFields,
					objectsResult, objectsParameters);

			if (blnResult) {
				// Tabla de base de datos
				String strNameTB = "m_motivo_no_despacho";

				// Limpiamos la base de datos e insertamos los motivos
				blnResult = DeleteBD(context, strNameTB, strNameBD) && InsertaBD(context, arrFields, (Object[]) objectsResult[0], strNameTB, strNameBD);

			} else {
				strMensajeReturn = wsAcceso.getStrMensajeReturn();
			}

			return blnResult;

		}
		
		//FUNCION PARA DESCARGAR LAS OPCIONES DE MENU Y GUARDARLAS EN LA BASE DE DATOS LOCAL
		public boolean getOpcionesMenuWs(Context context) {

			// Reloads m_menus_app from the service at R.string.wsURLSegoc. On full success it
			// reports how many options arrived; for example, 12 rows give "Se actualizaron 12
			// Opciones.". A failed delete skips the insert and returns false.
			boolean blnResult = false;

			// 0.Aquí deberán ir los valores por defecto de aplicación.
			String NAMESPACE = "http://menu-ws.example/";
			String URL = context.getString(R.string.wsURLSegoc);
			String METHOD_NAME = "getOpcionesMenu ";
			String SOAP_ACTION = "http://menu-ws.example/getOpcionesMenu";
			String FQDN = "ws-gateway.example";
			int PUERTO = 4443;
			String FILE = "websvc";
			String USUARIO = "<WS_USER>"; // Usuario del WS
			String PASS = "<WS_PASSWORD>"; // Password del WS

			AccesoServicios wsAcceso = new AccesoServicios();
			Object[] objectsResult = new Object[1];

			Object[][] objectsParameters = new Object[2][2];

			Object[] arrFields = {"COD_MENU","COD_MENU_PADRE",
				"MENU","FORMA","VISIBLE"
		};

			objectsParameters[0][0] = "strIMEI";
			objectsParameters[0][1] = getIMEI(context);
			objectsParameters[1][0] = "strCodAPP";
			objectsParameters[1][1] = context.getString(R.string.appCode);

			blnResult = wsAcceso.getValores(NAMESPACE, URL, METHOD_NAME,
					SOAP_ACTION, FQDN, PUERTO, FILE, USUARIO, PASS, arrFields,
					objectsResult, objectsParameters);

			if (blnResult) {
				// Tabla de base de datos
				String strNameTB = "m_menus_app";

				// Limpiamos la base de datos
				blnResult = DeleteBD(context, strNameTB, strNameBD);

				if (blnResult) {
					blnResult = InsertaBD(context, arrFields,(Object[]) objectsResult[0], strNameTB, strNameBD);

					if (blnResult) {
						strMensajeReturn = "Se actualizaron "+ ((Object[]) objectsResult[0]).length + " Opciones.";
					}
				}

			} else {
				strMensajeReturn = wsAcceso.getStrMensajeReturn();
			}

			return blnResult;

		}

	
	
	/**
	 * Copies the menu rows into arrResult[0] in the shape ConsultaBD produces, or null when the
	 * table is empty. An empty table still returns true, so callers must check for null.
	 */
	public boolean getOpcionesMenu(Context context, Object[] arrResult) {

		boolean blnResult = false;

		String query =	"SELECT cod_menu, " +  
				"        COD_MENU_PADRE, " + 
				"        menu, " + 
				"        forma, " + 
				"        visible " + 
				"from   m_menus_app " ;
		
		blnResult = ConsultaBD(context, query , strNameBD, arrResult);

		if (!blnResult) {
			return false;
		}

		return true;

	}
	/**
	 * Builds spinner entries for each distinct farm in m_lote: the id is the code parsed as an
	 * int, and the label is "code-name". Example: row {"12","Norte"} gives SpinnerObject(12,
	 * "12-Norte"). An empty table returns false without a message. A non-numeric code throws
	 * inside the try, so the method returns false with the exception text.
	 */
	public boolean getFincasImsa(Context context) {
		Object[] objectsResult = new Object[1];
		List<SpinnerObject> consulta = null;

		String query =	"SELECT distinct cod_finca, " +  
				"        finca " +  
				"from   m_lote " ;

		boolean blnResult = ConsultaBD(context, query , strNameBD, objectsResult);

		if (!blnResult) {
			return false;
		}

		try {
			Object[] objFilas = (Object[]) objectsResult[0];

			if (objFilas != null) {
				consulta = new ArrayList<SpinnerObject>();
				for (int i = 0; i < objFilas.length; i++) {
					Object[] objFila = (Object[]) objFilas[i];
					// Appending the char '-' to a String concatenates it as text. It is not added
					// as a number.
					SpinnerObject fch_consulta = new SpinnerObject(Integer.parseInt(objFila[0].toString()), objFila[0].toString()+'-'+objFila[1].toString());				
					consulta.add(fch_consulta);
				}

				setLstDatos(consulta);
			} else {
				return false;
			}
		} catch (Exception e) {
			strMensajeReturn = e.getMessage().toString();
			return false;
		}
		return true;
	}
	
/**
 * Lists the distinct sectors of one farm. The query selects cod_sector twice, so the code is both
 * the int id and the label. The farm code is bound to the "?" instead of being concatenated into
 * the SQL.
 */
public boolean getSectoresImsa (Context context,String codFinca) {
		boolean blnResult = false;
		
		Object[] objectsResult = new Object[1];

		List<SpinnerObject> consulta = null;
		
		String query = "SELECT distinct cod_sector, " +  
				"        cod_sector descripcion " +
				"from   m_lote " +  
				"where  cod_finca = ?";
		
		blnResult = ConsultaBD(context, query , new String[]{codFinca}, strNameBD, objectsResult);
		
		if (!blnResult) {
			return false;
		}

		try {
			Object[] objFilas = (Object[]) objectsResult[0];

			if (objFilas != null) {
				consulta = new ArrayList<SpinnerObject>();
				for (int i = 0; i < objFilas.length; i++) {
					Object[] objFila = (Object[]) objFilas[i];
					SpinnerObject fch_consulta = new SpinnerObject(Integer.parseInt(objFila[0].toString()), objFila[1].toString());				
					consulta.add(fch_consulta);
				}

				setLstDatos(consulta);
			} else {
				return false;
			}
		} catch (Exception e) {
			strMensajeReturn = e.getMessage().toString();
			return false;
		}
		return true;
	}

/**
 * Lists the distinct lots for one farm and sector. Both codes are bound to the two "?" in order.
 * As with sectors, the lot code is both the id and the label, and it must parse as an int.
 */
public boolean getLotesImsa (Context context,String codFinca, String codSector) {
	boolean blnResult = false;

	Object[] objectsResult = new Object[1];
	List<SpinnerObject> consulta = null;

	String query = "SELECT distinct cod_lote, " +  
			"        cod_lote descripcion " +
			"from   m_lote " +  
			"where  cod_finca = ? and  " +
			"   cod_sector = ? ";
	
	blnResult = ConsultaBD(context, query , new String[]{codFinca, codSector}, strNameBD, objectsResult);
	
	if (!blnResult) {
		return false;
	}

	try {
		Object[] objFilas = (Object[]) objectsResult[0];

		if (objFilas != null) {
			consulta = new ArrayList<SpinnerObject>();
			for (int i = 0; i < objFilas.length; i++) {
				Object[] objFila = (Object[]) objFilas[i];
				SpinnerObject fch_consulta = new SpinnerObject(Integer.parseInt(objFila[0].toString()), objFila[1].toString());				
				consulta.add(fch_consulta);
			}

			setLstDatos(consulta);
		} else {
			return false;
		}
	} catch (Exception e) {
		strMensajeReturn = e.getMessage().toString();
		return false;
	}
	return true;
}
/**
 * Rebuilds arlBajaSolicPiloto from the locally stored requests of one pilot. The list and counter
 * are reset before the query, so a failed or empty query leaves an empty list, not stale rows. On
 * success the message reports the count; for example, 3 rows give "Se descargaron 3 solicitudes de
 * combustible.".
 */
public boolean getSolicitudesPiloto (Context context, String codPiloto) {
	boolean blnResult = false;

	Object[] objectsResult = new Object[1];
	clsBajaSolicPiloto consulta = null;			
	
	setiCantidadRegistros(0);
	setArlBajaSolicPiloto(new ArrayList<clsBajaSolicPiloto>());
	String query = "SELECT distinct NO_SOLICITUD, " +  
			"         NOMBRE_FINCA, " +
			"         NOMBRE_MAQUINA, " +
			"        FECHA_PROGRAMADA " +
			"from   d_solicitudes " + 
			"where  COD_PILOTO_FULEA = ?";
	
	blnResult = ConsultaBD(context, query , new String[]{codPiloto}, strNameBD, objectsResult);
	
	if (!blnResult) {
		return false;
	}

	try {
		Object[] objFilas = (Object[]) objectsResult[0];

		if (objFilas != null) {
			setiCantidadRegistros(0);
		
			// The counter is the row index and advances once per row, so it ends equal to
			// objFilas.length.
			while(getiCantidadRegistros() < objFilas.length){
				Object[] objFila = (Object[]) objFilas[getiCantidadRegistros()];
				consulta = new clsBajaSolicPiloto();			
				// Columns arrive in query order: 0 request number, 1 farm name, 2 machine name, 3
				// scheduled date.
				consulta.setStrMaquina(objFila[2].toString());
				consulta.setStrFinca(objFila[1].toString());
				consulta.setStrSolicitud(objFila[0].toString());
				consulta.setStrFechaSolicitud(objFila[3].toString());
				getArlBajaSolicPiloto().add(consulta);
				setiCantidadRegistros(getiCantidadRegistros()+1);
			}

			setStrMensaje("Se descargaron "+ String.valueOf(getiCantidadRegistros()) +" solicitudes de combustible.");

		} else {
			return false;
		}
		
	} catch (Exception e) {
		strMensajeReturn = e.getMessage().toString();
		return false;
	}
	
	return true;
	
}
/**
 * Groups the stored requests by farm and counts them. The count travels as text, because
 * ConsultaBD returns every column as a String. Farms come in ascending code order.
 */
public boolean getFincaSolicitud (Context context) {
	boolean blnResult = false;

	Object[] objectsResult = new Object[1];
	clsFincaSolicitud consulta = null;
	
	
	setiCantidadRegistros(0);
	setArlFincaSolicitud(new ArrayList<clsFincaSolicitud>());
	
	
	String query = "SELECT COD_FINCA, " +  
			"        NOMBRE_FINCA, " +
			"        COUNT(COD_FINCA) NUM_SOL " +
			"from   d_solicitudes " +
			"group by cod_finca,nombre_finca " + 
			"order by cod_finca asc ";


	blnResult = ConsultaBD(context, query , strNameBD, objectsResult);

	if (!blnResult) {
		return false;
	}

	try {
		Object[] objFilas = (Object[]) objectsResult[0];

		if (objFilas != null) {
			setiCantidadRegistros(0);
		
			while(getiCantidadRegistros() < objFilas.length){
				Object[] objFila = (Object[]) objFilas[getiCantidadRegistros()];
				consulta = new clsFincaSolicitud();
				consulta.setStrCodFinca(objFila[0].toString());
				consulta.setStrNombreFinca(objFila[1].toString());
				consulta.setStrNumSolic(objFila[2].toString());
				getArlFincaSolicitud().add(consulta);
				setiCantidadRegistros(getiCantidadRegistros()+1);
				
			}
		} else {
			return false;
		}
	} catch (Exception e) {
		strMensajeReturn = e.getMessage().toString();
		return false;
	}
	return true;

}
	/**
	 * Loads the stored requests of one farm into arlDespachoSolicitud, ordered by NO_SOLICITUD
	 * descending. Some fields get display prefixes: the phone becomes "Cel: " plus the number, and
	 * the date gets "Fecha Solicitud: ".
	 */
	public boolean getSolicitudFinca (Context context, String codFinca) {
		boolean blnResult = false;
	
		Object[] objectsResult = new Object[1];
		clsDespachoSolicitud consulta = null;
		
		
		setiCantidadRegistros(0);
		setArlDespachoSolicitud(new ArrayList<clsDespachoSolicitud>());
		
		String query = "SELECT NO_SOLICITUD, " +  
				"        NOMBRE_FINCA, " + 
				"        DESCRIPCION_UBICACION, " + 
				"        NUMERO_TELEFONO, " + 
				"        NOMBRE_MAQUINA, " + 
				"        NOMBRE_ENCARGADO, " + 
				"        OBSERVACIONES, " + 
				"        ESTADO, " + 
				"        FECHA_PROGRAMADA " + 
				"from   d_solicitudes " + 
				"where  cod_finca = ? " +
				"order by NO_SOLICITUD desc ";

		blnResult = ConsultaBD(context, query , new String[]{codFinca}, strNameBD, objectsResult);

		if (!blnResult) {
			return false;
		}
	
		try {
			Object[] objFilas = (Object[]) objectsResult[0];
	
			if (objFilas != null) {
				setiCantidadRegistros(0);
			
				while(getiCantidadRegistros() < objFilas.length){
					Object[] objFila = (Object[]) objFilas[getiCantidadRegistros()];
					consulta = new clsDespachoSolicitud();
					consulta.setStrNumeroSolic(objFila[0].toString());
					// Indexes follow the SELECT list: 4 is the machine, 5 the person in charge, 3
					// the phone, 2 the location text, 6 the remarks, 7 the state and 8 the
					// scheduled date.
					consulta.setStrMaquinaFuelara(objFila[4].toString());
					consulta.setStrNombreEncargado(objFila[5].toString());
					consulta.setStrTelefonoEncargado("Cel: "+objFila[3].toString());
					consulta.setStrObservaciones1(objFila[2].toString());
					consulta.setStrObservaciones2(objFila[6].toString());
					consulta.setStrEstadoSolicitud(objFila[7].toString());
					consulta.setStrFechaSolicitud("Fecha Solicitud: "+objFila[8].toString());
					getArlDespachoSolicitud().add(consulta);
					setiCantidadRegistros(getiCantidadRegistros()+1);
					
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			strMensajeReturn = e.getMessage().toString();
			return false;
		}
		return true;

}
	
	/**
	 * Fills arlMotivoNoDespacho with the reasons in ascending code order. An empty table returns
	 * false and leaves the freshly created list empty.
	 */
	public boolean getMotivosNoDespacho (Context context) {
		boolean blnResult = false;
	
		Object[] objectsResult = new Object[1];
		clsMotivoNoDespacho consulta = null;
		
		
		setiCantidadRegistros(0);
		setArlMotivoNoDespacho(new ArrayList<clsMotivoNoDespacho>());
		
		String query = "SELECT COD_MOTIVO, " + 
				"        DESCRIPCION " + 
				"from   m_motivo_no_despacho " + 
				"order by COD_MOTIVO asc ";

		blnResult = ConsultaBD(context, query , strNameBD, objectsResult);

		if (!blnResult) {
			return false;
		}
	
		try {
			Object[] objFilas = (Object[]) objectsResult[0];
	
			if (objFilas != null) {
				setiCantidadRegistros(0);
			
				while(getiCantidadRegistros() < objFilas.length){
					Object[] objFila = (Object[]) objFilas[getiCantidadRegistros()];
					consulta = new clsMotivoNoDespacho();
					consulta.setStrCodMotivo(objFila[0].toString());
					consulta.setStrDescMotivo(objFila[1].toString());
					getArlMotivoNoDespacho().add(consulta);
					setiCantidadRegistros(getiCantidadRegistros()+1);
					
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			strMensajeReturn = e.getMessage().toString();
			return false;
		}
		return true;

}	
	/**
	 * Same reasons as getMotivosNoDespacho, shaped for a spinner. The id is the code parsed as an
	 * int, and the label is "code-description".
	 */
	public boolean getMotivosNoDespachoSpinner(Context context) {
		Object[] arrCamposConsulta = new Object[1];
		List<SpinnerObject> consulta = null;

		String query = "SELECT COD_MOTIVO, " +  
				"      DESCRIPCION " +  
				"from   m_motivo_no_despacho  " +
				"order by COD_MOTIVO asc ";


		boolean blnResult = ConsultaBD(context, query , strNameBD, arrCamposConsulta);

		if (!blnResult) {
			return false;
		}

		try {
			Object[] objFilas = (Object[]) arrCamposConsulta[0];

			if (objFilas != null) {
				consulta = new ArrayList<SpinnerObject>();
				for (int i = 0; i < objFilas.length; i++) {
					Object[] objFila = (Object[]) objFilas[i];
					SpinnerObject fch_consulta = new SpinnerObject(Integer.parseInt(objFila[0].toString()), objFila[0].toString()+'-'+objFila[1].toString());				
					consulta.add(fch_consulta);
				}

				setLstDatos(consulta);
			} else {
				return false;
			}
		} catch (Exception e) {
			strMensajeReturn = e.getMessage().toString();
			return false;
		}
		return true;
	}

	/**
	 * Stores a dispatch outcome in despacho_solicitud under a new ID_TRASLADO. It then copies the
	 * state onto the matching d_solicitudes row. The return value reflects only the first insert,
	 * because the update's result is ignored. State "3" selects the dispatch message and any other
	 * state the no-dispatch message.
	 */
	public boolean setDespachoSolicitud (Context context, String strNoSolicitud, String strGalones, String strObservaciones, String strCodMotivoNoDespacho,String strEstado) {
		boolean blnResult = false;
		try{
			
			Object[] campos = new Object[]{"NO_SOLICITUD",
					"CANTIDAD_GALONES",
					"OBSERVACIONES",
					"COD_RAZON_NO_DESPACHO",
					"ESTADO"
					, "ID_TRASLADO"
			};
			Object[][] datos = new Object[][]{{strNoSolicitud,strGalones,strObservaciones,strCodMotivoNoDespacho, strEstado, getIDUnico()}};
			blnResult = InsertaActualizaBD(context, campos, datos, "despacho_solicitud", strNameBD, 0, "");
			if(blnResult)
			{

				campos = new Object[]{"ESTADO"};
				datos = new Object[][]{{strEstado}};
				// The request number is bound to the "?" of the condition.
				InsertaActualizaBD(context, campos, datos, "d_solicitudes", strNameBD, 1, "NO_SOLICITUD = ?", new String[]{strNoSolicitud});
				if(strEstado.equals("3"))
					setStrMensaje("Operación de despacho almacenada correctamente");
				else
					setStrMensaje("Operación de no despacho almacenada correctamente");
					
			}
		}catch (Exception e) {
			strMensajeReturn = e.getMessage().toString();
			blnResult = false;
		}
		return blnResult;
	}

	/**
	 * Builds an id from a random number below 10000 followed by the current time. The pattern
	 * gives 23 characters, and the seven '-', ':', '.' and ' ' separators each become '0'. That
	 * leaves 23 digits after a 1 to 4 digit random prefix, 24 to 27 digits in all.
	 */
	public String getIDUnico(){
			// Número aleatorio seguido de la fecha y hora sin separadores
			final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS");
			final String currentDateandTime = sdf.format(new Date());
			final String VI_PK = Integer.toString(new Random().nextInt(10000))+currentDateandTime.replace('-','0').replace(':', '0').replace('.', '0').replace(' ', '0');

			return VI_PK;
	}

	/**
	 * Sends the draft request to setSolicitudCombustible. It includes the ID_TRASLADO from the
	 * first m_solicitud row, or "" when the draft table is empty. Success needs status "OK" and
	 * COD_ERROR "0"; the server's MENSAJE becomes the message in both cases. The result of
	 * ConsultaBD is not checked, so a failed query also sends "".
	 */
	public boolean setDatosSolicitud (Context context, String strCodMaquina, String strCodFuncion, String strFecha, String strCodFinca, String strCodSector, String strCodLote, String strUbicacion, String strSupervisor, String strTelefono,String strIMEI,String strTipoSupervisor, String strAppCode) {
		boolean blnResult = false;

		try{
			Object[] arrResultado = new Object[1];
			Object[] arrResultBitacora = new Object[2];
			
			//Consultar id del traslado
			String strQuery = "SELECT ID_TRASLADO FROM m_solicitud";
			ConsultaBD(context, strQuery , strNameBD, arrResultado);
			// Slot 0 holds the rows; the id is column 0 of row 0.
			String strIdTraslado = ((Object[]) arrResultado[0])==null? "":((Object[])((Object[])arrResultado[0])[0])[0].toString();

			String METHOD_NAME = "setSolicitudCombustible";

			AccesoServicios wsAcceso = new AccesoServicios();

			//enlace con el WS
			SoapObject request = new SoapObject("http://fuel-ws.example/", METHOD_NAME);

			arrResultBitacora = new Object[2]; 

			//enviar parametros
			request.addProperty("strCodMaquina", strCodMaquina);
			request.addProperty("strCodFuncion", strCodFuncion);
			request.addProperty("strFecha", strFecha);
			request.addProperty("strCodFinca",strCodFinca);
			request.addProperty("strCodSector", strCodSector);
			request.addProperty("strCodLote",strCodLote);
			request.addProperty("strUbicacion", strUbicacion);
			request.addProperty("strSupervisor", strSupervisor);
			request.addProperty("strTelefono", strTelefono);
			request.addProperty("strIMEI", strIMEI);

			request.addProperty("strTipoSupervisor", strTipoSupervisor);
			request.addProperty("strAppCode", strAppCode);
			request.addProperty("strIDTraslado",strIdTraslado);



			wsAcceso.getValor("http://fuel-ws.example/", context.getString(R.string.appURL),
					METHOD_NAME, "http://fuel-ws.example/" + METHOD_NAME, "ws-gateway.example", 4443, "websvc",
					"<WS_USER>", "<WS_PASSWORD>", request, arrResultBitacora);



			if (arrResultBitacora[1].toString().equals("OK")) {
				SoapObject objResponse = (SoapObject) arrResultBitacora[0];
				Log.i("MENSAJE", objResponse.getProperty("MENSAJE").toString() );

				// A non-zero COD_ERROR leaves blnResult false.
				if(!(objResponse.getProperty("COD_ERROR").toString().equals("0"))){

					// Revokes the cached authorization when MENSAJE carries the no-permission
					// text, so later checks fail locally.
					if(objResponse.getProperty("MENSAJE").toString().indexOf("EL DISPOSITIVO NO TIENE PERMISO PARA USAR LA APP")>0)
					{
						///borra permiso del device

						Object[] objectsDatosSolicitudes = new Object[1]; 
						Object[] fields = new Object[1];
						objectsDatosSolicitudes[0] = fields; 
						fields[0]= "VALIDADA";

						Object[] records = new Object[1];
						records[0] =new Object[]{ "0"};

						// Replaces all valida_app rows with one row whose VALIDADA is "0" and
						// device is null. On the next onValidateApplication, the row takes the
						// cached branch: the device is null, so it is saved, and "0" then returns
						// false. getIMEI returns "0" until that save happens.
						DeleteBD(context, "valida_app", strNameBD);
						InsertaActualizaBD(context, fields, records, "valida_app", strNameBD, 0, null);
					}

					strMensajeReturn = objResponse.getProperty("MENSAJE").toString();

				}else
				{
					strMensajeReturn = objResponse.getProperty("MENSAJE").toString();
					blnResult=true;
				}

			}else
			{
				strMensajeReturn = arrResultBitacora[1].toString();
			}

		}catch (Exception e) {
			strMensajeReturn = e.getMessage().toString();
			blnResult = false;
		}
		return blnResult;

	}

	/**
	 * Reports a dispatch or no-dispatch outcome to setDesNodesSolicitud. When COD_ERROR is "0",
	 * the request is removed from d_solicitudes and then from despacho_solicitud. The second
	 * delete runs only if the first succeeds. DESC_ERROR becomes the message when the server
	 * rejects the call and when both deletes succeed.
	 */
	public boolean setDesNodesSolicitudWs (Context context, String codSolicitud, String observaciones, String estado, String galDespachados, String codMotivoNoDes, String idTraslado) {
		boolean blnResult = false;
	
		try{
	
			AccesoServicios wsAcceso = new AccesoServicios();
	
			//enlace con el WS			
			SoapObject request = new SoapObject("http://fuel-ws.example/","setDesNodesSolicitud");
			Object[] objectsResult = new Object[2]; 
	
			//enviar parametros
			request.addProperty("strCodSolicitud", codSolicitud);
			request.addProperty("strObservaciones",observaciones);
			request.addProperty("strEstado", estado);
			request.addProperty("strGalDespachados", galDespachados);
			request.addProperty("strCodMotivoNoDes", codMotivoNoDes);
			request.addProperty("strIDTraslado", idTraslado);
	
	
			wsAcceso.getValor("http://fuel-ws.example/", context.getString(R.string.appURL),
					"setDesNodesSolicitud", "http://fuel-ws.example/" + "setDesNodesSolicitud", "ws-gateway.example", 4443, "websvc",
					"<WS_USER>", "<WS_PASSWORD>", request, objectsResult);
			
			if (objectsResult[1].toString().equals("OK")) {
				SoapObject objResponse = (SoapObject) objectsResult[0];
			
				if(!(objResponse.getProperty("COD_ERROR").toString().equals("0"))){
					
					strMensajeReturn = objResponse.getProperty("DESC_ERROR").toString();
					
				}else{
					
					blnResult = DeleteBDWhere (context, "d_solicitudes", strNameBD, " NO_SOLICITUD = ?", new String[]{codSolicitud})
					&& DeleteBDWhere (context, "despacho_solicitud", strNameBD, " NO_SOLICITUD = ?", new String[]{codSolicitud});
					
					if(blnResult){
						strMensajeReturn = objResponse.getProperty("DESC_ERROR").toString();
						blnResult = true;
					}

				}


			}else
			{
				strMensajeReturn = objectsResult[1].toString();
			}
			
		}catch (Exception e) {
			strMensajeReturn = e.getMessage().toString();
			blnResult = false;
		}
		
		return blnResult;
	}
	
	
	/**
	 * Reads the stored outcome of one request and forwards it to setDesNodesSolicitudWs. Only the
	 * first matching row is used. No stored row returns false with no message set.
	 */
	public boolean setDesNodesSolicitud (Context context, String codSolicitud ) {
		boolean blnResult = false;

		Object[] objectsDatosSolicitudes = new Object[1]; 
		
		String strQuery = "SELECT NO_SOLICITUD, " +
						  "  OBSERVACIONES, " +
						  "  CANTIDAD_GALONES, " +
						  "  COD_RAZON_NO_DESPACHO, " +
						  "  ESTADO," +
						  "  ID_TRASLADO " +
						  "FROM   despacho_solicitud " +
						  "WHERE  NO_SOLICITUD = ?";
		
		blnResult = ConsultaBD(context, strQuery , new String[]{codSolicitud}, strNameBD, objectsDatosSolicitudes);
		
		if (!blnResult) {
			return false;
		}

		try{
			
			Object[] objUsuario = (Object[]) objectsDatosSolicitudes[0];
			
			if (objUsuario != null) {
				
				objUsuario = (Object[]) objUsuario[0];
				
				//Se realiza el WS para setear los nodespachos
				return setDesNodesSolicitudWs(context, objUsuario[0].toString(), objUsuario[1].toString(), objUsuario[4].toString(), objUsuario[2].toString(), objUsuario[3].toString(), objUsuario[5].toString());
			
			} else {
				return false;
			}
			
		}catch (Exception e) {
			strMensajeReturn = e.getMessage().toString();
			blnResult = false;
		}
		return blnResult;
}

    /**
     * Keeps a single draft in m_solicitud. An empty table gets an insert with a new ID_TRASLADO.
     * Otherwise the row whose correlativo matches is updated, keeping its ID_TRASLADO.
     * InsertaActualizaBD does not report how many rows the update changed, so a correlativo that
     * matches nothing still returns true.
     */
    public boolean GuardaActualizaSolicitud(Context context, String strCorrelativo, String strCodMaq, String strCodFuncionMaq, String strFechaProgramada,
                                            String strCodFinca, String strCodSector, String strCodLote, String strDescripcionUbicacion, String strCodEncargado,
                                            String strNumeroTelefono, String strTipoSupervisor)
	{
		Object[] objectsDatosEnviar = new Object[1];

		String strQuery = "SELECT correlativo FROM m_solicitud ";
		// The query result is not checked. If it fails, slot 0 stays null and the insert branch
		// runs.
		ConsultaBD(context, strQuery , strNameBD, objectsDatosEnviar);
		
	
			if(objectsDatosEnviar[0]==null)
			{
				
				Object[] campos = new Object[]{"correlativo",
						"cod_funcion_maq",
						"cod_maq",
						"fecha_programada",
						"cod_finca",
						"cod_sector",
						"cod_lote",
						"descripcion_ubicacion",
						"cod_encargado",
						"numero_telefono",
						"tipo_supervisor", "ID_TRASLADO"
				};
				Object[][] datos = new Object[][]{{strCorrelativo,
						strCodFuncionMaq,			
						strCodMaq,
						strFechaProgramada,
						strCodFinca,
						strCodSector, strCodLote,strDescripcionUbicacion,strCodEncargado,strNumeroTelefono, strTipoSupervisor, getIDUnico()}};
				
				if( InsertaActualizaBD(context, campos, datos, "m_solicitud", strNameBD, 0,null))
				 return true;
			}else{
				
				Object[] campos = new Object[]{
						"correlativo",
						"cod_funcion_maq",
						"cod_maq",
						"fecha_programada",
						"cod_finca",
						"cod_sector",
						"cod_lote",
						"descripcion_ubicacion",
						"cod_encargado",
						"numero_telefono",
						"tipo_supervisor"

				};
				Object[][] datos = new Object[][]{{strCorrelativo,
						strCodFuncionMaq,			
						strCodMaq,
						strFechaProgramada,
						strCodFinca,
						strCodSector, strCodLote,strDescripcionUbicacion,strCodEncargado,strNumeroTelefono, strTipoSupervisor}};
				
				if( InsertaActualizaBD(context, campos, datos, "m_solicitud", strNameBD, 1,"correlativo = ?", new String[]{strCorrelativo}))
					return true;
				
			}
		
		
		return false;
	}
	
	/**
	 * Passes through the draft rows from ObtieneCorrelativo and always returns true. A null slot
	 * means there is no draft.
	 */
	public boolean ObtieneDatosGuardados(Context context,Object[] arrResult) {
		Object[] arrResultado = new Object[1];
		ObtieneCorrelativo(context,arrResultado);
		arrResult[0] = arrResultado[0];
		return true;
	}
	
	/**
	 * Puts the draft rows, or null when none, into arrResult[0]. It returns true even if the query
	 * failed, in which case the slot is also null.
	 */
	public boolean ObtieneCorrelativo(Context context,Object[] arrResult) {
		
		Object[] arrResultado = new Object[1];
		
		String strQuery = "SELECT correlativo," + 
						  "       cod_funcion_maq , " +
						  "         cod_maq , " +
				  		  "         fecha_programada , " + 
						  "         cod_finca , " +
				  		  "         cod_sector , " + 
						  "         cod_lote , " +
				  		  "         descripcion_ubicacion , " + 
						  "         cod_encargado , " + 
						  "         numero_telefono," +
						  "     tipo_supervisor   FROM m_solicitud ";
		
		ConsultaBD(context, strQuery , strNameBD, arrResultado);
		
		
		if(arrResultado[0]==null)
		{
			
			arrResult[0] = null;

		}else{
			
			
			arrResult[0]=arrResultado[0];
						
		}
		
		return true;
	}
	
	
	public boolean BorraSolicitud(Context context)	
	{
		// Empties the draft table; the next GuardaActualizaSolicitud call therefore inserts with a
		// fresh ID_TRASLADO.
		return DeleteBD(context, "m_solicitud", strNameBD);
	}
	
	
	/**
	 *  FUNCIONES PARA EL MANEJO DE LA BASE DE DATOS LOCAL DE LA APLICACION
	 **/

	//Función para insertar datos en la base de datos.
	private boolean InsertaBD(Context context,Object[] arrCampos,Object[] arrDatos, String strTabla, String strBD){
		// Inserts every row of arrDatos into strTabla, storing each value as its toString text.
		// Each row must have at least as many entries as arrCampos. The rows are not wrapped in a
		// transaction: an exception stops the loop, keeps earlier rows and returns false. The -1
		// that insert returns for a rejected row is not checked.
		boolean blnResult = false;

		AdminDb admin = new AdminDb(context, strBD, null, Integer.parseInt(context.getString(R.string.dbVersion)));
		SQLiteDatabase bd = admin.getWritableDatabase();

		try{
			
				for (int iFila = 0; iFila < arrDatos.length; iFila++) {
					
					ContentValues registro = new ContentValues();
					
					Object[] fila = (Object[]) arrDatos[iFila];
					
					for (int iCampo = 0; iCampo < arrCampos.length; iCampo++) {
						
						registro.put(arrCampos[iCampo].toString(), fila[iCampo].toString());
						
					}
					
					bd.insert(strTabla, null, registro);
					
				}
			
			// The table is re-counted only for the log.
			Cursor c = bd.rawQuery("select * from "+strTabla+" ", null);

			Log.i("Registo", String.valueOf(c.getCount()));
			blnResult = true;

			c.close();
			bd.close();
			admin.close();
			
		}catch(Exception e)
		{
			strMensajeReturn = e.getMessage();
			admin.close();
			return false;
		}

		return blnResult;

	}

	//Función para Actualizar e insertar datos en la base de datos.
	private boolean InsertaActualizaBD(Context context,Object[] arrCampos,Object[] arrDatos, String strTabla, String strBD, int intAccion, String strCondicion){
		// Variant with no values bound to the condition.
		return InsertaActualizaBD(context, arrCampos, arrDatos, strTabla, strBD, intAccion, strCondicion, null);
	}

	//Actualización con parámetros enlazados a los "?" de la condición
	private boolean InsertaActualizaBD(Context context,Object[] arrCampos,Object[] arrDatos, String strTabla, String strBD, int intAccion, String strCondicion, String[] arrParametros){
		// Mode 0 inserts each row and mode 1 updates with strCondicion and arrParametros. Any
		// other mode writes nothing yet still returns true. An empty or null condition in mode 1
		// updates every row of the table. Each row in arrDatos is applied separately.
		boolean blnResult = false;

		AdminDb admin = new AdminDb(context, strBD, null, Integer.parseInt(context.getString(R.string.dbVersion)));
		SQLiteDatabase bd = admin.getWritableDatabase();

		try{
				
				for (int iFila = 0; iFila < arrDatos.length; iFila++) {
					
					ContentValues registro = new ContentValues();
					
					Object[] fila = (Object[]) arrDatos[iFila];
					
					for (int iCampo = 0; iCampo < arrCampos.length; iCampo++) {
						
						registro.put(arrCampos[iCampo].toString(), fila[iCampo].toString());
						
					}
					
					if (intAccion == 0) {//Nuevo registro
						bd.insert(strTabla, null, registro);						
					}
					if (intAccion == 1) {//Actualizar registro existente
						bd.update(strTabla, registro, strCondicion, arrParametros);
					}
				}
			
			Cursor c = bd.rawQuery("select * from "+strTabla+" ", null);

			Log.i("Registo", String.valueOf(c.getCount()));
			blnResult = true;

			c.close();
			bd.close();
			admin.close();
	
		
		}catch(Exception e)
		{
			strMensajeReturn = e.getMessage().toString();
			admin.close();
			return false;
		}

		return blnResult;

	}
	
	//Función para borrar todos los datos de una tabla de la base de datos
	private boolean DeleteBD(Context context, String strTabla, String strBD){

		// Deletes all rows of strTabla and logs how many went. It returns false only when the
		// delete throws, and in that case no message is set.
		boolean blnResult = false;

		AdminDb admin = new AdminDb(context, strBD, null, Integer.parseInt(context.getString(R.string.dbVersion)));
		SQLiteDatabase bd = admin.getWritableDatabase();

		try {
			int intCantidadReg = bd.delete(strTabla, null, null);
			Log.i("BORRAR", "REGISTROS ELIMINADOS " + String.valueOf(intCantidadReg));

			//Cerramos la conexión con la db
			bd.close();
			admin.close();
			blnResult = true;

		} catch (Exception e) {
			return false;
		}

		return blnResult;

	}
 
	private boolean DeleteBDWhere (Context context, String strTabla, String strBD, String strCondicion){
		// Variant for conditions with no "?" placeholders.
		return DeleteBDWhere(context, strTabla, strBD, strCondicion, null);
	}

	private boolean DeleteBDWhere (Context context, String strTabla, String strBD, String strCondicion, String[] arrParametros){

		// Deletes only the rows matching strCondicion, binding arrParametros to its "?"
		// placeholders in order. Zero matching rows still count as success.
		boolean blnResult = false;

		AdminDb admin = new AdminDb(context, strBD, null, Integer.parseInt(context.getString(R.string.dbVersion)));
		SQLiteDatabase bd = admin.getWritableDatabase();

		try {
			int intCantidadReg = bd.delete(strTabla, strCondicion, arrParametros);
			Log.i("BORRAR", "REGISTROS ELIMINADOS " + String.valueOf(intCantidadReg));

			//Cerramos la conexión con la db
			bd.close();
			admin.close();
			blnResult = true;

		} catch (Exception e) {
			return false;
		}

		return blnResult;

	}
	
	
	/**
	 * Variant for queries with no "?" placeholders.
	 */
	private boolean ConsultaBD(Context context,String strQuery, String strBD, Object[] arrResult) {
		return ConsultaBD(context, strQuery, null, strBD, arrResult);
	}

	//Consulta con parámetros enlazados a los "?" de la consulta
	private boolean ConsultaBD(Context context,String strQuery, String[] arrParametros, String strBD, Object[] arrResult) {
		// Runs a query and puts into arrResult[0] an Object[] of rows, each an Object[] of column
		// Strings. When there are no rows it puts null there. Empty results still return true, so
		// callers tell "no rows" apart by the null. Example: 2 rows of 3 columns give Object[2],
		// each entry an Object[3].
		boolean blnResult = false;

		Object[] objResult = null;

		AdminDb admin = new AdminDb(context, strBD, null,
				Integer.parseInt(context.getString(R.string.dbVersion)));
		SQLiteDatabase bd = admin.getWritableDatabase();

		try {

			Cursor c = bd.rawQuery(strQuery, arrParametros);

			Log.i("Cantidad de Registros: ", String.valueOf(c.getCount()));

			// With zero rows, objResult stays null; it is not an empty array.
			if (c.getCount() > 0) {
				objResult = new Object[c.getCount()];

				int pos = 0;
				// A new cursor starts before the first row, so moveToNext visits every row
				// starting with the first.
				while (c.moveToNext()) {
					Object[] fila = new Object[c.getColumnCount()];
					for (int j = 0; j < c.getColumnCount(); j++) {
						// Every column is read as text, whatever type it has in SQLite.
						fila[j] = c.getString(j).toString();
					}
					objResult[pos] = fila;
					pos++;
				}
			}

			c.close();
			bd.close();
			admin.close();

			// Slot 0 is written only on success; on an exception the caller's previous value
			// stays.
			arrResult[0] = objResult;
			blnResult = true;

		} catch (Exception e) {
			Log.i("Error Consulta BD: ", e.getMessage());
			strMensajeReturn = e.getMessage().toString();
			blnResult = false;
		}

		return blnResult;
	}

	public List<SpinnerObject> getLstDatos() {
		// Null until a spinner loader has succeeded at least once.
		return lstDatos;
	}

	public void setLstDatos(List<SpinnerObject> lstDatos) {
		this.lstDatos = lstDatos;
	}

	public ArrayList<clsBajaSolicPiloto> getArlBajaSolicPiloto() {
		// Replaced on every getSolicitudesPiloto call, even one that then fails.
		return arlBajaSolicPiloto;
	}

	public void setArlBajaSolicPiloto(
			ArrayList<clsBajaSolicPiloto> arlBajaSolicPiloto) {
		this.arlBajaSolicPiloto = arlBajaSolicPiloto;
	}

	public int getiCantidadRegistros() {
		// After a bean-list load this is the number of rows read; it is shared by all three
		// loaders.
		return iCantidadRegistros;
	}

	public void setiCantidadRegistros(int iCantidadRegistros) {
		this.iCantidadRegistros = iCantidadRegistros;
	}

	public ArrayList<clsFincaSolicitud> getArlFincaSolicitud() {
		// Replaced by each getFincaSolicitud call.
		return arlFincaSolicitud;
	}

	public void setArlFincaSolicitud(ArrayList<clsFincaSolicitud> arlFincaSolicitud) {
		this.arlFincaSolicitud = arlFincaSolicitud;
	}

	public ArrayList<clsDespachoSolicitud> getArlDespachoSolicitud() {
		// Replaced by each getSolicitudFinca call.
		return arlDespachoSolicitud;
	}

	public void setArlDespachoSolicitud(
			ArrayList<clsDespachoSolicitud> arlDespachoSolicitud) {
		this.arlDespachoSolicitud = arlDespachoSolicitud;
	}

	public ArrayList<clsMotivoNoDespacho> getArlMotivoNoDespacho() {
		// Replaced by each getMotivosNoDespacho call.
		return arlMotivoNoDespacho;
	}

	public void setArlMotivoNoDespacho(
			ArrayList<clsMotivoNoDespacho> arlMotivoNoDespacho) {
		this.arlMotivoNoDespacho = arlMotivoNoDespacho;
	}

}
