/*
 * Drives the main screen's device check against the stub services. launch grants the phone-state
 * permission and builds the main activity, prompt finds the device id dialog by its edit field,
 * and type fills that field and presses validate. The tests cover a stored validation that skips
 * the prompt, a typed id that is stored and downloads the menu, the rejection and exit messages, a
 * revoked row, and a check that starts only after the permission answer. AppTest runs background
 * work in line, so results are in place once idle returns.
 */
package gt.com.imsa.appsolicitudcombustible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.EditText;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class DeviceValidationTest extends AppTest {

    /**
     * Returns the controller rather than the activity, so a test can detect when the main activity
     * is recreated after validation.
     */
    private ActivityController<ActivityMainActivity> launch() {
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<ActivityMainActivity> controller = Robolectric.buildActivity(ActivityMainActivity.class).setup();
        idle();
        return controller;
    }

    /** The device id prompt, if it is the dialog shown last. */
    private static Dialog prompt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when the latest dialog is some other dialog, such as a message shown over
        // the prompt, which lets tests check that the prompt is gone or showing again.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.edtIMEI) != null ? dialog : null;
    }

    private static void type(Dialog prompt, String device) {
        ((EditText) prompt.findViewById(R.id.edtIMEI)).setText(device);
        prompt.findViewById(R.id.btnValidarIMEI).performClick();
        // Idling lets the validation and any dialog it opens finish before the caller asserts.
        idle();
    }

    @Test
    public void storedDeviceIsValidatedWithoutPrompt() {
        validated(DEVICE);
        launch();
        // With a stored validation the last dialog is a progress dialog, and no message dialog is
        // showing, so no prompt was opened.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertNull(message());
    }

    @Test
    public void typedDeviceIsValidatedStoredAndMenuDownloaded() {
        ActivityController<ActivityMainActivity> controller = launch();
        ActivityMainActivity first = controller.get();
        type(prompt(), DEVICE);

        // Exactly one row holds the typed id with validada 1, so a successful validation stores
        // one row and no duplicates.
        assertEquals(List.of("1|" + DEVICE), rows("select validada, device from valida_app"));
        // The 8 rows are the menu options served by the stub data, downloaded as part of
        // validation.
        assertEquals(8, rows("select * from m_menus_app").size());
        // The controller now holds a different activity, which shows that the main screen was
        // recreated after validation.
        assertNotSame(first, controller.get());
        assertNull(prompt());
    }

    @Test
    public void promptRejectsEmptyAndRefusedIdsAndExit() {
        launch();
        Dialog prompt = prompt();
        type(prompt, "");
        assertEquals("Debe ingresar el IMEI, para poder validar sus permisos", message());
        // After the empty-id message is dismissed, the same prompt object must still be showing.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(prompt.isShowing());

        type(prompt, "111");
        assertEquals("NO TIENE ACCESO A ESTA APLICACION", message());
        press(DialogInterface.BUTTON_POSITIVE);
        // A refused id closes the prompt, so it is looked up again; the test only requires that
        // some prompt shows, not the same object.
        prompt = prompt();
        assertNotNull(prompt);

        // Exit ends the check with the no-permission message instead of returning to the prompt.
        prompt.findViewById(R.id.btnSalirIMEI).performClick();
        idle();
        assertEquals("No tiene permiso para utilizar la aplicación", message());
    }

    @Test
    public void aRevokedValidationRefusesTheTypedDevice() {
        // What a service denial in SolicitudCombustible leaves: the validation revoked, no device stored.
        exec("insert into valida_app (validada) values ('0')");
        launch();
        type(prompt(), DEVICE);
        assertEquals("NO TIENE ACCESO A ESTA APLICACION", message());
        // The existing row gains the device while validada stays 0, and there is still one row, so
        // the revoked row is updated and no second row is added.
        assertEquals(List.of("0|" + DEVICE), rows("select validada, device from valida_app"));
    }

    @Test
    public void validationStartsOnTheAnswerToThePermissionRequest() {
        // No permission is granted here, unlike in launch, so the activity has to request it and
        // shows no prompt until it gets an answer.
        ActivityMainActivity activity = Robolectric.buildActivity(ActivityMainActivity.class).setup().get();
        idle();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(prompt());

        // Hands the grant back with request code 1, the code this test expects the activity to
        // handle.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertNotNull(prompt());
    }
}
