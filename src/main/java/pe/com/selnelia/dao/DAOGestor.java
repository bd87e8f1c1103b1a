package pe.com.selnelia.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base de los DAO: ejecuta SQL sobre la base SQLite de la app (android.database.sqlite).
 * <p>
 * El esquema de la app est&aacute; en el script de sus assets {@link #ARCHIVO_ESQUEMA}
 * (sentencias terminadas en ';', l&iacute;neas "--" de comentario). Se ejecuta una vez, cuando
 * la base se crea, sea cual sea el DAO que la abre primero.
 */
public class DAOGestor {

    /** Script del esquema de la base en los assets de la app. */
    public static final String ARCHIVO_ESQUEMA = "esquema_bd.sql";
    private static final int VERSION_BD = 1;
    private static final Map<String, AyudanteBD> AYUDANTES = new HashMap<>();

    /** Recibe cada fila de una consulta; position empieza en 0. */
    public interface RowListener {
        void setRow(long position, Cursor c) throws Exception;
    }

    private final Context ioContext;
    private final String isNombreBD;
    private final boolean ibLog;
    /** Resultado escalar de la &uacute;ltima consulta (ver setObject). */
    private Object ioObject;

    public DAOGestor(Context poContext, String psNombreBD, boolean pbLog) {
        ioContext = poContext.getApplicationContext() == null ? poContext : poContext.getApplicationContext();
        isNombreBD = psNombreBD;
        ibLog = pbLog;
    }

    protected SQLiteDatabase getDatabase() {
        AyudanteBD loAyudante;
        // Uno por archivo de base: otra instalacion de la app (otro directorio de datos) abre el suyo.
        String lsArchivo = ioContext.getDatabasePath(isNombreBD).getAbsolutePath();
        synchronized (AYUDANTES) {
            loAyudante = AYUDANTES.get(lsArchivo);
            if (loAyudante == null) {
                loAyudante = new AyudanteBD(ioContext, isNombreBD);
                AYUDANTES.put(lsArchivo, loAyudante);
            }
        }
        return loAyudante.getWritableDatabase();
    }

    /**
     * Ejecuta la consulta y pasa cada fila al listener. Un error de la consulta o del listener se
     * registra en el log y termina la lectura. Antes de consultar, getObject vuelve a null.
     */
    protected void getSQLQuery(String psSQL, RowListener poListener) {
        ioObject = null;
        if (ibLog) Log.v(getClass().getSimpleName(), "SQL: " + psSQL);
        Cursor loCursor = null;
        try {
            loCursor = getDatabase().rawQuery(psSQL, null);
            long llPosicion = 0;
            while (loCursor.moveToNext()) {
                poListener.setRow(llPosicion++, loCursor);
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error en la consulta [" + psSQL + "]: " + e.getMessage(), e);
        } finally {
            if (loCursor != null) {
                loCursor.close();
            }
        }
    }

    /** Ejecuta las sentencias en una sola transacci&oacute;n; si una falla no queda ninguna. */
    protected boolean executeSQLBatch(List<String> poSentencias) {
        SQLiteDatabase loBD = getDatabase();
        loBD.beginTransaction();
        try {
            for (String lsSentencia : poSentencias) {
                if (ibLog) Log.v(getClass().getSimpleName(), "SQL: " + lsSentencia);
                loBD.execSQL(lsSentencia);
            }
            loBD.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error en el lote SQL: " + e.getMessage(), e);
            return false;
        } finally {
            loBD.endTransaction();
        }
    }

    protected boolean executeSQLQuery(String psSentencia) {
        if (ibLog) Log.v(getClass().getSimpleName(), "SQL: " + psSentencia);
        try {
            getDatabase().execSQL(psSentencia);
            return true;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error SQL [" + psSentencia + "]: " + e.getMessage(), e);
            return false;
        }
    }

    /** Guarda un valor le&iacute;do dentro de un RowListener para leerlo con getObject tras la consulta. */
    protected void setObject(Object poObject) {
        ioObject = poObject;
    }

    protected Object getObject() {
        return ioObject;
    }

    /** Sentencias del script de esquema de los assets; vac&iacute;o si la app no tiene script. */
    static List<String> fnLeerEsquema(Context poContext) {
        List<String> loSentencias = new ArrayList<>();
        StringBuilder loActual = new StringBuilder();
        try (BufferedReader loLector = new BufferedReader(new InputStreamReader(poContext.getAssets().open(ARCHIVO_ESQUEMA), StandardCharsets.UTF_8))) {
            String lsLinea;
            while ((lsLinea = loLector.readLine()) != null) {
                String lsLimpia = lsLinea.trim();
                if (lsLimpia.isEmpty() || lsLimpia.startsWith("--")) {
                    continue;
                }
                loActual.append(lsLinea).append('\n');
                if (lsLimpia.endsWith(";")) {
                    loSentencias.add(loActual.toString().trim());
                    loActual.setLength(0);
                }
            }
        } catch (FileNotFoundException e) {
            Log.w("DAOGestor", "La app no tiene " + ARCHIVO_ESQUEMA);
        } catch (IOException e) {
            Log.e("DAOGestor", "No se pudo leer " + ARCHIVO_ESQUEMA + ": " + e.getMessage());
        }
        if (loActual.toString().trim().length() > 0) {
            loSentencias.add(loActual.toString().trim());
        }
        return loSentencias;
    }

    /** Abre la base y crea su esquema la primera vez. */
    private static final class AyudanteBD extends SQLiteOpenHelper {
        private final Context ioContext;

        AyudanteBD(Context poContext, String psNombreBD) {
            super(poContext, psNombreBD, null, VERSION_BD);
            ioContext = poContext;
        }

        @Override
        public void onCreate(SQLiteDatabase poBD) {
            for (String lsSentencia : fnLeerEsquema(ioContext)) {
                poBD.execSQL(lsSentencia);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase poBD, int piAnterior, int piNueva) {
        }
    }
}
