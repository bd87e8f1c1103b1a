/*
 * Keeps a short list of recently used places in the TRRecientes table, ordered by recency rather
 * than by use count. fnSaveOrUpdate finds a stored row at the same latitude and longitude, inserts
 * a new row with a timestamp id when none exists, and otherwise raises its count and gives it a
 * new timestamp id. fnListAll first trims the table through fnDeleteRecent and then returns rows
 * newest first. That order holds only while every save and update sets the id to a millisecond
 * timestamp.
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

public class DaoRecientesDirecto extends DAOGestor {

    private Context context;

    public DaoRecientesDirecto(Context loContext) {
        super(loContext, loContext.getString(R.string.db_name), Configuracion.LOG_DB_WRITE);
        context = loContext;
    }

    /**
     * Unlike DaoRecientes, tipo is not part of the match, so the same coordinates saved with a
     * different tipo reuse and update the existing row.
     */
    private BeanRecientes fnExist(BeanRecientes recientes) {
        StringBuilder loSQLQuery = new StringBuilder(" Select idRecientes, nombre, descripcion, latitud, longitud, contador, tipo from TRRecientes WHERE ");
        loSQLQuery.append(" latitud=").append(recientes.getLatitud());
        loSQLQuery.append(" AND ").append(" longitud=").append(recientes.getLongitud());
        loSQLQuery.append(" LIMIT 1");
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
     * Trimming runs before the SELECT, so even with mostrarSoloTres false at most three rows come
     * back when the delete succeeds; its result is ignored, so a failed trim still lists. Example:
     * ids 100, 200, 300 and 400 leave 200, 300 and 400, returned as 400, 300, 200.
     */
    public ArrayList<BeanRecientes> fnListAll(boolean mostrarSoloTres) {
        Log.d("DaoRecientes", "fnListAll");
        fnDeleteRecent();
        // Ordering by idRecientes works as recency because each id is the System.currentTimeMillis
        // value from the row's latest save or update.
        StringBuilder loSQLQuery = new StringBuilder(" SELECT idRecientes, nombre, descripcion, latitud, longitud, contador, tipo FROM TRRecientes ORDER BY idRecientes DESC");
        if (mostrarSoloTres)
            loSQLQuery.append(" LIMIT 3");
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
     * Same INSERT shape as DaoRecientes: the id goes in unquoted and the other values quoted, sent
     * as a one-statement batch, with false returned if an exception reaches here.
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
     * Example: a place stored with id 1000 and contador 2 is saved again; fnUpdate writes contador
     * 3 and a new timestamp id, so the place lists first next time. After a match, the caller's
     * nombre and descripcion are ignored.
     */
    public boolean fnSaveOrUpdate(BeanRecientes object){
        object.setDefaults();
        BeanRecientes objectExist = fnExist(object);
        if (objectExist != null)
            object = objectExist;

        // Any non-empty id, from the stored row or set by the caller, takes the update path
        // instead of an insert.
        if (object.getIdRecientes().isEmpty()) {
            object.setIdRecientes(String.valueOf(System.currentTimeMillis()));
            object.setContador(1);
            return fnSave(object);
        } else {
            object.setContador(object.getContador() + 1);
            return fnUpdate(object);
        }
    }

    private boolean fnUpdate(BeanRecientes object) {
        try {
            // a fresh id moves the entry to the top of the recent list
            String idRecienteNew = String.valueOf(System.currentTimeMillis());
            List<String> loSQLQuery = new ArrayList<>();
            StringBuffer loUPDATE = new StringBuffer("UPDATE TRRecientes ");
            loUPDATE.append( "SET contador = " );
            loUPDATE.append( object.getContador() );
            // tipo is written back from the object, which after a match is the stored row, so it
            // keeps the stored value.
            loUPDATE.append( ", " ).append("tipo").append( " = " ).append(object.getTipo());
            loUPDATE.append( ", " ).append("idRecientes").append( " = " ).append(idRecienteNew);
            // The WHERE clause uses the old id, so the row is found before its id is replaced in
            // the same statement.
            loUPDATE.append( " where idRecientes = '" ).append(object.getIdRecientes()).append("'");
            loSQLQuery.add(loUPDATE.toString());
            return executeSQLBatch(loSQLQuery);
        } catch (Exception e) {
            Log.d(getClass().getSimpleName(),"Error SQL <fnUpdate>: "+e.getMessage());
            return false;
        }
    }

    /**
     * Runs as one statement through executeSQLQuery and returns its result, or false if an
     * exception reaches here; fnListAll calls it on every listing.
     */
    public boolean fnDeleteRecent() {
        Log.d(getClass().getSimpleName(),"fnDeleteRecent");
        try {
            // keeps only the three most recent entries
            StringBuilder loSQLQuery = new StringBuilder(" DELETE FROM TRRecientes ");
            loSQLQuery.append("WHERE NOT idRecientes IN ");
            loSQLQuery.append("( SELECT idRecientes FROM TRRecientes ");
            loSQLQuery.append("WHERE idRecientes ");
            loSQLQuery.append("ORDER BY idRecientes DESC LIMIT 3 )");
            Log.d(getClass().getSimpleName(),"SQL <fnDeleteRecent"+loSQLQuery.toString());
            return executeSQLQuery(loSQLQuery.toString());
        } catch (Exception e) {
            Log.d(getClass().getSimpleName(),"Error SQL <fnDeleteRecent>: "+e.getMessage());
            return false;
        }
    }
}
