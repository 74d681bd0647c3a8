/*
 * Runs a fuel request form that keeps a local draft of everything typed and sends it on demand. On
 * start the controls are set up, then any draft saved through boSolicitud is copied into the
 * fields and into the farm, sector and lot spinners. Those spinners are filled in cascade, so each
 * lower list depends on the codes chosen above it. Once listeners are attached, each text edit,
 * spinner pick or supervisor mode switch writes the whole form back as a draft unless the request
 * label reads "-1". Sending and deleting run through BackgroundHandler with this activity as its
 * listener and an operation code of "1" or "2"; a successful send or any finished delete resets
 * the form.
 */
package gt.com.imsa.appsolicitudcombustible;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import gt.com.imsa.Services.BackgroundHandler;
import gt.com.imsa.Services.BackgroundListener;
import gt.com.imsa.Util.DatePickerFragment;
import gt.com.imsa.beSolicitud.SpinnerObject;
import gt.com.imsa.boSlicitud.boSolicitud;

import java.util.ArrayList;

/**
 * Activity screen for one fuel request; it is also the listener given to BackgroundHandler, so the
 * three background callbacks below read and write this activity's fields.
 */
public class SolicitudCombustible extends AppCompatActivity implements BackgroundListener {


    Spinner spnCodFinca;
    Spinner spnCodSector;
    Spinner spnCodLote;
    /**
     * Shows the draft request code and also acts as a save switch: while its text is "-1", every
     * autosave path skips GuardaActualizaSolicitud. It holds "-1" from InicializaControles until
     * loading finishes, and again while the form is being reset.
     */
    TextView lblCodSolicitud;

    EditText txtTelefono;
    EditText txtMaquina;
    EditText txtFuncion;
    EditText txtFecha;
    EditText txtUbicacion;
    EditText txtSupervisor;

    /**
     * Created in InicializaControles and used by startBackgroundWork, so getStrMensaje there reads
     * the message left by this same object's setDatosSolicitud or BorraSolicitud; other methods
     * build their own short-lived boSolicitud.
     */
    boSolicitud solicitud;
    /**
     * Selected farm, sector and lot ids as strings, taken from SpinnerObject.getId. The
     * placeholder rows have id 0, so "0" means nothing chosen, and "" means the value was cleared
     * by a higher spinner's handler.
     */
    String strCodFinca;
    String strCodSector;
    String strCodLote;
    RadioButton rdbCodigo;
    RadioButton rdbNombre;
    private String strImei = "";
    /**
     * Supervisor entry mode sent with every save: "C" for a numeric code of up to 10 digits, "N"
     * for a name of up to 100 characters.
     */
    String strTipoSupervisor="";

