/*
 * Tests the per-farm dispatch workflow against requests downloaded from the stub services. Setup
 * stores a validated device and downloads pilot 1234's requests, so d_solicitudes holds requests
 * 1001 to 1003. farm opens one farm's request list with the extras a long press passes, start taps
 * a card button and builds the form from the intent-for-result it produced, and returnTo passes
 * the finished form's result back to the list. The list reloads its cards only in
 * onActivityResult, so assertions about the new state come after returnTo or callOnActivityResult.
 */
package gt.com.imsa.appsolicitudcombustible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import gt.com.imsa.boSlicitud.boSolicitud;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class DispatchTest extends AppTest {

    @Before
    public void downloadedRequests() {
        validated(DEVICE);
        // Asserting the download result makes a failed download fail in setup, not later in each
        // test.
        assertTrue(new boSolicitud().getSolicitudesPilotoWs(context, "1234"));
    }

    /** A farm's requests, opened as a long press on its card opens them. */
    private frm_imple_despacho_solicitud farm(String code, String name) {
        // strCodFinca and strNombreFinca are the same extras the farms screen puts on its
        // long-press intent, as the first test checks.
        Intent intent = new Intent(context, frm_imple_despacho_solicitud.class)
                .putExtra("strCodFinca", code).putExtra("strNombreFinca", name);
        frm_imple_despacho_solicitud screen = Robolectric.buildActivity(frm_imple_despacho_solicitud.class, intent).setup().get();
        idle();
        return screen;
    }

    private static RecyclerView list(frm_imple_despacho_solicitud screen) {
        return screen.findViewById(R.id.rcvDespachoSolicitud);
    }

    /** Taps a button of a card and starts the screen that it asks for, with the result it asks for. */
    private static <T extends Activity> T start(frm_imple_despacho_solicitud screen, int card, int button, Class<T> form) {
        // card lays the list out first; without a layout the view holder for the position would be
        // null.
        card(list(screen), card).findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        // Every card button must start its form with request code 101, and returnTo replays that
        // same code.
        assertEquals(101, started.requestCode);
        T activity = Robolectric.buildActivity(form, started.intent).setup().get();
        idle();
        return activity;
    }

    /** Hands a form's result back to the list, as Android does when the form closes. */
    private static void returnTo(frm_imple_despacho_solicitud screen, Activity form) {
        // The form must already have finished; otherwise handing its result back would simulate a
        // close that never happened.
        assertTrue(form.isFinishing());
        shadowOf(screen).callOnActivityResult(101, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        idle();
    }

    @Test
    public void farmsShowTheirRequestCountAndOpenOnLongPress() {
        frm_impl_finca_solicitud farms = fromMenu(R.id.opcion_fincas_sol, frm_impl_finca_solicitud.class);
        RecyclerView list = farms.findViewById(R.id.rcvFincaSolicitud);
        // Stub requests 1001 to 1003 fall in two farms: card 0 is farm 10 with 2 requests and card
        // 1 is farm 20 with 1.
        assertEquals(2, list.getAdapter().getItemCount());
        View card = card(list, 1);
        assertEquals("20", text(card, R.id.txvCodFincaSol));
        assertEquals("LA ESPERANZA", text(card, R.id.txvNombreFinca));
        assertEquals("1", text(card(list, 1), R.id.txvNumSolicitud));
        assertEquals("2", text(card(list, 0), R.id.txvNumSolicitud));

        // A long press on card 0 must start the farm's request list for a result, passing farm
        // 10's code and name.
        card(list, 0).performLongClick();
        ShadowActivity.IntentForResult started = shadowOf(farms).getNextStartedActivityForResult();
        assertEquals(frm_imple_despacho_solicitud.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("10", started.intent.getStringExtra("strCodFinca"));
        assertEquals("EL ESPINO", started.intent.getStringExtra("strNombreFinca"));
    }

    @Test
    public void aFarmsRequestsShowACardEachAndReloadOnResult() {
        frm_imple_despacho_solicitud screen = farm("10", "EL ESPINO");
        assertEquals("EL ESPINO", text(screen.findViewById(android.R.id.content), R.id.txvNombreFincaDespacho));
        assertEquals(2, list(screen).getAdapter().getItemCount());
        View card = card(list(screen), 0);
        assertEquals("1002", text(card, R.id.txvNumeroSolicitud));
        // The machine text keeps the two spaces between id and name exactly as served, while the
        // id view adds an "ID: " prefix.
        assertEquals("7002  COSECHADORA", text(card, R.id.txvMaquinaFulear));
        assertEquals("ID: 7002", text(card, R.id.txvIDMaquina));
        assertEquals("ANA PEREZ", text(card, R.id.txvNombreEncargado));
        assertEquals("Cel: 55505678", text(card, R.id.txvTelefonoEncargado));
        assertEquals("BODEGA 2", text(card, R.id.txvObservaciones1));
        assertEquals("URGENTE", text(card, R.id.txvObservaciones2));
        assertEquals("Fecha Solicitud: 19/12/2026", text(card, R.id.txvFechaSolic));
        assertEquals("PENDIENTE", text(card, R.id.txvEstadoSolDespacho));
        // A pending request can be dispatched or refused but not sent, so the send button starts
        // disabled.
        assertTrue(card.findViewById(R.id.btnDespachar).isEnabled());
        assertTrue(card.findViewById(R.id.btnNoDespachar).isEnabled());
        assertFalse(card.findViewById(R.id.btnTrasladar).isEnabled());

        // A long press on a request card only shows its number in a dialog, which is dismissed
        // before continuing.
        card.performLongClick();
        idle();
        assertEquals("Dato seleccionado: 1002", message());
        press(DialogInterface.BUTTON_POSITIVE);

        // Stores a no-dispatch result (reason 5, state 4) directly and then fires the result
        // callback; the reloaded card shows NO DESPACHADO, disables dispatch and enables send.
        new boSolicitud().setDespachoSolicitud(context, "1002", "", "NO LLEGO", "5", "4");
        shadowOf(screen).callOnActivityResult(101, Activity.RESULT_OK, new Intent());
        card = card(list(screen), 0);
        assertEquals("NO DESPACHADO", text(card, R.id.txvEstadoSolDespacho));
        assertFalse(card.findViewById(R.id.btnDespachar).isEnabled());
        assertTrue(card.findViewById(R.id.btnTrasladar).isEnabled());
    }

    @Test
    public void aDispatchIsRecordedOnceGallonsAndNoteAreGiven() {
        frm_imple_despacho_solicitud screen = farm("10", "EL ESPINO");
        frm_despachar_solicitud form = start(screen, 0, R.id.btnDespachar, frm_despachar_solicitud.class);
        // Gallons are checked before the note, and each message is dismissed before the next
        // attempt.
        form.findViewById(R.id.btnDespachoFinal).performClick();
        assertEquals("Debe ingresar la cantidad de galones despachada, verifique!!!", message());
        press(DialogInterface.BUTTON_POSITIVE);
        ((EditText) form.findViewById(R.id.edtCantGalDespachada)).setText("25");
        form.findViewById(R.id.btnDespachoFinal).performClick();
        assertEquals("Debe ingresar alguna observación, verifique!!!", message());
        press(DialogInterface.BUTTON_POSITIVE);
        ((EditText) form.findViewById(R.id.edtObsDespachar)).setText("TANQUE LLENO");
        form.findViewById(R.id.btnDespachoFinal).performClick();
        // The third click opens a confirmation first; pressing its positive button stores the
        // dispatch and shows the success message.
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals("Operación de despacho almacenada correctamente", message());
        // A dispatch stores the gallons and the note with state 3, which the reloaded card shows
        // as DESPACHADO.
        assertEquals(List.of("1002|25|TANQUE LLENO|3"),
                rows("select NO_SOLICITUD, CANTIDAD_GALONES, OBSERVACIONES, ESTADO from despacho_solicitud"));
        press(DialogInterface.BUTTON_POSITIVE);
        returnTo(screen, form);
        assertEquals("DESPACHADO", text(card(list(screen), 0), R.id.txvEstadoSolDespacho));
    }

    @Test
    public void aNoDispatchStoresTheChosenReasonsCode() {
        // Reasons are inserted directly because setup downloads only requests.
        exec("insert into m_motivo_no_despacho values (5, 'MAQUINA NO LOCALIZADA')");
        exec("insert into m_motivo_no_despacho values (7, 'FALTA DE COMBUSTIBLE')");
        frm_imple_despacho_solicitud screen = farm("10", "EL ESPINO");
        // Card 1 of farm 10 is request 1001, the request number the stored row checks below.
        frm_no_despacho form = start(screen, 1, R.id.btnNoDespachar, frm_no_despacho.class);
        Spinner reasons = form.findViewById(R.id.spnRazonNoDespacho);
        // Reason 7 sits at position 2, with code and description joined by a dash; with the
        // default selection the form gives the no-reason message below.
        assertEquals("7-FALTA DE COMBUSTIBLE", reasons.getItemAtPosition(2).toString());

        form.findViewById(R.id.btnNoDespachoFinal).performClick();
        assertEquals("Debe ingresar alguna observación, verifique!!!", message());
        press(DialogInterface.BUTTON_POSITIVE);
        ((EditText) form.findViewById(R.id.edtObsNoDespacho)).setText("SIN DIESEL");
        form.findViewById(R.id.btnNoDespachoFinal).performClick();
        // The note is checked before the reason, so the reason message appears only once a note is
        // given.
        assertEquals("Debe seleccionar un motivo de no despacho, verifique!!!", message());
        press(DialogInterface.BUTTON_POSITIVE);
        reasons.setSelection(2);
        form.findViewById(R.id.btnNoDespachoFinal).performClick();
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals("Operación de no despacho almacenada correctamente", message());
        // A no-dispatch stores the chosen reason's code, 7, with state 4, which the card then
        // shows as NO DESPACHADO.
        assertEquals(List.of("1001|7|SIN DIESEL|4"),
                rows("select NO_SOLICITUD, COD_RAZON_NO_DESPACHO, OBSERVACIONES, ESTADO from despacho_solicitud"));
        press(DialogInterface.BUTTON_POSITIVE);
        returnTo(screen, form);
        assertEquals("NO DESPACHADO", text(card(list(screen), 1), R.id.txvEstadoSolDespacho));
    }

    @Test
    public void sendingAResultRemovesItsCardAndTheLastGoesBackToTheFarms() {
        boSolicitud requests = new boSolicitud();
        // Results for 1001 (state 3) and 1003 (state 4) are stored before the lists open, so both
        // cards start with send enabled.
        requests.setDespachoSolicitud(context, "1001", "30", "COMPLETO", "", "3");
        requests.setDespachoSolicitud(context, "1003", "", "NO LLEGO", "9", "4");
        frm_imple_despacho_solicitud screen = farm("10", "EL ESPINO");
        card(list(screen), 1).findViewById(R.id.btnTrasladar).performClick();
        idle();
        assertEquals("Se trasladó la solicitud 1001 con estado 3", message());
        press(DialogInterface.BUTTON_POSITIVE);
        // Sending deletes the request and its result locally and drops the card; with one card
        // left the screen stays open.
        assertEquals(1, list(screen).getAdapter().getItemCount());
        assertEquals(List.of(), rows("select * from d_solicitudes where NO_SOLICITUD = 1001"));
        assertEquals(List.of(), rows("select * from despacho_solicitud where NO_SOLICITUD = 1001"));
        assertFalse(screen.isFinishing());

        screen = farm("20", "LA ESPERANZA");
        card(list(screen), 0).findViewById(R.id.btnTrasladar).performClick();
        idle();
        assertEquals("Se trasladó la solicitud 1003 con estado 4", message());
        press(DialogInterface.BUTTON_POSITIVE);
        // Farm 20 has only request 1003, so sending it empties the list and the screen finishes
        // with RESULT_OK for the farms screen.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // The service keeps the results: only the request still pending comes back.
        assertTrue(requests.getSolicitudesPilotoWs(context, "1234"));
        // Downloading again brings back only 1002, the request with no result sent.
        assertEquals(List.of("1002"), rows("select NO_SOLICITUD from d_solicitudes"));
    }

    @Test
    public void pickingAReasonReturnsItsCodeAndDescription() {
        exec("insert into m_motivo_no_despacho values (5, 'MAQUINA NO LOCALIZADA')");
        exec("insert into m_motivo_no_despacho values (7, 'FALTA DE COMBUSTIBLE')");
        // Built without an intent, so this screen needs no extras to list the stored reasons.
        frm_imple_motivo_no_despacho screen = Robolectric.buildActivity(frm_imple_motivo_no_despacho.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcvMotivoNoDespacho);
        assertEquals(2, list.getAdapter().getItemCount());
        // Tapping card 1 returns reason 7's code and description as result extras and finishes the
        // screen.
        card(list, 1).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("7", shadowOf(screen).getResultIntent().getStringExtra("strCodMotivoNoDespacho"));
        assertEquals("FALTA DE COMBUSTIBLE", shadowOf(screen).getResultIntent().getStringExtra("strDescMotivoNoDespacho"));
    }
}
