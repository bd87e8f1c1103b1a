package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.server.EstadoStandIn.fnObj;

/**
 * Stand-in for the app's server (master data): the catalogue the stand-in works with (service,
 * payment and vehicle types, cancel reasons, zones, airports, places, companies, its fleet) and the
 * master SQL that the app runs on its local schema (assets/esquema_bd.sql, DaoMaestros).
 */
final class MaestrosStandIn {

    static final String PAIS = "PE";
    static final String MONEDA = "S/";
    /** Map centre used for the fleet and the zones. */
    static final double LAT_CENTRO = -12.0464;
    static final double LNG_CENTRO = -77.0428;
    /** Monthly budget and number of trips of a company user. */
    static final double PRESUPUESTO_MES = 500;
    static final int SERVICIOS_MES = 40;

    /** Service types: id, passengers, bags, fixed charge, per km, per minute, minimum, night %. */
    static final Object[][] TIPOS_SERVICIO = {
            {1, "ECONOMICO", "Auto economico para 4 pasajeros", new double[]{4, 2, 5.0, 1.8, 0.30, 8.0, 20}},
            {2, "EJECUTIVO", "Sedan ejecutivo con aire acondicionado", new double[]{4, 3, 8.0, 2.5, 0.40, 12.0, 20}},
            {3, "VAN", "Van para 6 pasajeros y equipaje", new double[]{6, 6, 12.0, 3.2, 0.50, 18.0, 20}},
            {100, "MENSAJERIA", "Envio de paquetes", new double[]{0, 1, 4.0, 1.2, 0.20, 6.0, 20}}};
    /** Payment types for private users and for company users (TipoPago ids). */
    static final Object[][] TIPOS_PAGO_PARTICULAR = {{2, "Efectivo"}, {26, "Yape"}, {27, "Plin"}};
    static final Object[][] TIPOS_PAGO_EMPRESA = {{1, "Vale"}, {6, "Vale electronico"}, {2, "Efectivo"}};
    static final Object[][] TIPOS_VEHICULO = {{1, "Sedan"}, {2, "Station wagon"}, {3, "Van"}};
    static final Object[][] MOTIVOS_CANCELACION = {{1, "El conductor demora mucho"}, {2, "Cambie de planes"},
            {3, "Pedi el servicio por error"}, {4, "El conductor me pidio cancelar"}};

    /** Zones: id, name, district, fill, stroke, south-west and north-east corners. */
    static final Object[][] ZONAS = {
            {1, "Centro historico", "Cercado", "#332E7D32", "#FF2E7D32", new double[]{-12.0600, -77.0550, -12.0350, -77.0250}},
            {2, "Zona financiera", "San Isidro", "#331565C0", "#FF1565C0", new double[]{-12.1050, -77.0450, -12.0850, -77.0200}},
            {3, "Aeropuerto", "Callao", "#33EF6C00", "#FFEF6C00", new double[]{-12.0350, -77.1250, -12.0100, -77.1000}}};
    /** Points of interest: zone, name, lat, lng. */
    static final Object[][] PUNTOS_INTERES = {
            {1, "Plaza Mayor", -12.0453, -77.0311}, {1, "Estacion Central", -12.0560, -77.0365},
            {2, "Centro Empresarial", -12.0970, -77.0360}, {2, "Parque del Olivar", -12.0990, -77.0340},
            {3, "Terminal de pasajeros", -12.0219, -77.1143}};
    /** Airports: name, description, lat, lng (inside the airport zone). */
    static final Object[][] AEROPUERTOS = {{"Aeropuerto Internacional", "Terminal nacional e internacional", -12.0219, -77.1143}};
    /** Places the address search finds besides the points of interest. */
    static final Object[][] LUGARES = {
            {"Hospital Nacional", "Av. Grau 800", -12.0580, -77.0250}, {"Universidad Nacional", "Av. Venezuela 3400", -12.0560, -77.0840},
            {"Centro Comercial del Sol", "Av. La Marina 2000", -12.0780, -77.0830}, {"Parque Central", "Av. Larco 100", -12.1210, -77.0300},
            {"Estadio Municipal", "Av. Jose Diaz s/n", -12.0670, -77.0340}, {"Mercado Central", "Jr. Ayacucho 500", -12.0500, -77.0290},
            {"Terminal Terrestre", "Av. Javier Prado 1100", -12.0880, -77.0050}, {"Clinica San Felipe", "Av. Gregorio Escobedo 650", -12.0820, -77.0500}};

