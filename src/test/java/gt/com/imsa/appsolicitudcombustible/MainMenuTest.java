/*
 * Tests the options menu that the main screen builds from m_menus_app, and the downloads started
 * from it. Setup stores a validated device and grants the phone-state permission, so launch
 * reaches the menu without a prompt. launch keeps the controller that click and menu read, so it
 * must run before either of them. The tests cover item visibility, replacing the options, and
 * replacing lots and no-dispatch reasons, including failed lot downloads.
 */
package gt.com.imsa.appsolicitudcombustible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.view.Menu;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainMenuTest extends AppTest {
    private ActivityController<ActivityMainActivity> controller;

    @Before
    public void validatedDevice() {
        validated(DEVICE);
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private ActivityMainActivity launch() {
        controller = Robolectric.buildActivity(ActivityMainActivity.class).setup();
        idle();
        return controller.get();
    }

    private void click(int item) {
        shadowOf(controller.get()).clickMenuItem(item);
        idle();
    }

    private Menu menu() {
        return shadowOf(controller.get()).getOptionsMenu();
    }

    @Test
    public void menuShowsTheStoredOptions() {
        // Each row's fourth column names a menu item id and its fifth column decides visibility;
        // row 4 stays visible under the hidden row 3 because of its own flag.
        exec("insert into m_menus_app values (1, 0, 'Maestros', 'maestros', 'S')");
        exec("insert into m_menus_app values (2, 1, 'Lotes', 'actualiza_lotes', 'S')");
        exec("insert into m_menus_app values (3, 0, 'Opciones', 'opciones', 'N')");
        exec("insert into m_menus_app values (4, 3, 'Solicitud', 'opcion_solicitud', 'S')");
        launch();

        assertTrue(menu().findItem(R.id.maestros).isVisible());
        assertTrue(menu().findItem(R.id.actualiza_lotes).isVisible());
        assertFalse(menu().findItem(R.id.opciones).isVisible());
        assertTrue(menu().findItem(R.id.opcion_solicitud).isVisible());
        // An item with no stored row is hidden, while settings is visible with no row at all.
        assertFalse(menu().findItem(R.id.actualiza_motivosnodespacho).isVisible());
        assertTrue(menu().findItem(R.id.action_settings).isVisible());

        // The settings option starts the main activity again.
        controller.get().onOptionsItemSelected(menu().findItem(R.id.action_settings));
        assertEquals(ActivityMainActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refreshingTheOptionsReplacesThemAndRebuildsTheMenu() {
        // Option 9 is not in the stub data, so a refresh that replaces the options must delete it.
        exec("insert into m_menus_app values (9, 0, 'Vieja', 'opciones', 'S')");
        ActivityMainActivity first = launch();
        click(R.id.actualiza_opc_menu);
        // The 8 options served by the stubs are counted in the message.
        assertEquals("Se actualizaron 8 Opciones.", message());
        assertEquals(0, rows("select * from m_menus_app where cod_menu = 9").size());

        // Dismissing the message recreates the activity, and the new menu follows the downloaded
        // flags.
        press(DialogInterface.BUTTON_POSITIVE);
        idle();
        assertNotSame(first, controller.get());
        assertTrue(menu().findItem(R.id.opcion_fincas_sol).isVisible());
        assertFalse(menu().findItem(R.id.actualiza_solicitudes).isVisible());
    }

    @Test
    public void downloadingLotsReplacesThem() {
        exec("insert into m_lote values ('99', 'VIEJA', '9', '999')");
        launch();
        click(R.id.actualiza_lotes);
        // The five stub lots replace the old lot rather than being added to it.
        assertEquals(5, rows("select * from m_lote").size());
        assertEquals(0, rows("select * from m_lote where cod_finca = '99'").size());
    }

    @Test
    public void aFailedLotDownloadIsShownAndKeepsTheLots() throws Exception {
        exec("insert into m_lote values ('99', 'VIEJA', '9', '999')");
        launch();
        // With the server stopped, the connection is refused, and the message carries that error
        // text.
        stopServer();
        click(R.id.actualiza_lotes);
        assertTrue(message(), message().contains("Connection refused"));
        press(DialogInterface.BUTTON_POSITIVE);

        // A server that answers without TLS makes the secure connection fail; the test only
        // requires that some message is shown.
        serveWithoutTls();
        click(R.id.actualiza_lotes);
        assertNotNull(message());
        press(DialogInterface.BUTTON_POSITIVE);

        // The appended lot has an empty last field, so COD_LOTE is null and the failure message
        // names that column.
        serveWith("lotes.csv", "30;LA PAZ;1;");
        click(R.id.actualiza_lotes);
        assertTrue(message(), message().contains("COD_LOTE"));
        // After all three failed downloads, the old lot is still stored.
        assertEquals(1, rows("select * from m_lote where cod_finca = '99'").size());
    }

    @Test
    public void downloadingReasonsReplacesThem() {
        exec("insert into m_motivo_no_despacho values (99, 'VIEJO')");
        launch();
        click(R.id.actualiza_motivosnodespacho);
        // The three stub reasons replace reason 99.
        assertEquals(java.util.List.of("5|MAQUINA NO LOCALIZADA", "7|FALTA DE COMBUSTIBLE EN CISTERNA", "9|MAQUINA EN REPARACION"),
                rows("select * from m_motivo_no_despacho order by COD_MOTIVO"));
    }
}
