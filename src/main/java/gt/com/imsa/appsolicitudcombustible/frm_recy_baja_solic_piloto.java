/*
 * Shows its layout and paints the card cdvConsultaSolic opaque black: argb(255, 0, 0, 0) is full
 * alpha with zero red, green and blue.
 */
package gt.com.imsa.appsolicitudcombustible;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

public class frm_recy_baja_solic_piloto extends AppCompatActivity {

    private CardView cdvConsultaSolic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frm_recy_baja_solic_piloto);

        cdvConsultaSolic = (CardView) findViewById(R.id.cdvConsultaSolic);

        int color = Color.argb(255, 0, 0, 0);
        cdvConsultaSolic.setBackgroundColor(color);
    }
}
