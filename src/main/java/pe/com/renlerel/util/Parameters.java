/*
 * Reads named configuration values for the client app through DaoMaestros and hands them back as
 * typed results. The string fields are lookup keys, and each static accessor builds a new
 * DaoMaestros from the given Context and fetches one key. The accessor then returns the text as
 * is, turns it into a flag through fnGetParameterFromMasterBoolean, or parses it to an int, with a
 * fixed fallback when the stored text is empty. No value is kept in the class, so every call goes
 * back to DaoMaestros. A few methods also write: MENSAJE_SERVICIO_APROBADO deletes its key after
 * reading it, and three update methods store new URLs that the matching getters read back by the
 * same key.
 */
package pe.com.renlerel.util;

import android.content.Context;
import android.util.Log;

import pe.com.renlerel.dao.DaoMaestros;

/**
 * All members are static, so callers need no instance; the Context argument exists only to build
 * the DaoMaestros that performs each lookup.
 */
public class Parameters {


    /**
     * Key fields come in two kinds: public ones that other code can also pass to DaoMaestros, and
     * private ones reachable only through the accessors here. Several public keys are plain static
     * rather than final, so an accessor queries whatever string the field holds at the moment of
     * the call.
     */
    public static final String TIPO_PASARELA_PAGO = "TIPO_PASARELA_PAGO";
    public static final String OPENPAY_MODO_PRODUCCION = "OPENPAY_IS_PRODUCTION_MODE"; // on or off
    public static final String LOGIN_FACEBOOK = "LOGIN_FACEBOOK"; // on or off
    public static final String CLIENT_DISABLED_LOGIN_FACEBOOK = "CLIENT_DISABLED_LOGIN_FACEBOOK"; // on or off
    public static final String CLIENT_DISABLED_LOGIN_GOOGLE = "CLIENT_DISABLED_LOGIN_GOOGLE"; // on or off
    public static final String LOGIN_FACEBOOK_ENTER_PHONE_NUMBER = "LOGIN_FACEBOOK_ENTER_PHONE_NUMBER"; // on or off

    private static final String CULQUI_KEY_ENTERPRISE = "CULQUI_KEY_ENTERPRISE";
    public static String URL_DIRECTION_SERVICE = "URL_DIRECTION_SERVICE";
    /**
     * Fields with no access modifier, such as this one, are visible only inside
     * pe.com.renlerel.util; outside the package their values are reachable only through accessors
     * such as urlFotoInfoTaxi.
     */
    static String URL_INFO_TAXI_FOTO = "URL_INFO_TAXI_FOTO";
    public static String URL_MAP_GEOCODE = "URL_MAP_GEOCODE";

