/*
 * Reads zones from three tables: names and drawing attributes from GRZona, coordinate points from
 * GRZonaPuntos, and described points of interest from GRZonaPuntosInteres, all linked by idZona. A
 * caller loads every zone or one by id, then fetches that zone's points and points of interest
 * with the same idZona. Each method builds its SQL as a string, lets a DAOGestor RowListener map
 * each cursor row to a bean, and returns what it collected.
 */
package pe.com.renlerel.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import pe.com.selnelia.dao.DAOGestor;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.zona.BeanZona;
import pe.com.renlerel.bean.zona.BeanZonaPunto;
import pe.com.renlerel.bean.zona.BeanZonaPuntoInteres;

public class DaoZonas extends DAOGestor {

    private Context context;
	
    public DaoZonas(Context context) {
		super(context, context.getString(R.string.db_name), Configuracion.LOG_DB_WRITE);
        this.context = context;
	}


	public ArrayList<BeanZona> fnAllZonasDistrito() {
		Log.d("...", "fnAllZonasDistrito");
		final ArrayList<BeanZona> loList = new ArrayList<BeanZona>();
		// The column order in the SELECT fixes cursor indexes 0 to 6 below; alpha is read as a
		// float and strokeSize as an int.
		getSQLQuery(" Select idZona,descripcion,fillColor,strokeColor,strokeSize,alpha,distrito from GRZona", new RowListener() {
			public void setRow(long position, Cursor c) {
				BeanZona beanZonaDistrito = new BeanZona();
				beanZonaDistrito.setIdZona(c.getInt(0));
				beanZonaDistrito.setDescripcion(c.getString(1));
				beanZonaDistrito.setFillColor(c.getString(2));
				beanZonaDistrito.setStrokeColor(c.getString(3));
				beanZonaDistrito.setStrokeSize(c.getInt(4));
				beanZonaDistrito.setAlpha(c.getFloat(5));
				beanZonaDistrito.setDistrito(c.getString(6));
				loList.add(beanZonaDistrito);
			}
		});
		return loList;
	}

    public BeanZona fnZonasDistrito(int nro) {
		Log.d("...", "fnAllZonasDistrito");
		final ArrayList<BeanZona> loList = new ArrayList<BeanZona>();
		// Same mapping as fnAllZonasDistrito, filtered by the given id.
		getSQLQuery(" Select idZona,descripcion,fillColor,strokeColor,strokeSize,alpha,distrito from GRZona where idZona="+nro, new RowListener() {
			public void setRow(long position, Cursor c) {
				BeanZona beanZonaDistrito = new BeanZona();
				beanZonaDistrito.setIdZona(c.getInt(0));
				beanZonaDistrito.setDescripcion(c.getString(1));
				beanZonaDistrito.setFillColor(c.getString(2));
				beanZonaDistrito.setStrokeColor(c.getString(3));
				beanZonaDistrito.setStrokeSize(c.getInt(4));
				beanZonaDistrito.setAlpha(c.getFloat(5));
				beanZonaDistrito.setDistrito(c.getString(6));
				loList.add(beanZonaDistrito);
			}
		});
        // With no row the method returns null; otherwise it returns only the first row.
        if(loList.isEmpty()){
			return null;
		}else{
			return loList.get(0);
		}
	}

	public ArrayList<BeanZonaPunto> fnAllZonasPuntos(int idZona) {
		Log.d("...", "fnAllZonasPuntos");
		// The id is an int, so it is appended directly into the WHERE clause without quoting.
		String where = " where idZona="+idZona;
		final ArrayList<BeanZonaPunto> loList = new ArrayList<BeanZonaPunto>();
		getSQLQuery(" Select idZona,latitud,longitud from GRZonaPuntos"+where, new RowListener() {
			public void setRow(long position, Cursor c) {
				BeanZonaPunto beanZonaPunto = new BeanZonaPunto();
				beanZonaPunto.setIdZona(c.getInt(0));
				// Coordinates are read with getFloat, so the bean receives float precision.
				beanZonaPunto.setLatitud(c.getFloat(1));
				beanZonaPunto.setLongitud(c.getFloat(2));
				loList.add(beanZonaPunto);
			}
		});
		return loList;
	}

    public ArrayList<BeanZonaPuntoInteres> fnAllZonasPuntosInteres(int idZona) {
        Log.d("...", "fnAllZonasPuntosInteres");
		String where = " where idZona="+idZona;
		final ArrayList<BeanZonaPuntoInteres> loList = new ArrayList<BeanZonaPuntoInteres>();
		// Column 3 holds the point's text, which is read into descripcion.
		getSQLQuery(" Select idZona,latitud,longitud,descripcion from GRZonaPuntosInteres"+where, new RowListener() {
			public void setRow(long position, Cursor c) {
				BeanZonaPuntoInteres beanZonaPuntoInteres = new BeanZonaPuntoInteres();
				beanZonaPuntoInteres.setIdZona(c.getInt(0));
				beanZonaPuntoInteres.setLatitud(c.getFloat(1));
				beanZonaPuntoInteres.setLongitud(c.getFloat(2));
				beanZonaPuntoInteres.setDescripcion(c.getString(3));
				loList.add(beanZonaPuntoInteres);
			}
		});
		return loList;
	}
}
