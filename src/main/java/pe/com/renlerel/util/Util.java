package pe.com.renlerel.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Xml;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.onesignal.OSDeviceState;
import com.onesignal.OneSignal;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.Utilitario;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.dao.DaoTipoServicio;

/**
 * Utilidades generales de la app: direcciones del servidor, preferencias propias y ayudas de vista.
 */
public final class Util {

    private static final String PREF_KEY_RATE_DRIVE = "PREF_KEY_RATE_DRIVE";
    private static final int REQUEST_GOOGLE_PLAY_SERVICES = 9000;

    private Util() {
    }

    /** Base de la API (URL_SERVER); termina en "/". */
    public static String fnGetUrlServer(Context context) {
        return fnGetUrlServer(context, Enums.ParamProperties.URL_SERVER);
    }

    /**
     * Direccion elegida: con una instancia distinta de produccion (PREF_KEY_INSTANCIA), la del
     * archivo de ajustes bajo &lt;clave&gt;_&lt;INSTANCIA&gt; (p. ej. URL_SERVER_DESARROLLO) si esta; si no,
     * la que guardo la sincronizacion (ActCloudSync / ActCodigoDemo) cuando
     * key_ParameterConnection vale key_pcCompany y la preferencia tiene valor; si no, la del
     * archivo de ajustes (assets/app.properties).
     */
    public static String fnGetUrlServer(Context context, Enums.ParamProperties propiedad) {
        String instancia = validarInstanciaProduccion(context);
        String deInstancia = instancia.isEmpty() ? "" : Utilitario.fnReadParamProperty(context, propiedad + "_" + instancia).trim();
        if (!deInstancia.isEmpty()) {
            return deInstancia;
        }
        if ("key_pcCompany".equals(SDPreference.fnRead(context, Preferences.PREFERENCE_KEY_PARAMETER_CONNECTION))) {
            String clave;
            switch (propiedad) {
                case SERVER:
                    clave = Preferences.PREFERENCE_KEY_SERVER;
                    break;
                case SERVICE_NAME:
                    clave = Preferences.PREFERENCE_KEY_SERVICE_NAME;
                    break;
                case MQTT_HOST:
                    clave = Preferences.PREFERENCE_KEY_MQTT_HOST;
                    break;
                case URL_SERVER:
                    clave = Preferences.PREFERENCE_KEY_URL_SERVER;
                    break;
                default:
                    clave = null;
                    break;
            }
            String valor = clave == null ? "" : SDPreference.fnRead(context, clave);
            if (valor != null && !valor.trim().isEmpty()) {
                return valor.trim();
            }
        }
        return propiedad.getProperty(context);
    }

    /** COD_NEXUS_CLIENT del archivo de ajustes; "" si falta. */
    public static String fnGetCodNexusClientProperties(Context context) {
        String codigo = Enums.ParamProperties.COD_NEXUS_CLIENT.getProperty(context);
        return codigo == null ? "" : codigo;
    }

    /** Nombre de la instancia elegida cuando no es produccion; "" en produccion. */
    public static String validarInstanciaProduccion(Context context) {
        String instancia = SDPreference.fnRead(context, Preferences.PREF_KEY_INSTANCIA);
        if (instancia == null || instancia.isEmpty() || instancia.equals("PRODUCCION")) {
            return "";
        }
        return instancia;
    }

    /** Anota el id de notificaciones ya enviado al servidor con la configuracion. */
    public static void fnUpdatePreferenceImeiUpdate(Context context) {
        String id = "";
        try {
            OSDeviceState estado = OneSignal.getDeviceState();
            if (estado != null && estado.getUserId() != null) {
                id = estado.getUserId();
            }
        } catch (Exception e) {
            Log.e("Util", "fnUpdatePreferenceImeiUpdate: " + e.getMessage());
        }
        SDPreference.fnWrite(context, Preferences.PREFERENCE_KEY_UPDATE_IMEI, id);
    }

    /** true si el ultimo servicio ya fue calificado. */
    public static boolean fnRateDriveRead(Context context) {
        return "1".equals(SDPreference.fnRead(context, PREF_KEY_RATE_DRIVE));
    }

    public static void fnRateDriveWrite(Context context, boolean calificado) {
        SDPreference.fnWrite(context, PREF_KEY_RATE_DRIVE, calificado ? "1" : "0");
    }

