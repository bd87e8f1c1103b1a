/*
 * Keeps a table of recently used places, TRRecientes, through the DAOGestor query helpers. Each
 * row's idRecientes is a System.currentTimeMillis() value, set on insert and reset on every
 * update, so ordering by idRecientes DESC puts the most recently used places first. fnSaveOrUpdate
 * is the write path: it looks the place up by exact latitude and longitude, then either inserts a
 * new row with counter 1 or raises the counter of the stored row and gives it a fresh id. Every
 * fnListAll call first trims the table to the configured limit and then reads one tipo.
 * fnListAllRecentToFavorite reshapes that list into favorite beans.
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
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanRecientes;
import pe.com.renlerel.util.Parameters;

/**
 * Source: DaoRecientesIndriver.java <br>
 * Clase Misceláneos de recientes, para el nuevo modo de guardado limitado a los más recientes.
 */
public class DaoRecientesIndriver extends DAOGestor {

	/**
	 * Kept so fnListAll can read the persistent-recents limit from Parameters each time it runs.
	 */
	private Context context;

	public DaoRecientesIndriver(Context context) {
		super(context, context.getString(R.string.db_name), Configuracion.LOG_DB_WRITE);
		this.context = context;
	}

	/**
	 * Verifica si existe un item en la tabla por bajo la logitud y la latitud como discriminas.
	 * 
	 * @param lobeanRecientes
	 * @return
	 */
	private BeanRecientes fnExist(BeanRecientes lobeanRecientes) {

		// Matches on exact equality of the coordinates, so a point that differs in any decimal
		// counts as a different place; LIMIT 1 keeps at most one row.
		StringBuilder lsSql = new StringBuilder();
		lsSql.append(" Select idRecientes, nombre, descripcion, latitud, longitud, contador, tipo from TRRecientes");
		lsSql.append(" WHERE  latitud=");
		lsSql.append(lobeanRecientes.getLatitud());
		lsSql.append(" AND  longitud=");
		lsSql.append(lobeanRecientes.getLongitud());
		lsSql.append(" LIMIT 1");

		final ArrayList<BeanRecientes> loList = new ArrayList<BeanRecientes>();
		getSQLQuery(lsSql.toString(), new RowListener() {

			public void setRow(long position, Cursor c) {
				BeanRecientes lobeanRecientes = new BeanRecientes();
				lobeanRecientes.setIdRecientes(c.getString(0));
				lobeanRecientes.setNombre(c.getString(1));
				lobeanRecientes.setDescripcion(c.getString(2));
				lobeanRecientes.setLatitud(c.getDouble(3));
				lobeanRecientes.setLongitud(c.getDouble(4));
				lobeanRecientes.setContador(c.getInt(5));
				lobeanRecientes.setTipo(c.getInt(6));
				loList.add(lobeanRecientes);
			}
		});
		// No matching row yields null, and fnSaveOrUpdate then keeps the incoming bean.
		if (loList.isEmpty()) {
			return null;
		}
		return loList.get(0);
	}

	/**
	 * Obtiene una lista reciente por el tipo de origen o destino.
	 * 
	 * @param tipo
	 * @param bolimitarPorCantidad
	 * 
	 * @return
	 */
	public ArrayList<BeanRecientes> fnListAll(int tipo, boolean bolimitarPorCantidad) {
		Log.d("DaoRecientes", "fnListAll");
		// The limit is read once and used both to trim the table and, when requested, to cap the
		// SELECT.
		int lnlimiteRecientesPersistentes = Parameters.limiteRecientesPersistentes(context);
		// Trimming runs before the read on every call and counts rows of all tipos together: with
		// a limit of 10 and 8 rows of tipo 1 plus 5 of tipo 2, only the 10 highest ids remain
		// before tipo 1 is queried.
		fnDeleteRecent(lnlimiteRecientesPersistentes);
		StringBuilder lsSql = new StringBuilder();
		lsSql.append(" SELECT idRecientes, nombre, descripcion, latitud, longitud, contador, tipo");
		lsSql.append(" FROM TRRecientes WHERE tipo = ");
		lsSql.append(tipo);
		// Newest first, because ids are millisecond timestamps that fnUpdate refreshes on each
		// reuse.
		lsSql.append(" ORDER BY idRecientes DESC");

		// Límite opcional de resultados.
		if (bolimitarPorCantidad) {
			lsSql.append(" LIMIT ");
			lsSql.append(lnlimiteRecientesPersistentes);
		}

		final ArrayList<BeanRecientes> loList = new ArrayList<BeanRecientes>();
		getSQLQuery(lsSql.toString(), new RowListener() {

			public void setRow(long position, Cursor c) {
				BeanRecientes lobeanRecientes = new BeanRecientes();
				lobeanRecientes.setIdRecientes(c.getString(0));
				lobeanRecientes.setNombre(c.getString(1));
				lobeanRecientes.setDescripcion(c.getString(2));
				lobeanRecientes.setLatitud(c.getDouble(3));
				lobeanRecientes.setLongitud(c.getDouble(4));
				lobeanRecientes.setContador(c.getInt(5));
				lobeanRecientes.setTipo(c.getInt(6));
				loList.add(lobeanRecientes);
			}
		});
		return loList;
	}

