/*
 * Lists farms with pending requests. CargaRecycle has boSolicitud load the farms, then wraps
 * getArlFincaSolicitud in a new frm_adapter_finca_solicitud. The list loads once in onCreate and
 * again when a screen started with request code 101 returns RESULT_OK.
 */
package gt.com.imsa.appsolicitudcombustible;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gt.com.imsa.boSlicitud.boSolicitud;

public class frm_impl_finca_solicitud extends AppCompatActivity {


    RecyclerView rcvFincaSolicitud;
    boSolicitud objBo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frm_impl_finca_solicitud);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        rcvFincaSolicitud = (RecyclerView) findViewById(R.id.rcvFincaSolicitud);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rcvFincaSolicitud.setLayoutManager(llm);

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
     * getFincaSolicitud must run before getArlFincaSolicitud is read, and each call replaces the
     * previous adapter.
     */
    protected void CargaRecycle()
    {
        objBo.getFincaSolicitud(getApplicationContext());
        frm_adapter_finca_solicitud adapter = new frm_adapter_finca_solicitud(objBo.getArlFincaSolicitud(), frm_impl_finca_solicitud.this);
        rcvFincaSolicitud.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode,  Intent data) {
        // Any other request code, or a cancelled result, leaves the current list untouched.
        if(requestCode == 101 && resultCode == RESULT_OK)
        {  // se recarga la lista si hubo cambios
            CargaRecycle();
        }
    }
}