    /**
     * Companies: id, name, client code, e-mail domain, RUC, single sign-on, sites and cost
     * centres. The second one signs its staff in through its own web page.
     */
    static final Object[][] EMPRESAS = {
            {10, "Servicios Andinos SAC", "ANDINOS", "andinos.example", "20512345678", false},
            {20, "Banco Demo", "BANCODEMO", "banco-demo.example", "20100047218", true},
            {30, "Minera del Sur SAC", "MINERASUR", "minerasur.pe", "20600012345", false}};
    static final Object[][] SEDES = {{10, "Sede principal - Av. Central 1200", -12.0950, -77.0380}, {10, "Almacen - Av. Argentina 3050", -12.0480, -77.0900}};
    static final Object[][] CENTROS_COSTO = {{10, 1, "ADM", "Administracion"}, {10, 2, "VEN", "Ventas"}, {10, 3, "OPE", "Operaciones"}};
    /**
     * Staff that companies registered (without password yet): company, e-mail, names, surnames,
     * worker code, phone, role (13 = approver).
     */
    static final Object[][] TRABAJADORES = {
            {10, "lucia.paredes@andinos.example", "Lucia", "Paredes Rojas", "T001", "+51987650001", 13},
            {10, "jorge.salas@andinos.example", "Jorge", "Salas Vega", "T002", "+51987650002", 1},
            {10, "rosa.huaman@andinos.example", "Rosa", "Huaman Cruz", "T003", "+51987650003", 1},
            {30, "elena.quispe@minerasur.pe", "Elena", "Quispe Soto", "T101", "+51987650101", 1}};
    /** Dynamic fields of company 10: one combo with its items and one text. */
    static final Object[][] COMBO_ITEMS = {{1, "Reunion con cliente"}, {2, "Traslado a sede"}, {3, "Aeropuerto"}};

    /** Fleet: id, vehicle id, name, plate, colour, brand and model, service type, phone, year. */
    static final Object[][] FLOTA = {
            {"101", "M101", "Carlos Quispe Mamani", "ABC-101", "Blanco", "Toyota Yaris", 1, "+51911000101", 2019},
            {"102", "M102", "Miguel Torres Leon", "BCD-202", "Gris", "Hyundai Accent", 1, "+51911000102", 2020},
            {"103", "M103", "Ana Flores Rios", "CDE-303", "Rojo", "Kia Rio", 1, "+51911000103", 2021},
            {"104", "M104", "Luis Ramos Diaz", "DEF-404", "Negro", "Toyota Corolla", 2, "+51911000104", 2022},
            {"105", "M105", "Patricia Vargas Soto", "EFG-505", "Plata", "Nissan Sentra", 2, "+51911000105", 2021},
            {"106", "M106", "Jose Castillo Nunez", "FGH-606", "Azul", "Hyundai H1", 3, "+51911000106", 2018},
            {"107", "M107", "Rocio Medina Paz", "GHI-707", "Blanco", "Toyota Hiace", 3, "+51911000107", 2020},
            {"108", "M108", "Pedro Chavez Luna", "HIJ-808", "Verde", "Chevrolet Sail", 1, "+51911000108", 2019}};

