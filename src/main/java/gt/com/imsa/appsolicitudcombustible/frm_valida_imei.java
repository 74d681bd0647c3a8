/*
 * Activity that only inflates the frm_valida_imei layout on creation and adds no behaviour of its
 * own.
 */
package gt.com.imsa.appsolicitudcombustible;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class frm_valida_imei extends AppCompatActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.frm_valida_imei);

    }

}
