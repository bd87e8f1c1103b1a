/*
 * Reads and writes service types in TRTipoServicio through the DAOGestor query helpers, mapping
 * each row to a BeanTipoServicio. The Parameters.usarDirectionsBackup flag, read through the
 * stored context, decides whether the long description column is selected and read back. Both the
 * SELECT builder and its row reader check that flag, so the two must agree. Lookups by id pass
 * their value through the base class's single result slot with setObject and getObject, and return
 * an empty string when nothing was set.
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
import pe.com.renlerel.bean.BeanTipoServicio;
import pe.com.renlerel.util.Parameters;

public class DaoTipoServicio extends DAOGestor {

    /**
     * Needed when each query runs, for the Parameters flag checks.
     */
    private Context context;

    public DaoTipoServicio(Context context) {
		super(context, context.getString(R.string.db_name), Configuracion.LOG_DB_WRITE);
        this.context = context;
	}

    /**
     * Obtiene todos los tipos de servicio por el código ISO del país.
     *
     * @param loCountry String código ISO del país
     * @return ArrayList<BeanTipoServicio>
     */
    public ArrayList<BeanTipoServicio> fnAllTipoServiciosByCountry(String loCountry) {
        Log.d(getClass().getSimpleName(), "fnAllTipoPagoByCountry");

        StringBuilder lsSql = new StringBuilder();

        // The third column exists only when the flag is on; the row reader below repeats the
        // check, so it reads column 2 only in that case.
        if(Parameters.usarDirectionsBackup(context)) {
            lsSql.append(" Select idTipoServicio, descripcion, descripcionLarga ");
        } else {
            lsSql.append(" Select idTipoServicio, descripcion");
        }

        lsSql.append(" from TRTipoServicio ");
        // Single quotes in the country code are doubled so the value stays inside the SQL literal.
        lsSql.append(" where ISOCountryCode = '" + String.valueOf(loCountry).replace("'", "''") + "'");

        final ArrayList<BeanTipoServicio> loList = new ArrayList<BeanTipoServicio>();
        getSQLQuery(lsSql.toString(), new RowListener() {

            @Override
            public void setRow(long position, Cursor c) throws Exception {

                BeanTipoServicio beanTipoServicio = new BeanTipoServicio();
                beanTipoServicio.setIdTipoServicio(c.getInt(0));
                beanTipoServicio.setDescripcion(c.getString(1));
                if(Parameters.usarDirectionsBackup(context)) {
                    beanTipoServicio.setDescripcionLarga(c.getString(2));
                }
                loList.add(beanTipoServicio);
            }
        });

        return loList;
    }

	public ArrayList<BeanTipoServicio> fnAllTipoServicios() {
		Log.d("DalTipoServicios", "fnAllTipoServicios");
		final ArrayList<BeanTipoServicio> loList = new ArrayList<BeanTipoServicio>();
        StringBuilder lsSql = new StringBuilder();
        if(Parameters.usarDirectionsBackup(context)) {
            lsSql.append(" Select idTipoServicio, descripcion, descripcionLarga ");
        } else {
            lsSql.append(" Select idTipoServicio, descripcion");
        }
		lsSql.append(" from TRTipoServicio");

        getSQLQuery(lsSql.toString(), new RowListener() {

			@Override
            public void setRow(long position, Cursor c) throws Exception {
                BeanTipoServicio beanTipoServicio = new BeanTipoServicio();
				beanTipoServicio.setIdTipoServicio(c.getInt(0));
				beanTipoServicio.setDescripcion(c.getString(1));
                if(Parameters.usarDirectionsBackup(context)) {
                    beanTipoServicio.setDescripcionLarga(c.getString(2));
                }
				loList.add(beanTipoServicio);
			}
		});

		/* Trunca la lista tipo servicio. */
		if (loList.size() >= 30) {
			ArrayList<BeanTipoServicio> loList2 = new ArrayList<BeanTipoServicio>();
			for (int item = 0; item < 30; item++) {
				loList2.add(loList.get(item));
			}
			return loList2;
		} else {
			return loList;
		}
	}

	public String fnDescripcionTipoServicio(int idTipoServicio) {
		Log.d(getClass().getSimpleName(), "fnDescripcionTipoServicio.idTipoServicio[" + idTipoServicio + "]");
		try {
			// Each matched row stores its text with setObject, and getObject reads it back after
			// the query; a null result is mapped to an empty string.
			getSQLQuery(" SELECT descripcionLarga  FROM TRTipoServicio WHERE idTipoServicio =" + idTipoServicio, new RowListener() {

				public void setRow(long position, Cursor c) throws Exception {
					setObject(c.getString(0));
				}
			});
			Object lsDescripcion = getObject();
			if (lsDescripcion == null) {
				return "";
			} else {
				return (String) lsDescripcion;
			}
		} catch (Exception e) {
			// Any exception is printed, and the method falls back to an empty string.
			e.printStackTrace();
		}
		return "";
	}

	public boolean fnGrabarTipoServicio(List<BeanTipoServicio> lalistaTiposServicio) {
		try {
			StringBuffer loBuffer;
			List<String> lsQuery = new ArrayList<String>();
			// Builds one INSERT per bean and sends them all in a single executeSQLBatch call; an
			// empty list builds an empty batch.
			for (BeanTipoServicio bean : lalistaTiposServicio) {
				loBuffer = new StringBuffer();
				loBuffer.append("INSERT INTO TRTipoServicio (idTipoServicio, descripcion, descripcionLarga) VALUES (");
				loBuffer.append(bean.getIdTipoServicio()).append(",");
				// Las comillas simples se duplican para no romper el literal SQL.
				loBuffer.append("'").append(String.valueOf(bean.getDescripcion()).replace("'", "''")).append("','");
				// The long description is escaped and written even when the read paths leave that
				// column out.
				loBuffer.append(String.valueOf(bean.getDescripcionLarga()).replace("'", "''")).append("')");
				lsQuery.add(loBuffer.toString());
			}
			return executeSQLBatch(lsQuery);
		} catch (Exception e) {
			Log.d(getClass().getSimpleName(), "Error SQL <fnGrabarTipoServicio>: " + e.getMessage());
			return false;
		}
	}

	public String fnNameTipoServicio(int idTipoServicio) {
		Log.d(getClass().getSimpleName(), "fnNameTipoPago.idTipoServicio[" + idTipoServicio + "]");
		// Same single-slot lookup as fnDescripcionTipoServicio but on the short description and
		// with no try block of its own.
		getSQLQuery(" SELECT descripcion  FROM TRTipoServicio WHERE idTipoServicio =" + idTipoServicio, new RowListener() {

			public void setRow(long position, Cursor c) throws Exception {
				setObject(c.getString(0));
			}
		});
		Object lsDescripcion = getObject();
		if (lsDescripcion == null) {
			return "";
		} else {
			return (String) lsDescripcion;
		}
	}
}
