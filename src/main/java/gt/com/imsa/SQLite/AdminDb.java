/*
 * Sets up a local SQLite database of seven tables through Android's SQLiteOpenHelper, which opens
 * the file on first use and calls onCreate when no file exists or onUpgrade when the stored
 * version is lower than the one given to the constructor. onUpgrade creates d_solicitudes,
 * despacho_solicitud, m_motivo_no_despacho and m_menus_app and adds valida_app.device and
 * m_solicitud.ID_TRASLADO, which is exactly what onCreate builds beyond the three columns-short
 * tables, so both paths end with the same schema.
 */
package gt.com.imsa.SQLite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdminDb extends SQLiteOpenHelper {
    /**
     * Only stores the open parameters; no database is touched until getReadableDatabase or
     * getWritableDatabase is called, and the version passed here decides whether onCreate or
     * onUpgrade then runs.
     */
    public AdminDb(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){        super(context,name,factory,version);
    }



    @Override
    public void onCreate(SQLiteDatabase db) {
            // m_solicitud already includes ID_TRASLADO and valida_app already includes device
            // here, the two columns onUpgrade adds by ALTER TABLE, so a column change must be
            // written in both methods to keep new and upgraded databases alike.
            db.execSQL("create table m_solicitud( correlativo integer, cod_funcion_maq text,   cod_maq text,   fecha_programada text,   cod_finca text,   cod_sector text,   cod_lote text,   descripcion_ubicacion text,   cod_encargado text,   numero_telefono text, tipo_supervisor text, ID_TRASLADO TEXT)");
            db.execSQL("create table m_lote( "+
            "  cod_finca text,   finca text,   cod_sector text,   cod_lote text)");
            db.execSQL("create table valida_app( "+
            "  validada text,device text )");

        // No table here except despacho_solicitud declares a key or constraint, so duplicate rows
        // are accepted.
        db.execSQL("create table d_solicitudes( "+
                "  COD_RUTA INTEGER, DESCRIPCION TEXT, COD_FINCA INTEGER, FECHA_CIERRE TEXT, FUNCION_FULEDOR INTEGER, MAQUINA_FULEADOR INTEGER, " +
                "COD_PILOTO_FULEA INTEGER, NO_SOLICITUD INTEGER, NOMBRE_FINCA TEXT,FECHA_PROGRAMADA TEXT, " +
                "DESCRIPCION_UBICACION TEXT,NUMERO_TELEFONO INTEGER,COD_FUNCION_MAQ INTEGER, NOMBRE_MAQUINA TEXT, NOMBRE_ENCARGADO TEXT, OBSERVACIONES TEXT," +
                "ESTADO TEXT    )");
            // AUTOINCREMENT makes SQLite assign CORRELATIVO itself, ever increasing and never
            // reusing a deleted value; NO_SOLICITUD is a plain column and may repeat.
            db.execSQL("create table despacho_solicitud( "+
            "  NO_SOLICITUD INTEGER, CORRELATIVO INTEGER PRIMARY KEY AUTOINCREMENT, OBSERVACIONES TEXT, CANTIDAD_GALONES NUMERIC, COD_RAZON_NO_DESPACHO INTEGER, ESTADO " +
                    "TEXT, ID_TRASLADO TEXT   )");

        db.execSQL("create table m_motivo_no_despacho( "+
                "  COD_MOTIVO INTEGER, DESCRIPCION TEXT)");

        db.execSQL("create table m_menus_app( "+
                "   cod_menu integer, "+
                "   COD_MENU_PADRE integer, "+
                "   menu text, "+
                "   forma text, "+
                "   visible text)" );

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        String sql;
        // i is the stored old version and i1 the new one; for i1 of 2 or more the statements run
        // unguarded, so if any one throws, such as a CREATE TABLE for a table that exists, the
        // rest are skipped and the exception leaves onUpgrade.
        if(i1>=2){
            sql= "create table d_solicitudes( "+
                    "  COD_RUTA INTEGER, DESCRIPCION TEXT, COD_FINCA INTEGER, FECHA_CIERRE TEXT, FUNCION_FULEDOR INTEGER, MAQUINA_FULEADOR INTEGER, " +
                    "COD_PILOTO_FULEA INTEGER, NO_SOLICITUD INTEGER, NOMBRE_FINCA TEXT,FECHA_PROGRAMADA TEXT, " +
                    "DESCRIPCION_UBICACION TEXT,NUMERO_TELEFONO INTEGER,COD_FUNCION_MAQ INTEGER, NOMBRE_MAQUINA TEXT, NOMBRE_ENCARGADO TEXT, OBSERVACIONES TEXT," +
                    "ESTADO TEXT    )";
            db.execSQL(sql);

            sql= "create table despacho_solicitud( "+
                    "  NO_SOLICITUD INTEGER, CORRELATIVO INTEGER PRIMARY KEY AUTOINCREMENT, OBSERVACIONES TEXT, CANTIDAD_GALONES NUMERIC, COD_RAZON_NO_DESPACHO INTEGER, ESTADO " +
                    "TEXT, ID_TRASLADO TEXT   )";
            db.execSQL(sql);

            sql= "create table m_motivo_no_despacho( "+
                    "  COD_MOTIVO INTEGER, DESCRIPCION TEXT)";
            db.execSQL(sql);

            // Adding a column leaves every existing row with NULL in it.
            sql="alter table valida_app add device text";
            db.execSQL(sql);

            sql="alter table m_solicitud add ID_TRASLADO text";
            db.execSQL(sql);

            sql= "create table m_menus_app( "+
                    "   cod_menu integer, "+
                    "   COD_MENU_PADRE integer, "+
                    "   menu text, "+
                    "   forma text, "+
                    "   visible text)";
            db.execSQL(sql);
        }else{
            // Only an old version of 1 is handled on this path; any other value changes nothing.
            if(i==1){
                // Each statement has its own try, so a failure such as an existing table or column
                // is swallowed and the following statements still run.
                try{
                    sql= "create table d_solicitudes( "+
                            "  COD_RUTA INTEGER, DESCRIPCION TEXT, COD_FINCA INTEGER, FECHA_CIERRE TEXT, FUNCION_FULEDOR INTEGER, MAQUINA_FULEADOR INTEGER, " +
                            "COD_PILOTO_FULEA INTEGER, NO_SOLICITUD INTEGER, NOMBRE_FINCA TEXT,FECHA_PROGRAMADA TEXT, " +
                            "DESCRIPCION_UBICACION TEXT,NUMERO_TELEFONO INTEGER,COD_FUNCION_MAQ INTEGER, NOMBRE_MAQUINA TEXT, NOMBRE_ENCARGADO TEXT, OBSERVACIONES TEXT," +
                            "ESTADO TEXT    )";
                    db.execSQL(sql);
                }catch (Exception ex){}

                try{
                    sql= "create table despacho_solicitud( "+
                            "  NO_SOLICITUD INTEGER, CORRELATIVO INTEGER PRIMARY KEY AUTOINCREMENT, OBSERVACIONES TEXT, CANTIDAD_GALONES NUMERIC, COD_RAZON_NO_DESPACHO INTEGER, ESTADO " +
                            "TEXT, ID_TRASLADO TEXT   )";
                    db.execSQL(sql);
                }catch (Exception ex){}

                try{
                    sql= "create table m_motivo_no_despacho( "+
                            "  COD_MOTIVO INTEGER, DESCRIPCION TEXT)";
                    db.execSQL(sql);
                }catch (Exception ex){}

                try{
                    sql="alter table valida_app add device text";
                    db.execSQL(sql);
                }catch (Exception ex){}

                try{
                    sql="alter table m_solicitud add ID_TRASLADO text";
                    db.execSQL(sql);
                }catch (Exception ex){}

                try{
                    sql= "create table m_menus_app( "+
                            "   cod_menu integer, "+
                            "   COD_MENU_PADRE integer, "+
                            "   menu text, "+
                            "   forma text, "+
                            "   visible text)";
                    db.execSQL(sql);
                }catch (Exception ex){}

            }
        }
    }
}