    /** Numero de linea del equipo; "" si no se conoce o no hay permiso. */
    public static String fnGetNumEquipo(Context context) {
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String numero = telephonyManager == null ? null : telephonyManager.getLine1Number();
            return numero == null ? "" : numero;
        } catch (Exception e) {
            Log.e("Util", "fnGetNumEquipo: " + e.getMessage());
            return "";
        }
    }

    /** Nombre del tipo de pago; "" si no esta entre los maestros. */
    public static String fnGetDescriptionTipoPago(Context context, int idTipoPago) {
        for (BeanTipoPago tipoPago : new DaoMaestros(context).fnAllTipoPago()) {
            if (tipoPago.getIdTipoPago() == idTipoPago) {
                return tipoPago.getDescripcion();
            }
        }
        return "";
    }

    /** Nombre del tipo de servicio; "" si no esta entre los maestros. */
    public static String fnGetDescriptionTipoServicio(Context context, int idTipoServicio) {
        return new DaoTipoServicio(context).fnNameTipoServicio(idTipoServicio);
    }

    /** true si el cliente tiene campos dinamicos que llenar. */
    public static boolean fnContentCamposDinamicos(Context context) {
        DaoMaestros daoMaestros = new DaoMaestros(context);
        return !daoMaestros.fnAllCamposDinamicosXMLCombo().isEmpty()
                || !daoMaestros.fnAllCamposDinamicosXMLFiltroCombo().isEmpty()
                || !daoMaestros.fnAllCamposDinamicosXMLTexto().isEmpty();
    }

    /**
     * Lee el XML de campos dinamicos (p. ej. &lt;r&gt;&lt;d e="clave" t="valor" /&gt;&lt;/r&gt;):
     * por cada elemento etiqueta, el atributo atributoClave es la clave y atributoValor el valor.
     * Un XML nulo o mal formado da lo leido hasta ahi.
     */
    public static HashMap<String, String> fnXmlFromHashMap(String xml, String etiqueta, String atributoClave, String atributoValor) {
        HashMap<String, String> mapa = new HashMap<>();
        if (xml == null || xml.isEmpty()) {
            return mapa;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            for (int evento = parser.getEventType(); evento != XmlPullParser.END_DOCUMENT; evento = parser.next()) {
                if (evento == XmlPullParser.START_TAG && etiqueta.equals(parser.getName())) {
                    String clave = parser.getAttributeValue(null, atributoClave);
                    if (clave != null) {
                        mapa.put(clave, parser.getAttributeValue(null, atributoValor));
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Util", "fnXmlFromHashMap: " + e.getMessage());
        }
        return mapa;
    }

    /** Pasa cada elemento (mapas de Gson o beans) al bean pedido; null da una lista vacia. */
    public static <T> List<T> getListGenericCast(List<?> lista, Class<T> clase) {
        List<T> resultado = new ArrayList<>();
        if (lista == null) {
            return resultado;
        }
        for (Object objeto : lista) {
            resultado.add(clase.isInstance(objeto) ? clase.cast(objeto) : BeanMapper.fromJson(BeanMapper.toJson(objeto), clase));
        }
        return resultado;
    }

    public static boolean isNumeric(String texto) {
        if (texto == null) {
            return false;
        }
        try {
            Double.parseDouble(texto.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void dialogWindowTransparent(AlertDialog dialog) {
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static void fnShareText(Context context, String texto, String titulo) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, texto);
        Intent chooser = Intent.createChooser(intent, titulo);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * Cancela la alarma de despertar (un PendingIntent sobre la pantalla de inicio de la app) si
     * hay una programada.
     */
    public static void detenerAlarmaWakeup(Context context) {
        Intent inicio = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (inicio == null) {
            return;
        }
        PendingIntent alarma = PendingIntent.getActivity(context, 0, inicio, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarma != null && alarmManager != null) {
            alarmManager.cancel(alarma);
            alarma.cancel();
        }
    }

    /**
     * Si Google Play services falta o esta desactualizado, muestra el dialogo que lo resuelve
     * (cuando el contexto es una Activity).
     */
    public static void fnRequiredToUpdateGooglePlayServicesAndShowDialog(Context context) {
        GoogleApiAvailability disponibilidad = GoogleApiAvailability.getInstance();
        int resultado = disponibilidad.isGooglePlayServicesAvailable(context);
        if (resultado != ConnectionResult.SUCCESS && disponibilidad.isUserResolvableError(resultado) && context instanceof Activity) {
            Dialog dialog = disponibilidad.getErrorDialog((Activity) context, resultado, REQUEST_GOOGLE_PLAY_SERVICES);
            if (dialog != null) {
                dialog.show();
            }
        }
    }
}
