/*
 * Keeps all server state in memory and answers with Gson objects built by fnObj and fnJson, which
 * turn nulls, numbers, booleans, collections and maps into JSON. A Random seeded with 7 places the
 * fleet within about 0.03 degrees of the centre, so the layout repeats from run to run. fnAsignar
 * links a service and its nearest candidate car both ways, and subLiberar breaks that link. Each
 * call to subAvanzar moves an assigned service at most one state on: the car covers the larger of
 * 300 metres and a sixth of its route per step, and leaves the pick-up on the second call made
 * there.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the app's server (state): clients, favourites, tax ids, promotions, the fleet and the
 * services, all in memory, plus the simulation that moves a service through its states as the app
 * polls it (searching 1, assigned 2, on the way 3, at the pick-up 4, on board 6, at the destination
 * 14, finished 7; annulled 10, no driver 9, cancelled by the operator 8).
 */
final class EstadoStandIn {

    static final String FORMATO_FECHA = "dd/MM/yyyy HH:mm:ss";

    /** One car of the stand-in's own fleet. */
    static final class Conductor {
        final Object[] datos;
        double lat;
        double lng;
        double sumaEstrellas = 4.8 * 5;
        int calificaciones = 5;
        Servicio servicio;

        Conductor(Object[] datos, double lat, double lng) {
            this.datos = datos;
            this.lat = lat;
            this.lng = lng;
        }

        String fnId() {
            return (String) datos[0];
        }

        double fnRating() {
            return GeoStandIn.fnRedondear(sumaEstrellas / calificaciones);
        }
    }

    /** A requested service (immediate or reserved) and where its simulation stands. */
    static final class Servicio {
        int id;
        JsonObject det;
        int idCliente;
        int idEmpresa;
        int tipo;
        int idTipoPago;
        List<double[]> puntos = new ArrayList<>();
        List<String> direcciones = new ArrayList<>();
        String fecha;
        final String creado = fnAhora();
        boolean reserva;
        int estadoReserva;
        List<Integer> aprobadores = new ArrayList<>();
        int estado = 1;
        Conductor conductor;
        int consultas;
        List<double[]> ruta;
        double avance;
        int espera;
        JsonObject notificacion;
        String fechaEstado = "";
        String fechaInicio = "";
        String fechaTermino = "";
        double tarifa;
        double descuento;
        double metros;
        double estrellas;
        String comentario = "";
        String motivo = "";
        boolean calificado;
        String vale = "";
    }

    final Map<Integer, JsonObject> clientes = new LinkedHashMap<>();
    final Map<String, String> codigosActivacion = new LinkedHashMap<>();
    final Map<String, Long> ingresosWeb = new LinkedHashMap<>();
    /** The last SMS code sent to each number. */
    final Map<String, String> sms = new LinkedHashMap<>();
    final Map<Integer, JsonObject> favoritos = new LinkedHashMap<>();
    final Map<Integer, List<JsonObject>> rucs = new LinkedHashMap<>();
    final Map<Integer, JsonObject> activaciones = new LinkedHashMap<>();
    final Map<Integer, Servicio> servicios = new LinkedHashMap<>();
    final List<Conductor> flota = new ArrayList<>();
    final List<JsonObject> comentarios = new ArrayList<>();
    final List<JsonObject> alertas = new ArrayList<>();
    /** Every notification raised, by id: what a push names and the app then fetches. */
    final Map<Integer, JsonObject> notificaciones = new LinkedHashMap<>();
    /** Trusted contacts ({name, phone}) that clients keep on the server, by e-mail. */
    final Map<String, List<String[]>> contactosConfianza = new LinkedHashMap<>();
    /** Cards each client keeps for card payments, by client id: {idToken, dni, tarjeta}. */
    final Map<Integer, List<JsonObject>> tarjetas = new LinkedHashMap<>();
    /** While on, the drivers told of a service do not take it: searches end without a driver. */
    boolean flotaEnPausa;
    /** One-time notices per client (reservation approved), delivered with its next master data. */
    final Map<Integer, String> avisos = new LinkedHashMap<>();
    final Map<String, String> parametros;
    private final Random azar = new Random(7);
    private int idCliente = 1000;
    private int idServicio = 5000;
    private int idFavorito = 0;
    private int idActivacion = 0;
    private int idNotificacion = 0;

