package pe.com.selnelia.dao;

import android.content.Context;
import android.util.Log;

import pe.com.selnelia.R;

/**
 * Preparaci&oacute;n de la base del framework al iniciar la app.
 */
public class DaoConfiguracion extends DAOGestor {

    public DaoConfiguracion(Context poContext) {
        super(poContext, poContext.getString(R.string.db_name), false);
    }

    /**
     * Deja lista la base de la app del paquete dado: la abre y, si no exist&iacute;a, la crea con el
     * esquema de DAOGestor.ARCHIVO_ESQUEMA.
     */
    public void subDataFramework(String psPaquete) {
        String lsRuta = getDatabase().getPath();
        Log.i(getClass().getSimpleName(), "Base de datos de " + psPaquete + " lista: " + lsRuta);
    }
}
