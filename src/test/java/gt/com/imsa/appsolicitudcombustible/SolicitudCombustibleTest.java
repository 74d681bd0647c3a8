/*
 * Robolectric tests of the fuel-request form, run against lot rows seeded before each test. They
 * drive the farm, sector and lot spinners and the text fields, then check the saved draft row in
 * m_solicitud and the restored form, the date picker across an activity recreation, the order of
 * the required-field messages, and what sending, deleting and a device denial do to the draft and
 * to valida_app.
 */
package gt.com.imsa.appsolicitudcombustible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SolicitudCombustibleTest extends AppTest {

    /**
     * Four lots under two farms: farm 10 has sector 1 (lots 101 and 102) and sector 2 (lot 201),
     * and farm 20 has sector 3 (lot 301). eachRequiredFieldHasItsMessage calls this again by hand
     * after emptying the table.
     */
    @Before
    public void lots() {
        exec("insert into m_lote values ('10', 'EL ESPINO', '1', '101')");
        exec("insert into m_lote values ('10', 'EL ESPINO', '1', '102')");
        exec("insert into m_lote values ('10', 'EL ESPINO', '2', '201')");
        exec("insert into m_lote values ('20', 'LA ESPERANZA', '3', '301')");
    }

    private SolicitudCombustible open() {
        return fromMenu(R.id.opcion_solicitud, SolicitudCombustible.class);
    }

    /**
     * Reads every entry's text, including the prompt at position 0, so a whole spinner list can be
     * compared with List.of.
     */
    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(spinner.getItemAtPosition(i).toString());
        }
        return items;
    }

    /**
     * idle() follows each selection so that the handling which refills the next spinner has run
     * before the test reads or selects in that spinner.
     */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        idle();
    }

    private static void type(SolicitudCombustible form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    private static View root(SolicitudCombustible form) {
        return form.findViewById(android.R.id.content);
    }

    private static void send(SolicitudCombustible form) {
        click(root(form), "Enviar");
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** Fills the form as far as the draft goes: farm 10, sector 1, lot 102 and every field. */
    private void fill(SolicitudCombustible form) {
        // Positions count the prompt as 0: farm 1 is 10-EL ESPINO, sector 1 is "1", and lot 2 is
        // 102 because sector 1's list is -, 101, 102.
        select(form.spnCodFinca, 1);
        select(form.spnCodSector, 1);
        select(form.spnCodLote, 2);
        type(form, R.id.txtMaquina, "7001");
        type(form, R.id.txtFuncion, "12");
        type(form, R.id.txtFecha, "5/03/2026");
        type(form, R.id.txtUbicacion, "BODEGA");
        type(form, R.id.txtSupervisor, "55");
        type(form, R.id.txtTelefono, "5550");
    }

    @Test
    public void everyChangeIsADraftRestoredOnReopening() {
        SolicitudCombustible form = open();
        assertEquals(List.of("SELECCIONE FINCA", "10-EL ESPINO", "20-LA ESPERANZA"), items(form.spnCodFinca));
        select(form.spnCodFinca, 1);
        assertEquals(List.of("-", "1", "2"), items(form.spnCodSector));
        select(form.spnCodSector, 1);
        assertEquals(List.of("-", "101", "102"), items(form.spnCodLote));
        fill(form);
        ((RadioButton) form.findViewById(R.id.rdbNombre)).performClick();
        type(form, R.id.txtSupervisor, "JUAN PEREZ");

        click(root(form), "Fecha");
        // The date is chosen in a dialog fragment tagged datePicker, whose dialog is taken from
        // the fragment manager.
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) form.getFragmentManager().findFragmentByTag("datePicker")).getDialog();
        // Months are zero-based, so 11 is December; the field then shows 7/12/2026, with the day
        // unpadded and the month padded to two digits.
        picker.updateDate(2026, 11, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("7/12/2026", ((EditText) form.findViewById(R.id.txtFecha)).getText().toString());

        // A single row holds the latest values: the picked date replaces 5/03/2026, the typed name
        // replaces 55, and tipo_supervisor is N after rdbNombre was clicked.
        assertEquals(List.of("7001|12|7/12/2026|10|1|102|BODEGA|JUAN PEREZ|5550|N"), rows("select cod_maq, cod_funcion_maq,"
                + " fecha_programada, cod_finca, cod_sector, cod_lote, descripcion_ubicacion, cod_encargado, numero_telefono,"
                + " tipo_supervisor from m_solicitud"));

        SolicitudCombustible reopened = open();
        assertEquals("10-EL ESPINO", reopened.spnCodFinca.getSelectedItem().toString());
        assertEquals("1", reopened.spnCodSector.getSelectedItem().toString());
        assertEquals("102", reopened.spnCodLote.getSelectedItem().toString());
        assertEquals("7001", ((EditText) reopened.findViewById(R.id.txtMaquina)).getText().toString());
        assertEquals("JUAN PEREZ", ((EditText) reopened.findViewById(R.id.txtSupervisor)).getText().toString());
        assertTrue(((RadioButton) reopened.findViewById(R.id.rdbNombre)).isChecked());
    }

    @Test
    public void aDateChosenAfterTurningTheDeviceFillsTheField() {
        // Built directly rather than through the menu so the controller can recreate the activity
        // while the picker is showing.
        ActivityController<SolicitudCombustible> controller = Robolectric.buildActivity(SolicitudCombustible.class).setup();
        click(root(controller.get()), "Fecha");
        // recreate() replaces the activity as a rotation would; the picker is then looked up on
        // the new instance, and the date must land in that instance's field.
        controller.recreate();
        idle();
        SolicitudCombustible form = controller.get();
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) form.getFragmentManager().findFragmentByTag("datePicker")).getDialog();
        // Month 0 is January, giving 9/01/2026.
        picker.updateDate(2026, 0, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("9/01/2026", ((EditText) form.findViewById(R.id.txtFecha)).getText().toString());
    }

    @Test
    public void eachRequiredFieldHasItsMessage() {
        // With no lots the farm spinner offers nothing to pick, so once the three fields checked
        // before it are typed, the first failing check is the farm, with the extra hint to update
        // the lots.
        exec("delete from m_lote");
        SolicitudCombustible form = open();
        type(form, R.id.txtFuncion, "12");
        type(form, R.id.txtMaquina, "7001");
        type(form, R.id.txtFecha, "5/03/2026");
        send(form);
        assertEquals("Debe seleccionar una finca. Debe ir a maestros y actualizar los lotes", message());

        lots();
        form = open();
        // Listed in the order the form checks: each send reports the first missing field, and
        // filling that field lets the next send reach the next check. A null field name means
        // choosing farm 1 instead of typing.
        String[][] steps = {
                {"Debe ingresar la función de la maquina", "txtFuncion", "12"},
                {"Debe ingresar el código de la maquina", "txtMaquina", "7001"},
                {"Debe ingresar la fecha de abastecimiento", "txtFecha", "5/03/2026"},
                {"Debe seleccionar una finca", null, null},
                {"Debe especificar la ubicación", "txtUbicacion", "BODEGA"},
                {"Debe ingresar el código del supervisor", "txtSupervisor", "55"},
                {"Debe ingresar el número de teléfono del supervisor", "txtTelefono", "5550"}};
        for (String[] step : steps) {
            send(form);
            assertEquals(step[0], message());
            press(DialogInterface.BUTTON_POSITIVE);
            if (step[1] == null) {
                select(form.spnCodFinca, 1);
            } else {
                // Resolves the field id from its resource name, such as txtUbicacion, at run time.
                type(form, form.getResources().getIdentifier(step[1], "id", form.getPackageName()), step[2]);
            }
        }
    }

    @Test
    public void sendingCreatesTheRequestAndClearsTheDraft() {
        // The number in the message is whatever the service answered; the test checks only the
        // text.
        validated(DEVICE);
        SolicitudCombustible form = open();
        fill(form);
        send(form);
        assertEquals("Se creo la solicitud número: 1005", message());
        press(DialogInterface.BUTTON_POSITIVE);
        // No row keeps a machine code, so the draft was cleared in storage, and the check below
        // shows the form was emptied too.
        assertEquals(List.of(), rows("select * from m_solicitud where cod_maq <> ''"));
        assertEquals("", ((EditText) form.findViewById(R.id.txtMaquina)).getText().toString());
    }

    @Test
    public void deletingClearsTheDraft() {
        SolicitudCombustible form = open();
        fill(form);
        click(root(form), "Eliminar");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of(), rows("select * from m_solicitud where cod_maq <> ''"));
        assertEquals("", ((EditText) form.findViewById(R.id.txtUbicacion)).getText().toString());
    }

    @Test
    public void aDenialForTheDeviceIsShownAndRevokesTheValidation() {
        // Validated with a device id other than DEVICE, for which the service answers the send
        // with the denial message.
        validated("000000000000000");
        SolicitudCombustible form = open();
        fill(form);
        send(form);
        // Its OK ends the process, so it is not pressed here.
        assertTrue(message(), message().indexOf("EL DISPOSITIVO NO TIENE PERMISO PARA USAR LA APP") > 0);
        assertEquals(List.of("0"), rows("select validada from valida_app"));
    }
}