    /** Promotion codes: code, name, description, mode (1 amount, 2 percent), value, uses, end date. */
    static final Object[][] PROMOCIONES = {
            {"BIENVENIDA", "Bienvenida", "S/ 5 de descuento en tus primeros viajes", 1, 5.0, 3, "31/12/2099"},
            {"VIAJA10", "Viaja 10", "10% de descuento en tu viaje", 2, 10.0, 1, "31/12/2099"},
            {"VERANO", "Verano", "Promocion de temporada", 1, 8.0, 2, "31/01/2000"}};

    private MaestrosStandIn() {
    }

    static double[] fnTarifasTipo(int idTipoServicio) {
        for (Object[] t : TIPOS_SERVICIO) {
            if ((int) t[0] == idTipoServicio) {
                double[] d = (double[]) t[3];
                return new double[]{d[2], d[3], d[4], d[5], d[6], d[0], d[1]};
            }
        }
        return null;
    }

    static String fnNombreTipo(int idTipoServicio) {
        for (Object[] t : TIPOS_SERVICIO) {
            if ((int) t[0] == idTipoServicio) {
                return (String) t[1];
            }
        }
        return "";
    }

    static Object[] fnEmpresa(int idEmpresa) {
        for (Object[] e : EMPRESAS) {
            if ((int) e[0] == idEmpresa) {
                return e;
            }
        }
        return null;
    }

    /** Zone whose rectangle holds the point, or null. */
    static Object[] fnZona(double lat, double lng) {
        for (Object[] z : ZONAS) {
            double[] r = (double[]) z[5];
            if (lat >= r[0] && lat <= r[2] && lng >= r[1] && lng <= r[3]) {
                return z;
            }
        }
        return null;
    }

    static boolean fnEsAeropuerto(double lat, double lng) {
        Object[] z = fnZona(lat, lng);
        return z != null && "Aeropuerto".equals(z[1]);
    }

    /**
     * Parameters (GRParametro) the stand-in delivers: its own addresses for the map and web
     * services, the polling rhythm it simulates, and the switches for the options it serves.
     */
    static Map<String, String> fnParametrosBase(String base) {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("URL_DIRECTION_SERVICE", base + "maps/api/directions/json");
        p.put("CLIENTE_TIPO_BUSCQUEDA_GEOCODER", "1");
        p.put("URL_TERMINOS_Y_CONDICIONES", base + "terminos");
        p.put("URL_POLITICAS_DE_PRIVACIDAD", base + "politicas");
        p.put("URL_REPORTE_GASTOS", base + "reporte/gastos?idEmpresa=");
        p.put("CLIENTE_URL_LIBRO_RECLAMACIONES", base + "libro-reclamaciones");
        p.put("CLIENTE_URL_TARIFA", base + "tarifas");
        p.put("URL_SUGERENCIAS", base + "sugerencias?idCliente=");
        p.put("LINK_MENU_FACTURA", base + "factura");
        p.put("CONECTION_TIMEOUT", "10");
        p.put("READ_TIMEOUT", "10");
        p.put("WRITE_TIMEOUT", "10");
        p.put("INTERVALO_CONTADOR", "4");
        p.put("CLIENTE_CONTADOR", "32");
        p.put("PAREMETROS_KEY_INTERVALO_GPS_CLIENTE", "4");
        p.put("TRACKING_CANTIDAD_CONSULTA_RUTA", "5");
        p.put("BUSCADOR_CANTIDAD_LETRAS_BUSCAR", "3");
        p.put("IntervaloMinReserva", "60");
        p.put("TIEMPO_REENVIO_SMS", "60");
        p.put("USE_SMS_CONFIRMATION", "ON");
        p.put("CLIENTE_USAR_VERIFICACION_SMS", "ON");
        p.put("URL_SMS", "EnviarMensaje");
        p.put("URL_SMS_REENVIO", "EnviarMensaje");
        p.put("CLIENTE_CON_DESTINO", "ON");
        p.put("APP_MULTIDESTINO", "ON");
        p.put("CREACION_SERVICIO_MULTIDESTINO", "ON");
        p.put("MOSTRAR_MENU_RESERVA", "ON");
        p.put("CLIENTE_MENU_MIS_RESERVAS", "ON");
        p.put("CLIENTE_MENU_EDITAR_RESERVA", "ON");
        p.put("MENU_HISTORIAL_SERVICIO", "ON");
        p.put("CLIENTE_MENU_PROMOCION", "ON");
        p.put("CLIENTE_MENU_MOSTRAR_COMENTARIO", "ON");
        p.put("CLIENT_USE_FACTURA", "ON");
        p.put("OPCION_FACTURA_APP", "ON");
        p.put("VER_RESUMEN_ESTRELLAS", "ON");
        p.put("MOSTRAR_TIEMPO_ESTIMADO_LLEGADA", "ON");
        p.put("CLIENTE_MOSTRAR_TARIFA", "ON");
        p.put("ACTIVAR_BOTON_PANICO", "ON");
        p.put("TELEFONO_EMPRESA", "+5114000000");
        p.put("EMAIL_EMPRESA", "central@taxi.example");
        p.put("CLIENTE_CALIFICACION_ESTRELLAS_DEFAULT", "5");
        p.put("URL_DOMAIN", base + "viaje/");
        p.put("COMPARTIR_SERVICIO_DESCRIPCION", "Sigue mi viaje en taxi:");
        p.put("CLIENTE_MOSTRAR_BOTON_COMPARTIR_APP", "ON");
        p.put("COMPARTIR_APP", "Pide tu taxi con nuestra app: https://play.google.com/store/apps/details?id=com.fenlero.client");
        return p;
    }

