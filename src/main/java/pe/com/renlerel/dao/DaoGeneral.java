/*
 * Inserts one BeanGeneral row into the GRGeneral table of the app database named by
 * R.string.db_name. fnGrabarGeneral opens the database itself, builds the INSERT text by
 * concatenation and runs it, then closes the handle. It returns an empty string on success, or
 * "Error: " plus the exception message on failure.
 */
package pe.com.renlerel.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import pe.com.selnelia.dao.DAOGestor;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanGeneral;

public class DaoGeneral extends DAOGestor {
    private Context context;

    public DaoGeneral(Context loContext) {
        super(loContext, loContext.getString(R.string.db_name), Configuracion.LOG_DB_WRITE);
        this.context = loContext;
    }

    public String fnGrabarGeneral(BeanGeneral general) {
        String lsMensaje = "";
        SQLiteDatabase db = this.context.openOrCreateDatabase(this.context.getString(R.string.db_name), Context.MODE_PRIVATE, null);
        // quoted values get their single quotes doubled
        StringBuffer sbSQL = new StringBuffer("INSERT INTO GRGeneral (grupo, codigo, valor, extra) VALUES ('");
        // codigo is appended without quotes, unlike grupo, valor and extra, so it is written into
        // the SQL exactly as Java prints it.
        sbSQL.append(String.valueOf(general.grupo).replace("'", "''")).
                append("',").append(general.codigo).
                append(", '").append(String.valueOf(general.valor).replace("'", "''")).
                append("', '").append(String.valueOf(general.extra).replace("'", "''")).
                append("')");
        try {
            Log.v("DAOGeneral", "SQL: " + sbSQL.toString());
            db.execSQL(sbSQL.toString());

        } catch (Exception e) {
            Log.v("SQL", "piCodCliente => NULL");
            lsMensaje = "Error: " + e.getMessage();

        } finally {
            // Closing in finally releases the handle whether execSQL succeeds or throws.
            db.close();
        }
        return lsMensaje;
    }
}
