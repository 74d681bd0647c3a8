/*
 * Records a fuel dispatch for one request. The request code and machine name come from the
 * launching Intent, and the code is shown on screen. The screen requires a gallon quantity and an
 * observation and asks for confirmation. It then passes the values to
 * boSolicitud.setDespachoSolicitud with type "3". The returned message is shown in both outcomes.
 * Only on success does tapping OK set RESULT_OK and close the screen. Cancel and the up arrow
 * simply go back without setting a result, so the caller receives RESULT_CANCELED.
 */
package gt.com.imsa.appsolicitudcombustible;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import gt.com.imsa.boSlicitud.boSolicitud;

public class frm_despachar_solicitud extends AppCompatActivity {

    TextView txvSolicitudDespachada, txvmMaquinaDespachada;
    EditText edtCantGalDespachada, edtObsDespachar;
    Button btnCancelar, btnDespachoFinal;

    /**
     * Both come from Intent extras; a missing extra gives null, and concatenation then shows "ID:
     * null" for the machine.
     */
    String strCodSolicitud, strNombreMaquina;
    boSolicitud objBo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frm_despachar_solicitud);

        // Shows the up arrow, which onSupportNavigateUp turns into a plain back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        objBo = new boSolicitud();

        txvSolicitudDespachada = (TextView)  findViewById(R.id.txvSolicitudDespachada);
        txvmMaquinaDespachada = (TextView) findViewById(R.id.txvmMaquinaDespachada);
        edtCantGalDespachada = (EditText) findViewById(R.id.edtCantGalDespachada);
        edtObsDespachar = (EditText) findViewById(R.id.edtObsDespachar);

        btnCancelar = (Button) findViewById(R.id.btnCancelar);
        btnDespachoFinal = (Button) findViewById(R.id.btnDespachoFinal);


        Intent intent = getIntent();
        strCodSolicitud = intent.getStringExtra("strCodSolicitud");
        strNombreMaquina = intent.getStringExtra("strNombreMaquina");

        // The code sent to the service is later read back from this TextView, not from
        // strCodSolicitud.
        txvSolicitudDespachada.setText(strCodSolicitud);
        txvmMaquinaDespachada.setText("ID: " + strNombreMaquina);

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnDespachoFinal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only emptiness is checked here; the quantity text is passed on exactly as typed.
                if(edtCantGalDespachada.getText().toString().isEmpty() == true)
                {

                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(frm_despachar_solicitud.this);
                    alertDialogBuilder.setMessage("Debe ingresar la cantidad de galones despachada, verifique!!!")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });
                    AlertDialog alert = alertDialogBuilder.create();
                    alert.show();
                    // Returning here stops the click before the confirmation dialog is built, so
                    // nothing is saved.
                    return;
                }

                if(edtObsDespachar.getText().toString().isEmpty() == true)
                {

                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(frm_despachar_solicitud.this);
                    alertDialogBuilder.setMessage("Debe ingresar alguna observación, verifique!!!")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });
                    AlertDialog alert = alertDialogBuilder.create();
                    alert.show();
                    return;
                }

                // Choosing NO only dismisses the dialog; no call is made and the fields keep their
                // values.
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(frm_despachar_solicitud.this);
                alertDialogBuilder.setMessage("¿Esta seguro que quiere operar el despacho de combustible?")
                        .setCancelable(false)
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        })
                        .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // The arguments are the shown request code, gallons, observation,
                                // an empty fifth slot (which the no-dispatch screen fills with a
                                // reason id) and "3". A false return means the call failed, and
                                // getStrMensaje then holds the reason.
                                if(objBo.setDespachoSolicitud(frm_despachar_solicitud.this, txvSolicitudDespachada.getText().toString(),
                                        edtCantGalDespachada.getText().toString(), edtObsDespachar.getText().toString(),
                                        "", "3") == false)
                                {

                                    // On failure the message is shown and the screen stays open,
                                    // so the user can edit and retry.
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(frm_despachar_solicitud.this);
                                    alertDialogBuilder.setMessage(objBo.getStrMensaje())
                                            .setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {

                                                }
                                            });

                                    AlertDialog alert = alertDialogBuilder.create();
                                    alert.show();
                                }else{
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(frm_despachar_solicitud.this);
                                    alertDialogBuilder.setMessage(objBo.getStrMensaje())
                                            .setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {

                                                    // setResult must come before onBackPressed, which
                                                    // finishes the activity; a caller that checks for
                                                    // RESULT_OK, as the list screens do, can then
                                                    // reload.
                                                    Intent intent = new Intent();
                                                    setResult(RESULT_OK, intent);
                                                    onBackPressed();
                                                }
                                            });
                                    AlertDialog alert = alertDialogBuilder.create();
                                    alert.show();
                                }
                            }
                        });

                AlertDialog alert = alertDialogBuilder.create();
                alert.show();
            }
        });
    }

    /**
     * No result is set on this path, so the caller sees RESULT_CANCELED.
     */
    @Override
    public boolean onSupportNavigateUp() {
        //This method is called when the up button is pressed. Just the pop back stack.
        onBackPressed();
        return true;
    }
}
