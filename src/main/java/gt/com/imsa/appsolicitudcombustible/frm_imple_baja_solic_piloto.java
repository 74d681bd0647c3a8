/*
 * Downloads a pilot's requests and lists them. The download button checks the collaborator code,
 * then runs a BackgroundHandler tagged "3", with this activity as its listener.
 * beforeBackgroundWork shows a progress dialog. startBackgroundWork calls getSolicitudesPilotoWs
 * and returns the tag with "OK" or an error message. endBackgroundWork dismisses the dialog and
 * either shows the error or loads the requests into the list with a count. beforeBackgroundWork
 * must run before endBackgroundWork, because only it creates the dialog that the end step
 * dismisses.
 */
package gt.com.imsa.appsolicitudcombustible;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gt.com.imsa.Services.BackgroundHandler;
import gt.com.imsa.Services.BackgroundListener;
import gt.com.imsa.boSlicitud.boSolicitud;

public class frm_imple_baja_solic_piloto extends AppCompatActivity implements BackgroundListener {

    RecyclerView rcvBajaSolicPiloto;
    /**
     * Shared by the work and end callbacks, so data fetched by one is read by the other through
     * this object.
     */
    private boSolicitud objBo;
    EditText edtCodColaborador;
    /**
     * Created only in beforeBackgroundWork; it is still null before the first download.
     */
    ProgressDialog pDialog;

    Button btnDescargar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frm_imple_baja_solic_piloto);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        edtCodColaborador = (EditText) findViewById(R.id.edtCodColaborador);
        btnDescargar = (Button) findViewById(R.id.btnDescargar);

        rcvBajaSolicPiloto = (RecyclerView)findViewById(R.id.rcvBajaSolicPiloto);
        rcvBajaSolicPiloto.setHasFixedSize(true);
        objBo = new boSolicitud();

        LinearLayoutManager llm = new LinearLayoutManager(this);
        rcvBajaSolicPiloto.setLayoutManager(llm);


        btnDescargar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty code shows a message and starts no background work.
                if(edtCodColaborador.getText().toString().isEmpty() == true)
                {
                    final androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(frm_imple_baja_solic_piloto.this);
                    alertDialogBuilder.setMessage("Debe ingresar un código de piloto para descargar las solicitudes.")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });
                    androidx.appcompat.app.AlertDialog alert = alertDialogBuilder.create();
                    alert.show();
                    return;
                }else {

                    BackgroundHandler bh = new BackgroundHandler();
                    bh.setBackgroundListener(frm_imple_baja_solic_piloto.this);
                    // "3" is the task tag; startBackgroundWork acts only on it and puts it back as
                    // the first result, so endBackgroundWork can route the outcome.
                    bh.execute("3");
                }
            }
        });

    }

    /**
     * Returns {tag, message}: "OK" when getSolicitudesPilotoWs succeeds, otherwise boSolicitud's
     * message; any tag other than "3" yields null.
     */
    @Override
    public Object[] startBackgroundWork(Object... parameters) {
        // Se realiza el proceso en Background

        Object[] oResult = null;
        if (parameters[0].toString().equals("3")) {
            if(objBo.getSolicitudesPilotoWs(getApplicationContext(), edtCodColaborador.getText().toString()) == false) {
                oResult = new Object[] {"3", objBo.getStrMensaje()};
            }else{
                oResult = new Object[] {"3", "OK"};
            }

            // Logged in both outcomes, so the service message appears even on success.
            Log.i("MENSAJE: ", "MENSAJE: " + objBo.getStrMensaje());
        }
        return oResult;
    }

    @Override
    public void endBackgroundWork(Object... results) {
        // results[1] equal to "OK" is the only success marker; any other text is treated as an
        // error to display.
        pDialog.dismiss();
        if (results[0].toString().equals("3")){
            if(results[1].toString().equals("OK") == false)
            {
                final androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
                alertDialogBuilder.setMessage(results[1].toString())
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                androidx.appcompat.app.AlertDialog alert = alertDialogBuilder.create();
                alert.show();

            }else{


                // The requests are read again with the same code via getSolicitudesPiloto, and a
                // new adapter is built over getArlBajaSolicPiloto.
                objBo.getSolicitudesPiloto(getApplicationContext(), edtCodColaborador.getText().toString());
                frm_adapter_baja_solic_piloto adapter = new frm_adapter_baja_solic_piloto(objBo.getArlBajaSolicPiloto(), frm_imple_baja_solic_piloto.this);
                rcvBajaSolicPiloto.setAdapter(adapter);

                final androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
                // For example, a count of 5 shows "Se descargaron 5 solicitudes.".
                alertDialogBuilder.setMessage("Se descargaron " + String.valueOf(objBo.getiCantidadRegistros()) + " solicitudes.")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                androidx.appcompat.app.AlertDialog alert = alertDialogBuilder.create();
                alert.show();
            }

        }
    }

    @Override
    public void beforeBackgroundWork() {

        // Not cancelable, so the user cannot dismiss it while the work runs; endBackgroundWork
        // closes it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Cargando. Espere por favor...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }


    @Override
    public boolean onSupportNavigateUp() {
        //This method is called when the up button is pressed. Just the pop back stack.
        onBackPressed();
        return true;
    }
}