    /**
     * Created in beforeBackgroundWork and dismissed at the start of endBackgroundWork.
     */
    ProgressDialog pDialog;
    /**
     * Keeps the failure text so the dialog button, which runs later, can check it for the
     * permission message.
     */
    String strMensajeError="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solicitud_combustible);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The controls must exist before ObtieneDatosGuardados copies the draft into them.
        InicializaControles();
        ObtieneDatosGuardados();
    }

    private void InicializaControles(){
        solicitud=new boSolicitud();

        spnCodFinca=(Spinner)findViewById(R.id.spnCodFinca);
        spnCodSector=(Spinner)findViewById(R.id.spnCodSector);
        spnCodLote=(Spinner)findViewById(R.id.spnCodLote);

        txtTelefono=(EditText)findViewById(R.id.txtTelefono);
        txtMaquina=(EditText)findViewById(R.id.txtMaquina);
        txtFuncion=(EditText)findViewById(R.id.txtFuncion);
        txtFecha=(EditText)findViewById(R.id.txtFecha);
        txtUbicacion=(EditText)findViewById(R.id.txtUbicacion);
        txtSupervisor=(EditText)findViewById(R.id.txtSupervisor);

        rdbCodigo=(RadioButton)findViewById(R.id.rdbCodigo);
        rdbNombre=(RadioButton)findViewById(R.id.rdbNombre);

        lblCodSolicitud=(TextView)findViewById(R.id.lblcod_solicitud);
        // Starts at "-1" so that no draft is written while the screen is being filled.
        lblCodSolicitud.setText("-1");

        // The numeric fields show the phone keypad but accept only the digits 0 to 9, so a plus
        // sign, dash or space typed there is rejected.
        txtMaquina.setInputType(InputType.TYPE_CLASS_PHONE);
        txtMaquina.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

        txtFuncion.setInputType(InputType.TYPE_CLASS_PHONE);
        txtFuncion.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

        txtTelefono.setInputType(InputType.TYPE_CLASS_PHONE);
        txtTelefono.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

        txtSupervisor.setInputType(InputType.TYPE_CLASS_PHONE);
        txtSupervisor.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

        // Location text is capped at 300 characters.
        txtUbicacion.setFilters(new InputFilter[] { new InputFilter.LengthFilter(300) });
        // Code mode is the default until a saved draft or a radio button sets it otherwise.
        strTipoSupervisor="C";
    }

    /**
     * Loads the stored draft into arrDatos[0]. When it is present, its first element is an array
     * whose indexes hold 0 code, 1 function, 2 machine, 3 date, 4 farm, 5 sector, 6 lot, 7
     * location, 8 supervisor, 9 phone and 10 supervisor mode.
     */
    private void ObtieneDatosGuardados(){
        Object[] arrDatos=new Object[1];
        boSolicitud solicitud=new boSolicitud();
        solicitud.ObtieneDatosGuardados(getApplicationContext(), arrDatos);
        if (arrDatos[0]!=null){
            Object[] arrSolicitud=(Object[])arrDatos[0];
            Object[] arrParamDetalle=(Object[])arrSolicitud[0];

            lblCodSolicitud.setText(arrParamDetalle[0].toString());

            // A saved phone number takes priority; otherwise the device line number is read
            // instead.
            if (arrParamDetalle[9].toString()!=null && !arrParamDetalle[9].toString().equals("")){
                txtTelefono.setText(arrParamDetalle[9].toString());
            }else{
                try {
                    TelephonyManager tMgr = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
                    // The plus sign becomes a space and is then trimmed off, so "+15551234" is
                    // stored as "15551234". Any exception, such as a null number or a missing
                    // permission, is only logged, and the field is left as it was.
                    txtTelefono.setText(tMgr.getLine1Number().toString().replace('+',' ').trim());
                    Log.i("OK", "SE OBTUVO EL NUMERO DE TELÉFONO CORRECTAMENTE: " + tMgr.getLine1Number().toString());

                }catch (Exception e){
                    Log.i("Error", "ERROR AL OBTENER NUMERO DE TELÉFONO: " + e.getMessage());
                }
            }
            txtMaquina.setText(arrParamDetalle[2].toString());
            txtFuncion.setText(arrParamDetalle[1].toString());
            txtFecha.setText(arrParamDetalle[3].toString());
            txtUbicacion.setText(arrParamDetalle[7].toString());

            // The farm list must be filled before its adapter is read. The loop then selects the
            // row whose id text equals the saved farm code, and leaves the placeholder at row 0 if
            // no row matches.
            LlenaFinca();
            ArrayAdapter<SpinnerObject> myAdap = (ArrayAdapter<SpinnerObject>) spnCodFinca.getAdapter();
            for (int i = 0; i < myAdap.getCount(); i++) {
                Log.i("id genero: ", String.valueOf(myAdap.getItem(i).getId()));

                if (String.valueOf(myAdap.getItem(i).getId()).equals(arrParamDetalle[4].toString())) {
                    Log.i("encontrado: ",String.valueOf(myAdap.getItem(i).getId()));
                    Log.i("posicion encontrado: ",String.valueOf(i));
                    spnCodFinca.setSelection(i,true);
                    break;
                }
            }

            //Obtiene Sectores
            String strCodSector= (arrParamDetalle[4].toString().equals("")?"0":arrParamDetalle[4].toString());
            // Sectors are loaded for the saved farm code at index 4, with an empty code passed as
            // "0". When nothing loads, LlenaSector treats "0" as no farm.
            LlenaSector(strCodSector);
            ArrayAdapter<SpinnerObject> myAdap2 = (ArrayAdapter<SpinnerObject>) spnCodSector.getAdapter();
            for (int i = 0; i < myAdap2.getCount(); i++) {
                Log.i("id genero: ", String.valueOf(myAdap2.getItem(i).getId()));

                if (String.valueOf(myAdap2.getItem(i).getId()).equals(arrParamDetalle[5].toString())) {
                    Log.i("encontrado: ",String.valueOf(myAdap2.getItem(i).getId()));
                    Log.i("posicion encontrado: ",String.valueOf(i));
                    spnCodSector.setSelection(i,true);
                    break;
                }
            }

            //Obtiene Lotes
            String strCodFinca= (arrParamDetalle[4].toString().equals("")?"0":arrParamDetalle[4].toString());
            // Lots depend on both farm and sector, so each empty code becomes "0" before LlenaLote
            // runs.
            String strCodSector2= (arrParamDetalle[5].toString().equals("")?"0":arrParamDetalle[5].toString());

            LlenaLote(strCodFinca, strCodSector2);
            ArrayAdapter<SpinnerObject> myAdap3 = (ArrayAdapter<SpinnerObject>) spnCodLote.getAdapter();
            for (int i = 0; i < myAdap3.getCount(); i++) {
                Log.i("id genero: ", String.valueOf(myAdap3.getItem(i).getId()));

                if (String.valueOf(myAdap3.getItem(i).getId()).equals(arrParamDetalle[6].toString())) {
                    Log.i("encontrado: ",String.valueOf(myAdap3.getItem(i).getId()));
                    Log.i("posicion encontrado: ",String.valueOf(i));
                    spnCodLote.setSelection(i,true);
                    break;
                }
            }

            // The code fields are set straight from the saved values rather than read back from
            // the spinners, so a saved code with no matching row is still kept.
            this.strCodFinca=(arrParamDetalle[4].toString().equals("")?"0":arrParamDetalle[4].toString());
            this.strCodSector=(arrParamDetalle[5].toString().equals("")?"0":arrParamDetalle[5].toString());
            strCodLote=(arrParamDetalle[6].toString().equals("")?"0":arrParamDetalle[6].toString());

            // Listeners are attached only after the three lists are filled and positioned and the
            // codes are set. The handlers, which clear sector and lot and refill the lists below,
            // are therefore not registered during that restore.
            setListeners();

            // Only "C" restores code mode; any other saved value gives name mode. The mode is
            // applied before the saved supervisor text is set, so the matching length limit
            // applies to that text.
            if (arrParamDetalle[10].toString().equals("C")) {
                rdbCodigo.setChecked(true);
                rdbNombre.setChecked(false);
                txtSupervisor.setInputType(InputType.TYPE_CLASS_PHONE);
                txtSupervisor.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                txtSupervisor.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
                strTipoSupervisor="C";
            }else{
                rdbCodigo.setChecked(false);
                rdbNombre.setChecked(true);
                txtSupervisor.setInputType(InputType.TYPE_CLASS_TEXT);
                txtSupervisor.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
                strTipoSupervisor="N";
            }
            txtSupervisor.setText(arrParamDetalle[8].toString());

        }else{
            try {
                TelephonyManager tMgr = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
                txtTelefono.setText(tMgr.getLine1Number().toString().replace('+',' ').trim());
                Log.i("OK", "SE OBTUVO EL NUMERO DE TELÉFONO CORRECTAMENTE: " + tMgr.getLine1Number().toString());

            }catch (Exception e){
                Log.i("Error", "ERROR AL OBTENER NUMERO DE TELÉFONO: " + e.getMessage());
            }

            setListeners();
            LlenaFinca();
            lblCodSolicitud.setText("1");
        }
    }

    /**
     * Links the three spinners into a cascade and hooks the six text fields to autosave. Each
     * handler saves the whole form, not only the value that changed.
     */
    private void setListeners(){

        spnCodFinca.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerObject item = (SpinnerObject) parent.getItemAtPosition(position);
                // Choosing a farm clears the sector and lot codes and refills the sector list for
                // that farm. Choosing the placeholder gives code "0", which leaves both lower
                // lists with a single "-" row when nothing loads.
                strCodFinca=String.valueOf(item.getId());
                strCodSector="";
                strCodLote="";

                LlenaSector(strCodFinca);
                // Saves using the codes held at this point, with sector and lot already cleared
                // above.
                boSolicitud solicitud=new boSolicitud();
                if (lblCodSolicitud!=null && !lblCodSolicitud.getText().toString().equals("-1")){
                    solicitud.GuardaActualizaSolicitud(getApplicationContext(),
                            lblCodSolicitud.getText().toString(),
                            txtMaquina.getText().toString(),
                            txtFuncion.getText().toString(),
                            txtFecha.getText().toString(),
                            strCodFinca,
                            strCodSector,
                            strCodLote,
                            txtUbicacion.getText().toString(),
                            txtSupervisor.getText().toString(),
                            txtTelefono.getText().toString(),
                            strTipoSupervisor
                    );
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0 ) {
            }
        });


        spnCodSector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerObject item = (SpinnerObject) parent.getItemAtPosition(position);
                // Choosing a sector clears the lot and reloads the lots for the current farm and
                // this sector.
                strCodSector=String.valueOf(item.getId());
                strCodLote="";
                LlenaLote(strCodFinca, strCodSector);

                boSolicitud solicitud=new boSolicitud();
                if (lblCodSolicitud!=null && !lblCodSolicitud.getText().toString().equals("-1")){
                    solicitud.GuardaActualizaSolicitud(getApplicationContext(),
                            lblCodSolicitud.getText().toString(),
                            txtMaquina.getText().toString(),
                            txtFuncion.getText().toString(),
                            txtFecha.getText().toString(),
                            strCodFinca,
                            strCodSector,
                            strCodLote,
                            txtUbicacion.getText().toString(),
                            txtSupervisor.getText().toString(),
                            txtTelefono.getText().toString(),
                            strTipoSupervisor
                    );
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0 ) {
            }
        });


        spnCodLote.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerObject item = (SpinnerObject) parent.getItemAtPosition(position);
                // Lot is the last level, so this handler only updates its code and saves.
                strCodLote=String.valueOf(item.getId());

                boSolicitud solicitud=new boSolicitud();
                if (lblCodSolicitud!=null && !lblCodSolicitud.getText().toString().equals("-1")){
                    solicitud.GuardaActualizaSolicitud(getApplicationContext(),
                            lblCodSolicitud.getText().toString(),
                            txtMaquina.getText().toString(),
                            txtFuncion.getText().toString(),
                            txtFecha.getText().toString(),
                            strCodFinca,
                            strCodSector,
                            strCodLote,
                            txtUbicacion.getText().toString(),
                            txtSupervisor.getText().toString(),
                            txtTelefono.getText().toString(),
                            strTipoSupervisor
                    );
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        setChangeListenerGenerico(txtMaquina);
        setChangeListenerGenerico(txtFuncion);
        setChangeListenerGenerico(txtFecha);
        setChangeListenerGenerico(txtUbicacion);
        setChangeListenerGenerico(txtSupervisor);
        setChangeListenerGenerico(txtTelefono);

    }

    /**
     * Saves the whole draft after every change to the given field, so the save happens on each
     * keystroke rather than when focus leaves.
     */
    protected void setChangeListenerGenerico(final EditText o) {
        o.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) { }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void onTextChanged(CharSequence strNewText, int start, int before, int count) {
                if (strNewText.equals(""))
                    return;

                else {
                    // The label is looked up again before its "-1" check, so the check reads the
                    // current view.
                    lblCodSolicitud=(TextView)findViewById(R.id.lblcod_solicitud);
                    boSolicitud solicitud=new boSolicitud();
                    if (!lblCodSolicitud.getText().toString().equals("-1")){
                        solicitud.GuardaActualizaSolicitud(getApplicationContext(),
                                lblCodSolicitud.getText().toString(),
                                txtMaquina.getText().toString(),
                                txtFuncion.getText().toString(),
                                txtFecha.getText().toString(),
                                strCodFinca,
                                strCodSector,
                                strCodLote,
                                txtUbicacion.getText().toString(),
                                txtSupervisor.getText().toString(),
                                txtTelefono.getText().toString(),
                                strTipoSupervisor
                        );
                    }
                }
            }
        });
    }



    /**
     * Fills the farm spinner from getFincasImsa and inserts a "SELECCIONE FINCA" row with id 0 at
     * position 0, which onClickEnviarDatos treats as no farm chosen. If nothing loads, the spinner
     * keeps its previous adapter, or has none.
     */
    public void LlenaFinca(){
        boSolicitud solicitud=new boSolicitud();
        boolean blnCargaDatos=solicitud.getFincasImsa(getApplicationContext());

        if (blnCargaDatos){
            SpinnerObject so=new SpinnerObject(0,"SELECCIONE FINCA");
            solicitud.getLstDatos().add(0,so);

            ArrayAdapter<SpinnerObject> dataAdapter = new ArrayAdapter<SpinnerObject>(this,R.layout.spinner_item, solicitud.getLstDatos());
            spnCodFinca.setAdapter(dataAdapter);
        }

    }

    /**
     * Fills the sector spinner for a farm code, puts a "-" row with id 0 first, and selects it.
     * When nothing loads and the farm code is null, empty or "0", sector and lot share one list
     * holding only "-". When nothing loads for any other farm code, both spinners keep their old
     * lists.
     */
    protected void LlenaSector(String strcodfinca){
        boSolicitud solicitud=new boSolicitud();
        boolean blnCargaDatos=solicitud.getSectoresImsa(getApplicationContext(), strcodfinca);
        if (blnCargaDatos){
            SpinnerObject so=new SpinnerObject(0,"-");
            solicitud.getLstDatos().add(0,so);
            ArrayAdapter<SpinnerObject> dataAdapter = new ArrayAdapter<SpinnerObject>(this,R.layout.spinner_item, solicitud.getLstDatos());
            spnCodSector.setAdapter(dataAdapter);
            spnCodSector.setSelection(0,true);
        }else{
            if (strcodfinca==null || strcodfinca.equals("") || strcodfinca.equals("0")){
                SpinnerObject so=new SpinnerObject(0,"-");
                solicitud.setLstDatos(new ArrayList<SpinnerObject >());
                solicitud.getLstDatos().add(0,so);
                ArrayAdapter<SpinnerObject> dataAdapter = new ArrayAdapter<SpinnerObject>(this,R.layout.spinner_item, solicitud.getLstDatos());
                spnCodSector.setAdapter(dataAdapter);
                spnCodLote.setAdapter(dataAdapter);
            }
        }
    }

    /**
     * Follows the same pattern for lots, keyed by farm and sector: the "-" row is inserted at 0
     * and selected. When there is no data and either code is null, empty or "0", only the lot
     * spinner is reset to a lone "-" row; otherwise it is left unchanged.
     */
    protected void LlenaLote(String strCodFinca, String strCodSector){
        boSolicitud solicitud=new boSolicitud();
        boolean blnCargaDatos=solicitud.getLotesImsa(getApplicationContext(), strCodFinca, strCodSector);
        if (blnCargaDatos){
            SpinnerObject so=new SpinnerObject(0,"-");
            solicitud.getLstDatos().add(0,so);
            ArrayAdapter<SpinnerObject> dataAdapter = new ArrayAdapter<SpinnerObject>(this,R.layout.spinner_item, solicitud.getLstDatos());
            spnCodLote.setAdapter(dataAdapter);
            spnCodLote.setSelection(0,true);
        }else{
            if (strCodFinca==null || strCodFinca.equals("") || strCodFinca.equals("0") ||
                    strCodSector==null || strCodSector.equals("") || strCodSector.equals("0")){
                SpinnerObject so=new SpinnerObject(0,"-");
                solicitud.setLstDatos(new ArrayList<SpinnerObject >());
                solicitud.getLstDatos().add(0,so);
                ArrayAdapter<SpinnerObject> dataAdapter = new ArrayAdapter<SpinnerObject>(this,R.layout.spinner_item, solicitud.getLstDatos());
                spnCodLote.setAdapter(dataAdapter);
            }
        }
    }

    /**
     * Asks for confirmation first and validates only after "SI" is pressed. The first check that
     * fails shows a message, moves focus where it can, and stops without sending.
     */
    public void onClickEnviarDatos(View view){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Solicitud Combustible");
        alertDialogBuilder.setMessage("¿Quiere Enviar los datos?");
        alertDialogBuilder.setPositiveButton("SI",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                dialog.dismiss();
                if (txtFuncion==null || txtFuncion.getText().toString().equals("")){
                    ShowMessage(SolicitudCombustible.this, "Debe ingresar la función de la maquina");
                    txtFuncion.requestFocus();
                    return;
                }
                if (txtMaquina==null || txtMaquina.getText().toString().equals("")){
                    ShowMessage(SolicitudCombustible.this, "Debe ingresar el código de la maquina");
                    txtMaquina.requestFocus();
                    return;
                }
                if (txtFecha==null || txtFecha.getText().toString().equals("")){
                    ShowMessage(SolicitudCombustible.this, "Debe ingresar la fecha de abastecimiento");
                    return;
                }
                // An empty farm list means the master data were never loaded. That case is told
                // apart from position 0, which is the placeholder row.
                if (spnCodFinca.getCount()<=0){
                    ShowMessage(SolicitudCombustible.this, "Debe seleccionar una finca. Debe ir a maestros y actualizar los lotes");
                    spnCodFinca.requestFocus();
                    return;
                }else if (spnCodFinca.getSelectedItemPosition()==0){
                    ShowMessage(SolicitudCombustible.this, "Debe seleccionar una finca");
                    spnCodFinca.requestFocus();
                    return;
                }
                if (txtUbicacion==null || txtUbicacion.getText().toString().equals("")){
                    ShowMessage(SolicitudCombustible.this, "Debe especificar la ubicación");
                    txtUbicacion.requestFocus();
                    return;
                }
                if (txtSupervisor==null || txtSupervisor.getText().toString().equals("")){
                    ShowMessage(SolicitudCombustible.this, "Debe ingresar el código del supervisor");
                    txtSupervisor.requestFocus();
                    return;
                }
                if (txtTelefono==null || txtTelefono.getText().toString().equals("")){
                    ShowMessage(SolicitudCombustible.this, "Debe ingresar el número de teléfono del supervisor");
                    txtTelefono.requestFocus();
                    return;
                }

                // Operation "1" sends the form. Sector and lot are not checked above, so their
                // codes go out as they are, which may be "0" or empty.
                BackgroundHandler bhAcutal=new BackgroundHandler();
                bhAcutal.setBackgroundListener(SolicitudCombustible.this);
                bhAcutal.execute("1");
            }
        });
        alertDialogBuilder.setNegativeButton("NO",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Deletion is confirmed and then runs as operation "2" in the background; endBackgroundWork
     * handles the result.
     */
    public void onClickEliminaRegistro(View view){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Solicitud Combustible");
        alertDialogBuilder.setMessage("¿Quiere Eliminar los datos?");
        alertDialogBuilder.setPositiveButton("SI",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                dialog.dismiss();

                BackgroundHandler bhAcutal=new BackgroundHandler();
                bhAcutal.setBackgroundListener(SolicitudCombustible.this);
                bhAcutal.execute("2");
            }
        });
        alertDialogBuilder.setNegativeButton("NO",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

  /**
   * Shows a non-cancelable message that can only be closed with its OK button.
   */
  private void ShowMessage(Context context, String strMensaje){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(strMensaje).setCancelable(false).
                setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {

                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Passes the date field, wrapped in an array, to DatePickerFragment and shows the picker.
     */
    public void onClickFecha(View view){


        Object[] iniciaobjetosfecha=new Object[]{txtFecha};
        DatePickerFragment dialogdate = new DatePickerFragment();
        dialogdate.DatePickerFragment(iniciaobjetosfecha);
        dialogdate.show(getFragmentManager(),"datePicker");
    }

    /**
     * Switches the supervisor field between code entry and name entry, clears any typed supervisor
     * when a button becomes checked, then saves the draft with the new mode. A click that leaves a
     * button unchecked changes nothing but still saves.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        boSolicitud solicitud=new boSolicitud();
        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.rdbCodigo:
                // Code mode uses the phone keypad, accepts digits only, and allows at most 10 of
                // them.
                if (checked) {//numerico
                    txtSupervisor.setInputType(InputType.TYPE_CLASS_PHONE);
                    txtSupervisor.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                    txtSupervisor.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
                    txtSupervisor.setText("");
                    strTipoSupervisor="C";

                }
                break;
            case R.id.rdbNombre:
                if (checked) {
                    // Name mode takes free text up to 100 characters; setting the text input type
                    // also replaces the digits-only key listener.
                    txtSupervisor.setInputType(InputType.TYPE_CLASS_TEXT);
                    txtSupervisor.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
                    txtSupervisor.setText("");
                    strTipoSupervisor="N";
                }
                break;
        }

        if (lblCodSolicitud!=null && !lblCodSolicitud.getText().toString().equals("-1")){
            solicitud.GuardaActualizaSolicitud(getApplicationContext(),
                    lblCodSolicitud.getText().toString(),
                    txtMaquina.getText().toString(),
                    txtFuncion.getText().toString(),
                    txtFecha.getText().toString(),
                    strCodFinca,
                    strCodSector,
                    strCodLote,
                    txtUbicacion.getText().toString(),
                    txtSupervisor.getText().toString(),
                    txtTelefono.getText().toString(),
                    strTipoSupervisor
            );
        }
        txtSupervisor.requestFocus();
    }

    /**
     * Empties the form for a new request and returns to code mode. Callers set the label to "-1"
     * first so these changes do not write a draft, then set it to "1" afterwards.
     */
    private void ReiniciaControles(){
        txtFecha.setText("");
        txtFuncion.setText("");
        txtMaquina.setText("");
        txtSupervisor.setText("");
        txtUbicacion.setText("");

        try {
            TelephonyManager tMgr = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
            txtTelefono.setText(tMgr.getLine1Number().toString().replace('+',' ').trim());
            Log.i("OK", "SE OBTUVO EL NUMERO DE TELÉFONO CORRECTAMENTE: " + tMgr.getLine1Number().toString());

        }catch (Exception e){
            Log.i("Error", "ERROR AL OBTENER NUMERO DE TELÉFONO: " + e.getMessage());
        }
        // Position 0 is the placeholder row in each list.
        spnCodFinca.setSelection(0,true);
        spnCodSector.setSelection(0,true);
        spnCodLote.setSelection(0,true);

        lblCodSolicitud.setText("1");
        rdbNombre.setChecked(false);
        rdbCodigo.setChecked(true);
        txtSupervisor.setInputType(InputType.TYPE_CLASS_PHONE);
        txtSupervisor.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        txtSupervisor.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
        strTipoSupervisor="C";

    }

    /**
     * Blocks the screen with a non-cancelable, indeterminate progress dialog while the request
     * runs.
     */
    @Override
    public void beforeBackgroundWork() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Cargando. Espere por favor...");
        pDialog.setIndeterminate(true);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Runs operation params[0]: "1" sends the form through setDatosSolicitud, "2" deletes through
     * BorraSolicitud, and anything else returns null. For "1" and "2" the result is {operation,
     * message}, and a thrown exception becomes its message in the same shape, so endBackgroundWork
     * can branch on the first element.
     */
    @Override
    public Object[] startBackgroundWork(Object... params) {
        // The IMEI is read with the activity as context first and, if that throws, with the
        // application context.
        try {
            strImei = solicitud.getIMEI(this);
        } catch (Exception ex) {
            strImei = solicitud.getIMEI(getApplicationContext());
        }

        Object[] objReturn=null;
        try{
            if (params[0].toString().equals("1")){
                boolean blnOk=solicitud.setDatosSolicitud(
                        getApplicationContext(),
                        txtMaquina.getText().toString(),
                        txtFuncion.getText().toString(),
                        txtFecha.getText().toString(),
                        strCodFinca,
                        strCodSector,
                        strCodLote,
                        txtUbicacion.getText().toString(),
                        txtSupervisor.getText().toString(),
                        txtTelefono.getText().toString(),
                        strImei,
                        strTipoSupervisor,
                        getResources().getString(R.string.appCode)
                );
                // Both outcomes return the message from setDatosSolicitud; whether the send
                // succeeded is decided later by whether that message contains "OK".
                if (blnOk){
                    objReturn=new Object[]{"1",solicitud.getStrMensaje()};
                }else{
                    objReturn=new Object[]{"1",solicitud.getStrMensaje()};
                }
                Log.i("MENSAJE: ", "MENSAJE: " + solicitud.getStrMensaje());
                return objReturn;
            }else if (params[0].toString().equals("2")){
                boolean blnOk=solicitud.BorraSolicitud(getApplicationContext());
                // A successful delete returns the literal "OK", which endBackgroundWork compares
                // exactly.
                if (blnOk){
                    objReturn=new Object[]{"2","OK"};
                }else{
                    objReturn=new Object[]{"2",solicitud.getStrMensaje()};
                }
                return objReturn;
            }else{
                return null;
            }

        }catch(Exception e){
            return new Object[]{params[0].toString(), String.valueOf(e.getMessage())};
        }
    }

    /**
     * Closes the progress dialog and reports the outcome of operation params[0] with the message
     * in params[1]. Exceptions thrown while reporting are caught and ignored.
     */
    @Override
    public void endBackgroundWork(Object... params) {
        try{
            pDialog.dismiss();
            boSolicitud solicitud=new boSolicitud();

            if (params[0].toString().equals("1")){

                // A send counts as failed when the message contains no "OK" anywhere.
                if (params[1].toString().indexOf("OK")==-1){
                    strMensajeError= params[1].toString();
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SolicitudCombustible.this);
                    alertDialogBuilder.setMessage(params[1].toString()).setCancelable(false).
                            setPositiveButton("OK",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    boSolicitud solBorraGuardados=new boSolicitud();
                                    // If the no-permission text is found past position 0 of the
                                    // message, the saved draft is deleted and the process ends.
                                    if (strMensajeError.indexOf("EL DISPOSITIVO NO TIENE PERMISO PARA USAR LA APP")>0){
                                        solBorraGuardados.BorraSolicitud(getApplicationContext());
                                        System.exit(0);
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                        finish();
                                    }
                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }else{
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SolicitudCombustible.this);
                    // On success the first three characters are dropped to show the request
                    // number; for example, a message "OK 123" would display "123".
                    alertDialogBuilder.setMessage("Se creo la solicitud número: " + params[1].toString().substring(3)).setCancelable(false).
                            setPositiveButton("OK",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    boSolicitud solBorraGuardados=new boSolicitud();
                                    // The draft is deleted and the form reset only after the user
                                    // taps OK. The label is held at "-1" during the reset so no
                                    // new draft is written.
                                    solBorraGuardados.BorraSolicitud(getApplicationContext());
                                    lblCodSolicitud.setText("-1");
                                    ReiniciaControles();
                                    lblCodSolicitud.setText("1");
                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            }

            if (params[0].toString().equals("2")){
                // A failed delete shows its message, and a successful one removes the draft here
                // as well. In both cases the form is then reset.
                if (!params[1].toString().equals("OK")){
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SolicitudCombustible.this);
                    alertDialogBuilder.setMessage(params[1].toString()).setCancelable(false).
                            setPositiveButton("OK",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {

                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }else{
                    boSolicitud solBorraGuardados=new boSolicitud();
                    solBorraGuardados.BorraSolicitud(getApplicationContext());
                }

                lblCodSolicitud.setText("-1");
                ReiniciaControles();
                lblCodSolicitud.setText("1");
            }

        }catch(Exception ex){
        }
    }

    /**
     * The up arrow enabled in onCreate acts like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}
