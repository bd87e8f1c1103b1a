/*
 * Keeps a table of recently used places, TRRecientes, through the inherited DAOGestor helpers.
 * fnSaveOrUpdate is the public entry for writes: it looks up a stored row at the same latitude,
 * longitude and tipo, inserts a new row with a timestamp id and count 1 when none exists, and
 * otherwise adds one to the stored count. fnListAll reads the rows of one tipo, highest count
 * first, so the places saved most often appear at the top.
 */
package pe.com.renlerel.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import pe.com.selnelia.dao.DAOGestor;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanRecientes;

public class DaoRecientes extends DAOGestor {

    private Context context;

    public DaoRecientes(Context loContext) {
        super(loContext, loContext.getString(R.string.db_name), Configuracion.LOG_DB_WRITE);
        context = loContext;
    }

    /**
     * Matches on the exact coordinate values Java prints into the SQL, plus tipo, and returns the
     * first row as a new bean or null when nothing matches; a point that differs in any decimal
     * counts as a new place.
     */
    private BeanRecientes fnExist(BeanRecientes recientes) {
        StringBuilder loSQLQuery = new StringBuilder(" Select idRecientes, nombre, descripcion, latitud, longitud, contador, tipo from TRRecientes WHERE ");
        loSQLQuery.append(" latitud=").append(recientes.getLatitud());
        loSQLQuery.append(" AND ").append(" longitud=").append(recientes.getLongitud());
        loSQLQuery.append(" AND ").append(" tipo=").append(recientes.getTipo());
        loSQLQuery.append(" LIMIT 1");
        // The listener is an anonymous class, so the list is final and filled by side effect, one
        // bean per row handed to setRow.
        final ArrayList<BeanRecientes> loList = new ArrayList<>();

        getSQLQuery(loSQLQuery.toString(), new DAOGestor.RowListener() {
            @Override
            public void setRow(long id, Cursor cursor) {
                BeanRecientes object = new BeanRecientes();
                object.setIdRecientes(cursor.getString(0));
                object.setNombre(cursor.getString(1));
                object.setDescripcion(cursor.getString(2));
                object.setLatitud(cursor.getDouble(3));
                object.setLongitud(cursor.getDouble(4));
                object.setContador(cursor.getInt(5));
                object.setTipo(cursor.getInt(6));
                loList.add(object);
            }
        });
        if (loList.isEmpty())
            return null;
        else
            return loList.get(0);
    }

    /**
     * With mostrarSoloDos true at most two rows come back; no second sort key is given, so rows
     * with equal contador come back in whatever order SQLite returns them.
     */
    public ArrayList<BeanRecientes> fnListAll(int tipo, boolean mostrarSoloDos) {
        Log.d("DaoRecientes", "fnListAll");
        StringBuilder loSQLQuery = new StringBuilder(" SELECT idRecientes, nombre, descripcion, latitud, longitud, contador, tipo FROM TRRecientes WHERE tipo = ");
        loSQLQuery.append(tipo);
        loSQLQuery.append(" ORDER BY contador DESC");
        if (mostrarSoloDos)
            loSQLQuery.append(" LIMIT 2");
        final ArrayList<BeanRecientes> loList = new ArrayList<>();
        getSQLQuery(loSQLQuery.toString(), new DAOGestor.RowListener() {
            @Override
            public void setRow(long id, Cursor cursor) {
                BeanRecientes object = new BeanRecientes();
                object.setIdRecientes(cursor.getString(0));
                object.setNombre(cursor.getString(1));
                object.setDescripcion(cursor.getString(2));
                object.setLatitud(cursor.getDouble(3));
                object.setLongitud(cursor.getDouble(4));
                object.setContador(cursor.getInt(5));
                object.setTipo(cursor.getInt(6));
                loList.add(object);
            }
        });
        return loList;
    }


    /**
     * Builds one INSERT and runs it as a one-statement batch, returning the batch result, or false
     * if an exception reaches this method.
     */
    private boolean fnSave(BeanRecientes recientes) {
        try {
            List<String> loSQLQuery = new ArrayList<>();
            StringBuffer loINSERT = new StringBuffer("INSERT INTO TRRecientes ( ");
            loINSERT.append(" idRecientes,");
            loINSERT.append(" nombre,");
            loINSERT.append(" descripcion,");
            loINSERT.append(" latitud,");
            loINSERT.append(" longitud,");
            loINSERT.append(" contador,");
            loINSERT.append(" tipo");
            loINSERT.append(" ) VALUES (");
            // The id goes in unquoted, while latitude, longitude, contador and tipo are each
            // written inside quotes.
            loINSERT.append(recientes.getIdRecientes()).append(",'");
            // text values get their single quotes doubled
            loINSERT.append(String.valueOf(recientes.getNombre()).replace("'", "''")).append("','");
            loINSERT.append(String.valueOf(recientes.getDescripcion()).replace("'", "''")).append("','");
            loINSERT.append(recientes.getLatitud()).append("','");
            loINSERT.append(recientes.getLongitud()).append("','");
            loINSERT.append(recientes.getContador()).append("','");
            loINSERT.append(recientes.getTipo()).append("')");
            loSQLQuery.add(loINSERT.toString());
            return executeSQLBatch(loSQLQuery);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * When a row matches, the caller's object is replaced by the stored row, so its nombre and
     * descripcion are ignored and the stored ones kept. Example: a place stored with contador 4 is
     * saved again and fnUpdate writes 5.
     */
    public boolean fnSaveOrUpdate(BeanRecientes object){
        object.setDefaults();
        BeanRecientes objectExist = fnExist(object);
        if (objectExist != null)
            object = objectExist;

        // An empty id leads to an insert with a millisecond timestamp as the new id; any non-empty
        // id, from the stored row or set by the caller, takes the update path.
        if (object.getIdRecientes().isEmpty()) {
            object.setIdRecientes(String.valueOf(System.currentTimeMillis()));
            object.setContador(1);
            return fnSave(object);
        } else {
            object.setContador(object.getContador() + 1);
            return fnUpdate(object);
        }
    }

    /**
     * Only contador changes. The id is quoted in the WHERE clause, and an id that matches no row
     * updates nothing.
     */
    private boolean fnUpdate(BeanRecientes object) {
        try {
            List<String> loSQLQuery = new ArrayList<>();
            StringBuffer loUPDATE = new StringBuffer("UPDATE TRRecientes ");
            loUPDATE.append( "SET contador = " );
            loUPDATE.append( object.getContador() );
            loUPDATE.append( " where idRecientes = '" ).append(object.getIdRecientes()).append("'");
            loSQLQuery.add(loUPDATE.toString());
            return executeSQLBatch(loSQLQuery);
        } catch (Exception e) {
            Log.d(getClass().getSimpleName(),"Error SQL <fnLimpiarActivo>: "+e.getMessage());
            return false;
        }
    }
}
