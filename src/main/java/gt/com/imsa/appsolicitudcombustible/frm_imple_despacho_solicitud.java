/*
 * Shows the requests of one farm, identified by the strCodFinca and strNombreFinca extras.
 * CargaRecycle loads them through getSolicitudFinca and hands the list, the activity and the
 * RecyclerView to frm_adapter_despacho_solicitud. The list reloads when a screen started with
 * request code 101 returns RESULT_OK. Leaving this screen always reports RESULT_OK.
 */
package gt.com.imsa.appsolicitudcombustible;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gt.com.imsa.boSlicitud.boSolicitud;

public class frm_imple_despacho_solicitud extends AppCompatActivity {



    RecyclerView rcvDespachoSolicitud;
    private String strCodFinca, strNombreFinca;
    TextView txvNombreFincaDespacho;

    boSolicitud objBo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frm_imple_despacho_solicitud);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Intent intent = getIntent();
        strCodFinca = intent.getStringExtra("strCodFinca");
        strNombreFinca = intent.getStringExtra("strNombreFinca");

        rcvDespachoSolicitud = (RecyclerView)findViewById(R.id.rcvDespachoSolicitud);

        txvNombreFincaDespacho = (TextView) findViewById(R.id.txvNombreFincaDespacho);
        // Only the name is displayed; the farm code is used solely for loading.
        txvNombreFincaDespacho.setText(strNombreFinca);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        rcvDespachoSolicitud.setLayoutManager(llm);

        objBo = new boSolicitud();

        CargaRecycle();
    }

    @Override
    public boolean onSupportNavigateUp() {
        //This method is called when the up button is pressed. Just the pop back stack.
        onBackPressed();
        return true;
    }

    /**
     * The up arrow also routes here, so every exit sets RESULT_OK, and a caller waiting for it
     * reloads even when nothing changed. setResult must precede super.onBackPressed, which
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        super.onBackPressed();

    }
    protected void CargaRecycle()
    {
        // The RecyclerView itself is also passed to the adapter, and each reload replaces the
        // previous adapter.
        objBo.getSolicitudFinca(getApplicationContext(), strCodFinca);
        frm_adapter_despacho_solicitud adapter = new frm_adapter_despacho_solicitud(objBo.getArlDespachoSolicitud(),
                frm_imple_despacho_solicitud.this, rcvDespachoSolicitud);
        rcvDespachoSolicitud.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode,  Intent data) {
        // This lets a completed dispatch or no-dispatch refresh this farm's list.
        if(requestCode == 101 && resultCode == RESULT_OK)
        {
            CargaRecycle();

        }
    }
}
