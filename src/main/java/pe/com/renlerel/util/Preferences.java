/*
 * Holds only public static final String constants, so code that stores and reads a value can name
 * its key by constant and both sides use the exact same text; the class has no methods or changing
 * state. What identifies an entry is each string value, not the Java name, and several names
 * differ from their values.
 */
package pe.com.renlerel.util;

/**
 * No two constants here share a value; a new constant needs text not used yet, since two constants
 * with equal values would read and write one entry.
 */
public class Preferences {

    /**
     * Changing any value makes lookups miss data stored under the old text, while renaming a
     * constant alone changes nothing stored.
     */
    public static final String PREF_KEY_SC_NOTIFICATION_USER="key_NotificationUser";
    /**
     * Its value differs from PREF_KEY_NUMERO_TELEFONO's "PREF_KEY_NUMERO", so the two similarly
     * named constants address separate entries.
     */
    public static final String PREFERENCE_KEY_NUMERO_TELEFONO = "PREFERENCE_KEY_NUMERO_TELEFONO";
    public static final String PREFERENCE_KEY_CONDUCTOR_CODIGO = "conductorCodigo";

    public static final String PREFERENCE_KEY_FECHA_AMAZON = "PREFERENCE_KEY_FECHA_AMAZON";

    public static final String PREFERENCE_KEY_FECHA_DESCARGA_DIARIA = "";

    public static final String PREF_KEY_NOMBRE_SERVICIO = "PREF_KEY_NOMBRE_SERVICIO";

    public static final String PREF_KEY_ID_TIPO_SERVICIO = "PREF_KEY_ID_TIPO_SERVICIO";

    public static final String PREF_KEY_ID_SERVICIO = "prefkey_IdServicio";

