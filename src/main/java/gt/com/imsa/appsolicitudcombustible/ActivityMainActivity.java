/*
 * Start screen that checks whether this device may use the application and shows only the menu
 * options that boSolicitud reports as enabled. onCreate reads the device id through boSolicitud
 * and, once READ_PHONE_STATE is held, starts a BackgroundHandler with code "6". Each run goes
 * through beforeBackgroundWork, startBackgroundWork and endBackgroundWork, and the result array
 * starts with the same code. Code "2" calls getLotesImsaWs, "4" calls getMotivosNoDespachoWs, "5"
 * calls getOpcionesMenuWs, and "6" and "7" validate the automatic or the typed device id.
 * strIMEIValida and objSolicitud are shared between the UI callbacks and the background work.
 */
package gt.com.imsa.appsolicitudcombustible;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import gt.com.imsa.Services.BackgroundHandler;
import gt.com.imsa.Services.BackgroundListener;
import gt.com.imsa.boSlicitud.boSolicitud;

public class ActivityMainActivity extends AppCompatActivity implements BackgroundListener {

    /**
     * Replaced on every beforeBackgroundWork call and dismissed in endBackgroundWork, so only the
     * most recent progress dialog is tracked.
     */
    ProgressDialog pDialog;
    /**
     * strIMEIValida is the device id sent for validation; it is empty when getIMEI returned "0",
     * and ValidaIMEIFn overwrites it with the id the user types.
     */
    String strMensajeReturn = "", strIMEIValida= "";
    boSolicitud objSolicitud;
    TextView lblPrincial;
    /**
     * Request code that onRequestPermissionsResult matches so that results for other permission
     * requests are ignored.
     */
    final int REQUEST_READ_PHONE_STATE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.frm_activity_main);

        lblPrincial = findViewById(R.id.principal);

        Typeface tpFuente = Typeface.createFromAsset(getAssets(), "chintzy.ttf");
        lblPrincial.setTypeface(tpFuente);
        objSolicitud = new boSolicitud();


        // The permission state is read first, but getIMEI is called in either case, so
        // strIMEIValida holds whatever the id was at creation time.
        int iIndicador = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE);

        String strIMEI = objSolicitud.getIMEI(this);

        // A "0" from getIMEI is treated as no id, which later makes code "6" report ERRORIMEI
        // without calling the validation service.
        if(strIMEI.equals("0"))
        {
            strIMEIValida = "";
        }else
        {
            strIMEIValida = strIMEI;
        }

        // Validation starts here only when the permission is already held; otherwise
        // onRequestPermissionsResult starts it after the user answers the request.
        if(iIndicador == PackageManager.PERMISSION_GRANTED)
        {

            BackgroundHandler asyncHandler = new BackgroundHandler();
            asyncHandler.setBackgroundListener(this);
            asyncHandler.execute("6");

        }else
        {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mnu_solicituda_combustible, menu);
        // getOpcionesMenu fills element 0 with an array of rows, and each row is itself an Object
        // array.
        Object[] objResultado = new Object[1];

        // A true result with a null element 0 shows the boSolicitud message as a toast, and a
        // false result shows an error dialog instead; in both cases the inflated menu is still
        // returned.
        if(objSolicitud.getOpcionesMenu(this, objResultado))
        {
            if(objResultado[0] != null)
            {
                Object[] objResultadoMenu = (Object[])objResultado[0];

                for (int i = 0; objResultadoMenu.length > i; i++ )
                {
                    Object[] objOpcionMenu = (Object[])objResultadoMenu[i];

                    // Index 3 holds the menu item key and index 4 the flag, and only "S" makes the
                    // item visible. Items are never hidden here, so an item keeps the visibility
                    // it has in the inflated menu unless a row enables it, and unknown keys are
                    // skipped.
                    switch (objOpcionMenu[3].toString())
                    {
                        case "maestros":
                            if(objOpcionMenu[4].toString().equals("S"))
                            {
                                MenuItem menuItem = menu.findItem(R.id.maestros);
                                menuItem.setVisible(true);
                            }
                            break;
                        case "opciones":
                            if(objOpcionMenu[4].toString().equals("S"))
                            {
                                MenuItem menuItem = menu.findItem(R.id.opciones);
                                menuItem.setVisible(true);
                            }

                            break;
                        case "opcion_solicitud":
                            if(objOpcionMenu[4].toString().equals("S"))
                            {
                                MenuItem menuItem = menu.findItem(R.id.opcion_solicitud);
                                menuItem.setVisible(true);
                            }
                            break;
                        case "opcion_fincas_sol":
                            if(objOpcionMenu[4].toString().equals("S"))
                            {
                                MenuItem menuItem = menu.findItem(R.id.opcion_fincas_sol);
                                menuItem.setVisible(true);
                            }
                            break;
                        case "actualiza_opc_menu":
                            if(objOpcionMenu[4].toString().equals("S"))
                            {
                                MenuItem menuItem = menu.findItem(R.id.actualiza_opc_menu);
                                menuItem.setVisible(true);
                            }
                            break;
                        case "actualiza_solicitudes":
                            if(objOpcionMenu[4].toString().equals("S"))
                            {
                                MenuItem menuItem = menu.findItem(R.id.actualiza_solicitudes);
                                menuItem.setVisible(true);
                            }
                            break;
                        case "actualiza_lotes":
                            if(objOpcionMenu[4].toString().equals("S"))
                            {
                                MenuItem menuItem = menu.findItem(R.id.actualiza_lotes);
                                menuItem.setVisible(true);
                            }
                            break;
                        case "actualiza_motivosnodespacho":
                            if(objOpcionMenu[4].toString().equals("S"))
                            {
                                MenuItem menuItem = menu.findItem(R.id.actualiza_motivosnodespacho);
                                menuItem.setVisible(true);
                            }
                            break;
                    }
                }
            }else
            {
                Toast.makeText(this,objSolicitud.getStrMensaje(),Toast.LENGTH_LONG).show();
            }

        }else
        {

            // The dialog's OK does nothing beyond closing, so the activity stays open with the
            // menu as inflated.
            AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
            dialogo.setTitle("Solicitud Combustible");
            dialogo.setMessage("Ocurrio un error al obtener las opciones del menú: "+objSolicitud.getStrMensaje())
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

            // Crea el dialogo
            AlertDialog dialogoNotificacion = dialogo.create();
            dialogoNotificacion.show();
        }


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Code "5" refreshes the menu options; on success endBackgroundWork recreates the activity
        // so that this menu is built again.
        if (id == R.id.actualiza_opc_menu) {
            BackgroundHandler asyncHandler = new BackgroundHandler();
            asyncHandler.setBackgroundListener(this);
            asyncHandler.execute("5");
            return true;
        }

        if(id ==  R.id.action_settings){
            // Starts a new instance of this same activity on top of the current one.
            Intent intent = new Intent(this, ActivityMainActivity.class);
            startActivity(intent);
            return true;
        }

        if(id ==  R.id.opcion_solicitud){
            Intent intent = new Intent(this, SolicitudCombustible.class);
            startActivity(intent);
            return true;
        }

        // There is no return true here or for code "4", so once the remaining id checks fail the
        // item still reaches super.onOptionsItemSelected.
        if(id == R.id.actualiza_lotes)
        {
            BackgroundHandler backgroundHandler = new BackgroundHandler();
            backgroundHandler.setBackgroundListener(this);
            backgroundHandler.execute("2");
        }

        if(id == R.id.actualiza_solicitudes)
        {
            Intent intent = new Intent(this, frm_imple_baja_solic_piloto.class);
            startActivity(intent);
            return true;
        }

        if(id == R.id.opcion_fincas_sol)
        {
            Intent intent = new Intent(this, frm_impl_finca_solicitud.class);
            startActivity(intent);
            return true;
        }

        if(id == R.id.actualiza_motivosnodespacho)
        {
            BackgroundHandler backgroundHandler = new BackgroundHandler();
            backgroundHandler.setBackgroundListener(this);
            backgroundHandler.execute("4");
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void beforeBackgroundWork() {

        // Not cancelable, so the screen stays blocked until endBackgroundWork dismisses the
        // dialog.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Cargando. Espere por favor...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    public Object[] startBackgroundWork(Object... params) {

        // Stays null for a code that no branch handles; every handled branch puts the code in
        // element 0 and a status or message in element 1.
        Object[] datos = null;

        // Code "1" spots a missing id by looking for ERRORIMEI in the boSolicitud message, and any
        // other failure becomes a fixed no-access text.
        if (params[0].toString().equals("1")) {
            if (!objSolicitud.onValidateApplication(getApplicationContext(), strIMEIValida, getResources().getString(R.string.appCode)))
            {
                if(objSolicitud.getStrMensaje().contains("ERRORIMEI"))
                {
                    datos = new Object[]{"1", "ERRORIMEI"};
                }else
                {
                    datos = new Object[]{"1", "NO TIENE ACCESO A ESTA APLICACION" };
                }

            } else
            {
                datos = new Object[]{"1", "OK" };
            }

            Log.i("MENSAJE: ","MENSAJE: "+objSolicitud.getStrMensaje());
        }

        // For codes "2", "4" and "5", element 1 is either "OK" or the boSolicitud message, which
        // endBackgroundWork then shows as the error text.
        if(params[0].toString().equals("2"))
        {
            if(!objSolicitud.getLotesImsaWs(getApplicationContext()))
            {
                datos = new Object[]{"2",objSolicitud.getStrMensaje()};
            }else
            {
                datos = new Object[]{"2","OK"};
            }

            Log.i("MENSAJE: ","MENSAJE: "+objSolicitud.getStrMensaje());
        }

         if(params[0].toString().equals("4"))
        {
            if(!objSolicitud.getMotivosNoDespachoWs(getApplicationContext()))
            {
                datos = new Object[]{"4",objSolicitud.getStrMensaje()};
            }else
            {
                datos = new Object[]{"4","OK"};
            }

            Log.i("MENSAJE: ","MENSAJE: "+objSolicitud.getStrMensaje());
        }

        if(params[0].toString().equals("5"))
        {
            if(!objSolicitud.getOpcionesMenuWs(getApplicationContext()))
            {
                datos = new Object[]{"5",objSolicitud.getStrMensaje()};
            }else
            {
                // On success the message is also carried in element 2, and endBackgroundWork shows
                // it before recreating the activity.
                datos = new Object[]{"5","OK",objSolicitud.getStrMensaje()};
            }

            Log.i("MENSAJE: ","MENSAJE: "+objSolicitud.getStrMensaje());
        }

        if(params[0].toString().equals("6"))
        {
            // An empty id skips the service call and reports ERRORIMEI, which makes
            // endBackgroundWork open the manual id prompt.
            if(strIMEIValida.equals(""))
            {
                datos = new Object[]{"6","ERRORIMEI" };
            }else {

                if (!objSolicitud.onValidateApplication(getApplicationContext(), strIMEIValida, getResources().getString(R.string.appCode))) {
                    datos = new Object[]{"6", "NO TIENE ACCESO A ESTA APLICACION"};
                } else {
                    datos = new Object[]{"6", "OK"};
                }
            }

            Log.i("MENSAJE: ","MENSAJE: "+objSolicitud.getStrMensaje());
        }

        // Code "7" comes from the prompt in ValidaIMEIFn, which sets strIMEIValida to the typed id
        // before starting the task.
        if(params[0].toString().equals("7"))
        {
            if(strIMEIValida.equals(""))
            {
                datos = new Object[]{"7","ERRORIMEI" };
            }else
            {
                if (!objSolicitud.onValidateApplication(getApplicationContext(), strIMEIValida, getResources().getString(R.string.appCode)))
                {
                    datos = new Object[]{"7","NO TIENE ACCESO A ESTA APLICACION" };
                }else {
                    // After a successful validation the menu options are refreshed; the result of
                    // that call is ignored, and element 1 is "OK" either way.
                    objSolicitud.getOpcionesMenuWs(getApplicationContext());
                    datos = new Object[]{"7", "OK" };
                }
            }

            Log.i("MENSAJE: ","MENSAJE: "+objSolicitud.getStrMensaje());
        }

        return datos;
    }

    @Override
    public void endBackgroundWork(Object... params) {

        // Dismissed first, so every result path releases the progress dialog, including the paths
        // that open further dialogs.
        pDialog.dismiss();

        if(params[0].toString().equals("1"))
        {
            // Uses contains, matching how startBackgroundWork detects the missing-id case for code
            // "1".
            if(params[1].toString().contains("ERRORIMEI"))
            {
                ValidaIMEIFn();
            }else
            {
                // Any other failure closes the activity once the user presses OK.
                if(!params[1].toString().equals("OK"))
                {
                    AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
                    dialogo.setTitle("Solicitud Combustible");
                    dialogo.setMessage(params[1].toString())
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int id) {
                                    ActivityMainActivity.this.finish();

                                }
                            });

                    // Crea el dialogo
                    AlertDialog dialogoNotificacion = dialogo.create();
                    dialogoNotificacion.show();
                }
            }

        }

        if(params[0].toString().equals("2"))
        {
            if(!params[1].toString().equals("OK"))
            {
                AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
                dialogo.setTitle("Solicitud Combustible");
                dialogo.setMessage(params[1].toString())
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {


                            }
                        });

                // Crea el dialogo
                AlertDialog dialogoLote = dialogo.create();
                dialogoLote.show();
            }
        }

        if(params[0].toString().equals("3"))
        {
            if(!params[1].toString().equals("OK"))
            {
                AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
                dialogo.setTitle("Solicitud Combustible");
                dialogo.setMessage(params[1].toString())
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {


                            }
                        });

                // Crea el dialogo
                AlertDialog dialogoLote = dialogo.create();
                dialogoLote.show();
            }
        }

        if(params[0].toString().equals("4"))
        {
            if(!params[1].toString().equals("OK"))
            {
                AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
                dialogo.setTitle("Solicitud Combustible");
                dialogo.setMessage(params[1].toString())
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {


                            }
                        });

                // Crea el dialogo
                AlertDialog dialogoLote = dialogo.create();
                dialogoLote.show();
            }
        }

        // A failure only shows the message, while a success shows element 2 and, on OK, calls
        // recreate so onCreateOptionsMenu runs again with the refreshed options.
        if(params[0].toString().equals("5"))
        {
            if(!params[1].toString().equals("OK"))
            {
                AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
                dialogo.setTitle("Solicitud Combustible");
                dialogo.setMessage(params[1].toString())
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {


                            }
                        });

                // Crea el dialogo
                AlertDialog dialogoLote = dialogo.create();
                dialogoLote.show();
            }else
            {
                AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
                dialogo.setTitle("Solicitud Combustible");
                dialogo.setMessage(params[2].toString())
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {

                                recreate();
                            }
                        });

                // Crea el dialogo
                AlertDialog dialogoLote = dialogo.create();
                dialogoLote.show();
            }
        }

        if(params[0].toString().equals("6"))
        {
            // A missing id goes straight to the prompt, while a denied id first shows the reason
            // and then the prompt, so the user can try a different id.
            if(params[1].toString().contains("ERRORIMEI"))
            {
                ValidaIMEIFn();
            }else
            {
                if(!params[1].toString().equals("OK"))
                {
                    AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
                    dialogo.setTitle("Solicitud Combustible");
                    dialogo.setMessage(params[1].toString())
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    ValidaIMEIFn();
                                }
                            });
                    // Crea el dialogo
                    AlertDialog dialogoLote = dialogo.create();
                    dialogoLote.show();
                }
            }
        }

        // On success the activity is recreated at once; the new instance runs onCreate again,
        // which reads the device id and starts code "6" anew.
        if(params[0].toString().equals("7"))
        {
            if(params[1].toString().contains("ERRORIMEI"))
            {
                ValidaIMEIFn();
            }else
            {
                if(!params[1].toString().equals("OK")) {
                    AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
                    dialogo.setTitle("Solicitud Combustible");
                    dialogo.setMessage(params[1].toString())
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    ValidaIMEIFn();
                                }
                            });
                    // Crea el dialogo
                    AlertDialog dialogoLote = dialogo.create();
                    dialogoLote.show();
                }else
                {
                    recreate();
                }
            }
        }
    }

    /**
     * Opens a non-cancelable prompt from frm_valida_imei where the user types a device id.
     * Validate with an empty field shows a warning and leaves the prompt open; otherwise it stores
     * the text in strIMEIValida, starts code "7" and closes the prompt. Exit shows a no-permission
     * message whose OK closes the prompt and the activity.
     */
    public void ValidaIMEIFn()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog is created before its content view is attached; setView is called just before
        // show, so the layout is still applied.
        final AlertDialog dialogIMEI = builder.create();
        dialogIMEI.setCancelable(false);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.frm_valida_imei, null);

        // Final so that the click listener below can read the typed text.
        final EditText edtIMEI = (EditText)dialogView.findViewById(R.id.edtIMEI);
        Button btnValidarIMEI = (Button)dialogView.findViewById(R.id.btnValidarIMEI);
        Button btnSalirIMEI = (Button)dialogView.findViewById(R.id.btnSalirIMEI);

        btnValidarIMEI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              if(edtIMEI.getText().toString().isEmpty())
              {
                  AlertDialog.Builder dialogo = new AlertDialog.Builder(ActivityMainActivity.this);
                  dialogo.setTitle("Solicitud Combustible");
                  dialogo.setMessage("Debe ingresar el IMEI, para poder validar sus permisos")
                          .setCancelable(false)
                          .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                              public void onClick(DialogInterface dialog, int id) {

                              }
                          });

                  // Crea el dialogo
                  AlertDialog dialogoAviso = dialogo.create();
                  dialogoAviso.show();

              }else
              {
                  // Set before execute so that startBackgroundWork sees the typed id for code "7".
                  strIMEIValida = edtIMEI.getText().toString();
                  BackgroundHandler backgroundHandler = new BackgroundHandler();
                  backgroundHandler.setBackgroundListener(ActivityMainActivity.this);
                  backgroundHandler.execute("7");

                  dialogIMEI.dismiss();
              }
            }
        });

        btnSalirIMEI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder dialogo = new AlertDialog.Builder(ActivityMainActivity.this);
                dialogo.setTitle("Solicitud Combustible");
                dialogo.setMessage("No tiene permiso para utilizar la aplicación")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                dialogIMEI.dismiss();
                                finish();
                            }
                        });

                // Crea el dialogo
                AlertDialog dialogoAviso = dialogo.create();
                dialogoAviso.show();
            }
        });

        dialogIMEI.setView(dialogView);
        dialogIMEI.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode != REQUEST_READ_PHONE_STATE) {
            return;
        }

        // A fresh boSolicitud replaces the one built in onCreate. The grant results are not
        // inspected, so code "6" runs whether or not the permission was given, using the id read
        // in onCreate.
        objSolicitud = new boSolicitud();

        BackgroundHandler asyncHandler = new BackgroundHandler();
        asyncHandler.setBackgroundListener(this);
        asyncHandler.execute("6");
    }
}