    public static String URL_LIBRO_RECLAMACIONES = "URL_LIBRO_RECLAMACIONES";
    public static String URL_REPORTE_GASTOS = "URL_REPORTE_GASTOS";
    public static String URL_TRACKING_DRIVER_SATELITAL = "URL_TRACKING_DRIVER_SATELITAL";
    public static String TRACKING_CANTIDAD_CONSULTA_RUTA = "TRACKING_CANTIDAD_CONSULTA_RUTA";
    private static final String COMPARTIR_APP = "COMPARTIR_APP";
    private static final String COMPATIR_APP_MITAXI = "COMPARTIR_APP_MITAXI";
    public static String BUSQUEDA_NO_EDITABLE = "BUSQUEDA_NO_EDITABLE";
    public static String CLIENTE_OCULTA_AEROPUERTO = "CLIENTE_OCULTA_AEROPUERTO";
    private static final String DIRECCIONES_RECIENTES_PERSISTENTES = "DIRECCIONES_RECIENTES_PERSISTENTES";
    private static final String LIMITE_DIRECCIONES_RECIENTES_PERSISTENTES = "LIMITE_DIRECCIONES_RECIENTES_PERSISTENTES";
    public static String VER_RESUMEN_ESTRELLAS = "VER_RESUMEN_ESTRELLAS";
    private static final String REQUIERE_APROBACION = "REQUIERE_APROBACION";
    private static final String DIRECCION_ORIGEN_CLIENTE = "DIRECCION_ORIGEN_CLIENTE";
    private static final String EXCLUIR_TIPO_PAGO_APROBACION = "EXCLUIR_TIPO_PAGO_APROBACION";
    private static final String APROBADOR_CLIENTE_PASAJERO = "APROBADOR_CLIENTE_PASAJERO";
    private static final String APROBADOR_PASAJERO_PERSONAL_EMPRESA = "APROBADOR_PASAJERO_PERSONAL_EMPRESA";
    private static final String LOGICA_BOTON_PASAJERO = "LOGICA_BOTON_PASAJERO";
    private static final String PAR_OCULTAR_TARIFA_CLIENTE = "PAR_OCULTAR_TARIFA_CLIENTE";
    private static final String USE_SMS_CONFIRMATION = "USE_SMS_CONFIRMATION";
    private static final String PARAMETER_MOSTRAR_DIALOG_RETORNO = "PARAMETER_MOSTRAR_DIALOG_RETORNO";
    private static final String CREACION_SERVICIO_MULTIDESTINO = "CREACION_SERVICIO_MULTIDESTINO";
    private static final String PARAMETER_REQUERIR_DNI = "PARAMETER_REQUERIR_DNI";
    private static final String PAR_FORZAR_LOGOUT = "PAR_FORZAR_LOGOUT";
    private static final String MENU_HISTORIAL_SERVICIO = "MENU_HISTORIAL_SERVICIO";
    private static final String MENSAJE_FORZAR_LOGOUT = "MENSAJE_FORZAR_LOGOUT";
    private static final String INFORMACION_DE_VUELO_OBLIGATORIO = "INFORMACION_DE_VUELO_OBLIGATORIO";
    private static final String INVERTIR_DIRECCIONES_CLIENTE = "INVERTIR_DIRECCIONES_CLIENTE";
    private static final String WRITE_TIMEOUT = "WRITE_TIMEOUT";
    private static final String READ_TIMEOUT = "READ_TIMEOUT";
    private static final String CONECTION_TIMEOUT = "CONECTION_TIMEOUT";
    private static final String CALL_TIMEOUT = "CALL_TIMEOUT";
    private static final String CALL_PING = "CALL_PING";
    public static String HABILITAR_FLUJO_TARJETA_CREDITO = "HABILITAR_FLUJO_TARJETA_CREDITO";
    public static String MAIN_LOGIN_CORPORATIVO = "MAIN_LOGIN_CORPORATIVO";
    public static String OCULTAR_REGISTRO_CORPORATIVO = "OCULTAR_REGISTRO_CORPORATIVO";
    public static String ACTIVAR_CENTRO_COSTO_OBLIGATORIO = "ACTIVAR_CENTRO_COSTO_OBLIGATORIO";
    private static final String PARAM_MENSAJE_AEROPUERTO = "PARAM_MENSAJE_AEROPUERTO";
    private static final String CLIENTE_NOTAS_VERSION_APP = "CLIENTE_NOTAS_VERSION_APP";
    private static final String MENSAJE_SERVICIO_POR_APROBAR = "MENSAJE_SERVICIO_POR_APROBAR";
    private static final String MENSAJE_SERVICIO_APROBADO = "MENSAJE_SERVICIO_APROBADO";
    private static final String USAR_WOMPI = "USAR_WOMPI";
    private static final String USAR_CULQUI = "USAR_CULQUI";
    private static final String USAR_OPENPAY = "USAR_OPENPAY";
    /**
     * The DLG_RECARGA_HORARIO_ keys are private static but not final; they are read only by the
     * five getDlgRecargaHorario getters at the end of the class.
     */
    private static String DLG_RECARGA_HORARIO_TITLE = "DLG_RECARGA_HORARIO_TITLE";
    private static String DLG_RECARGA_HORARIO_DIAS_1 = "DLG_RECARGA_HORARIO_DIAS_1";
    private static String DLG_RECARGA_HORARIO_DIAS_2 = "DLG_RECARGA_HORARIO_DIAS_2";
    private static String DLG_RECARGA_HORARIO_TEXT = "DLG_RECARGA_HORARIO_TEXT";
    private static String DLG_RECARGA_HORARIO_HORARIO = "DLG_RECARGA_HORARIO_HORARIO";
    public static String URL_SMS = "URL_SMS";
    public static String URL_SMS_REENVIO = "URL_SMS_REENVIO";
    public static String URL_WHATSAPP = "URL_WHATSAPP";
    public static String URL_WHATSAPP_BUSCANDO_CONDUCTOR = "URL_WHATSAPP_BUSCANDO_CONDUCTOR";
    public static String TELEFONO_EMPRESA = "TELEFONO_EMPRESA";
    private static final String EMAIL_EMPRESA = "EMAIL_EMPRESA";
    private static final String URL_RESERVAS_APP = "URL_RESERVAS_APP";
    private static final String VER_RESERVAS_APP = "VER_RESERVAS_APP";
    public static String LINK_MENU_FACTURA = "LINK_MENU_FACTURA";
    public static String URL_REPORTE_APROBACION = "URL_REPORTE_APROBACION";
    public static String INMEDIATO_RESERVA = "INMEDIATO_RESERVA";
    private static final String PRICE_ID_EMPRESA = "PRICE_ID_EMPRESA";
    private static final String PRICE_USA_LOGICA = "PRICE_USA_LOGICA";
    private static final String URL_SUGERENCIAS = "URL_SUGERENCIAS";
    private static final String URL_POLITICAS_DE_PRIVACIDAD = "URL_POLITICAS_DE_PRIVACIDAD";
    private static final String URL_TERMINOS_Y_CONDICIONES = "URL_TERMINOS_Y_CONDICIONES";
    private static final String DESHABILITAR_CAR_SEAT = "DESHABILITAR_CAR_SEAT"; // ON / OFF - Deshabilitar CAR SEAT
    private static final String COSTO_CAR_SEAT_URBANO = "COSTO_CAR_SEAT_URBANO"; //  Costo CAR SEAT Urbano
    private static final String COSTO_CAR_SEAT_AEROPUERTO = "COSTO_CAR_SEAT_AEROPUERTO"; // Costo CAR SEAT Aeropuerto
    public static String VERSION_ANTIGUA_ACTIVITY_PROCESS = "VERSION_ANTIGUA_ACTIVITY_PROCESS";
    /**
     * These four key strings are lower-case names, unlike the upper-case keys around them;
     * tokenWompiDesarrollo, urlWompiDesarrollo and their production twins pass these exact
     * strings, not the field names.
     */
    public static String TOKEN_WOMPI_DESARROLLO = "wompi_desarrollo_public_key";
    public static String URL_BASE_WOMPI_DESARROLLO = "wompi_desarrollo_url_base";
    public static String TOKEN_WOMPI_PRODUCCION = "wompi_produccion_public_key";
    public static String URL_BASE_WOMPI_PRODUCCION = "wompi_produccion_url_base";
    public static String OBTENER_ANUNCIO_CONTROL = "OBTENER_ANUNCIO_CONTROL";
    public static String VERSION_APP_CLIENT = "VERSION_APP_CLIENT";
    private static final String FORCE_UPDATE_CLIENT_APP = "FORCE_UPDATE_CLIENT_APP";
    private static final String PARAMETER_KEY_DIRECTIONS = "PARAMETER_KEY_DIRECTIONS";
    private static final String PARAMETER_USE_KEY_DIRECTIONS = "PARAMETER_USE_KEY_DIRECTIONS";
    private static final String PROMO_BANNER = "PROMO_BANNER";
    public static String MOSTRAR_OPCIONES_DELIVERY = "MOSTRAR_OPCIONES_DELIVERY";
    public static String CLIENTE_HABILITAR_PIN = "CLIENTE_HABILITAR_PIN";
    private static final String CANT_FILTRADO_CC = "CANT_FILTRADO_CC";
    public static String HABILITAR_RECLAMO = "HABILITAR_RECLAMO";
    /**
     * UrlLibroReclamaciones reads URL_LIBRO_RECLAMACIONES. urlLibroReclamaciones further down
     * reads CLIENTE_URL_LIBRO_RECLAMACIONES instead. The two methods differ only in the case of
     * their first letter, but they return values from different keys.
     */
    public static String UrlLibroReclamaciones(Context context){return new DaoMaestros(context).fnGetParameterFromMaster(URL_LIBRO_RECLAMACIONES);};
    /**
     * The stored URL is read first and then replaced by a fixed address whenever
     * Client.isTaxiAlo45 returns true. In that case the stored value is fetched but ignored.
     * Otherwise the stored value is returned unchanged, whether empty or not.
     */
    public static String UrlTerminosYCondiciones(Context context){
        String pUrl = new DaoMaestros(context).fnGetParameterFromMaster(URL_TERMINOS_Y_CONDICIONES);
        if(Client.isTaxiAlo45(context))
            pUrl="https://web.company-one.example/Terms/TermsAndConditions.html";
        return pUrl;
    };
    public static String UrlPoliticasDePrivacidad(Context context){return new DaoMaestros(context).fnGetParameterFromMaster(URL_POLITICAS_DE_PRIVACIDAD);};
    /**
     * ACTIVAR_BOTON_PANICO and ACTIVAR_DIALOG_DETALLE_MOTO are declared far below. These methods
     * can still use them because calling any static method first runs class initialization, which
     * assigns every static field.
     */
    public static boolean activarBotonPanico(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(ACTIVAR_BOTON_PANICO);};
    public static boolean activarDialogMoto(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(ACTIVAR_DIALOG_DETALLE_MOTO);};
    /**
     * An empty stored value gives 10; any other text goes through Integer.parseInt with no
     * trimming, so "15" gives 15, while "15 " or "abc" throws NumberFormatException. Every
     * parseInt-based accessor in the class follows this same rule.
     */
    public static int intervaloReserva(Context context){
        String pIntervalo =  new DaoMaestros(context).fnGetParameterFromMaster(TIEMPO_ADICIONAL_RESERVA);
        if(pIntervalo.equals(""))
            return 10;
        else
            return Integer.parseInt(pIntervalo);
    };
    /**
     * The empty case gives 0; a stored "2" gives 2.
     */
    public static int pedirParaOtrosTipo(Context context){
        String pTipo = new DaoMaestros(context).fnGetParameterFromMaster(CLIENTE_PEDIR_OTROS_TIPO);
        return pTipo.equals("") ? 0 : Integer.parseInt(pTipo);
    };
    public static boolean informacionDeVueloObligatorio(Context context){
        return new DaoMaestros(context).fnGetParameterFromMasterBoolean(INFORMACION_DE_VUELO_OBLIGATORIO);
    };
    public static boolean clientePedirOtros(Context context){
        return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_PEDIR_OTROS);
    };
    public static boolean mostrarTiempoEstimadoLlegada(Context context){
        return new DaoMaestros(context).fnGetParameterFromMasterBoolean(MOSTRAR_TIEMPO_ESTIMADO_LLEGADA);
    };
    public static boolean activarNotasCerradas(Context context){
        return new DaoMaestros(context).fnGetParameterFromMasterBoolean(ACTIVAR_NOTAS_CERRADAS);
    };
    /**
     * Unlike most flags, this one compares the raw text with "1" itself instead of calling
     * fnGetParameterFromMasterBoolean. Only exactly "1" yields true, so "true", "on" or " 1" give
     * false. The result is a boxed Boolean, and the comparison here never produces null.
     */
    public static Boolean isActiveLogGeocode(Context context){
        return new DaoMaestros(context).fnGetParameterFromMaster(ACTIVAR_LOG_GEOCODE).equals("1");
    };
    /**
     * In this block each flag passes one key straight to fnGetParameterFromMasterBoolean and adds
     * no default of its own. What counts as true, and what an unset key gives, is decided inside
     * DaoMaestros.
     */
    public static boolean mostrarEmailMenu(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(MOSTRAR_EMAIL_MENU);};
    public static boolean mostrarTelefonoMenu(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(MOSTRAR_TELEFONO_MENU);};
    public static boolean loginDisableFacebook(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENT_DISABLED_LOGIN_FACEBOOK);};
    public static boolean loginDisableGoogle(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENT_DISABLED_LOGIN_GOOGLE);};
    public static boolean clienteMenuAprobacion(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_MENU_REPORTE_APROBACION);};
    public static boolean desactivarOpcionesObservacion(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(DESACTIVAR_OPCIONES_OBSERVACION);};
    public static boolean activarCentroCostoObligatorio(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(ACTIVAR_CENTRO_COSTO_OBLIGATORIO);};
    /**
     * supervisor and telefonoEmpresa return the raw text for their keys with no fallback, so an
     * unset key reaches the caller exactly as DaoMaestros returns it.
     */
    public static String supervisor(Context context){return new DaoMaestros(context).fnGetParameterFromMaster(AUTORIZA_SUPERVISOR_NOMBRE);};
    public static String telefonoEmpresa(Context context){return new DaoMaestros(context).fnGetParameterFromMaster(TELEFONO_EMPRESA); };
    public static boolean clienteConDestino(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_CON_DESTINO);};
    public static boolean clienteMenuMisReservas(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_MENU_MIS_RESERVAS); };
    /**
     * clienteMenuVerTodasReservas reads the VER_RESERVAS_APP flag. The URL for the same screen
     * comes from urlVerTodasReservas, which reads a separate key, URL_RESERVAS_APP.
     */
    public static boolean clienteMenuVerTodasReservas(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(VER_RESERVAS_APP);};
    public static boolean mostrarReferenciaDireccionFavorita(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_MOSTRAR_REFERENCIA_DIRECCION_FAVORITA); };
    public static boolean ocultarTarifaPackage(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(OCULTAR_TARIFA_PACKAGE); };
    public static boolean ocultarTarifaServiceDetail(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(OCULTAR_TARIFA_SERVICE_DETAIL); };
    public static boolean clienteMenuSolicitarFactura(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(VALIDAR_MENU_FACTURA); };
    /**
     * clienteMenuEmpresa, clienteMenuAyuda, clienteMenuVuelos and clienteLibroReclamos read
     * OCULTAR_ keys and return the stored value without negation. A true result from any of them
     * means the matching OCULTAR_ flag is set.
     */
    public static boolean clienteMenuEmpresa(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(OCULTAR_MENU_EMPRESA); };
    public static boolean clienteMenuPromocion(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_MENU_PROMOCION); };
    public static boolean clienteMenuAyuda(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(OCULTAR_MENU_AYUDA); };
    public static boolean clienteMenuVuelos(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(OCULTAR_MENU_VUELOS_CLIENTE); };
    public static boolean clienteMenuCentralMostrar(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_MENU_LLAMAR_CENTRAL_MOSTRAR); };
    public static boolean clienteMenuMostrarComentario(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_MENU_MOSTRAR_COMENTARIO); };
    public static boolean clienteMenuEnCurso(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_MENU_EN_CURSO); };
    /**
     * clienteCompartirApp reads MOSTRAR_MENU_COMPARTIR_APP; showButtonShareApp further down reads
     * a different key, CLIENTE_MOSTRAR_BOTON_COMPARTIR_APP, so the two can disagree.
     */
    public static boolean clienteCompartirApp(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(MOSTRAR_MENU_COMPARTIR_APP); };
    public static boolean clienteMenuEditarReserva(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_MENU_EDITAR_RESERVA); };
    public static boolean mostrarEditarDestino(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_MOSTRAR_EDITAR_DESTINO); };
    public static boolean mostrarDialogLogin(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(MOSTRAR_DIALOG_LOGIN); };
    public static boolean clienteMenuReserva(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(MOSTRAR_MENU_RESERVA); };
    /**
     * Fields declared between and after the methods work the same as those at the top. Declaration
     * order matters only among field initializers, and every initializer in this class is a plain
     * string literal.
     */
    public static String AUTORIZA_SUPERVISOR_NOMBRE = "AUTORIZA_SUPERVISOR_NOMBRE";
    public static String MOSTRAR_TIPO_VEHICULO= "MOSTRAR_TIPO_VEHICULO";
    /**
     * A key string need not match its field name. MINUTOS_MINIMO_RESERVA looks up
     * "IntervaloMinReserva", and the panic-button and GPS-interval fields below hold other texts
     * too. DaoMaestros always receives the string, not the field name.
     */
    private static final String MINUTOS_MINIMO_RESERVA = "IntervaloMinReserva";
    private static final String CLIENTE_CONTADOR = "CLIENTE_CONTADOR";
    private static final String INTERVALO_CONTADOR = "INTERVALO_CONTADOR";
    private static final String VERIFICAR_TELEFONO_SMS = "VERIFICAR_TELEFONO_SMS";
    public static String TIEMPO_ESPERA_MINUTOS= "TIEMPO_ESPERA_MINUTOS";
    public static String TIEMPO_MINIMO_RESERVA_CAR_SEAT= "TIEMPO_MINIMO_RESERVA_CAR_SEAT";
    private static final String BOTON_PANICO_TITULO = "PARAM_INFO_PANIC_BUTTON_TITLE";
    private static final String BOTON_PANICO_SUBTITULO = "PARAM_INFO_PANIC_BUTTON_SUBTITLE";
    private static final String MOSTRAR_PANICO_INFORMACION = "PARAM_SHOW_INFO_PANIC_BUTTON";
    public static String TIEMPO_ADICIONAL_RESERVA = "TIEMPO_ADICIONAL_RESERVA";
    public static String MINIMA_PUNTUACION="MINIMA_PUNTUACION";

    public static String DESACTIVAR_BOTON_COMPARTIR = "DESACTIVAR_BOTON_COMPARTIR";
    public static String CLIENTE_HABILITAR_DNI  =  "CLIENTE_HABILITAR_DNI";
    public static String TIEMPO_REENVIO_SMS = "TIEMPO_REENVIO_SMS";
    private static final String BUSCADOR_CANTIDAD_LETRAS_BUSCAR = "BUSCADOR_CANTIDAD_LETRAS_BUSCAR";
    private static final String BUSCADOR_TIEMPO_DELAY = "BUSCADOR_TIEMPO_DELAY";
    /**
     * The GPS interval key text carries a prefix that the field name lacks; intervaloGPSCliente
     * passes this text, while intervaloGPSClienteNew uses INTERVALO_GPS_CLIENTE_NEW, whose text
     * matches its name.
     */
    private static final String INTERVALO_GPS_CLIENTE = "PAREMETROS_KEY_INTERVALO_GPS_CLIENTE";
    private static final String INTERVALO_GPS_CLIENTE_NEW = "INTERVALO_GPS_CLIENTE_NEW";
    private static final String INTERVALO_MINUTOS_RESERVA = "INTERVALO_MINUTOS_RESERVA";
    private static final String CLIENTE_MINUTOS_RESERVA_AUTOMATICA = "CLIENTE_MINUTOS_RESERVA_AUTOMATICA";
    public static String CLIENTE_FILTRAR_AUTOS = "CLIENTE_FILTRAR_AUTOS";
    private static final String CLIENTE_HABILITAR_OPC_PLAYA =  "CLIENTE_HABILITAR_OPC_PLAYA";
    public static String DESACTIVAR_NOTIFICACION_SERVICIO_CURSO = "DESACTIVAR_NOTIFICACION_SERVICIO_CURSO";
    private static final String CLIENTE_HIDE_MENU_SERVICIO_CURSO = "CLIENTE_HIDE_MENU_SERVICIO_CURSO";
    private static final String CLIENTE_TIPO_BUSCQUEDA_GEOCODER  = "CLIENTE_TIPO_BUSCQUEDA_GEOCODER";
    public static String MOSTRAR_AIRE_ACONDICIONADO  = "MOSTRAR_AIRE_ACONDICIONADO";
    static String DESACTIVAR_NOTIFICACIONES_ASIGNADO = "DESACTIVAR_NOTIFICACIONES_ASIGNADO";
    private static final String OPCION_FACTURA_APP = "OPCION_FACTURA_APP";
    private static final String OPCION_CENTRO_DE_COSTOS = "OPCION_CENTRO_DE_COSTOS";
    private static final String CLIENTE_TARIFA_MINIMA_INDRVIER = "CLIENTE_TARIFA_MINIMA_INDRVIER";
    private static final String CLIENTE_TARIFA_MINIMA = "CLIENTE_TARIFA_MINIMA";
    private static final String CLIENTE_TARIFA_CANTIDAD_AUMENTO = "CLIENTE_TARIFA_CANTIDAD_AUMENTO";
    public static String SIN_FORMATO = "SIN_FORMATO";
    private static final String DESCARGAR_MARKER_APP = "DESCARGAR_MARKER_APP";
    private static String CONDUCTOR_OCULTAR_BTN_PROPINA = "CONDUCTOR_OCULTAR_BTN_PROPINA";
    private static final String CLIENTE_TEXTOS_NIVEL_CALIFICACION = "CLIENTE_TEXTOS_NIVEL_CALIFICACION";
    /**
     * An empty stored value picks the numeric value of a fixed Enums.ProviderPayment constant. Any
     * other text is parsed as an int and returned even if no ProviderPayment constant has that
     * value. Non-numeric text throws NumberFormatException.
     */
    public static int tipoPasarelaPago(Context context){
        String tipoPasarela = new DaoMaestros(context).fnGetParameterFromMaster(TIPO_PASARELA_PAGO);
        return tipoPasarela.equals("") ? Enums.ProviderPayment.PAYU.value() : Integer.parseInt(tipoPasarela);
    };
    /**
     * mostrarDialogHistorialServicio reads CLIENTE_HISTORIAL_SERVICIO_V2, while
     * MENU_HISTORIAL_SERVICIO(context) further down reads MENU_HISTORIAL_SERVICIO; they are
     * separate keys and return separate values.
     */
    public static boolean mostrarDialogHistorialServicio(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_HISTORIAL_SERVICIO_V2); };
    public static boolean sinFormato(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(SIN_FORMATO); };
    public static boolean opcionCentroDeCostos(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(OPCION_CENTRO_DE_COSTOS); };
    public static boolean opcionFactura(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(OPCION_FACTURA_APP); };
    /**
     * usarTarifaMinima reads the flag CLIENTE_USA_MONTO_MINIMO_PROMOCION. The related key
     * CLIENTE_MONTO_MINIMO_PROMOCION is read as an int by tarifaMinima and ocultarTarifaProgress.
     */
    public static boolean usarTarifaMinima(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_USA_MONTO_MINIMO_PROMOCION); };
    public static boolean useFactura(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENT_USE_FACTURA); };
    public static boolean filterCarsForTypeService(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_FILTRAR_AUTOS); };
    /**
     * mostrarConductorPropina and ocultarPropina read two independent keys, and nothing in this
     * class combines them, so both can return true at once.
     */
    public static boolean mostrarConductorPropina(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(MOSTRAR_CONDUCTOR_PROPINA); };
    public static boolean ocultarPropina(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CONDUCTOR_OCULTAR_BTN_PROPINA); };
    public static boolean desactivarNotificacionServicioCurso(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(DESACTIVAR_NOTIFICACION_SERVICIO_CURSO); };
    public static boolean desactivarNotificacionAsignado(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(DESACTIVAR_NOTIFICACIONES_ASIGNADO); };
    public static boolean desactivarBotonCompartir(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(DESACTIVAR_BOTON_COMPARTIR); };
    public static boolean inmediatoReserva(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(INMEDIATO_RESERVA); };
    public static boolean ocultarRegistroCorporativo(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(OCULTAR_REGISTRO_CORPORATIVO); };
    public static boolean mainLoginCorporativo(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(MAIN_LOGIN_CORPORATIVO); };
    public static boolean habilitarReclamo(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(HABILITAR_RECLAMO); };
    public static boolean habilitarFlujoTarjetaCredito(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(HABILITAR_FLUJO_TARJETA_CREDITO); };
    public static boolean habilitarOpcionPlaya(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_HABILITAR_OPC_PLAYA); };
    public static boolean clienteHideServiciosEnCurso(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_HIDE_MENU_SERVICIO_CURSO); };
    public static boolean mostrarAireAcondicionado(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(MOSTRAR_AIRE_ACONDICIONADO); };
    public static boolean mostrarClienteCabina(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_MOSTRAR_CABINA); };
    public static boolean mostrarCompartirRuta(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(MOSTRAR_COMPARTIR_RUTA); };
    public static boolean habilitarPIN(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_HABILITAR_PIN); };
    public static boolean clienteLibroReclamos(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(OCULTAR_MENU_LIBRO_RECLAMOS); };
    public static boolean busquedaNoEditable(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(BUSQUEDA_NO_EDITABLE); };
    public static boolean habilitarDNI(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_HABILITAR_DNI); };
    public static boolean clienteMostrarPolylineEnCurso(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_MOSTRAR_POLYLINE_EN_CURSO); };
    public static boolean polylineCurve(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_POLYLINE_CURVE); };
    public static boolean mostrarResumenFinal(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_MOSTRAR_RESUMEN_FINAL); };
    public static boolean seleccionarPrimeroDestino(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_SELECCIONAR_DESTINO_DEFAULT); };
    public static boolean mostrarTipoVehiculo(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(MOSTRAR_TIPO_VEHICULO); };
    public static boolean mostrarMenuSugerencias(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(MOSTRAR_MENU_SUGERENCIAS); };
    public static boolean mostrardmTerminosCondiciones(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_MOSTRAR_TERMINOS_CONDICIONES); };
    /**
     * usarDescripcionTipoServicio and showDescripcionServicio read the same key,
     * CLIENTE_MOSTRAR_DESC_TIPO_SERVICIO, so for a given store state they always return the same
     * value.
     */
    public static boolean usarDescripcionTipoServicio(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_MOSTRAR_DESC_TIPO_SERVICIO); };
    public static boolean showDescripcionServicio(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_MOSTRAR_DESC_TIPO_SERVICIO); };
    public static boolean ocultarParqueoPeaje(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_OCULTAR_PARQUEO_PEAJE); };
    public static boolean forzarActualizacion(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(FORCE_UPDATE_CLIENT_APP); };
    /**
     * Methods written in upper case from here on share their names with the key constants they
     * read. Java tells them apart because one is called as a method and the other used as a field,
     * so REQUIERE_APROBACION(context) reads the field REQUIERE_APROBACION.
     */
    public static boolean REQUIERE_APROBACION(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(REQUIERE_APROBACION); };
    public static boolean DIRECCION_ORIGEN_CLIENTE(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(DIRECCION_ORIGEN_CLIENTE); };
    /**
     * This returns the raw text of EXCLUIR_TIPO_PAGO_APROBACION without splitting or parsing; any
     * list format in the stored value is left to the caller.
     */
    public static String EXCLUIR_TIPO_PAGO_APROBACION(Context context){return new DaoMaestros(context).fnGetParameterFromMaster(EXCLUIR_TIPO_PAGO_APROBACION); };
    public static boolean APROBADOR_CLIENTE_PASAJERO(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(APROBADOR_CLIENTE_PASAJERO); };
    public static boolean APROBADOR_PASAJERO_PERSONAL_EMPRESA(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(APROBADOR_PASAJERO_PERSONAL_EMPRESA); };
    /**
     * An empty value gives 0; a stored "3" gives 3.
     */
    public static int LOGICA_BOTON_PASAJERO(Context context){
        String pLogica = new DaoMaestros(context).fnGetParameterFromMaster(LOGICA_BOTON_PASAJERO);
        if(pLogica.equals(""))
            return 0;
        else
            return Integer.parseInt(pLogica);
    };
    public static boolean PAR_OCULTAR_TARIFA_CLIENTE(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(PAR_OCULTAR_TARIFA_CLIENTE); };
    public static boolean INVERTIR_DIRECCIONES_CLIENTE(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(INVERTIR_DIRECCIONES_CLIENTE); };
    public static boolean PAR_FORZAR_LOGOUT(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(PAR_FORZAR_LOGOUT); };
    public static boolean MENU_HISTORIAL_SERVICIO(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(MENU_HISTORIAL_SERVICIO); };
    public static String MENSAJE_FORZAR_LOGOUT(Context context){return new DaoMaestros(context).fnGetParameterFromMaster(MENSAJE_FORZAR_LOGOUT); };
    public static String MENSAJE_SERVICIO_POR_APROBAR(Context context){return new DaoMaestros(context).fnGetParameterFromMaster(MENSAJE_SERVICIO_POR_APROBAR); };
    /**
     * Two separate DaoMaestros instances are used: the first reads and the second deletes. The
     * text is captured in pMensaje before the delete, so the returned string is unaffected.
     * Reversing the two steps would return whatever the store holds after deletion, and so would
     * any later call.
     */
    public static String MENSAJE_SERVICIO_APROBADO(Context context){
        String pMensaje = new DaoMaestros(context).fnGetParameterFromMaster(MENSAJE_SERVICIO_APROBADO);
        // The message is shown only once: it is removed after being read
        new DaoMaestros(context).fnDeleteParameter(MENSAJE_SERVICIO_APROBADO);
        return pMensaje;
    };
    public static boolean USE_SMS_CONFIRMATION(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(USE_SMS_CONFIRMATION); };
    public static boolean parFlujoSolicitud(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(PAR_FLUJO_SOLICITUD); };
    public static boolean PARAMETER_MOSTRAR_DIALOG_RETORNO(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(PARAMETER_MOSTRAR_DIALOG_RETORNO); };
    public static boolean PARAMETER_REQUERIR_DNI(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(PARAMETER_REQUERIR_DNI); };
    public static boolean CREACION_SERVICIO_MULTIDESTINO(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CREACION_SERVICIO_MULTIDESTINO); };
    public static boolean MOSTRAR_DIALOG_RECOMENDACION_RESERVA(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(MOSTRAR_DIALOG_RECOMENDACION_RESERVA); };
    public static boolean CLIENTE_DISABLED_SAVE_CAMPO_DINAMICO(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_DISABLED_SAVE_CAMPO_DINAMICO); };
    public static boolean mostrarRecargaPorHorario(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(MOSTRAR_RECARGA_POR_HORARIO); };
    public static boolean mostrarOrigenConductor(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(MOSTRAR_ORIGEN_CONDUCTOR); };
    public static String getAnuncioControl(Context context){return new DaoMaestros(context).fnGetParameterFromMaster(OBTENER_ANUNCIO_CONTROL); };
    /**
     * The value is logged at error level under the literal tag "TAG" on every call and then
     * returned unchanged. mensajeAeropuerto, urlLibroReclamaciones, mensajeDialogInformativo and
     * textNivelCalificacionS3555 do the same with their own keys.
     */
    public static String getNotasVersionApp(Context context){
        String valor = new DaoMaestros(context).fnGetParameterFromMaster(CLIENTE_NOTAS_VERSION_APP);
        Log.e("TAG", "Value CLIENTE_NOTAS_VERSION_APP: " + valor);
        return valor;
    };
    public static boolean mostrarOpcionesDelivery(Context context){
        return new DaoMaestros(context).fnGetParameterFromMasterBoolean(MOSTRAR_OPCIONES_DELIVERY);
    };
    public static boolean trackingFromNexus(Context context){
        return new DaoMaestros(context).fnGetParameterFromMasterBoolean(TRACKING_DRIVER_NEXUS);
    };
    public static boolean usarNotificacionDefault(Context context){
        return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_USAR_NOTIFICACION_DEFAULT);
    };
    public static boolean ignorarUltimoTick(Context context){
        return new DaoMaestros(context).fnGetParameterFromMasterBoolean(IGNORE_MODIFICAR_ULTIMO_TICK_TIMER);
    };
    /**
     * The flag PARAMETER_USE_KEY_DIRECTIONS and the value PARAMETER_KEY_DIRECTIONS are separate
     * keys. keyDirectionsBackup returns its value even when the flag is off, so checking the flag
     * is left to the caller.
     */
    public static boolean usarDirectionsBackup(Context context){
        return new DaoMaestros(context).fnGetParameterFromMasterBoolean(PARAMETER_USE_KEY_DIRECTIONS);
    };
    public static String keyDirectionsBackup(Context context){
        return new DaoMaestros(context).fnGetParameterFromMaster(PARAMETER_KEY_DIRECTIONS);
    };
    public static boolean dinamicosSeleccioneDefault(Context context){
        return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_DINAMICO_SELECCIONE_DEFAULT);
    };

    public static String CLIENTE_URL_TARIFA = "CLIENTE_URL_TARIFA";
    private static final String MOSTRAR_LISTA_SEDES = "MOSTRAR_LISTA_SEDES";
    static String MOSTRAR_MENSAJE_TARIFA_PARQUEO = "MOSTRAR_MENSAJE_TARIFA_PARQUEO";
    public static String CLIENTE_PEDIR_OTROS = "CLIENTE_PEDIR_OTROS";
    public static String CLIENTE_PEDIR_OTROS_TIPO = "CLIENTE_PEDIR_OTROS_TIPO";
    public static String CLIENTE_POLYLINE_CURVE = "CLIENTE_POLYLINE_CURVE";
    public static String CLIENTE_MOSTRAR_POLYLINE_EN_CURSO = "CLIENTE_MOSTRAR_POLYLINE_EN_CURSO";
    public static String CLIENTE_SELECCIONAR_DESTINO_DEFAULT = "CLIENTE_SELECCIONAR_DESTINO_DEFAULT";
    private static final String CLIENTE_CON_DESTINO = "CLIENTE_CON_DESTINO";
    /**
     * This line holds three declarations. CLIENTE_OCULTAR_DETALLE_KM_MIN is read by
     * ocultarServicioDetaleKM, CLIENTE_HISTORIAL_SERVICIO_V2 by mostrarDialogHistorialServicio,
     * and VALIDAR_MENU_FACTURA by clienteMenuSolicitarFactura.
     */
    public static final String CLIENTE_OCULTAR_DETALLE_KM_MIN = "CLIENTE_OCULTAR_DETALLE_KM_MIN";public static String CLIENTE_HISTORIAL_SERVICIO_V2 = "CLIENTE_HISTORIAL_SERVICIO_V2";private static final String VALIDAR_MENU_FACTURA = "VALIDAR_MENU_FACTURA";
    public static final String CLIENTE_MOSTRAR_EDITAR_DESTINO = "CLIENTE_MOSTRAR_EDITAR_DESTINO";private static final String MOSTRAR_DIALOG_LOGIN = "MOSTRAR_DIALOG_LOGIN";
    public static String MOSTRAR_MENU_RESERVA = "MOSTRAR_MENU_RESERVA";
    static String CLIENTE_DISTANCIA_FRECUENTE_INICIO = "CLIENTE_DISTANCIA_FRECUENTE_INICIO";
    static String CLIENTE_DISTANCIA_FRECUENTE_MOVIMIENTO = "CLIENTE_DISTANCIA_FRECUENTE_MOVIMIENTO";
    private static final String ID_TIPO_SERVICIO_REGULADOR = "ID_TIPO_SERVICIO_REGULADOR";
    private static final String CLIENTE_CANTIDAD_REINTENTOS_SMS = "CLIENTE_CANTIDAD_REINTENTOS_SMS";
    private static final String CLIENTE_DESCARGAR_MAESTRO_DATA = "CLIENTE_DESCARGAR_MAESTRO_DATA";
    private static final String CLIENTE_DINAMICO_SELECCIONE_DEFAULT = "CLIENTE_DINAMICO_SELECCIONE_DEFAULT";
    private static final String CLIENTE_DISABLED_SAVE_CAMPO_DINAMICO = "CLIENTE_DISABLED_SAVE_CAMPO_DINAMICO";
    /**
     * PARAMETRO_CLIENTE_SAVE_POINT_MARKER_FAV holds the same text as the private
     * CLIENTE_SAVE_POINT_MARKER_FAV further down. showBtnGuardarFavorito uses the public field,
     * but both fields name one stored entry.
     */
    public static String PARAMETRO_CLIENTE_SAVE_POINT_MARKER_FAV = "CLIENTE_SAVE_POINT_MARKER_FAV";
    public static String CLIENTE_MOSTRAR_RESUMEN_FINAL = "CLIENTE_MOSTRAR_RESUMEN_FINAL";
    private static final String CLIENTE_SILENCIAR_ESTADO_INICIO = "CLIENTE_SILENCIAR_ESTADO_INICIO";
    private static final String CLIENTE_SILENCIAR_ESTADO_TERMINO = "CLIENTE_SILENCIAR_ESTADO_TERMINO";
    private static final String CLIENTE_MOSTRAR_DESC_TIPO_SERVICIO = "CLIENTE_MOSTRAR_DESC_TIPO_SERVICIO";
    public static String CLIENTE_USAR_VERIFICACION_SMS = "CLIENTE_USAR_VERIFICACION_SMS";
    public static String REGISTRO_CON_FOTO = "REGISTRO_CON_FOTO";
    public static String CLIENTE_MOSTRAR_TARIFA = "CLIENTE_MOSTRAR_TARIFA";
    public static String CLIENTE_MOSTRAR_CABINA = "CLIENTE_MOSTRAR_CABINA";
    public static String CLIENTE_MONTO_MINIMO_PROMOCION = "CLIENTE_MONTO_MINIMO_PROMOCION";
    public static String CLIENTE_USA_MONTO_MINIMO_PROMOCION = "CLIENTE_USA_MONTO_MINIMO_PROMOCION";
    private static final String CLIENTE_OCULTAR_REGISTRAR = "CLIENTE_OCULTAR_REGISTRAR";
    private static final String CLIENTE_OCULTAR_DETALLES_SERVICIO = "CLIENTE_OCULTAR_DETALLES_SERVICIO";
    private static final String CLIENTE_OCULTAR_CANCELAR_SERVICIO = "CLIENTE_OCULTAR_CANCELAR_SERVICIO";
    private static final String CLIENTE_OCULTAR_COMPARTIR_RECORRIDO = "CLIENTE_OCULTAR_COMPARTIR_RECORRIDO";
    private static final String CLIENTE_OCULTAR_DETALLE_DESTINOS = "CLIENTE_OCULTAR_DETALLE_DESTINOS";
    public static final String  CLIENTE_HIDE_TARIFA_SERVICIO_CURSO = "CLIENTE_HIDE_TARIFA_SERVICIO_CURSO";
    private static String CLIENTE_OCULTAR_PARQUEO_PEAJE = "CLIENTE_OCULTAR_PARQUEO_PEAJE";
    public static String CLIENTE_MOSTRAR_CENTRO_COSTO_ACTUAL = "CLIENTE_MOSTRAR_CENTRO_COSTO_ACTUAL";
    public static String CLIENTE_CALIFICACION_ESTRELLAS_DEFAULT = "CLIENTE_CALIFICACION_ESTRELLAS_DEFAULT";
    private static final String CLIENTE_MOSTRAR_REFERENCIA_DIRECCION_FAVORITA = "CLIENTE_MOSTRAR_REFERENCIA_DIRECCION_FAVORITA";
    private static final String CLIENT_USE_FACTURA = "CLIENT_USE_FACTURA";
    private static final String CLIENTE_OBSERVACIONES_OBLIGATORIO= "CLIENTE_OBSERVACIONES_OBLIGATORIO";
    private static String OPENPAY_MERCHANT_ID = "OPENPAY_MERCHANT_ID";
    private static String OPENPAY_PUBLIC_KEY = "OPENPAY_PUBLIC_KEY";
    private static String VISA_MERCHANT_ID = "OPENPAY_MERCHANT_ID";
    private static String VISA_PUBLIC_KEY = "OPENPAY_PUBLIC_KEY";
    /**
     * The six VISA_API_ keys are each read by exactly one accessor near the end of the class, with
     * no fallback.
     */
    private static String VISA_API_URL_ENDPOINT = "VISA_API_URL_ENDPOINT";
    private static String VISA_API_MERCHANT_ID = "VISA_API_MERCHANT_ID";
    private static String VISA_API_URL_TOKEN = "VISA_API_URL_TOKEN";
    private static String VISA_API_URL_TOKEN_AUTHORIZATION = "VISA_API_URL_TOKEN_AUTHORIZATION";
    private static String VISA_API_USERNAME = "VISA_API_USERNAME";
    private static String VISA_API_PASSWORD = "VISA_API_PASSWORD";
    public static final String MOSTRAR_EMAIL_MENU = "MOSTRAR_EMAIL_MENU";
    /**
     * This line declares two keys: CLIENTE_URL_LIBRO_RECLAMACIONES, read by urlLibroReclamaciones,
     * and CLIENTE_TIEMPO_BOTON_PANICO, read by tiempoBotonPanico with a default of 2.
     */
    public static String CLIENTE_URL_LIBRO_RECLAMACIONES = "CLIENTE_URL_LIBRO_RECLAMACIONES";private static final String CLIENTE_TIEMPO_BOTON_PANICO = "CLIENTE_TIEMPO_BOTON_PANICO";
    private static final String CLIENTE_MENU_REPORTE_APROBACION = "CLIENTE_MENU_REPORTE_APROBACION";
    private static final String CLIENTE_MENU_LLAMAR_CENTRAL_MOSTRAR = "CLIENTE_MENU_LLAMAR_CENTRAL_MOSTRAR";
    private static final String CLIENTE_MENU_MOSTRAR_COMENTARIO = "CLIENTE_MENU_MOSTRAR_COMENTARIO";
    static String MOSTRAR_OPCION_ELEGIR_CONDUCTOR = "MOSTRAR_OPCION_ELEGIR_CONDUCTOR";

    private static final String MOSTRAR_COMPARTIR_RUTA = "MOSTRAR_COMPARTIR_RUTA";
    private static final String MOSTRAR_TIEMPO_ESTIMADO_LLEGADA = "MOSTRAR_TIEMPO_ESTIMADO_LLEGADA";
    public static String MOSTRAR_TELEFONO_MENU= "MOSTRAR_TELEFONO_MENU";
    private static final String CLIENTE_MENU_MIS_RESERVAS = "CLIENTE_MENU_MIS_RESERVAS";private static final String CLIENTE_MENU_PROMOCION = "CLIENTE_MENU_PROMOCION";
    private static final String CLIENTE_MENU_EN_CURSO = "CLIENTE_MENU_EN_CURSO";private static final String CLIENTE_MENU_EDITAR_RESERVA = "CLIENTE_MENU_EDITAR_RESERVA";
    private static final String MOSTRAR_MENU_SUGERENCIAS = "MOSTRAR_MENU_SUGERENCIAS";
    private static final String CLIENTE_SAVE_POINT_MARKER_FAV = "CLIENTE_SAVE_POINT_MARKER_FAV";
    private static final String CLIENTE_MOSTRAR_TERMINOS_CONDICIONES = "CLIENTE_MOSTRAR_TERMINOS_CONDICIONES";
    public static String CLIENTE_USAR_NOTIFICACION_DEFAULT  = "CLIENTE_USAR_NOTIFICACION_DEFAULT";
    public static String MOSTRAR_MENU_COMPARTIR_APP  = "MOSTRAR_MENU_COMPARTIR_APP";
    public static String MOSTRAR_ANIMACION_DETALLESERVICIO = "MOSTRAR_ANIMACION_DETALLESERVICIO";private static final String CLIENTE_OCULTAR_BOTON_FAVORITO_TERMINO_APP = "CLIENTE_OCULTAR_BOTON_FAVORITO_TERMINO_APP";
    public static String MOSTRAR_GUIA_SERVICIO = "MOSTRAR_GUIA_SERVICIO";
    public static String MOSTRAR_INFORMACION_TARIFA = "MOSTRAR_INFORMACION_TARIFA";
    private static final String CLIENTE_MOSTRAR_BOTON_COMPARTIR_APP = "CLIENTE_MOSTRAR_BOTON_COMPARTIR_APP";
    private static final String ACTIVAR_BOTON_PANICO  = "ACTIVAR_BOTON_PANICO";
    private static final String ACTIVAR_DIALOG_DETALLE_MOTO = "ACTIVAR_DIALOG_DETALLE_MOTO";
    /**
     * URL_GEOCODE_SERVICE and URL_INFO_TAXI_FOTO_GIF are package-private; urlGeocodeService and
     * urlFotoInfoTaxiGIF return their raw text.
     */
    static String URL_GEOCODE_SERVICE = "URL_GEOCODE_SERVICE";
    public static String URL_TRACKING_DRIVER_INSTANCE_SATELITAL = "URL_TRACKING_DRIVER_INSTANCE_SATELITAL";
    static String URL_INFO_TAXI_FOTO_GIF = "URL_INFO_TAXI_FOTO_GIF";
    public static String ACTIVAR_NOTAS_CERRADAS= "ACTIVAR_NOTAS_CERRADAS";
    public static String ACTIVAR_LOG_GEOCODE = "ACTIVAR_LOG_GEOCODE";

    public static String OCULTAR_MENU_LIBRO_RECLAMOS = "OCULTAR_MENU_LIBRO_RECLAMOS";
    public static String OCULTAR_MENU_AYUDA = "OCULTAR_MENU_AYUDA";
    public static String OCULTAR_MENU_VUELOS_CLIENTE = "OCULTAR_MENU_VUELOS_CLIENTE";
    public static String OCULTAR_MENU_EMPRESA = "OCULTAR_MENU_EMPRESA";
    private static final String OCULTAR_OCULTAR_BTN_SERVICIO_POR_HORA = "OCULTAR_OCULTAR_BTN_SERVICIO_POR_HORA";
    private static final String OCULTAR_PERFIL_PIN_SEGURIDAD = "OCULTAR_PERFIL_PIN_SEGURIDAD";
    private static final String OCULTAR_TARIFA_PACKAGE = "OCULTAR_TARIFA_PACKAGE";
    private static final String OCULTAR_TARIFA_SERVICE_DETAIL = "OCULTAR_TARIFA_SERVICE_DETAIL";

    private static final String IGNORE_MODIFICAR_ULTIMO_TICK_TIMER="IGNORE_MODIFICAR_ULTIMO_TICK_TIMER";
    private static final String MOSTRAR_CONDUCTOR_PROPINA  = "MOSTRAR_CONDUCTOR_PROPINA";
    private static final String MOSTRAR_DIALOG_INFORMATIVO  = "MOSTRAR_DIALOG_INFORMATIVO";
    private static final String MENSAJE_DIALOG_INFORMATIVO = "MENSAJE_DIALOG_INFORMATIVO";
    private static final String MOSTRAR_DIALOG_RECOMENDACION_RESERVA = "MOSTRAR_DIALOG_RECOMENDACION_RESERVA";
    public static String MOSTRAR_ORIGEN_CONDUCTOR = "MOSTRAR_ORIGEN_CONDUCTOR";
    public static String MOSTRAR_RECARGA_POR_HORARIO = "MOSTRAR_RECARGA_POR_HORARIO";
    public static String TRACKING_DRIVER_NEXUS = "TRACKING_DRIVER_NEXUS";
    private static final String PAR_FLUJO_SOLICITUD = "PAR_FLUJO_SOLICITUD";
    private static final String APP_MULTIDESTINO = "APP_MULTIDESTINO";
    private static final String DESACTIVAR_OPCIONES_OBSERVACION = "DESACTIVAR_OPCIONES_OBSERVACION";
    public static String EMPRESA_CALIFICACION_OBLIGATORIA = "EMPRESA_CALIFICACION_OBLIGATORIA";
    /**
     * The EMPRESA_CAMPO_DINAMICO_EDITTEXT, EMPRESA_DESTINO_OBLIGATORIO and
     * EMPRESA_SIN_PIN_SEGURIDAD keys hold lists that the membership checks near the end split and
     * search. EMPRESA_CALIFICACION_OBLIGATORIA, by contrast, is returned unsplit by
     * empresasObligatorias.
     */
    private static final String EMPRESA_CAMPO_DINAMICO_EDITTEXT = "EMPRESA_CAMPO_DINAMICO_EDITTEXT";
    private static final String EMPRESA_DESTINO_OBLIGATORIO = "EMPRESA_DESTINO_OBLIGATORIO";
    private static final String EMPRESA_SIN_PIN_SEGURIDAD = "EMPRESA_SIN_PIN_SEGURIDAD";
    private static final String MAXIMO_RESULTADOS_COMBOFILTRO = "MAXIMO_RESULTADOS_COMBOFILTRO";
    /**
     * This returns the raw text with no fallback; an unset key reaches the caller as DaoMaestros
     * returns it.
     */
    public static String urlWhatsappBuscandoConductor(Context context){
        return new DaoMaestros(context).fnGetParameterFromMaster(URL_WHATSAPP_BUSCANDO_CONDUCTOR);
    }
    /**
     * When the stored subtitle is empty, a fixed Spanish sentence is returned instead. Any
     * non-empty text replaces it whole, even a single space.
     */
    public static String botonPanicoSubtitulo(Context context){
        String pMensaje = new DaoMaestros(context).fnGetParameterFromMaster(BOTON_PANICO_SUBTITULO);
        pMensaje = (pMensaje.equals("")) ? "Úsalo si tuvieras algún problema con el conductor, elige enviar sms a tus contactos o compartir tu viaje." : pMensaje;
        return pMensaje;
    }
    /**
     * This follows the same rule as the subtitle, with a short fixed title as the fallback.
     */
    public static String botonPanicoTitulo(Context context){
        String pMensaje = new DaoMaestros(context).fnGetParameterFromMaster(BOTON_PANICO_TITULO);
        pMensaje = (pMensaje.equals("")) ? "Boton de pánico" : pMensaje;
        return pMensaje;
    }
    public static boolean mostrarInformacionPanico(Context context){
        return new DaoMaestros(context).fnGetParameterFromMasterBoolean(MOSTRAR_PANICO_INFORMACION);
    }
    /**
     * Here 3 is passed as the default argument to fnObtnerParametroInt, rather than the empty case
     * being handled here with parseInt. How unset or non-numeric text is treated is therefore
     * decided by that method.
     */
    public static int busquedaCantidadLetras(Context context){
        return new DaoMaestros(context).fnObtnerParametroInt(BUSCADOR_CANTIDAD_LETRAS_BUSCAR, 3);
    }
    /**
     * The result is text, not a number. Empty gives "90", and a stored "60" gives "60". Nothing
     * here parses the value, so non-numeric text reaches the caller unchecked.
     */
    public static String busquedaConductorContador(Context context){
        String pMensaje = new DaoMaestros(context).fnGetParameterFromMaster(CLIENTE_CONTADOR);
        pMensaje = (pMensaje.equals("")) ? "90" : pMensaje;
        return pMensaje;
    }
    /**
     * This follows the same rule as busquedaConductorContador, with "3" as the text returned when
     * the stored value is empty.
     */
    public static String busquedaConductorIntervalo(Context context){
        String pMensaje = new DaoMaestros(context).fnGetParameterFromMaster(INTERVALO_CONTADOR);
        pMensaje = (pMensaje.equals("")) ? "3" : pMensaje;
        return pMensaje;
    }
    /**
     * Here 1500 is passed as the default to fnObtnerParametroInt, which handles the unset case.
     */
    public static int busquedaDelay(Context context){
        return new DaoMaestros(context).fnObtnerParametroInt(BUSCADOR_TIEMPO_DELAY, 1500);
    }
    public static boolean descargarMaestroData(Context context){
        return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_DESCARGAR_MAESTRO_DATA);
    }
    public static boolean descargarMarkerApp(Context context){
        return new DaoMaestros(context).fnGetParameterFromMasterBoolean(DESCARGAR_MARKER_APP);
    }
    public static boolean verificarTelefonoSMS(Context context){
        return new DaoMaestros(context).fnGetParameterFromMasterBoolean(VERIFICAR_TELEFONO_SMS);
    }
    public static boolean observacionesOblicatorio(Context context){
        return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_OBSERVACIONES_OBLIGATORIO);
    };
    /**
     * usarCulqui, usarWompi and usarOpenPay read three separate flags, and tipoPasarelaPago reads
     * yet another key. This class never combines them, so more than one can be true at once.
     */
    public static boolean usarCulqui(Context context){
        return new DaoMaestros(context).fnGetParameterFromMasterBoolean(USAR_CULQUI);
    }
    public static boolean usarWompi(Context context){
        return new DaoMaestros(context).fnGetParameterFromMasterBoolean(USAR_WOMPI);
    }
    /**
     * usarSMS reads CLIENTE_USAR_VERIFICACION_SMS, which is separate from the keys read by
     * USE_SMS_CONFIRMATION(context) and verificarTelefonoSMS.
     */
    public static boolean usarSMS(Context context){
        return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_USAR_VERIFICACION_SMS);
    }
    public static boolean usarOpenPay(Context context){
        return new DaoMaestros(context).fnGetParameterFromMasterBoolean(USAR_OPENPAY);
    }
    public static boolean usarMultidestino(Context context){
        return new DaoMaestros(context).fnGetParameterFromMasterBoolean(APP_MULTIDESTINO);
    }
    /**
     * Empty gives 4. intervaloGPSClienteNew shares this default but reads a different key, so the
     * two intervals can be configured apart.
     */
    public static int intervaloGPSCliente(Context context){
        String intervalo = new DaoMaestros(context).fnGetParameterFromMaster(INTERVALO_GPS_CLIENTE);
        if(intervalo.equals(""))
            return 4;
        else
            return Integer.parseInt(intervalo);
    }
    public static int intervaloGPSClienteNew(Context context){
        String intervalo = new DaoMaestros(context).fnGetParameterFromMaster(INTERVALO_GPS_CLIENTE_NEW);
        if(intervalo.equals(""))
            return 4;
        else
            return Integer.parseInt(intervalo);
    }
    /**
     * The log line records a fixed text, not the value read. An empty value gives 10, and "20"
     * gives 20.
     */
    public static int intervaloMinutosReserva(Context context){

        String intervalo = new DaoMaestros(context).fnGetParameterFromMaster(INTERVALO_MINUTOS_RESERVA);
        Log.e("NUM_2", "NUM_2 INTERVALO_MINUTOS_RESERVA");

        if(intervalo.equals(""))
            return 10;
        else
            return Integer.parseInt(intervalo);
    }
    /**
     * The raw text is logged before parsing, even when empty. Empty gives 10, and "30" gives 30.
     */
    public static int minutosReservaAutomatica(Context context){
        String minutos = new DaoMaestros(context).fnGetParameterFromMaster(CLIENTE_MINUTOS_RESERVA_AUTOMATICA);
        Log.e("NUM_1", "NUM_1 "+minutos);

        if(minutos.equals(""))
            return 10;
        else
            return Integer.parseInt(minutos);
    }
    /**
     * Empty gives 120, and a stored "90" gives 90.
     */
    public static int minutosMinimoReserva(Context context){
        String minutos = new DaoMaestros(context).fnGetParameterFromMaster(MINUTOS_MINIMO_RESERVA);
        if(minutos.equals(""))
            return 120;
        else
            return Integer.parseInt(minutos);
    }
    /**
     * The fallback holds five labels joined by " - ". A stored value replaces it whole, with no
     * check on how many labels it contains or how they are separated.
     */
    public static String textNivelCalificacionS3555(Context context){
        String nivel= new DaoMaestros(context).fnGetParameterFromMaster(CLIENTE_TEXTOS_NIVEL_CALIFICACION);
        Log.e("TAG", "Value CLIENTE_TEXTOS_NIVEL_CALIFICACION: " + nivel);
        return (nivel.equals("")) ? "MUY MALO - MALO - REGULAR - BUEN SERVICIO - EXELENTE SERVICIO" : nivel;
    }
    public static boolean deshabilitarCarSeat(Context context){
        return new DaoMaestros(context).fnGetParameterFromMasterBoolean(DESHABILITAR_CAR_SEAT);
    }
    /**
     * Empty gives 15. The result is an int, so stored text with decimals such as "12.5" throws
     * NumberFormatException.
     */
    public static int costoCarSeatUrbano(Context context){
        String costoCarSeatUrbano = new DaoMaestros(context).fnGetParameterFromMaster(COSTO_CAR_SEAT_URBANO);
        if(costoCarSeatUrbano.equals(""))
            return 15;
        else
            return Integer.parseInt(costoCarSeatUrbano);
    }
    /**
     * Empty gives 10, and a stored "8" gives 8; the same integer-only rule as costoCarSeatUrbano
     * applies.
     */
    public static int costoCarSeatAeropuerto(Context context){
        String costoCarSeatAeropuerto = new DaoMaestros(context).fnGetParameterFromMaster(COSTO_CAR_SEAT_AEROPUERTO);
        if(costoCarSeatAeropuerto.equals(""))
            return 10;
        else
            return Integer.parseInt(costoCarSeatAeropuerto);
    }
    /**
     * Empty gives -1, which marks the unset case. A stored "0" gives 0, but a stored "-1" cannot
     * be told apart from an unset value.
     */
    public static int minTiempoReservaCarSeat(Context context){
        String minTiempoReservaCarSeat = new DaoMaestros(context).fnGetParameterFromMaster(TIEMPO_MINIMO_RESERVA_CAR_SEAT);
        if(minTiempoReservaCarSeat.equals(""))
            return -1;
        else
            return Integer.parseInt(minTiempoReservaCarSeat);
    }
    public static boolean activarVersionAntiguaActProcess(Context context){
        return new DaoMaestros(context).fnGetParameterFromMasterBoolean(VERSION_ANTIGUA_ACTIVITY_PROCESS);
    }
    public static String mensajeAeropuerto(Context context){
        String mensaje= new DaoMaestros(context).fnGetParameterFromMaster(PARAM_MENSAJE_AEROPUERTO);
        Log.e("TAG", "Value PARAM_MENSAJE_AEROPUERTO: " + mensaje);
        return mensaje;
    }
    /**
     * mostrarDialogInformativo reads the flag, and mensajeDialogInformativo further down reads the
     * text under a separate key, so the flag can be on while the text is empty.
     */
    public static boolean mostrarDialogInformativo(Context context){
        return new DaoMaestros(context).fnGetParameterFromMasterBoolean(MOSTRAR_DIALOG_INFORMATIVO);
    };
    /**
     * The URL getters in this group return raw text with no fallback. When a key is unset, the
     * caller receives exactly what DaoMaestros returns for it.
     */
    public static String urlVerTodasReservas(Context context){
        return new DaoMaestros(context).fnGetParameterFromMaster(URL_RESERVAS_APP);
    };
    public static String urlSolicitarFactura(Context context){
        return new DaoMaestros(context).fnGetParameterFromMaster(LINK_MENU_FACTURA);
    };
    public static String urlReporteGastos(Context context){
        return new DaoMaestros(context).fnGetParameterFromMaster(URL_REPORTE_GASTOS);
    };
    public static String urlReporteAprobacion(Context context){
        return new DaoMaestros(context).fnGetParameterFromMaster(URL_REPORTE_APROBACION);
    };
    public static String urlSugerencias(Context context){
        return new DaoMaestros(context).fnGetParameterFromMaster(URL_SUGERENCIAS);
    };
    public static String urlTarifa(Context context){
        return new DaoMaestros(context).fnGetParameterFromMaster(CLIENTE_URL_TARIFA);
    };
    public static String urlLibroReclamaciones(Context context){
        String url = new DaoMaestros(context).fnGetParameterFromMaster(CLIENTE_URL_LIBRO_RECLAMACIONES);
        Log.e("TAG", "Value CLIENTE_URL_LIBRO_RECLAMACIONES: " + url);
        return url;
    };
    /**
     * Empty gives a limit of 20, and a stored "50" gives 50.
     */
    public static int limiteRecientesPersistentes(Context context){
        String pLimite = new DaoMaestros(context).fnGetParameterFromMaster(LIMITE_DIRECCIONES_RECIENTES_PERSISTENTES);
        if(pLimite.equals(""))
            return 20;
        else
            return Integer.parseInt(pLimite);
    };
    public static boolean direccionRecientePersistente(Context context){
        return new DaoMaestros(context).fnGetParameterFromMasterBoolean(DIRECCIONES_RECIENTES_PERSISTENTES);
    };
    public static boolean ocultarAereopuerto(Context context){
        return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_OCULTA_AEROPUERTO);
    };
    public static boolean mostrarNoIncluyeTarifaParqueo(Context context){
        return new DaoMaestros(context).fnGetParameterFromMasterBoolean(MOSTRAR_MENSAJE_TARIFA_PARQUEO);
    };
    public static boolean mostrarOpcionConductor(Context context){
        return new DaoMaestros(context).fnGetParameterFromMasterBoolean(MOSTRAR_OPCION_ELEGIR_CONDUCTOR);
    };
    public static boolean mostrarListaSedes(Context context){
        return new DaoMaestros(context).fnGetParameterFromMasterBoolean(MOSTRAR_LISTA_SEDES);
    };
    public static boolean mostrarInformacionTarifa(Context context){
        return new DaoMaestros(context).fnGetParameterFromMasterBoolean(MOSTRAR_INFORMACION_TARIFA);
    };
    public static boolean verEstrellasResumen(Context context){
        return new DaoMaestros(context).fnGetParameterFromMasterBoolean(VER_RESUMEN_ESTRELLAS);
    };
    /**
     * The result is text that defaults to "5.0". This method reads CLIENTE_TARIFA_MINIMA_INDRVIER,
     * not CLIENTE_TARIFA_MINIMA, which tarifaMinima322 reads with its own default of "5000".
     */
    public static String clienteTarifaMinima(Context context){
        String nivel= new DaoMaestros(context).fnGetParameterFromMaster(CLIENTE_TARIFA_MINIMA_INDRVIER);
        return (nivel.equals("")) ? "5.0" : nivel;
    };
    public static String mensajeDialogInformativo(Context context){
        String nivel= new DaoMaestros(context).fnGetParameterFromMaster(MENSAJE_DIALOG_INFORMATIVO);
        Log.e("TAG", "Value MENSAJE_DIALOG_INFORMATIVO: " + nivel);
        return nivel;
    };
    public static String getPromocionMensaje(Context context){
        return new DaoMaestros(context).fnGetParameterFromMaster(PROMO_BANNER);
    };
    /**
     * getCulquiKeyEnterprise and emailEmpresa return raw stored text with no fallback.
     */
    public static String getCulquiKeyEnterprise(Context context){
        return new DaoMaestros(context).fnGetParameterFromMaster(CULQUI_KEY_ENTERPRISE);
    };
    public static String emailEmpresa(Context context){
        return new DaoMaestros(context).fnGetParameterFromMaster(EMAIL_EMPRESA);
    };
    public static String empresasObligatorias(Context context){
        return new DaoMaestros(context).fnGetParameterFromMaster(EMPRESA_CALIFICACION_OBLIGATORIA);
    };
    // The following parameters hold company ids separated by "|"
    public static boolean empresaCampoDinamicoEdittext(Context context, String pEmpresa){
        // Matching is exact and covers whole entries. With "12|40|7" stored, "40" gives true,
        // while "4" and " 40" give false. The bar is escaped because split takes a regular
        // expression. An empty stored value splits to one empty entry, so only an empty pEmpresa
        // matches, and a null pEmpresa throws at equals.
        String[] empresas = new DaoMaestros(context).fnGetParameterFromMaster(EMPRESA_CAMPO_DINAMICO_EDITTEXT).split("\\|");
        for (String empresa : empresas) {
            if (pEmpresa.equals(empresa)) return true;
        }
        return false;
    };
    public static boolean empresaDestinoObligatorio(Context context, String pEmpresa){
        // This uses the same split and exact-match rule on EMPRESA_DESTINO_OBLIGATORIO. The loop
        // returns at the first match, so repeated entries change nothing.
        String[] empresas = new DaoMaestros(context).fnGetParameterFromMaster(EMPRESA_DESTINO_OBLIGATORIO).split("\\|");
        for (String empresa : empresas) {
            if (pEmpresa.equals(empresa)) return true;
        }
        return false;
    };
    public static boolean empresaSinPinSeguridad(Context context, String pEmpresa){
        // This uses the same split and exact-match rule on EMPRESA_SIN_PIN_SEGURIDAD; with "3|9"
        // stored, "9" gives true and "93" gives false.
        String[] empresas = new DaoMaestros(context).fnGetParameterFromMaster(EMPRESA_SIN_PIN_SEGURIDAD).split("\\|");
        for (String empresa : empresas) {
            if (pEmpresa.equals(empresa)) return true;
        }
        return false;
    };
    /**
     * The result is text that is not parsed, so callers get "" or non-numeric text unchanged.
     */
    public static String cantidadFiltradoCentroCosto(Context context){
        return new DaoMaestros(context).fnGetParameterFromMaster(CANT_FILTRADO_CC);
    };
    /**
     * Empty gives 10, and a stored "25" gives 25.
     */
    public static int maximoResultadosComboFiltro(Context context){
        String pMaximo = new DaoMaestros(context).fnGetParameterFromMaster(MAXIMO_RESULTADOS_COMBOFILTRO);
        if(pMaximo.equals(""))
            return 10;
        else
            return Integer.parseInt(pMaximo);
    };
    /**
     * This method, cantidadConsultasPintadoRutaSatelital and the one after it all read
     * TRACKING_CANTIDAD_CONSULTA_RUTA. They differ only in the empty-case default: 10, 4 and -1.
     * With "6" stored, all three return 6.
     */
    public static int cantidadConsultasPintadoRutaApp(Context context){
        String pCantidad = new DaoMaestros(context).fnGetParameterFromMaster(TRACKING_CANTIDAD_CONSULTA_RUTA);
        if(pCantidad.equals(""))
            return 10;
        else
            return Integer.parseInt(pCantidad);
    };
    public static int cantidadConsultasPintadoRutaSatelital(Context context){
        String pCantidad = new DaoMaestros(context).fnGetParameterFromMaster(TRACKING_CANTIDAD_CONSULTA_RUTA);
        if(pCantidad.equals(""))
            return 4;
        else
            return Integer.parseInt(pCantidad);
    };
    /**
     * This reads the same key as the two methods above. It returns -1 when the value is empty and
     * the parsed int otherwise.
     */
    public static int isBBVA(Context context){
        String pValor = new DaoMaestros(context).fnGetParameterFromMaster(TRACKING_CANTIDAD_CONSULTA_RUTA);
        if(pValor.equals(""))
            return -1;
        else
            return Integer.parseInt(pValor);
    };
    /**
     * Empty gives 5 retries, and a stored "3" gives 3.
     */
    public static int clienteCantidadReintentosSMS(Context context){
        String pIntervalo =  new DaoMaestros(context).fnGetParameterFromMaster(CLIENTE_CANTIDAD_REINTENTOS_SMS);
        if(pIntervalo.equals(""))
            return 5;
        else
            return Integer.parseInt(pIntervalo);
    };
    /**
     * Empty gives 120. clienteDistanciaFrecuenteMovimiento below gives 50 when empty; each reads
     * its own key.
     */
    public static int clienteDistanciaFrecuenteInicio(Context context){
        String pInicio = new DaoMaestros(context).fnGetParameterFromMaster(CLIENTE_DISTANCIA_FRECUENTE_INICIO);
        return pInicio.equals("") ? 120 : Integer.parseInt(pInicio);
    };
    public static int clienteDistanciaFrecuenteMovimiento(Context context){
        String sLeido = new DaoMaestros(context).fnGetParameterFromMaster(CLIENTE_DISTANCIA_FRECUENTE_MOVIMIENTO);
        return sLeido.equals("") ? 50 : Integer.parseInt(sLeido);
    };
    /**
     * Empty gives 2; a stored "5" gives 5.
     */
    public static int tiempoBotonPanico(Context context){
        String pIntervalo =  new DaoMaestros(context).fnGetParameterFromMaster(CLIENTE_TIEMPO_BOTON_PANICO);
        return pIntervalo.equals("") ? 2 : Integer.parseInt(pIntervalo);
    };
    public static int tipoBusquedaGeocoder(Context context){
        String pTipo = new DaoMaestros(context).fnGetParameterFromMaster(CLIENTE_TIPO_BUSCQUEDA_GEOCODER);
        return pTipo.equals("") ? 0 : Integer.parseInt(pTipo);
    };
    /**
     * Empty gives 0, so an unset key and a stored "0" produce the same result.
     */
    public static int tiempoEsperaMin(Context context){
        String pTiempo = new DaoMaestros(context).fnGetParameterFromMaster(TIEMPO_ESPERA_MINUTOS);
        return pTiempo.equals("") ? 0 : Integer.parseInt(pTiempo);
    };
    /**
     * In this block each flag passes its key straight to fnGetParameterFromMasterBoolean.
     * showBtnGuardarFavorito uses PARAMETRO_CLIENTE_SAVE_POINT_MARKER_FAV, whose text is
     * "CLIENTE_SAVE_POINT_MARKER_FAV".
     */
    public static boolean showBtnGuardarFavorito(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(PARAMETRO_CLIENTE_SAVE_POINT_MARKER_FAV);};
    public static boolean silenciarEstadoInicio(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_SILENCIAR_ESTADO_INICIO);};
    public static boolean silenciarEstadoTermino(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_SILENCIAR_ESTADO_TERMINO);};
    public static boolean ocultarRegistrar(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_OCULTAR_REGISTRAR);};
    public static boolean ocultarDetalleDestinos(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_OCULTAR_DETALLE_DESTINOS);};
    public static boolean ocultarCompartirRecorrido(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_OCULTAR_COMPARTIR_RECORRIDO);};
    public static boolean ocultarDetallesDelServicio(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_OCULTAR_DETALLES_SERVICIO);};
    public static boolean ocultarCancelarServicio(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_OCULTAR_CANCELAR_SERVICIO);};
    public static boolean ocultarPerfilPinSeguridad(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(OCULTAR_PERFIL_PIN_SEGURIDAD);};
    public static boolean ocultarBtnServicioPorHora(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(OCULTAR_OCULTAR_BTN_SERVICIO_POR_HORA);};
    public static boolean ocultarServicioDetaleKM(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_OCULTAR_DETALLE_KM_MIN);};
    public static boolean showCurrentCostCenter(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_MOSTRAR_CENTRO_COSTO_ACTUAL);};
    public static boolean showButtonShareApp(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_MOSTRAR_BOTON_COMPARTIR_APP);};
    public static boolean hideButtonAddFavoriteTerminoApp(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_OCULTAR_BOTON_FAVORITO_TERMINO_APP);};
    public static boolean loginFacebook(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(LOGIN_FACEBOOK);};
    public static boolean loginFacebookRegistroTelefono(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(LOGIN_FACEBOOK_ENTER_PHONE_NUMBER);};
    /**
     * MINIMA_PUNTUACION is read here through the boolean helper, so minimaPuntuacion1 yields a
     * flag, not a score.
     */
    public static boolean minimaPuntuacion1(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(MINIMA_PUNTUACION);};
    public static boolean registroConFoto(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(REGISTRO_CON_FOTO);};
    public static boolean priceUseLogica(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(PRICE_USA_LOGICA);};
    public static String priceIdEmpresa(Context context){return new DaoMaestros(context).fnGetParameterFromMaster(PRICE_ID_EMPRESA);};
    /**
     * This uses fnObtnerParametroString rather than fnGetParameterFromMaster and tests isEmpty().
     * Empty gives "4", and any other text is returned unchanged.
     */
    public static String getIdTipoServicioRegulador(Context context){
        String pId = new DaoMaestros(context).fnObtnerParametroString(ID_TIPO_SERVICIO_REGULADOR);
        return pId.isEmpty() ? "4" : pId;
    };
    /**
     * ocultarTarifaProgress and tarifaMinima read the same key, CLIENTE_MONTO_MINIMO_PROMOCION,
     * through fnObtnerParametroInt with defaults 1 and 4. A stored "8" gives 8 from both.
     */
    public static int ocultarTarifaProgress(Context context){
        return new DaoMaestros(context).fnObtnerParametroInt(CLIENTE_MONTO_MINIMO_PROMOCION, 1);
    };
    public static int tarifaMinima(Context context){
        return new DaoMaestros(context).fnObtnerParametroInt(CLIENTE_MONTO_MINIMO_PROMOCION, 4);
    };
    /**
     * The result is text that defaults to "5000" and is not parsed here.
     */
    public static String tarifaMinima322(Context context){
        String pTarifa = new DaoMaestros(context).fnGetParameterFromMaster(CLIENTE_TARIFA_MINIMA);
        return pTarifa.equals("") ? "5000" : pTarifa;
    };
    /**
     * The int from fnObtnerParametroInt is widened to double on return. A stored "700" gives
     * 700.0, and the default gives 500.0.
     */
    public static double tarifaAumento(Context context){
        return new DaoMaestros(context).fnObtnerParametroInt(CLIENTE_TARIFA_CANTIDAD_AUMENTO, 500);
    };
    /**
     * Here 5 is passed as the default to fnObtnerParametroInt, which handles the unset case.
     */
    public static int calificacionDefault(Context context){
        return new DaoMaestros(context).fnObtnerParametroInt(CLIENTE_CALIFICACION_ESTRELLAS_DEFAULT, 5);
    };
    public static boolean showTarifa(Context context){return new DaoMaestros(context).fnGetParameterFromMasterBoolean(CLIENTE_MOSTRAR_TARIFA); };
    /**
     * An empty value falls back to a fixed endpoint name. urlSMSReenvio uses the same fallback, so
     * both return that name until their keys are set.
     */
    public static String urlSMS(Context context){
        String urlSMS= new DaoMaestros(context).fnGetParameterFromMaster(URL_SMS);
        return (urlSMS.equals("") ? "EnviarMensajeNexmo" : urlSMS);
    };
    /**
     * The stored value is read as seconds and returned as milliseconds. Empty gives 300 * 1000 =
     * 300000, and "45" gives 45000. The multiplication is done in int, so values above 2147483
     * seconds overflow and wrap.
     */
    public static int tiempoReenvioSMS(Context context){
        String pTiempoReenvio = new DaoMaestros(context).fnGetParameterFromMaster(TIEMPO_REENVIO_SMS);
        return ((pTiempoReenvio.equals("") ? 300 : Integer.parseInt(pTiempoReenvio)) * 1000);
    }

    public static String urlSMSReenvio(Context context){
        String urlSMS= new DaoMaestros(context).fnGetParameterFromMaster(URL_SMS_REENVIO);
        return (urlSMS.equals("") ? "EnviarMensajeNexmo" : urlSMS);
    };
    public static String urlWhatsapp(Context context){
        return new DaoMaestros(context).fnGetParameterFromMaster(URL_WHATSAPP);
    };
    /**
     * The two sharing texts use distinct keys; the COMPATIR_APP_MITAXI field holds the text
     * "COMPARTIR_APP_MITAXI".
     */
    public static String mensajeCompartirApp(Context context){
        return new DaoMaestros(context).fnGetParameterFromMaster(COMPARTIR_APP);
    };
    public static String mensajeCompartirAppMitaxi(Context context){
        return new DaoMaestros(context).fnGetParameterFromMaster(COMPATIR_APP_MITAXI);
    };
    /**
     * This returns the stored version text raw. forzarActualizacion reads the separate
     * FORCE_UPDATE_CLIENT_APP flag, and this class does not compare either value with the
     * installed app.
     */
    public static String versionAppCliente(Context context){
        return new DaoMaestros(context).fnGetParameterFromMaster(VERSION_APP_CLIENT);
    };
    public static boolean mostrarAnimacionDetalleServicio(Context context){
        return new DaoMaestros(context).fnGetParameterFromMasterBoolean(MOSTRAR_ANIMACION_DETALLESERVICIO);
    };
    public static boolean mostrarGuiaServicio(Context context){
        return new DaoMaestros(context).fnGetParameterFromMasterBoolean(MOSTRAR_GUIA_SERVICIO);
    };

    /**
     * Each VISA_API_ getter returns the raw stored text of its key, with no fallback and no check
     * that a value exists.
     */
    public static String visaApiUrlEndpoint(Context context) {
        return new DaoMaestros(context).fnGetParameterFromMaster(VISA_API_URL_ENDPOINT);
    }

    public static String visaApiMerchantId(Context context) {
        return new DaoMaestros(context).fnGetParameterFromMaster(VISA_API_MERCHANT_ID);
    }

    public static String visaApiUrlToken(Context context) {
        return new DaoMaestros(context).fnGetParameterFromMaster(VISA_API_URL_TOKEN);
    }

    public static String visaApiUrlTokenAuthorization(Context context) {
        return new DaoMaestros(context).fnGetParameterFromMaster(VISA_API_URL_TOKEN_AUTHORIZATION);
    }

    public static String visaApiUsername(Context context) {
        return new DaoMaestros(context).fnGetParameterFromMaster(VISA_API_USERNAME);
    }

    public static String visaApiPassword(Context context) {
        return new DaoMaestros(context).fnGetParameterFromMaster(VISA_API_PASSWORD);
    }

    /**
     * openPayMerchantID and openPayPublicKey return raw text. openPayModoProduccion reads
     * OPENPAY_MODO_PRODUCCION, whose key text is "OPENPAY_IS_PRODUCTION_MODE".
     */
    public static String openPayMerchantID(Context context) {
        return new DaoMaestros(context).fnGetParameterFromMaster(OPENPAY_MERCHANT_ID);
    }

    public static boolean openPayModoProduccion(Context context) {
        return new DaoMaestros(context).fnGetParameterFromMasterBoolean(OPENPAY_MODO_PRODUCCION);
    }

    public static String openPayPublicKey(Context context) {
        return new DaoMaestros(context).fnGetParameterFromMaster(OPENPAY_PUBLIC_KEY);
    }

    /**
     * The development and production URLs and tokens each have their own getter, and nothing in
     * this class chooses between them.
     */
    public static String urlWompiDesarrollo(Context context) {
        return new DaoMaestros(context).fnGetParameterFromMaster(URL_BASE_WOMPI_DESARROLLO);
    }

    public static String urlWompiProduccion(Context context) {
        return new DaoMaestros(context).fnGetParameterFromMaster(URL_BASE_WOMPI_PRODUCCION);
    }

    public static String tokenWompiDesarrollo(Context context) {
        return new DaoMaestros(context).fnGetParameterFromMaster(TOKEN_WOMPI_DESARROLLO);
    }

    public static String tokenWompiProduccion(Context context) {
        return new DaoMaestros(context).fnGetParameterFromMaster(TOKEN_WOMPI_PRODUCCION);
    }

    /**
     * urlDirectionServiceUpdate below writes to the same URL_DIRECTION_SERVICE key, so a later
     * call here reads back whatever that update stored.
     */
    public static String urlDirectionService(Context context) {
        return new DaoMaestros(context).fnGetParameterFromMaster(URL_DIRECTION_SERVICE);
    }

    /**
     * This returns whatever fnUpdateParameterFromMaster reports for the write. Only
     * URL_DIRECTION_SERVICE is touched.
     */
    public static boolean urlDirectionServiceUpdate(Context context, String url) {
        return new DaoMaestros(context).fnUpdateParameterFromMaster(URL_DIRECTION_SERVICE, url);
    }

    public static String urlFotoInfoTaxi(Context context) {
        return new DaoMaestros(context).fnGetParameterFromMaster(URL_INFO_TAXI_FOTO);
    }

    public static String urlFotoInfoTaxiGIF(Context context) {
        return new DaoMaestros(context).fnGetParameterFromMaster(URL_INFO_TAXI_FOTO_GIF);
    }

    public static String urlGeocodeService(Context context) {
        return new DaoMaestros(context).fnGetParameterFromMaster(URL_GEOCODE_SERVICE);
    }

    public static String urlMapGeocode(Context context) {
        return new DaoMaestros(context).fnGetParameterFromMaster(URL_MAP_GEOCODE);
    }

    /**
     * urlTrackingSatelital and urlTrackingSatelitalInstancia read distinct keys. Each has its own
     * update method below, and updating one leaves the other key untouched.
     */
    public static String urlTrackingSatelital(Context context) {
        return new DaoMaestros(context).fnGetParameterFromMaster(URL_TRACKING_DRIVER_SATELITAL);
    }

    public static String urlTrackingSatelitalInstancia(Context context) {
        return new DaoMaestros(context).fnGetParameterFromMaster(URL_TRACKING_DRIVER_INSTANCE_SATELITAL);
    }

    /**
     * This writes only URL_TRACKING_DRIVER_INSTANCE_SATELITAL and returns the result of
     * fnUpdateParameterFromMaster.
     */
    public static boolean urlTrackingSatelitalInstanciaUpdate(Context context, String url) {
        return new DaoMaestros(context).fnUpdateParameterFromMaster(URL_TRACKING_DRIVER_INSTANCE_SATELITAL, url);
    }

    public static boolean urlTrackingSatelitalUpdate(Context context, String url) {
        return new DaoMaestros(context).fnUpdateParameterFromMaster(URL_TRACKING_DRIVER_SATELITAL, url);
    }

    /**
     * Empty gives 0 here, while the connection, read and write timeouts below give 10. The number
     * is returned as stored, with no unit conversion.
     */
    public static int httpCallTimeout(Context context) {
        String pTimeout = new DaoMaestros(context).fnGetParameterFromMaster(CALL_TIMEOUT);
        if(pTimeout.equals(""))
            return 0;
        else
            return Integer.parseInt(pTimeout);
    }

    /**
     * Empty gives 10, and a stored "30" gives 30. httpReadTimeout and httpWriteTimeout follow the
     * same rule with their own keys.
     */
    public static int httpConnectionTimeout(Context context) {
        String pTimeout = new DaoMaestros(context).fnGetParameterFromMaster(CONECTION_TIMEOUT);
        if(pTimeout.equals(""))
            return 10;
        else
            return Integer.parseInt(pTimeout);
    }

    public static int httpReadTimeout(Context context) {
        String pTimeout = new DaoMaestros(context).fnGetParameterFromMaster(READ_TIMEOUT);
        if(pTimeout.equals(""))
            return 10;
        else
            return Integer.parseInt(pTimeout);
    }

    public static int httpWriteTimeout(Context context) {
        String pTimeout = new DaoMaestros(context).fnGetParameterFromMaster(WRITE_TIMEOUT);
        if(pTimeout.equals(""))
            return 10;
        else
            return Integer.parseInt(pTimeout);
    }

    /**
     * Empty gives 0, like httpCallTimeout; a stored "15" gives 15.
     */
    public static int httpPing(Context context) {
        String pPing = new DaoMaestros(context).fnGetParameterFromMaster(CALL_PING);
        if(pPing.equals(""))
            return 0;
        else
            return Integer.parseInt(pPing);
    }


    /**
     * The five getDlgRecargaHorario getters return raw text with no fallback, so an unset key
     * reaches the caller as empty or whatever DaoMaestros returns.
     */
    public static String getDlgRecargaHorarioTitle(Context context) {
        return new DaoMaestros(context).fnGetParameterFromMaster(DLG_RECARGA_HORARIO_TITLE);
    }

    public static String getDlgRecargaHorarioDias1(Context context) {
        return new DaoMaestros(context).fnGetParameterFromMaster(DLG_RECARGA_HORARIO_DIAS_1);
    }

    public static String getDlgRecargaHorarioDias2(Context context) {
        return new DaoMaestros(context).fnGetParameterFromMaster(DLG_RECARGA_HORARIO_DIAS_2);
    }

    public static String getDlgRecargaHorarioText(Context context) {
        return new DaoMaestros(context).fnGetParameterFromMaster(DLG_RECARGA_HORARIO_TEXT);
    }

    public static String getDlgRecargaHorarioHorario(Context context) {
        return new DaoMaestros(context).fnGetParameterFromMaster(DLG_RECARGA_HORARIO_HORARIO);
    }



}