    /** Extra parameters for the users of a company. */
    static void subParametrosEmpresa(Map<String, String> p, int idEmpresa) {
        if (fnEmpresa(idEmpresa) == null) {
            return;
        }
        p.put("REQUIERE_APROBACION", "ON");
        p.put("APROBADOR_CLIENTE_PASAJERO", "ON");
        p.put("OPCION_CENTRO_DE_COSTOS", "ON");
        p.put("MOSTRAR_LISTA_SEDES", "ON");
        p.put("ACTIVAR_CENTRO_COSTO_OBLIGATORIO", "OFF");
        p.put("EXCLUIR_TIPO_PAGO_APROBACION", "2");
        p.put("CLIENTE_MENU_REPORTE_APROBACION", "ON");
    }

    static String fnSql(Object valor) {
        if (valor == null) {
            return "NULL";
        }
        if (valor instanceof Boolean) {
            return ((Boolean) valor) ? "1" : "0";
        }
        if (valor instanceof Number) {
            return valor.toString();
        }
        return "'" + valor.toString().replace("'", "''") + "'";
    }

    private static void subInsert(List<String> sql, String tabla, String columnas, Object... valores) {
        StringBuilder sb = new StringBuilder("INSERT INTO ").append(tabla).append(" (").append(columnas).append(") VALUES (");
        for (int i = 0; i < valores.length; i++) {
            sb.append(i == 0 ? "" : ", ").append(fnSql(valores[i]));
        }
        sql.add(sb.append(")").toString());
    }

