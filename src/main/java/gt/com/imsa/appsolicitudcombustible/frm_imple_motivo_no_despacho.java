/*
 * Shows the no-dispatch reasons in a read-only list. The list is filled once in onCreate:
 * getMotivosNoDespacho loads the data, and getArlMotivoNoDespacho feeds a new adapter. Nothing
 * reloads it while the screen is open.
 */
package gt.com.imsa.appsolicitudcombustible;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gt.com.imsa.boSlicitud.boSolicitud;

public class frm_imple_motivo_no_despacho extends AppCompatActivity {

    RecyclerView rcvMotivoNoDespacho;
    boSolicitud objBo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frm_imple_motivo_no_despacho);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        rcvMotivoNoDespacho = (RecyclerView) findViewById(R.id.rcvMotivoNoDespacho);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rcvMotivoNoDespacho.setLayoutManager(llm);

        objBo = new boSolicitud();
        // This call must run before the list is read; the adapter is built from whatever
        // getArlMotivoNoDespacho holds afterwards, whatever the call returned.
        objBo.getMotivosNoDespacho(getApplicationContext());
        frm_adapter_motivo_no_despacho adapter = new frm_adapter_motivo_no_despacho(objBo.getArlMotivoNoDespacho(), frm_imple_motivo_no_despacho.this);
        rcvMotivoNoDespacho.setAdapter(adapter);
    }


    @Override
    public boolean onSupportNavigateUp() {
        //This method is called when the up button is pressed. Just the pop back stack.
        onBackPressed();
        return true;
    }
}
