package pe.com.renlerel.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.dao.DAOGestor;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanCamposXMLCombo;
import pe.com.renlerel.bean.BeanCamposXMLComboItems;
import pe.com.renlerel.bean.BeanCamposXMLFiltroCombo;
import pe.com.renlerel.bean.BeanCamposXMLFiltroComboItems;
import pe.com.renlerel.bean.BeanCamposXMLTexto;
import pe.com.renlerel.bean.BeanCentroCosto;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanMotivoCancelacion;
import pe.com.renlerel.bean.BeanSede;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.BeanTipoVehiculo;
import pe.com.renlerel.bean.contacto.BeanContacto;
import pe.com.renlerel.bean.price.BeanClienteEncargo;
import pe.com.renlerel.bean.zona.BeanZona;
import pe.com.renlerel.bean.zona.BeanZonaPunto;

/**
 * Base local del dispositivo: cliente(s) del equipo, parametros y demas maestros, favoritos,
 * recientes de favoritos y campos dinamicos. El esquema esta en assets/esquema_bd.sql (tablas y
 * columnas documentadas alli); DAOGestor lo ejecuta al crear la base.
 * <p>
 * Las filas de los maestros se pasan de y a beans por nombre: cada columna es un campo del bean
 * (la misma clave que en el JSON del servidor). Los valores van siempre como parametros.
 */
public class DaoMaestros extends DAOGestor {

    private static final Map<String, List<String>> COLUMNAS = new HashMap<>();