    /**
     * "ServicioCurso" is distinct from the values of PREF_KEY_SERVICIO_EN_CURSO,
     * PREFERENCE_KEY_SERVICIO_EN_CURSO_ORIGINAL and PREF_KEY_SC_BEANSERVICIODET, so these four
     * constants store separate values.
     */
    public static final String PREFERENCE_KEY_SERVICIO_EN_CURSO="ServicioCurso";
    public static final String PREFERENCE_KEY_BEAN_CONFIGURACIONES_SERVICIO = "ConfiguracionServicio";
    public static final String PREFERENCE_KEY_BEAN_CONFIGURACION_CLIENTE="PREFERENCE_KEY_BEAN_CONFIGURACION_CLIENTE";
    public static final String PREFERENCE_KEY_SERVICIO_EN_CURSO_ORIGINAL="ServicioCursoOriginal";
    public static final String PREFERENCE_KEY_SOLICITAR_TELEFONO = "SolicitarTelefono";
    /**
     * Keys compare exactly, so "VerificarTelefonoInput" and "VerificarTelefono" are two entries
     * even though one is a prefix of the other.
     */
    public static final String PREFERENCE_KEY_BEAN_VERIFICAR_TELEFONO_INPUT = "VerificarTelefonoInput";
    public static final String PREFERENCE_KEY_BEAN_VERIFICAR_TELEFONO = "VerificarTelefono";
    public static final String PREFERENCE_KEY_SMS_PERMISSION = "PREFERENCE_KEY_SMS_PERMISSION";
    public static final String PREFERENCE_KEY_UPDATE_IMEI = "key_UpdateImei";
    /**
     * The language code and the current language are kept under separate keys and are read and
     * written independently.
     */
    public static final String PREFERENCE_KEY_COD_CURRENT_LANGUAGE = "key_CodCurrentLanguage";
    public static final String PREFERENCE_KEY_CURRENT_LANGUAGE = "key_CurrentLanguage";
    public static final String PREFERENCE_KEY_DATE_DOWLOAD_LANGUAGE = "key_DateDownloadLanguage";
    public static final String PREFERENCE_KEY_NOTIFICATION_SOUND = "sdkey_NotificationSound";
    public static final String PREFERENCE_KEY_NOTIFICATION_MESSAGE = "keyNotificationMessage";
    public static final String PREFERENCE_KEY_SERVER = "key_Server";
    public static final String PREFERENCE_KEY_SERVICE_NAME = "key_ServiceName";
    public static final String PREFERENCE_KEY_PARAMETER_CONNECTION = "key_ParameterConnection";
    public static final String PREFERENCE_KEY_MQTT_HOST = "key_MqttHost";
    /**
     * The value is "key_UrlName", which matches neither the constant name nor the key_ServiceName
     * value of PREFERENCE_KEY_SERVICE_NAME.
     */
    public static final String PREFERENCE_KEY_URL_SERVER = "key_UrlName";
    public static final String PREFERENCE_KEY_ID_NOTIFICACION = "KEY_ID_NOTIFICACION";
    public static final String PREFERENCE_KEY_DETALLE_SERVICIO = "DetalleServicio";
    public static final String PREFERENCE_KEY_OFERTA_SERVICIO = "OfertaServicio";
    public static final String PREFERENCE_KEY_MENSAJE_ALERTA = "MensajeAlerta";
    public static final String PREFERENCE_KEY_OFERTA_DETALLE = "OfertaDetalle";
    public static final String PREFERENCE_KEY_CLIENTEUSUARIO = "BeanUsuario";
    public static final String PREF_KEY_CERRAR_SESION = "PREF_KEY_CERRAR_SESION";
    public static final String PREF_KEY_SERVICIO_EN_CURSO = "PREF_KEY_SERVICIO_EN_CURSO";
    public static final String PREF_KEY_TIPO_SERVICIO = "PREF_KEY_TIPO_SERVICIO";
    public static final String PREF_KEY_PRIMERA_CARGA = "PREF_KEY_PRIMERA_CARGA";
    public static final String PREF_KEY_DIR_ORIGEN = "PREF_KEY_DIR_ORIGEN";
    public static final String PREF_KEY_MOSTRAR_PANICO_INFO = "PREF_KEY_MOSTRAR_PANICO_INFO";
    public static final String PREF_KEY_REGISTRO_SMS_TELEFONO = "PREF_KEY_REGISTRO_SMS_TELEFONO";
    public static final String PREF_KEY_INSTANCIA = "PREF_KEY_INSTANCIA";
    public static final String PREF_KEY_MOSTRAR_DIALOG_GUIA = "PREF_KEY_MOSTRAR_DIALOG_GUIA";
    public static final String PREF_KEY_TIPO_PAGO="PREF_KEY_TIPO_PAGO";
    public static final String PREF_KEY_TCARD = "PREF_KEY_TCARD";
    public static final String PREF_KEY_TOKEN_CARD = "PREF_KEY_TOKEN_CARD";
    public static final String PREF_KEY_L_BIENVENIDO = "PREF_KEY_L_BIENVENIDO";
    public static final String PREF_KEY_CORREO = "PREF_KEY_CORREO";
    public static final String PREF_KEY_NUMERO_TELEFONO = "PREF_KEY_NUMERO";
    /**
     * The three deprecated constants still compile to their strings and uses only draw a compiler
     * warning; "prefkey_IntervaloContador" and "prefkey_IntervaloConductor" differ in their last
     * word, so they do not collide.
     */
    @Deprecated
    public static final String PREF_KEY_INTERVALO_CONTADOR = "prefkey_IntervaloContador";
    @Deprecated
    public static final String PREF_KEY_CONDUCTOR_CONTADOR = "prefkey_IntervaloConductor";
    @Deprecated
    public static final String PREF_KEY_CLIENTE_CONTADOR = "prefkey_ClienteContador";
    public static final String PREF_KEY_DIALOG_IMAGE = "PREF_KEY_DIALOG_IMAGE";
    public static final String PREF_KEY_SC_BEANSERVICIODET = "key_beanServicioEnCurso";
    public static final String PREF_KEY_SC_BEAN_FAVORITO = "key_beanFavorito";
    public static final String PREF_KEY_SC_BEAN_RPTA_SERVICIO = "key_beanRptaServicio";
    public static final String PREF_KEY_SC_BEANGENERIC = "key_beanGeneric";
    public static final String PREF_KEY_SC_SNAPSHOT = "PREF_KEY_SC_SNAPSHOT";
    public static final String PREF_KEY_DOBLE_APROBADOR = "PREF_KEY_DOBLE_APROBADOR";
    public static final String PREF_KEY_MOSTRAR_PROMP_MATERIAL = "PREF_KEY_MOSTRAR_PROMP_MATERIAL";
    /**
     * Differs from PREF_KEY_MOSTRAR_PROMP_MATERIAL only by the _BEFORE suffix, which is enough to
     * make it a separate entry.
     */
    public static final String PREF_KEY_MOSTRAR_PROMP_MATERIAL_BEFORE = "PREF_KEY_MOSTRAR_PROMP_MATERIAL_BEFORE";
    public static final String PREF_KEY_LOGIN_FACEBOOK = "PREF_KEY_LOGIN_FACEBOOK";
    public static final String PREF_KEY_LIST_CONTACTCS = "PREF_KEY_LIST_CONTACTCS";
    public static final String PREF_KEY_PREDETERMINADO = "PREF_KEY_PREDETERMINADO";
    public static final String PREF_KEY_FLUJO = "PREF_KEY_FLUJO";
    public static final String PREF_KEY_MOSTRAR_DIALOG_INFORMATIVO = "PREF_KEY_MOSTRAR_DIALOG_INFORMATIVO";
}