	/**
	 * Graba un ítem de la tabla TRRecientes.
	 * 
	 * @param lobeanRecientes
	 * @return
	 */
	private boolean fnSave(BeanRecientes lobeanRecientes) {
		try {
			List<String> lsQuery = new ArrayList<String>();
			StringBuffer loBuffer = new StringBuffer(
					"INSERT INTO TRRecientes ( idRecientes, nombre, descripcion, latitud, longitud, contador, tipo) VALUES (");
			// The id goes in unquoted as a number, while the numeric fields after it are written
			// as quoted literals.
			loBuffer.append(lobeanRecientes.getIdRecientes()).append(",");
			// Las comillas simples se duplican para no romper el literal SQL.
			loBuffer.append("'").append(String.valueOf(lobeanRecientes.getNombre()).replace("'", "''")).append("'").append(",");
			loBuffer.append("'").append(String.valueOf(lobeanRecientes.getDescripcion()).replace("'", "''")).append("'").append(",");
			loBuffer.append("'").append(lobeanRecientes.getLatitud()).append("'").append(",");
			loBuffer.append("'").append(lobeanRecientes.getLongitud()).append("'").append(",");
			loBuffer.append("'").append(lobeanRecientes.getContador()).append("'").append(",");
			loBuffer.append("'").append(lobeanRecientes.getTipo()).append("'").append(")");
			lsQuery.add(loBuffer.toString());
			// The batch result is returned as is; any exception while building or running it gives
			// false.
			return executeSQLBatch(lsQuery);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Grabar o actualizar un item. El registro es discriminado por longuitud y latitud.
	 * 
	 * @param lobeanRecientes
	 * @return
	 */
	public boolean fnSaveOrUpdate(BeanRecientes lobeanRecientes) {

		lobeanRecientes.setDefaults();
		BeanRecientes lobeanExisteRecientes = fnExist(lobeanRecientes);
		// When the place is already stored, the stored row replaces the incoming bean entirely, so
		// a new name, description or tipo passed in is not written; only the counter and id
		// change.
		if (lobeanExisteRecientes != null)
			lobeanRecientes = lobeanExisteRecientes;
		// An empty id selects the insert path, where the row gets the current time in milliseconds
		// as its id and starts its counter at 1.
		if (lobeanRecientes.getIdRecientes().isEmpty()) {
			lobeanRecientes.setIdRecientes(String.valueOf(System.currentTimeMillis()));
			lobeanRecientes.setContador(1);
			return fnSave(lobeanRecientes);
		} else {
			// A stored counter of 3 is written back as 4.
			lobeanRecientes.setContador(lobeanRecientes.getContador() + 1);
			return fnUpdate(lobeanRecientes);
		}
	}

	/**
	 * Actualiza un item reciente.<br>
	 * 
	 * @param lobeanRecientes
	 *            BeanRecientes item que se podrá tratar para actualizar.<br>
	 * @return boolean, false si ocurre un error de actualización.<br>
	 * */
	private boolean fnUpdate(BeanRecientes lobeanRecientes) {
		try {
			// A fresh timestamp replaces the row's id, moving it to the front of the idRecientes
			// DESC ordering so it is among the last rows removed by the next trim.
			String lsidRecientes = String.valueOf(System.currentTimeMillis());

			List<String> lsQuery = new ArrayList<String>();
			StringBuffer loBuffer = new StringBuffer("UPDATE TRRecientes SET ");
			loBuffer.append("contador = ").append(lobeanRecientes.getContador()).append(", ");
			loBuffer.append("tipo = ").append(lobeanRecientes.getTipo()).append(", ");
			loBuffer.append("idRecientes = ").append(lsidRecientes);
			// The WHERE clause still uses the old id carried by the bean, which is what locates
			// the row before its id changes.
			loBuffer.append(" where idRecientes = '").append(lobeanRecientes.getIdRecientes()).append("'");
			lsQuery.add(loBuffer.toString());
			return executeSQLBatch(lsQuery);
		} catch (Exception e) {
			Log.d(getClass().getSimpleName(), "Error SQL <fnUpdate>: " + e.getMessage());
			return false;
		}
	}

	/**
	 * Elimina los recientes que exceden el límite indicado. <br>
	 * 
	 * @param limite
	 *            int
	 * @return boolean
	 */
	public boolean fnDeleteRecent(int limite) {
		Log.d(getClass().getSimpleName(), "fnDeleteRecent");
		try {
			// Keeps the rows whose ids are among the limite highest and deletes all others,
			// whatever their tipo; for example, limite 5 with 7 rows removes the 2 lowest ids.
			StringBuffer lsqlDelete = new StringBuffer(
					" DELETE FROM TRRecientes WHERE NOT idRecientes IN ( SELECT idRecientes FROM TRRecientes WHERE idRecientes ORDER BY idRecientes DESC LIMIT ");
			lsqlDelete.append(limite);
			lsqlDelete.append(" )");
			Log.d(getClass().getSimpleName(), "SQL <fnDeleteRecent" + lsqlDelete.toString());
			// Runs as one statement; failures are logged and reported as false, and fnListAll
			// ignores the returned value.
			return executeSQLQuery(lsqlDelete.toString());
		} catch (Exception e) {
			Log.d(getClass().getSimpleName(), "Error SQL <fnDeleteRecent>: " + e.getMessage());
			return false;
		}
	}

	/**
	 * Lista los recientes, correspondientes a los favoritos.
	 * 
	 * @return ArrayList<BeanFavorito> - lista{@link BeanFavorito}
	 */
	public ArrayList<BeanFavorito> fnListAllRecentToFavorite() {
		// Reads tipo 1, capped at the persistent limit, so this call also trims the table as a
		// side effect of fnListAll.
		ArrayList<BeanRecientes> lvListRecientes = fnListAll(1, true);
		ArrayList<BeanFavorito> llistRecientesFavoritos = new ArrayList<BeanFavorito>();
		try {
			// An empty result gives an empty list, never null.
			if (lvListRecientes != null && lvListRecientes.size() > 0) {
				for (BeanRecientes beanRecientes : lvListRecientes) {
					BeanFavorito lobeFavorito = getBeanFavorito(beanRecientes);
					llistRecientesFavoritos.add(lobeFavorito);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(getClass().getSimpleName(), "Error <fnListAllRecentToFavorite>: " + e.getMessage());
		}
		return llistRecientesFavoritos;
	}

	/**
	 * Only the origin side of the favorite is filled from the recent place; the destination text
	 * is blank and its coordinates are 0.0, with the reciente flag set and ruta and favorito
	 * cleared.
	 */
	private BeanFavorito getBeanFavorito(BeanRecientes latsBeanRecientes) {
		BeanFavorito lobeanFavorito = new BeanFavorito();
		lobeanFavorito.setNombreOrigen(latsBeanRecientes.getNombre());
		lobeanFavorito.setDescripcionOrigen(latsBeanRecientes.getDescripcion());
		lobeanFavorito.setLatitudOrigen(latsBeanRecientes.getLatitud());
		lobeanFavorito.setLongitudOrigen(latsBeanRecientes.getLongitud());
		lobeanFavorito.setRuta(false);
		lobeanFavorito.setFavorito(false);
		lobeanFavorito.setReciente(true);
		lobeanFavorito.setNombreDestino("");
		lobeanFavorito.setDescripcionDestino("");
		lobeanFavorito.setLatitudDestino(0.0);
		lobeanFavorito.setLongitudDestino(0.0);
		return lobeanFavorito;
	}
}