    EstadoStandIn(String base) {
        parametros = MaestrosStandIn.fnParametrosBase(base);
        for (Object[] d : MaestrosStandIn.FLOTA) {
            flota.add(new Conductor(d, MaestrosStandIn.LAT_CENTRO + (azar.nextDouble() - 0.5) * 0.06,
                    MaestrosStandIn.LNG_CENTRO + (azar.nextDouble() - 0.5) * 0.06));
        }
        // Staff registered by their company: known e-mails without a password yet.
        for (Object[] t : MaestrosStandIn.TRABAJADORES) {
            fnRegistrarCliente(fnObj("email", t[1], "nombres", t[2], "apellidos", t[3], "celular", t[5], "idEmpresa", t[0], "clave", ""));
        }
    }

    //region JSON

    static JsonElement fnJson(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object o : (Collection<?>) v) {
                a.add(fnJson(o));
            }
            return a;
        } else if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                o.add(String.valueOf(e.getKey()), fnJson(e.getValue()));
            }
            return o;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** Object from key/value pairs; null values are left out, as Gson leaves them out. */
    static JsonObject fnObj(Object... kv) {
        if (kv.length % 2 != 0) {
            throw new IllegalArgumentException("clave sin valor: " + kv[kv.length - 1]);
        }
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.add((String) kv[i], fnJson(kv[i + 1]));
            }
        }
        return o;
    }

    static String fnTexto(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double fnNumero(JsonObject o, String k) {
        try {
            return Double.parseDouble(fnTexto(o, k).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int fnEntero(JsonObject o, String k) {
        return (int) Math.round(fnNumero(o, k));
    }

    static boolean fnLogico(JsonObject o, String k) {
        String t = fnTexto(o, k).trim();
        return t.equalsIgnoreCase("true") || t.equals("1") || t.equalsIgnoreCase("ON");
    }

    static String fnAhora() {
        return new SimpleDateFormat(FORMATO_FECHA).format(new Date());
    }

    static Date fnFecha(String texto) {
        try {
            return new SimpleDateFormat(FORMATO_FECHA).parse(texto);
        } catch (Exception e) {
            return null;
        }
    }
    //endregion

    //region Clientes

    JsonObject fnClientePorEmail(String email) {
        for (JsonObject c : clientes.values()) {
            if (fnTexto(c, "email").equalsIgnoreCase(email.trim())) {
                return c;
            }
        }
        return null;
    }

    static Object[] fnEmpresaPorEmail(String email) {
        String dominio = email.substring(email.indexOf('@') + 1).trim().toLowerCase();
        for (Object[] e : MaestrosStandIn.EMPRESAS) {
            if (dominio.equals(e[3])) {
                return e;
            }
        }
        return null;
    }

    static Object[] fnTrabajador(String email) {
        for (Object[] t : MaestrosStandIn.TRABAJADORES) {
            if (((String) t[1]).equalsIgnoreCase(email.trim())) {
                return t;
            }
        }
        return null;
    }

    /** Stores a new client from the registration bean and gives it its id. */
    JsonObject fnRegistrarCliente(JsonObject datos) {
        JsonObject c = datos.deepCopy();
        for (String k : new String[]{"clientConfig", "lstQueryMaestro", "idResultado", "resultado", "tokenId", "userInfo"}) {
            c.remove(k);
        }
        c.addProperty("idCliente", ++idCliente);
        String email = fnTexto(c, "email");
        Object[] empresa = fnEmpresaPorEmail(email);
        Object[] trabajador = fnTrabajador(email);
        if (empresa != null && fnEntero(c, "idEmpresa") == 0) {
            c.addProperty("idEmpresa", (int) empresa[0]);
        }
        Object[] suya = MaestrosStandIn.fnEmpresa(fnEntero(c, "idEmpresa"));
        c.addProperty("tipoCliente", suya != null ? "C" : "P");
        if (suya != null) {
            c.addProperty("nomEmpresa", (String) suya[1]);
        }
        if (trabajador != null) {
            c.addProperty("rol", (int) trabajador[6]);
            c.addProperty("codigoTrabajador", (String) trabajador[4]);
        }
        if (fnTexto(c, "nombreCompleto").isEmpty()) {
            c.addProperty("nombreCompleto", (fnTexto(c, "nombres") + " " + fnTexto(c, "apellidos")).trim());
        }
        clientes.put(idCliente, c);
        return c;
    }

    /** The client as the app reads it: no password, no photo, with the schedule objects set. */
    static JsonObject fnClienteSalida(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.remove("clave");
        o.remove("image");
        JsonObject horario = fnObj("horaInicio", "", "horaFin", "");
        if (fnTexto(o, "tipoCliente").equals("C")) {
            o.add("horarioInicio", fnObj("horaInicio", "07:00", "horaFin", "20:00"));
        } else {
            o.add("horarioInicio", horario);
        }
        o.add("horarioExtendido", horario);
        o.add("horarioFinEspecial", horario);
        return o;
    }

    List<JsonObject> fnFavoritos(int idCliente) {
        List<JsonObject> lista = new ArrayList<>();
        for (JsonObject f : favoritos.values()) {
            if (fnEntero(f, "idCliente") == idCliente) {
                lista.add(f);
            }
        }
        return lista;
    }

    int fnNuevoFavorito(JsonObject f) {
        f.addProperty("idClienteFavorito", ++idFavorito);
        favoritos.put(idFavorito, f);
        return idFavorito;
    }

    /** Parameters for one client, with the approvals waiting for it when it approves. */
    Map<String, String> fnParametrosCliente(JsonObject c) {
        Map<String, String> p = new LinkedHashMap<>(parametros);
        int idEmpresa = c == null ? 0 : fnEntero(c, "idEmpresa");
        MaestrosStandIn.subParametrosEmpresa(p, idEmpresa);
        if (c != null) {
            int pendientes = fnPorAprobar(fnEntero(c, "idCliente")).size();
            if (pendientes > 0) {
                p.put("MENSAJE_SERVICIO_POR_APROBAR", "Tiene " + pendientes + " servicio(s) por aprobar");
            }
            String aviso = avisos.remove(fnEntero(c, "idCliente"));
            if (aviso != null) {
                p.put("MENSAJE_SERVICIO_APROBADO", aviso);
            }
        }
        return p;
    }

    JsonObject fnActivar(int idCliente, Object[] promo) {
        JsonObject a = fnObj("idPromoActivacion", ++idActivacion, "idCliente", idCliente, "codigo", promo[0], "nombre", promo[1],
                "descripcion", promo[2], "i057_ModalidadPromocion", promo[3], "valorPromocion", promo[4], "cantidad", promo[5],
                "consumido", 0, "fechaFin", promo[6]);
        activaciones.put(idActivacion, a);
        return a;
    }

    /** Discount of an activation on a fare, 0 when it is not the client's or is used up. */
    double fnDescuento(int idPromoActivacion, int idCliente, double tarifa) {
        JsonObject a = activaciones.get(idPromoActivacion);
        if (a == null || fnEntero(a, "idCliente") != idCliente || fnEntero(a, "consumido") >= fnEntero(a, "cantidad")) {
            return 0;
        }
        double valor = fnNumero(a, "valorPromocion");
        return GeoStandIn.fnRedondear(Math.min(tarifa, fnEntero(a, "i057_ModalidadPromocion") == 2 ? tarifa * valor / 100d : valor));
    }
    //endregion

    //region Servicios

    Servicio fnNuevoServicio() {
        Servicio s = new Servicio();
        s.id = ++idServicio;
        servicios.put(s.id, s);
        return s;
    }

    List<Servicio> fnPorAprobar(int idAprobador) {
        List<Servicio> lista = new ArrayList<>();
        for (Servicio s : servicios.values()) {
            if (s.estadoReserva == 1 && s.estado == 1 && s.aprobadores.contains(idAprobador)) {
                lista.add(s);
            }
        }
        return lista;
    }

    /** Free cars near a point (within km), nearest first, of the type when it is above 0. */
    List<Conductor> fnLibres(double lat, double lng, double km, int tipo) {
        List<Conductor> lista = new ArrayList<>();
        for (Conductor c : flota) {
            if (c.servicio == null && (tipo <= 0 || (int) c.datos[6] == tipo)
                    && GeoStandIn.fnDistancia(lat, lng, c.lat, c.lng) <= km * 1000) {
                lista.add(c);
            }
        }
        lista.sort((a, b) -> Double.compare(GeoStandIn.fnDistancia(lat, lng, a.lat, a.lng), GeoStandIn.fnDistancia(lat, lng, b.lat, b.lng)));
        return lista;
    }

    /** Free cars drift a little between looks, as cars on the street do. */
    void subMoverLibres() {
        for (Conductor c : flota) {
            if (c.servicio == null) {
                c.lat += (azar.nextDouble() - 0.5) * 0.0008;
                c.lng += (azar.nextDouble() - 0.5) * 0.0008;
            }
        }
    }

    /** Free cars that can take the service: of its type within 15 km, else of any type. */
    List<Conductor> fnCandidatos(Servicio s) {
        double[] o = s.puntos.get(0);
        // a driver the client asked for by code (or id) gets the service alone while free and near
        String pedido = s.det == null ? "" : fnTexto(s.det, "idConductor").trim();
        List<Conductor> elegido = new ArrayList<>(fnLibres(o[0], o[1], 15, 0));
        elegido.removeIf(c -> !pedido.equalsIgnoreCase((String) c.datos[1]) && !pedido.equals(c.fnId()));
        if (!pedido.isEmpty() && !elegido.isEmpty()) {
            return elegido;
        }
        List<Conductor> libres = fnLibres(o[0], o[1], 15, s.tipo);
        return libres.isEmpty() ? fnLibres(o[0], o[1], 15, 0) : libres;
    }

    /** Gives the service the nearest candidate car. */
    boolean fnAsignar(Servicio s) {
        List<Conductor> libres = fnCandidatos(s);
        if (libres.isEmpty() || flotaEnPausa) {
            return false;
        }
        s.conductor = libres.get(0);
        s.conductor.servicio = s;
        s.estado = 2;
        s.fechaEstado = fnAhora();
        return true;
    }

    void subLiberar(Servicio s) {
        if (s.conductor != null && s.conductor.servicio == s) {
            s.conductor.servicio = null;
        }
    }

    /** Reservations whose time is less than 30 minutes away get their car (when approved). */
    void subDespacharReservas() {
        long limite = System.currentTimeMillis() + 30 * 60 * 1000L;
        for (Servicio s : servicios.values()) {
            Date fecha = fnFecha(s.fecha);
            if (s.reserva && s.estado == 1 && s.estadoReserva != 1 && s.estadoReserva != 3 && fecha != null && fecha.getTime() <= limite) {
                fnAsignar(s);
            }
        }
    }

    /** A notification that is not about a service (type 9: a promotion), kept for the app to fetch. */
    JsonObject fnNotificacion(int tipo, String valor, String titulo, String cuerpo) {
        JsonObject n = fnObj("idNotification", ++idNotificacion, "type", tipo, "value", valor, "title", titulo, "body", cuerpo);
        notificaciones.put(idNotificacion, n);
        return n;
    }

    private void subNotificar(Servicio s, int tipo, String valor, String titulo) {
        s.notificacion = fnObj("idNotification", ++idNotificacion, "idServicio", s.id, "type", tipo, "value", valor,
                "title", titulo, "body", s.conductor == null ? "" : s.conductor.datos[2] + " " + s.conductor.datos[3]);
        notificaciones.put(idNotificacion, s.notificacion);
    }

    /**
     * One step of the simulation, taken at each status poll: the car drives a stretch towards its
     * next point, and each point reached moves the state on (with the notification the app reacts
     * to).
     */
    void subAvanzar(Servicio s) {
        Conductor c = s.conductor;
        if (c == null) {
            return;
        }
        switch (s.estado) {
            case 2:
                s.ruta = GeoStandIn.fnRuta(List.of(new double[]{c.lat, c.lng}, s.puntos.get(0)));
                s.avance = 0;
                s.estado = 3;
                subConducir(s);
                break;
            case 3:
                if (subConducir(s)) {
                    s.estado = 4;
                    s.fechaEstado = fnAhora();
                    subNotificar(s, 6, s.fechaEstado, "Su conductor llego");
                }
                break;
            case 4:
                if (++s.espera >= 2) {
                    s.estado = 6;
                    s.fechaEstado = fnAhora();
                    s.fechaInicio = s.fechaEstado;
                    s.ruta = GeoStandIn.fnRuta(s.puntos);
                    s.avance = 0;
                    subNotificar(s, 7, s.fechaEstado, "Viaje iniciado");
                }
                break;
            case 6:
                if (subConducir(s)) {
                    s.estado = 14;
                    s.fechaTermino = fnAhora();
                    s.metros = GeoStandIn.fnLongitud(s.ruta);
                    s.descuento = fnDescuento(fnEntero(s.det, "idPromoActivacion"), s.idCliente, s.tarifa);
                    JsonObject a = activaciones.get(fnEntero(s.det, "idPromoActivacion"));
                    if (s.descuento > 0 && a != null) {
                        a.addProperty("consumido", fnEntero(a, "consumido") + 1);
                    }
                    subNotificar(s, 8, fnResumen(s).toString(), "Llego a su destino");
                }
                break;
            case 14:
                s.estado = 7;
                subLiberar(s);
                break;
            default:
                break;
        }
    }

    /** Moves the car along the current route; true when it reached the end. */
    private boolean subConducir(Servicio s) {
        double largo = GeoStandIn.fnLongitud(s.ruta);
        s.avance = Math.min(largo, s.avance + Math.max(300, largo / 6));
        double[] p = GeoStandIn.fnAvanzar(s.ruta, s.avance);
        s.conductor.lat = p[0];
        s.conductor.lng = p[1];
        return s.avance >= largo;
    }

    /** Kilometres the car still has to drive to its next point. */
    double fnKmRestantes(Servicio s) {
        if (s.conductor == null) {
            return 0;
        }
        if (s.ruta == null || (s.estado != 3 && s.estado != 6)) {
            double[] o = s.puntos.get(0);
            return s.estado <= 3 ? GeoStandIn.fnDistancia(s.conductor.lat, s.conductor.lng, o[0], o[1]) / 1000d : 0;
        }
        return Math.max(0, GeoStandIn.fnLongitud(s.ruta) - s.avance) / 1000d;
    }

    /** What the client's finished trips of this month used: {amount, trips}. */
    double[] fnConsumoMes(int idCliente) {
        double[] consumo = new double[2];
        String mes = new SimpleDateFormat("MM/yyyy").format(new Date());
        for (Servicio s : servicios.values()) {
            if (s.idCliente == idCliente && (s.estado == 7 || s.estado == 14) && s.fecha.startsWith(mes, 3)) {
                consumo[0] += fnTotal(s);
                consumo[1]++;
            }
        }
        return consumo;
    }

    double fnTotal(Servicio s) {
        return GeoStandIn.fnRedondear(s.tarifa - s.descuento);
    }

    /** One BeanDestino per leg: its addresses, end point and share of the fare. */
    JsonArray fnDestinos(Servicio s) {
        JsonArray lista = new JsonArray();
        double total = GeoStandIn.fnLongitud(GeoStandIn.fnRuta(s.puntos));
        for (int i = 1; i < s.puntos.size(); i++) {
            double tramo = GeoStandIn.fnLongitud(GeoStandIn.fnRuta(s.puntos.subList(i - 1, i + 1)));
            double[] d = s.puntos.get(i);
            lista.add(fnObj("dirOrigen", s.direcciones.get(i - 1), "dirDestino", s.direcciones.get(i), "destinoLat", d[0], "destinoLong", d[1],
                    "tarifa", total > 0 ? GeoStandIn.fnRedondear(s.tarifa * tramo / total) : s.tarifa, "espera", "0"));
        }
        return lista;
    }

    /** BeanResumenServicio of a finished trip (the value of the type 8 notification). */
    JsonObject fnResumen(Servicio s) {
        return fnObj("dirOrigen", s.direcciones.get(0), "dirDestino", s.direcciones.get(s.direcciones.size() - 1),
                "idTipoPago", s.idTipoPago, "tipoServicio", s.tipo, "totalParqueo", 0, "totalPeaje", 0, "totalOtro", 0,
                "totalPagar", fnTotal(s), "totalEspera", 0, "factura", fnLogico(s.det, "factura"), "fechaInicio", s.fechaInicio,
                "fechaTermino", s.fechaTermino, "totalMinutosEspera", "0", "listBeanDestino", fnDestinos(s));
    }

    /** The service as BeanServicioEnCurso, with flagEstado set to its state. */
    JsonObject fnEnCurso(Servicio s) {
        double[] o = s.puntos.get(0);
        double[] d = s.puntos.get(s.puntos.size() - 1);
        JsonObject cliente = clientes.get(s.idCliente);
        Conductor c = s.conductor;
        double km = fnKmRestantes(s);
        return fnObj("idServicio", s.id, "idCliente", s.idCliente, "tipoCliente", fnTexto(cliente, "tipoCliente"), "flagEstado", s.estado,
                "fechaHoraEstados", s.fechaEstado, "flujo", 0, "tipoServicio", s.tipo, "dtfechaServicio", s.fecha,
                "dirOrigen", s.direcciones.get(0), "origenLatitud", o[0], "origenLongitud", o[1], "referencia", fnTexto(s.det, "referencia"),
                "dirDestino", s.direcciones.get(s.direcciones.size() - 1), "destinoLatitud", d[0], "destinoLongitud", d[1],
                "listBeanDestino", fnDestinos(s), "idConductor", c == null ? "" : c.fnId(), "nombreCompleto", c == null ? "" : c.datos[2],
                "celular", c == null ? "" : c.datos[7], "rating", c == null ? 0 : c.fnRating(), "idMovil", c == null ? "" : c.datos[1],
                "placa", c == null ? "" : c.datos[3], "color", c == null ? "" : c.datos[4], "tipovehiculo", c == null ? "" : c.datos[5],
                "distancia", GeoStandIn.fnRedondear(km), "tiempo", (int) Math.ceil(km * 1000 / GeoStandIn.VELOCIDAD_MS / 60),
                "pasajero", fnTexto(s.det, "pasajero"), "centroCostroCodigo", fnTexto(s.det, "centroCostoCodigo"),
                "currencySymbol", MaestrosStandIn.MONEDA, "idTipoPago", s.idTipoPago, "factura", fnLogico(s.det, "factura"),
                "totalServicio", s.tarifa, "totalParqueo", 0, "totalPeaje", 0, "totalOtro", 0, "totalEspera", 0, "totalPagar", fnTotal(s),
                "totalMinutosEspera", "0", "fechaInicio", s.fechaInicio, "fechaTermino", s.fechaTermino);
    }

    /** The assignment as BeanRptaServicio (list[0] of the search poll). */
    JsonObject fnRptaServicio(Servicio s) {
        Conductor c = s.conductor;
        double km = fnKmRestantes(s);
        return fnObj("idServicio", s.id, "idMovil", c.datos[1], "idConductor", c.fnId(), "latitudConductor", c.lat, "longitudConductor", c.lng,
                "placa", c.datos[3], "color", c.datos[4], "tiempo", (int) Math.ceil(km * 1000 / GeoStandIn.VELOCIDAD_MS / 60),
                "tipovehiculo", c.datos[5], "pasajero", fnTexto(s.det, "pasajero"), "nombreCompleto", c.datos[2], "telefonoMovil", c.datos[7],
                "rating", c.fnRating(), "estado", "3", "resultado", "", "idResultado", 2, "formaCalculo", "TARIFA", "distancia", GeoStandIn.fnRedondear(km),
                "montocondescuento", fnTotal(s), "destinos", fnDestinos(s), "currencySymbol", MaestrosStandIn.MONEDA, "fechaFabricacion", c.datos[8],
                "distrito", fnTexto(s.det, "dirOrigenDistrito"), "centroCostroCodigo", fnTexto(s.det, "centroCostoCodigo"), "estadoServicio", s.estado,
                "aireAcondicionado", (int) c.datos[6] > 1);
    }

    /** The service as a history or reservation row (BeanHistorialCarreraDet). */
    /** A reservation that joined another client's shared car (its request named that service). */
    static boolean fnCompartido(Servicio s) {
        return s.det != null && s.det.has("compartirAuto") && s.det.get("compartirAuto").isJsonObject()
                && fnEntero(s.det.getAsJsonObject("compartirAuto"), "idServicio") > 0;
    }

    JsonObject fnDetalle(Servicio s) {
        double[] o = s.puntos.get(0);
        double[] d = s.puntos.get(s.puntos.size() - 1);
        Conductor c = s.conductor;
        JsonObject cliente = clientes.get(s.idCliente);
        String[] modelo = c == null ? new String[]{"", ""} : ((String) c.datos[5]).split(" ", 2);
        return fnObj("idServicio", s.id, "idCliente", s.idCliente, "idConductor", c == null ? "" : c.fnId(), "idMovil", c == null ? "" : c.datos[1],
                "idTipoServicio", s.tipo, "tipoServicio", MaestrosStandIn.fnNombreTipo(s.tipo), "nombreConductor", c == null ? "" : c.datos[2],
                "telefonoConductor", c == null ? "" : c.datos[7], "placaMovil", c == null ? "" : c.datos[3], "vehiculoMarca", modelo[0],
                "vehiculoModelo", modelo.length > 1 ? modelo[1] : "", "dirOrigen", s.direcciones.get(0),
                "dirDestino", s.direcciones.get(s.direcciones.size() - 1), "dtfechaServicio", s.fecha, "estadoServicio", s.estado,
                "estadoReserva", s.estadoReserva, "totalServicio", fnTotal(s), "tarifaBase", s.tarifa, "descuento", s.descuento,
                "totalConDescuento", fnTotal(s), "ratingConductor", c == null ? 0 : c.fnRating(), "ratingServicio", s.estrellas,
                "comentario", s.comentario, "currencySymbol", MaestrosStandIn.MONEDA, "symbolMoney", MaestrosStandIn.MONEDA,
                "pasajero", fnTexto(s.det, "pasajero"), "centroCostroCodigo", fnTexto(s.det, "centroCostoCodigo"),
                "tiempoMinimoEdicion", "30", "service_calficado", s.calificado, "calificado", s.calificado, "origenLat", o[0], "origenLong", o[1],
                "destinoLat", d[0], "destinoLong", d[1], "observacion", fnTexto(s.det, "observacion"), "nombreCliente", fnTexto(cliente, "nombreCompleto"),
                "tipoVehiculoConductor", c == null ? "" : c.datos[5], "tipoVehiculo", c == null ? "" : c.datos[5], "flujo", fnCompartido(s) ? 1 : 0, "tipoPago", s.idTipoPago,
                "anticipadoalmomento", fnLogico(s.det, "anticipadoAlMomento"), "destinos", fnDestinos(s), "ListDestino", fnDestinos(s),
                "descripcionViaje", "", "urlPreview", "api/imagen/mapa?idServicio=" + s.id + "&alto=@alto&ancho=@ancho",
                "promocion", s.descuento > 0 ? activaciones.get(fnEntero(s.det, "idPromoActivacion")) : null);
    }
    //endregion
}