    /** Gson de filas: acepta 0/1 como booleano, que es como SQLite los guarda. */
    private static final TypeAdapter<Boolean> BOOLEANO = new TypeAdapter<Boolean>() {
        @Override
        public void write(JsonWriter out, Boolean value) throws IOException {
            out.value(value);
        }

        @Override
        public Boolean read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            } else if (token == JsonToken.NUMBER) {
                return in.nextDouble() != 0;
            } else if (token == JsonToken.STRING) {
                String valor = in.nextString().trim();
                return valor.equals("1") || valor.equalsIgnoreCase("true") || valor.equalsIgnoreCase("on");
            }
            return in.nextBoolean();
        }
    };
    private static final Gson GSON_FILA = new GsonBuilder()
            .registerTypeAdapter(boolean.class, BOOLEANO)
            .registerTypeAdapter(Boolean.class, BOOLEANO)
            .create();

    private static final String SQL_CLIENTE = "SELECT datos FROM GRCliente";
    /** Dos coordenadas son el mismo lugar si difieren en menos de esto (va como literal en el SQL). */
    private static final String CERCA = " < 0.000001";

    private final Context ioContext;

    /**
     * Recibe los errores de una grabacion (batch de SQL o cliente) cuando el llamador lo pasa; null
     * se admite.
     */
    public interface INotifyError {
        void sendError(Exception e);
    }

    public DaoMaestros(Context context) {
        super(context, context.getString(R.string.db_name), Configuracion.LOG_DB_WRITE);
        this.ioContext = context;
    }

    //region Acceso con parametros, sobre la base de DAOGestor

    /** Ejecuta una sentencia con sus valores como parametros; false si falla. */
    private boolean fnEjecutar(String sql, Object... valores) {
        SQLiteDatabase db = getDatabase();
        try {
            db.execSQL(sql, valores);
            return true;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error SQL [" + sql + "]: " + e.getMessage());
            return false;
        }
    }

    /** Primera columna de la primera fila, o null si no hay filas. */
    private String fnValor(String sql, String... valores) {
        SQLiteDatabase db = getDatabase();
        try (Cursor c = db.rawQuery(sql, valores)) {
            return c.moveToFirst() ? c.getString(0) : null;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error SQL [" + sql + "]: " + e.getMessage());
            return null;
        }
    }

    /** Cada fila pasa a un bean por nombre de columna. */
    private <T> ArrayList<T> fnListar(String sql, Class<T> clase, String... valores) {
        ArrayList<T> lista = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        try (Cursor c = db.rawQuery(sql, valores)) {
            while (c.moveToNext()) {
                lista.add(fnFila(c, clase));
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error SQL [" + sql + "]: " + e.getMessage());
        }
        return lista;
    }

    private static <T> T fnFila(Cursor c, Class<T> clase) {
        JsonObject fila = new JsonObject();
        for (int i = 0; i < c.getColumnCount(); i++) {
            switch (c.getType(i)) {
                case Cursor.FIELD_TYPE_INTEGER:
                    fila.addProperty(c.getColumnName(i), c.getLong(i));
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    fila.addProperty(c.getColumnName(i), c.getDouble(i));
                    break;
                case Cursor.FIELD_TYPE_STRING:
                    fila.addProperty(c.getColumnName(i), c.getString(i));
                    break;
                default:
                    break;
            }
        }
        return GSON_FILA.fromJson(fila, clase);
    }

    private List<String> fnColumnas(SQLiteDatabase db, String tabla) {
        synchronized (COLUMNAS) {
            List<String> columnas = COLUMNAS.get(tabla);
            if (columnas == null) {
                columnas = new ArrayList<>();
                try (Cursor c = db.rawQuery("PRAGMA table_info(" + tabla + ")", null)) {
                    while (c.moveToNext()) {
                        columnas.add(c.getString(c.getColumnIndexOrThrow("name")));
                    }
                }
                COLUMNAS.put(tabla, columnas);
            }
            return columnas;
        }
    }

    private static Object fnValorColumna(JsonElement elemento) {
        if (elemento == null || !elemento.isJsonPrimitive()) {
            return null;
        }
        JsonPrimitive primitivo = elemento.getAsJsonPrimitive();
        if (primitivo.isBoolean()) {
            return primitivo.getAsBoolean() ? 1L : 0L;
        } else if (primitivo.isNumber()) {
            double numero = primitivo.getAsDouble();
            return numero == Math.rint(numero) && Math.abs(numero) < Long.MAX_VALUE ? (Object) (long) numero : (Object) numero;
        }
        return primitivo.getAsString();
    }

    /**
     * Inserta cada bean de la lista en la tabla, en una transaccion: van las columnas de la tabla
     * que el bean trae como valor simple; fijos pisa columnas (p. ej. las marcas de un favorito).
     */
    private boolean fnGrabarLista(String tabla, List<?> lista, boolean reemplazar, Map<String, Object> fijos) {
        if (lista == null) {
            return true;
        }
        SQLiteDatabase db = getDatabase();
        try {
            List<String> columnas = fnColumnas(db, tabla);
            db.beginTransaction();
            for (Object bean : lista) {
                if (bean == null) {
                    continue;
                }
                JsonObject json = GSON_FILA.toJsonTree(bean).getAsJsonObject();
                StringBuilder nombres = new StringBuilder();
                StringBuilder marcas = new StringBuilder();
                List<Object> valores = new ArrayList<>();
                for (String columna : columnas) {
                    boolean esFijo = fijos != null && fijos.containsKey(columna);
                    Object valor = esFijo ? fijos.get(columna) : fnValorColumna(json.get(columna));
                    if (valor == null && !esFijo) {
                        continue;
                    }
                    nombres.append(nombres.length() == 0 ? "" : ",").append(columna);
                    marcas.append(marcas.length() == 0 ? "?" : ",?");
                    valores.add(valor);
                }
                if (valores.isEmpty()) {
                    continue;
                }
                db.execSQL((reemplazar ? "INSERT OR REPLACE INTO " : "INSERT INTO ") + tabla
                        + " (" + nombres + ") VALUES (" + marcas + ")", valores.toArray());
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error SQL <fnGrabarLista " + tabla + ">: " + e.getMessage());
            return false;
        } finally {
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    private static List<Object> fnUno(Object bean) {
        List<Object> lista = new ArrayList<>();
        lista.add(bean);
        return lista;
    }

    /**
     * Ejecuta las sentencias recibidas (la SQL maestra del servidor) en una transaccion. Una lista
     * nula o vacia no hace nada y da true; un error deshace todo, se avisa y da false.
     */
    public boolean fnExecuteSqlBatch(List<String> sentencias, INotifyError notifyError) {
        if (sentencias == null || sentencias.isEmpty()) {
            return true;
        }
        SQLiteDatabase db = getDatabase();
        try {
            db.beginTransaction();
            for (String sentencia : sentencias) {
                if (sentencia != null && !sentencia.trim().isEmpty()) {
                    db.execSQL(sentencia);
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error SQL <fnExecuteSqlBatch>: " + e.getMessage());
            if (notifyError != null) {
                notifyError.sendError(e);
            }
            return false;
        } finally {
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    /**
     * Borra los datos de la sesion (maestros y favoritos). Quedan las cuentas del equipo
     * (GRCliente), los recientes persistentes (TRRecientes) y los campos dinamicos, que tienen sus
     * propios fnBorrarTR*.
     */
    public void fnBorrarDatosBD() {
        String[] tablas = {"GRParametro", "TRTipoServicio", "TRTipoPago", "TRTipoVehiculo", "TRMotivoCancelacion",
                "GRSede", "GRCentroCosto", "GRClienteEncargo", "GRContactoConfianza", "GRZona", "GRZonaPuntos",
                "GRZonaPuntosInteres", "GRFavorito", "GRGeneral"};
        List<String> sentencias = new ArrayList<>();
        for (String tabla : tablas) {
            sentencias.add("DELETE FROM " + tabla);
        }
        executeSQLBatch(sentencias);
    }
    //endregion

    //region Parametros

    /** Valor del parametro; "" si no existe. */
    public String fnGetParameterFromMaster(String codigo) {
        String valor = fnValor("SELECT valor FROM GRParametro WHERE codParametro = ?", codigo);
        return valor == null ? "" : valor;
    }

    /** Parametro de tipo interruptor: true solo si vale "ON" (sin distinguir mayusculas). */
    public boolean fnGetParameterFromMasterBoolean(String codigo) {
        return fnGetParameterFromMaster(codigo).trim().equalsIgnoreCase("ON");
    }

    /** Parametro entero; porDefecto si falta o no es un entero. */
    public int fnObtnerParametroInt(String codigo, int porDefecto) {
        try {
            return Integer.parseInt(fnGetParameterFromMaster(codigo).trim());
        } catch (NumberFormatException e) {
            return porDefecto;
        }
    }

    public String fnObtnerParametroString(String codigo) {
        return fnGetParameterFromMaster(codigo);
    }

    /** Guarda el valor del parametro (lo crea si no existe). */
    public boolean fnUpdateParameterFromMaster(String codigo, String valor) {
        return fnEjecutar("INSERT OR REPLACE INTO GRParametro (codParametro, valor) VALUES (?, ?)", codigo, valor);
    }

    public void fnDeleteParameter(String codigo) {
        fnEjecutar("DELETE FROM GRParametro WHERE codParametro = ?", codigo);
    }

    /** Lista de GrParametro {codParametro, valor}. */
    public boolean fnGrabarParametro(List<?> parametros) {
        return fnGrabarLista("GRParametro", parametros, true, null);
    }
    //endregion

    //region Maestros

    public boolean fnGrabarMotivoCancelacion(List<?> motivos) {
        return fnGrabarLista("TRMotivoCancelacion", motivos, true, null);
    }

    public ArrayList<BeanMotivoCancelacion> fnAllMotivoCancelacion() {
        return fnListar("SELECT * FROM TRMotivoCancelacion ORDER BY rowid", BeanMotivoCancelacion.class);
    }

    public boolean fnGrabarTipoPago(List<?> tiposPago) {
        return fnGrabarLista("TRTipoPago", tiposPago, true, null);
    }

    public ArrayList<BeanTipoPago> fnAllTipoPago() {
        return fnListar("SELECT * FROM TRTipoPago ORDER BY rowid", BeanTipoPago.class);
    }

    public ArrayList<BeanTipoVehiculo> fnAllTipoVehiculo() {
        return fnListar("SELECT * FROM TRTipoVehiculo ORDER BY rowid", BeanTipoVehiculo.class);
    }

    /** Sedes cuya direccion contiene el texto ("" = todas). */
    public ArrayList<BeanSede> fnAllSedes(String filtro) {
        return fnListar("SELECT * FROM GRSede WHERE direccion LIKE ? ORDER BY direccion", BeanSede.class, fnLike(filtro));
    }

    /** Centros de costo cuyo codigo o descripcion contiene el texto ("" = todos). */
    public ArrayList<BeanCentroCosto> fnAllCentroCosto(String filtro) {
        String like = fnLike(filtro);
        return fnListar("SELECT * FROM GRCentroCosto WHERE IFNULL(codigo,'') LIKE ? OR IFNULL(descripcion,'') LIKE ? ORDER BY descripcion",
                BeanCentroCosto.class, like, like);
    }

    /** Clientes encargo cuyo codigo o compania contiene el texto ("" = todos). */
    public ArrayList<BeanClienteEncargo> fnAllClienteEncargo(String filtro) {
        String like = fnLike(filtro);
        return fnListar("SELECT * FROM GRClienteEncargo WHERE IFNULL(codigo,'') LIKE ? OR IFNULL(compania,'') LIKE ? ORDER BY codigo",
                BeanClienteEncargo.class, like, like);
    }

    /** Contactos de confianza activos (un activo sin valor cuenta como activo). */
    public ArrayList<BeanContacto> fnAllContactosConfianza() {
        return fnListar("SELECT * FROM GRContactoConfianza WHERE IFNULL(activo, 1) <> 0 ORDER BY rowid", BeanContacto.class);
    }

    public ArrayList<BeanZona> fnAllZonas() {
        return new DaoZonas(ioContext).fnAllZonasDistrito();
    }

    public ArrayList<BeanZonaPunto> fnAllZonasPuntos(int idZona) {
        return new DaoZonas(ioContext).fnAllZonasPuntos(idZona);
    }

    private static String fnLike(String filtro) {
        return "%" + (filtro == null ? "" : filtro.trim()) + "%";
    }
    //endregion

    //region Campos dinamicos

    public boolean fnGrabarCamposXMLCombo(List<?> combos) {
        return fnGrabarLista("TRCamposXMLCombo", combos, true, null);
    }

    /** Items de combos; reemplaza los que ya hubiera para cada codigoCombo de la lista. */
    public boolean fnGrabarCamposXMLComboItem(List<?> items) {
        if (items == null) {
            return true;
        }
        for (Object item : items) {
            JsonElement codigo = item == null ? null : GSON_FILA.toJsonTree(item).getAsJsonObject().get("codigoCombo");
            if (codigo != null && codigo.isJsonPrimitive()
                    && !fnEjecutar("DELETE FROM TRCamposXMLComboItems WHERE codigoCombo = ?", codigo.getAsString())) {
                return false;
            }
        }
        return fnGrabarLista("TRCamposXMLComboItems", items, false, null);
    }

    public boolean fnGrabarCamposXMLTexto(List<?> textos) {
        return fnGrabarLista("TRCamposXMLTexto", textos, true, null);
    }

    public ArrayList<BeanCamposXMLCombo> fnAllCamposDinamicosXMLCombo() {
        return fnListar("SELECT * FROM TRCamposXMLCombo ORDER BY rowid", BeanCamposXMLCombo.class);
    }

    public ArrayList<BeanCamposXMLComboItems> fnAllCamposDinamicosXMLComboItemsfromCombo(String codigoCombo) {
        return fnListar("SELECT * FROM TRCamposXMLComboItems WHERE codigoCombo = ? ORDER BY rowid", BeanCamposXMLComboItems.class, codigoCombo);
    }

    public ArrayList<BeanCamposXMLFiltroCombo> fnAllCamposDinamicosXMLFiltroCombo() {
        return fnListar("SELECT * FROM TRCamposXMLFiltroCombo ORDER BY rowid", BeanCamposXMLFiltroCombo.class);
    }

    public ArrayList<BeanCamposXMLFiltroComboItems> fnAllCamposDinamicosXMLFiltroComboItemsfromCombo(String codigoCombo) {
        return fnListar("SELECT * FROM TRCamposXMLFiltroComboItems WHERE codigoCombo = ? ORDER BY nombre", BeanCamposXMLFiltroComboItems.class, codigoCombo);
    }

    public ArrayList<BeanCamposXMLTexto> fnAllCamposDinamicosXMLTexto() {
        return fnListar("SELECT * FROM TRCamposXMLTexto ORDER BY rowid", BeanCamposXMLTexto.class);
    }

    /** Guarda la opcion elegida del combo: su id en itemSelected y su texto. */
    public boolean fnActualizarCamposDinamicosXMLCombo(String nombre, String codigoCombo, int idCombo) {
        return fnEjecutar("UPDATE TRCamposXMLCombo SET itemSelected = ?, nombreSeleccionado = ? WHERE codigoCombo = ?", idCombo, nombre, codigoCombo);
    }

    public boolean fnActualizarCamposDinamicosXMLFiltroCombo(String nombre, String codigoCombo, int idCombo) {
        return fnEjecutar("UPDATE TRCamposXMLFiltroCombo SET itemSelected = ?, nombreSeleccionado = ? WHERE codigoCombo = ?", idCombo, nombre, codigoCombo);
    }

    public boolean fnActualizarCamposDinamicosXMLTexto(String valor, String codigoTexto) {
        return fnEjecutar("UPDATE TRCamposXMLTexto SET valorTexto = ? WHERE codigoTexto = ?", valor, codigoTexto);
    }

    /** Texto del item idCombo del combo; "" si no existe (p. ej. -1, sin eleccion). */
    public String fnGetDetailCamposDinamicosXMLComboItems(String codigoCombo, int idCombo) {
        String nombre = fnValor("SELECT nombre FROM TRCamposXMLComboItems WHERE codigoCombo = ? AND idCombo = ?", codigoCombo, String.valueOf(idCombo));
        return nombre == null ? "" : nombre;
    }

    public String fnGetDetailCamposDinamicosXMLFiltroComboItems(String codigoCombo, int idCombo) {
        String nombre = fnValor("SELECT nombre FROM TRCamposXMLFiltroComboItems WHERE codigoCombo = ? AND idCombo = ?", codigoCombo, String.valueOf(idCombo));
        return nombre == null ? "" : nombre;
    }

    /** Borra los combos, los normales y los de filtro. */
    public void fnBorrarTRCamposXMLCombo() {
        fnEjecutar("DELETE FROM TRCamposXMLCombo");
        fnEjecutar("DELETE FROM TRCamposXMLFiltroCombo");
    }

    public void fnBorrarTRCamposXMLComboItems() {
        fnEjecutar("DELETE FROM TRCamposXMLComboItems");
        fnEjecutar("DELETE FROM TRCamposXMLFiltroComboItems");
    }

    public void fnBorrarTRCamposXMLTexto() {
        fnEjecutar("DELETE FROM TRCamposXMLTexto");
    }
    //endregion

    //region Favoritos, rutas y recientes (GRFavorito)

    private static Map<String, Object> fnMarcas(int favorito, int reciente, int ruta) {
        Map<String, Object> marcas = new HashMap<>();
        marcas.put("favorito", (long) favorito);
        marcas.put("reciente", (long) reciente);
        marcas.put("ruta", (long) ruta);
        return marcas;
    }

    /** Lugar favorito (marca favorito). */
    public void fnGrabarFavorito(BeanFavorito favorito) {
        fnGrabarLista("GRFavorito", fnUno(favorito), false, fnMarcas(1, 0, 0));
    }

    /** Lugar reciente: el origen del bean. */
    public void fnGrabarFavoritoReciente(BeanFavorito favorito) {
        fnGrabarLista("GRFavorito", fnUno(favorito), false, fnMarcas(0, 1, 0));
    }

    /** Ruta favorita: origen y destino del bean. */
    public void fnGrabarFavoritoRuta(BeanFavorito favorito) {
        fnGrabarLista("GRFavorito", fnUno(favorito), false, fnMarcas(0, 0, 1));
    }

    /** Favoritos del servidor, con sus marcas; los que no traen ninguna quedan como favoritos. */
    public boolean fnGrabarFavAll(List<?> favoritos) {
        if (!fnGrabarLista("GRFavorito", favoritos, false, null)) {
            return false;
        }
        return fnEjecutar("UPDATE GRFavorito SET favorito = 1 WHERE IFNULL(favorito,0) = 0 AND IFNULL(reciente,0) = 0 AND IFNULL(ruta,0) = 0");
    }

    /** Lugares favoritos del servidor. */
    public boolean fnGrabarLugaresFavorito(List<?> lugares) {
        return fnGrabarLista("GRFavorito", lugares, false, fnMarcas(1, 0, 0));
    }

    /**
     * Actualiza textos y coordenadas del favorito con ese idClienteFavorito; uno sin id (0) se busca
     * ademas por nombre y coordenadas del origen.
     */
    public void fnActualizarFav(BeanFavorito favorito) {
        JsonObject json = GSON_FILA.toJsonTree(favorito).getAsJsonObject();
        String[] campos = {"nombreOrigen", "descripcionOrigen", "referenciaDireccionOrigen", "latitudOrigen", "longitudOrigen",
                "nombreDestino", "descripcionDestino", "latitudDestino", "longitudDestino"};
        StringBuilder sql = new StringBuilder("UPDATE GRFavorito SET ");
        List<Object> valores = new ArrayList<>();
        for (String campo : campos) {
            if (json.has(campo)) {
                sql.append(valores.isEmpty() ? "" : ", ").append(campo).append(" = ?");
                valores.add(fnValorColumna(json.get(campo)));
            }
        }
        if (valores.isEmpty()) {
            return;
        }
        sql.append(" WHERE idClienteFavorito = ?");
        Object id = fnValorColumna(json.get("idClienteFavorito"));
        valores.add(id);
        if (id instanceof Number && ((Number) id).longValue() == 0) {
            sql.append(" AND IFNULL(nombreOrigen,'') = ? AND ABS(latitudOrigen - ?)").append(CERCA)
                    .append(" AND ABS(longitudOrigen - ?)").append(CERCA);
            valores.add(favorito.getNombreOrigen() == null ? "" : favorito.getNombreOrigen());
            valores.add(favorito.getLatitudOrigen());
            valores.add(favorito.getLongitudOrigen());
        }
        fnEjecutar(sql.toString(), valores.toArray());
    }

    /**
     * Borra el favorito por idClienteFavorito; uno sin id (0) se busca por nombre y coordenadas
     * del origen.
     */
    public void fnEliminarFav(BeanFavorito favorito) {
        JsonObject json = GSON_FILA.toJsonTree(favorito).getAsJsonObject();
        Object id = fnValorColumna(json.get("idClienteFavorito"));
        if (id instanceof Number && ((Number) id).longValue() != 0) {
            fnEjecutar("DELETE FROM GRFavorito WHERE idClienteFavorito = ?", id);
        } else {
            fnEjecutar("DELETE FROM GRFavorito WHERE IFNULL(nombreOrigen,'') = ? AND ABS(latitudOrigen - ?)" + CERCA
                            + " AND ABS(longitudOrigen - ?)" + CERCA,
                    favorito.getNombreOrigen() == null ? "" : favorito.getNombreOrigen(), favorito.getLatitudOrigen(), favorito.getLongitudOrigen());
        }
    }

    /** Recientes, el ultimo primero. */
    public ArrayList<BeanFavorito> fnObtenerFavoritosReciente() {
        return fnListar("SELECT * FROM GRFavorito WHERE reciente = 1 ORDER BY rowid DESC", BeanFavorito.class);
    }

    /** Lugares favoritos, en el orden en que se guardaron. */
    public ArrayList<BeanFavorito> fnObtenerFavoritos() {
        return fnListar("SELECT * FROM GRFavorito WHERE favorito = 1 ORDER BY rowid", BeanFavorito.class);
    }

    /** Rutas favoritas, en el orden en que se guardaron. */
    public ArrayList<BeanFavorito> fnObtenerFavoritosRuta() {
        return fnListar("SELECT * FROM GRFavorito WHERE ruta = 1 ORDER BY rowid", BeanFavorito.class);
    }

    private boolean fnExisteLugar(String marca, double latitud, double longitud) {
        return fnValor("SELECT 1 FROM GRFavorito WHERE " + marca + " = 1 AND ABS(latitudOrigen - ?)" + CERCA
                + " AND ABS(longitudOrigen - ?)" + CERCA + " LIMIT 1", String.valueOf(latitud), String.valueOf(longitud)) != null;
    }

    /** true si el destino del bean (el punto que un viaje deja como reciente) aun no es favorito. */
    public boolean fnValidateFavorito(BeanFavorito favorito) {
        return !fnExisteLugar("favorito", favorito.getLatitudDestino(), favorito.getLongitudDestino());
    }

    /** true si el destino del bean aun no esta entre los recientes. */
    public boolean fnValidateFavoritoReciente(BeanFavorito favorito) {
        return !fnExisteLugar("reciente", favorito.getLatitudDestino(), favorito.getLongitudDestino());
    }

    /** true si aun no hay una ruta guardada con el mismo origen y destino. */
    public boolean fnValidateFavoritoRuta(BeanFavorito favorito) {
        return fnValor("SELECT 1 FROM GRFavorito WHERE ruta = 1 AND ABS(latitudOrigen - ?)" + CERCA + " AND ABS(longitudOrigen - ?)" + CERCA
                        + " AND ABS(latitudDestino - ?)" + CERCA + " AND ABS(longitudDestino - ?)" + CERCA + " LIMIT 1",
                String.valueOf(favorito.getLatitudOrigen()), String.valueOf(favorito.getLongitudOrigen()),
                String.valueOf(favorito.getLatitudDestino()), String.valueOf(favorito.getLongitudDestino())) == null;
    }
    //endregion

    //region Clientes del equipo (GRCliente)

    /** JSON del cliente sin la SQL maestra, que solo sirve al guardarlo. */
    private static String fnDatosCliente(BeanClienteUsuario cliente) {
        JsonObject json = JsonParser.parseString(BeanMapper.toJson(cliente)).getAsJsonObject();
        json.remove("lstQueryMaestro");
        return json.toString();
    }

    private BeanClienteUsuario fnCliente(String sql, String... valores) {
        String datos = fnValor(sql, valores);
        return datos == null ? null : BeanMapper.fromJson(datos, BeanClienteUsuario.class);
    }

    /** Guarda el cliente con el que se inicio sesion y lo deja como la cuenta activa. */
    public boolean fnGrabarClienteApp(BeanClienteUsuario cliente, INotifyError notifyError) {
        SQLiteDatabase db = getDatabase();
        try {
            db.beginTransaction();
            db.execSQL("INSERT OR REPLACE INTO GRCliente (idCliente, email, activo, actualizado, datos) VALUES (?, ?, 1, ?, ?)",
                    new Object[]{cliente.getIdCliente(), cliente.getEmail(), System.currentTimeMillis(), fnDatosCliente(cliente)});
            db.execSQL("UPDATE GRCliente SET activo = 0 WHERE idCliente <> ?", new Object[]{cliente.getIdCliente()});
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error SQL <fnGrabarClienteApp>: " + e.getMessage());
            if (notifyError != null) {
                notifyError.sendError(e);
            }
            return false;
        } finally {
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    /** Agrega o actualiza una de las cuentas del equipo, sin cambiar cual es la activa. */
    public boolean fnGrabarClienteAlo(BeanClienteUsuario cliente) {
        return fnEjecutar("INSERT OR REPLACE INTO GRCliente (idCliente, email, activo, actualizado, datos)"
                        + " VALUES (?, ?, IFNULL((SELECT activo FROM GRCliente WHERE idCliente = ?), 0), ?, ?)",
                cliente.getIdCliente(), cliente.getEmail(), cliente.getIdCliente(), System.currentTimeMillis(), fnDatosCliente(cliente));
    }

    /** Deja activa solo la cuenta con ese id. */
    public void fnSetClienteActivo(int idCliente) {
        fnEjecutar("UPDATE GRCliente SET activo = CASE WHEN idCliente = ? THEN 1 ELSE 0 END", idCliente);
    }

    /** Cliente guardado: la cuenta activa o, si ninguna lo esta, la ultima guardada; null si no hay. */
    public BeanClienteUsuario fnListarClienteApp() {
        return fnCliente(SQL_CLIENTE + " ORDER BY activo DESC, actualizado DESC LIMIT 1");
    }

    public BeanClienteUsuario fnObtenerClienteActivo() {
        return fnCliente(SQL_CLIENTE + " WHERE activo = 1 LIMIT 1");
    }

    /** La cuenta que queda para activar tras borrar la actual; null si no queda ninguna. */
    public BeanClienteUsuario fnObtenerClienteNuevo() {
        return fnListarClienteApp();
    }

    public BeanClienteUsuario fnObtenerClienteByEmail(String email) {
        return fnCliente(SQL_CLIENTE + " WHERE email = ? COLLATE NOCASE LIMIT 1", email == null ? "" : email.trim());
    }

    /** Todas las cuentas del equipo, en el orden en que se agregaron. */
    public ArrayList<BeanClienteUsuario> fnListarClientesAlo() {
        ArrayList<BeanClienteUsuario> clientes = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        try (Cursor c = db.rawQuery(SQL_CLIENTE + " ORDER BY actualizado", null)) {
            while (c.moveToNext()) {
                clientes.add(BeanMapper.fromJson(c.getString(0), BeanClienteUsuario.class));
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error SQL <fnListarClientesAlo>: " + e.getMessage());
        }
        return clientes;
    }

    public void fnBorrarCliente(int idCliente) {
        fnEjecutar("DELETE FROM GRCliente WHERE idCliente = ?", idCliente);
    }

    /** Reemplaza los datos guardados del cliente con los del bean. */
    public void fnActualizarCliente(BeanClienteUsuario cliente) {
        fnEjecutar("UPDATE GRCliente SET email = ?, datos = ? WHERE idCliente = ?",
                cliente.getEmail(), fnDatosCliente(cliente), cliente.getIdCliente());
    }

    /** Cambia solo el codigoIMEI (id de notificaciones) del cliente guardado con ese id. */
    public void fnActualizarClienteIMEI(BeanClienteUsuario cliente) {
        String datos = fnValor("SELECT datos FROM GRCliente WHERE idCliente = ?", String.valueOf(cliente.getIdCliente()));
        if (datos == null) {
            return;
        }
        JsonObject guardado = JsonParser.parseString(datos).getAsJsonObject();
        JsonElement imei = JsonParser.parseString(BeanMapper.toJson(cliente)).getAsJsonObject().get("codigoIMEI");
        if (imei == null) {
            guardado.remove("codigoIMEI");
        } else {
            guardado.add("codigoIMEI", imei);
        }
        fnEjecutar("UPDATE GRCliente SET datos = ? WHERE idCliente = ?", guardado.toString(), cliente.getIdCliente());
    }
    //endregion
}
