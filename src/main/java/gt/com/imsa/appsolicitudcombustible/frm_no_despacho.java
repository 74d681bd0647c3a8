/*
 * Records that a request was not dispatched. It shows the request code and machine from the
 * Intent. The spinner is filled with reasons from boSolicitud, with a placeholder first. The user
 * must enter an observation and choose a real reason, then confirm. setDespachoSolicitud is then
 * called with an empty quantity, the chosen reason id and type "4". The success and failure
 * handling matches the dispatch screen: the message is always shown, and only on success does OK
 * set RESULT_OK and close.
 */
package gt.com.imsa.appsolicitudcombustible;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import gt.com.imsa.beSolicitud.SpinnerObject;
import gt.com.imsa.boSlicitud.boSolicitud;

public class frm_no_despacho extends AppCompatActivity {


    TextView txvCodSolicitud, txvNombreMaquina;
    Spinner spnRazonNoDespacho;
    EditText edtObsNoDespacho;

    Button btnNoDespachoFinal, btnNoDesCancelar;

    String strCodSolicitud, strNombreMaquina;

    boSolicitud objSolicitud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frm_no_despacho);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        txvCodSolicitud = (TextView) findViewById(R.id.txvCodSolicitud);
        txvNombreMaquina = (TextView) findViewById(R.id.txvNombreMaquina);

        spnRazonNoDespacho = (Spinner) findViewById(R.id.spnRazonNoDespacho);
        btnNoDespachoFinal = (Button) findViewById(R.id.btnNoDespachoFinal);
        btnNoDesCancelar = (Button) findViewById(R.id.btnNoDesCancelar);

        edtObsNoDespacho = (EditText) findViewById(R.id.edtObsNoDespacho);

        Intent intent = getIntent();
        strCodSolicitud = intent.getStringExtra("strCodSolicitud");
        strNombreMaquina = intent.getStringExtra("strNombreMaquina");

        txvCodSolicitud.setText(strCodSolicitud);
        txvNombreMaquina.setText("ID: " + strNombreMaquina);

        objSolicitud = new boSolicitud();
        // The spinner gets an adapter only when loading the reasons returns true.
        if(objSolicitud.getMotivosNoDespachoSpinner(getApplicationContext()) == true)
        {
            // The placeholder is inserted at index 0 of the list owned by objSolicitud, and the
            // validation below relies on its position.
            SpinnerObject sp = new SpinnerObject(0, "SELECCIONE RAZON NO DESPACHO");

            objSolicitud.getLstDatos().add(0, sp);
            // ArrayAdapter displays each item using its toString().
            ArrayAdapter<SpinnerObject> spinnerArrayAdapter = new ArrayAdapter<SpinnerObject>(frm_no_despacho.this, R.layout.spinner_item, objSolicitud.getLstDatos());

            spnRazonNoDespacho.setAdapter(spinnerArrayAdapter);

        }


        btnNoDespachoFinal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The observation is checked first; if it is empty, the reason is never examined.
                if(edtObsNoDespacho.getText().toString().isEmpty() == true)
                {

                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(frm_no_despacho.this);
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


                // ArrayAdapter uses position as item id, so 0 means the placeholder is still
                // selected, not a reason whose own id is 0.
                if(spnRazonNoDespacho.getSelectedItemId() == 0)
                {

                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(frm_no_despacho.this);
                    alertDialogBuilder.setMessage("Debe seleccionar un motivo de no despacho, verifique!!!")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });

                    AlertDialog alert = alertDialogBuilder.create();
                    alert.show();
                    return;
                }


                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(frm_no_despacho.this);
                alertDialogBuilder.setMessage("¿Esta seguro que quiere operar el no despacho de combustible?")
                        .setCancelable(false)
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        })
                        .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // The reason sent is the selected SpinnerObject's own id, not its
                                // position; for example, choosing the item at position 2 sends
                                // that item's getId(). The quantity slot is empty and the type is
                                // "4".
                                if(objSolicitud.setDespachoSolicitud(frm_no_despacho.this, txvCodSolicitud.getText().toString(),
                                        "", edtObsNoDespacho.getText().toString(),
                                        String.valueOf(((SpinnerObject) spnRazonNoDespacho.getSelectedItem()).getId()), "4") == false)
                                {

                                    // On failure the screen stays open, so the user can change the
                                    // reason or the observation and retry.
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(frm_no_despacho.this);
                                    alertDialogBuilder.setMessage(objSolicitud.getStrMensaje())
                                            .setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {

                                                }
                                            });

                                    AlertDialog alert = alertDialogBuilder.create();
                                    alert.show();
                                }else{
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(frm_no_despacho.this);
                                    alertDialogBuilder.setMessage(objSolicitud.getStrMensaje())
                                            .setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {

                                                    // RESULT_OK is set before onBackPressed finishes the
                                                    // activity, so the caller can reload its list.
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

        btnNoDesCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        //This method is called when the up button is pressed. Just the pop back stack.
        onBackPressed();
        return true;
    }


    /**
     * Any result returned to this screen is ignored.
     */
    @Override
    protected void onActivityResult( int requestCode, int resultCode,  Intent data) {
    }
}
