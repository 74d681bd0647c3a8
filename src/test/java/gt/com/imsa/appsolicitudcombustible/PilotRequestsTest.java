/*
 * Tests the screen that downloads a pilot's requests by pilot code. The screen is opened from the
 * main menu with a validated device, and each test seeds one request row for pilot 1234. A
 * successful download replaces that row with the three stub requests and shows one card for each.
 * A failed download shows a message and keeps the seeded row.
 */
package gt.com.imsa.appsolicitudcombustible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;

public class PilotRequestsTest extends AppTest {

    @Test
    public void downloadingAPilotsRequestsShowsACardEach() {
        // Request 1 is not in the stub data, so its absence after the download shows that the
        // pilot's rows are replaced.
        exec("insert into d_solicitudes (NO_SOLICITUD, COD_PILOTO_FULEA) values (1, 1234)");
        validated(DEVICE);
        frm_imple_baja_solic_piloto screen = fromMenu(R.id.actualiza_solicitudes, frm_imple_baja_solic_piloto.class);
        screen.findViewById(R.id.btnDescargar).performClick();
        idle();
        // An empty pilot code is refused before any download starts.
        assertEquals("Debe ingresar un código de piloto para descargar las solicitudes.", message());
        press(DialogInterface.BUTTON_POSITIVE);

        ((EditText) screen.findViewById(R.id.edtCodColaborador)).setText("1234");
        screen.findViewById(R.id.btnDescargar).performClick();
        idle();
        assertEquals("Se descargaron 3 solicitudes.", message());
        // The three stub requests for pilot 1234 are stored and counted in the message.
        assertEquals(List.of("1001", "1002", "1003"), rows("select NO_SOLICITUD from d_solicitudes order by 1"));

        RecyclerView list = screen.findViewById(R.id.rcvBajaSolicPiloto);
        assertEquals(3, list.getAdapter().getItemCount());
        View card = card(list, 0);
        assertEquals("1001", text(card, R.id.txvSolicitud));
        assertEquals("EL ESPINO", text(card, R.id.txvFinca));
        // The two spaces between the machine id and name come through unchanged from the served
        // data.
        assertEquals("7001  TRACTOR JOHN", text(card, R.id.txvMaquina));
        assertEquals("18/12/2026", text(card, R.id.txvFechaSol));
        // Each card's image view must have a drawable set.
        assertNotNull(((ImageView) card.findViewById(R.id.civImagen)).getDrawable());
    }

    @Test
    public void aFailedDownloadIsShownAndKeepsTheRequests() throws Exception {
        exec("insert into d_solicitudes (NO_SOLICITUD, COD_PILOTO_FULEA) values (1, 1234)");
        validated(DEVICE);
        frm_imple_baja_solic_piloto screen = fromMenu(R.id.actualiza_solicitudes, frm_imple_baja_solic_piloto.class);
        ((EditText) screen.findViewById(R.id.edtCodColaborador)).setText("1234");
        // The TLS failure is set up after the screen opens, so the earlier validation and menu
        // steps still succeed.
        serveWithoutTls();
        screen.findViewById(R.id.btnDescargar).performClick();
        idle();
        assertNotNull(message());
        assertEquals(List.of("1"), rows("select NO_SOLICITUD from d_solicitudes"));
        press(DialogInterface.BUTTON_POSITIVE);

        // The appended row has one empty field, read as a null column; the failure message must
        // name OBSERVACIONES, and the seeded row must remain.
        serveWith("solicitudes.csv", "1;RUTA NORTE;10;20/12/2026;3;55;1234;1009;EL ESPINO;20/12/2026;LOTE 9;55501111;12;7009  PIPA;PEDRO LOPEZ;;2");
        screen.findViewById(R.id.btnDescargar).performClick();
        idle();
        assertTrue(message(), message().contains("OBSERVACIONES"));
        assertEquals(List.of("1"), rows("select NO_SOLICITUD from d_solicitudes"));
    }
}