    /**
     * Master SQL for one client (lstQueryMaestro): each table is emptied first so the batch can run
     * at every start; the client's own favourites replace the stored ones, recents stay.
     */
    static List<String> fnSqlMaestra(Map<String, String> parametros, int idEmpresa, List<JsonObject> favoritos) {
        List<String> sql = new ArrayList<>();
        for (String tabla : new String[]{"GRParametro", "TRTipoServicio", "TRTipoPago", "TRTipoVehiculo", "TRMotivoCancelacion",
                "GRZona", "GRZonaPuntos", "GRZonaPuntosInteres", "GRGeneral", "GRSede", "GRCentroCosto", "GRClienteEncargo",
                "TRCamposXMLCombo", "TRCamposXMLComboItems", "TRCamposXMLTexto"}) {
            sql.add("DELETE FROM " + tabla);
        }
        sql.add("DELETE FROM GRFavorito WHERE IFNULL(reciente,0) = 0");
        for (Map.Entry<String, String> e : parametros.entrySet()) {
            subInsert(sql, "GRParametro", "codParametro, valor", e.getKey(), e.getValue());
        }
        for (Object[] t : TIPOS_SERVICIO) {
            subInsert(sql, "TRTipoServicio", "idTipoServicio, descripcion, descripcionLarga, ISOCountryCode", t[0], t[1], t[2], PAIS);
        }
        for (Object[] t : fnEmpresa(idEmpresa) == null ? TIPOS_PAGO_PARTICULAR : TIPOS_PAGO_EMPRESA) {
            subInsert(sql, "TRTipoPago", "idTipoPago, descripcion", t[0], t[1]);
        }
        for (Object[] t : TIPOS_VEHICULO) {
            subInsert(sql, "TRTipoVehiculo", "idTipoVehiculo, descripcion", t[0], t[1]);
        }
        for (Object[] t : MOTIVOS_CANCELACION) {
            subInsert(sql, "TRMotivoCancelacion", "idMotivoCancel, descripcion", t[0], t[1]);
        }
        for (Object[] z : ZONAS) {
            double[] r = (double[]) z[5];
            subInsert(sql, "GRZona", "idZona, descripcion, fillColor, strokeColor, strokeSize, alpha, distrito", z[0], z[1], z[3], z[4], 3, 0.5, z[2]);
            double[][] vertices = {{r[0], r[1]}, {r[0], r[3]}, {r[2], r[3]}, {r[2], r[1]}};
            for (double[] v : vertices) {
                subInsert(sql, "GRZonaPuntos", "idZona, latitud, longitud", z[0], v[0], v[1]);
            }
        }
        for (Object[] p : PUNTOS_INTERES) {
            subInsert(sql, "GRZonaPuntosInteres", "idZona, latitud, longitud, descripcion", p[0], p[2], p[3], p[1]);
        }
        for (int i = 0; i < AEROPUERTOS.length; i++) {
            Object[] a = AEROPUERTOS[i];
            subInsert(sql, "GRGeneral", "grupo, codigo, valor, extra", "AEROPUERTO", i + 1, a[0], a[2] + "," + a[3]);
        }
        for (Object[] t : TIPOS_VEHICULO) {
            subInsert(sql, "GRGeneral", "grupo, codigo, valor, extra", "TIPO_VEHICULO", t[0], t[1], "");
        }
        Object[] empresa = fnEmpresa(idEmpresa);
        if (empresa != null) {
            for (Object[] s : SEDES) {
                if ((int) s[0] == idEmpresa) {
                    subInsert(sql, "GRSede", "direccion, latitud, longitud", s[1], s[2], s[3]);
                }
            }
            for (Object[] c : CENTROS_COSTO) {
                if ((int) c[0] == idEmpresa) {
                    subInsert(sql, "GRCentroCosto", "idCentroCosto, codigo, descripcion", c[1], c[2], c[3]);
                }
            }
            subInsert(sql, "GRClienteEncargo", "compania, codigo", empresa[0], empresa[2]);
            subInsert(sql, "TRCamposXMLCombo", "codigoCombo, nombre, requerido, itemSelected, nombreSeleccionado", "cboMOTIVO", "Motivo del viaje", 0, 0, "");
            for (Object[] item : COMBO_ITEMS) {
                subInsert(sql, "TRCamposXMLComboItems", "codigoCombo, idCombo, nombre", "cboMOTIVO", item[0], item[1]);
            }
            subInsert(sql, "TRCamposXMLTexto", "codigoTexto, nombre, requerido, valorTexto", "txtORDEN", "Orden de compra", 0, "");
        }
        for (JsonObject f : favoritos) {
            boolean ruta = f.has("ruta") && f.get("ruta").getAsBoolean();
            subInsert(sql, "GRFavorito", "idClienteFavorito, idCliente, nombreOrigen, descripcionOrigen, referenciaDireccionOrigen, latitudOrigen,"
                            + " longitudOrigen, nombreDestino, descripcionDestino, latitudDestino, longitudDestino, favorito, reciente, ruta, estado",
                    EstadoStandIn.fnEntero(f, "idClienteFavorito"), EstadoStandIn.fnEntero(f, "idCliente"), EstadoStandIn.fnTexto(f, "nombreOrigen"),
                    EstadoStandIn.fnTexto(f, "descripcionOrigen"), EstadoStandIn.fnTexto(f, "referenciaDireccionOrigen"),
                    EstadoStandIn.fnNumero(f, "latitudOrigen"), EstadoStandIn.fnNumero(f, "longitudOrigen"), EstadoStandIn.fnTexto(f, "nombreDestino"),
                    EstadoStandIn.fnTexto(f, "descripcionDestino"), EstadoStandIn.fnNumero(f, "latitudDestino"), EstadoStandIn.fnNumero(f, "longitudDestino"),
                    !ruta, false, ruta, true);
        }
        return sql;
    }

