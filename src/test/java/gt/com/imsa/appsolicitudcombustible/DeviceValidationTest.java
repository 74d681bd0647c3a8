package gt.com.imsa.appsolicitudcombustible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.EditText;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class DeviceValidationTest extends AppTest {

    private ActivityController<ActivityMainActivity> launch() {
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<ActivityMainActivity> controller = Robolectric.buildActivity(ActivityMainActivity.class).setup();
        idle();
        return controller;
    }

    private void type(String device) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edtIMEI)).setText(device);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnValidarIMEI).performClick();
        idle();
    }

    @Test
    public void storedDeviceIsValidatedWithoutPrompt() {
        validated(DEVICE);
        launch();
        assertNull(message());
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
    }

    @Test
    public void typedDeviceIsValidatedStoredAndMenuDownloaded() {
        ActivityController<ActivityMainActivity> controller = launch();
        ActivityMainActivity first = controller.get();
        type(DEVICE);
        assertEquals(List.of("1|" + DEVICE), rows("select validada, device from valida_app"));
        assertEquals(8, rows("select * from m_menus_app").size());
        assertNotSame(first, controller.get());
    }
}
