/*
 * Checks two things. Each card and prompt screen must open as an activity whose layout contains a
 * known view. A version 1 database file must be upgraded in place when the app's helper opens it,
 * keeping its rows and adding the missing column and tables.
 */
package gt.com.imsa.appsolicitudcombustible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScreensTest extends AppTest {

    @Test
    public void cardAndPromptScreensOpenWithTheirLayouts() {
        // Each pair is an activity class and a view id that its layout must contain.
        Object[][] screens = {
                {frm_recy_baja_solic_piloto.class, R.id.civImagen},
                {frm_recy_despacho_solicitud.class, R.id.btnTrasladar},
                {frm_recy_finca_solicitudes.class, R.id.txvNombreFinca},
                {frm_recy_motivo_no_despacho.class, R.id.txvDescMotivoNoDespacho},
                {frm_valida_imei.class, R.id.btnValidarIMEI}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get();
            // The class name is the failure message, so a missing view points to its screen.
            assertNotNull(screen[0].toString(), activity.findViewById((Integer) screen[1]));
        }
    }

    @Test
    public void upgradeAddsTheMissingTablesAndColumnsAndKeepsTheRows() {
        // The file is written at the path that AdminDb's "solcombus" database uses, before any
        // helper opens it.
        File file = context.getDatabasePath("solcombus");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("create table m_solicitud( correlativo integer, cod_funcion_maq text, cod_maq text, fecha_programada text,"
                + " cod_finca text, cod_sector text, cod_lote text, descripcion_ubicacion text, cod_encargado text,"
                + " numero_telefono text, tipo_supervisor text)");
        old.execSQL("create table m_lote( cod_finca text, finca text, cod_sector text, cod_lote text)");
        old.execSQL("create table valida_app( validada text)");
        old.execSQL("insert into m_lote values ('10', 'EL ESPINO', '1', '101')");
        old.execSQL("insert into valida_app values ('1')");
        old.execSQL("insert into m_solicitud (correlativo, cod_maq) values (1, '7001')");
        // Version 1 marks the file as old, and the helper opened by rows upgrades it, as the added
        // columns below show.
        old.setVersion(1);
        old.close();

        // The new device column is added with null for the existing row, and validada keeps its
        // value.
        assertEquals(List.of("1|null"), rows("select validada, device from valida_app"));
        // The existing m_solicitud row is kept and gains ID_TRASLADO as null.
        assertEquals(List.of("7001|null"), rows("select cod_maq, ID_TRASLADO from m_solicitud"));
        assertEquals(List.of("10|EL ESPINO|1|101"), rows("select * from m_lote"));
        for (String table : new String[]{"d_solicitudes", "despacho_solicitud", "m_motivo_no_despacho", "m_menus_app"}) {
            // The missing tables are created empty.
            assertEquals(List.of("0"), rows("select count(*) from " + table));
        }
    }
}