    /** The same catalogue as typed lists (BeanDescMaestros) for the older master download. */
    static JsonObject fnListasMaestras(Map<String, String> parametros, int idEmpresa, List<JsonObject> favoritos) {
        JsonArray tipos = new JsonArray();
        for (Object[] t : TIPOS_SERVICIO) {
            tipos.add(fnObj("idTipoServicio", t[0], "descripcion", t[1], "descripcionLarga", t[2]));
        }
        JsonArray params = new JsonArray();
        for (Map.Entry<String, String> e : parametros.entrySet()) {
            params.add(fnObj("codParametro", e.getKey(), "valor", e.getValue()));
        }
        JsonArray motivos = new JsonArray();
        for (Object[] m : MOTIVOS_CANCELACION) {
            motivos.add(fnObj("idMotivoCancel", m[0], "descripcion", m[1]));
        }
        JsonArray pagos = new JsonArray();
        for (Object[] t : fnEmpresa(idEmpresa) == null ? TIPOS_PAGO_PARTICULAR : TIPOS_PAGO_EMPRESA) {
            pagos.add(fnObj("idTipoPago", t[0], "descripcion", t[1]));
        }
        JsonArray sedes = new JsonArray();
        JsonArray combos = new JsonArray();
        JsonArray textos = new JsonArray();
        if (fnEmpresa(idEmpresa) != null) {
            for (Object[] s : SEDES) {
                if ((int) s[0] == idEmpresa) {
                    sedes.add(fnObj("direccion", s[1], "latitud", s[2], "longitud", s[3]));
                }
            }
            JsonArray items = new JsonArray();
            for (Object[] item : COMBO_ITEMS) {
                items.add(fnObj("codigoCombo", "cboMOTIVO", "idCombo", item[0], "nombre", item[1]));
            }
            combos.add(fnObj("codigoCombo", "cboMOTIVO", "nombre", "Motivo del viaje", "requerido", false, "lstBeanCamposXMLComboItems", items));
            textos.add(fnObj("codigoTexto", "txtORDEN", "nombre", "Orden de compra", "requerido", false, "valorTexto", ""));
        }
        JsonArray favs = new JsonArray();
        favoritos.forEach(favs::add);
        return fnObj("idResultado", 2, "resultado", "", "listBeanTServicio", tipos, "listParametro", params,
                "listMotivoCancelacion", motivos, "listLugarFavorito", sedes, "listBeanCamposXMLCombo", combos,
                "listBeanCamposXMLTexto", textos, "listBeanFavoritos", favs, "listBeanTipoPago", pagos);
    }
}
