package com.fenlero.client.util;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.onesignal.OSDeviceState;
import com.onesignal.OneSignal;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.BeanClienteUsuario;

/**
 * Id de OneSignal del equipo. La app lo guarda y lo env&iacute;a como "codigoIMEI" del cliente para
 * que el servidor le mande las notificaciones.
 */
public final class UtilOneSignal {

    private UtilOneSignal() {
    }

    /** Id de usuario de OneSignal; "" si el equipo a&uacute;n no est&aacute; suscrito o OneSignal no responde. */
    public static String fnOneSignalID() {
        try {
            OSDeviceState loEstado = OneSignal.getDeviceState();
            if (loEstado == null || !loEstado.isSubscribed() || loEstado.getUserId() == null) {
                return "";
            }
            return loEstado.getUserId();
        } catch (RuntimeException e) {
            Log.e("UtilOneSignal", "fnOneSignalID: " + e.getMessage());
            return "";
        }
    }

    /**
     * True si hay cliente, el equipo tiene id de OneSignal y es distinto del codigoIMEI guardado del
     * cliente (hay que actualizarlo).
     */
    public static boolean fnIsUpdateImei(BeanClienteUsuario poCliente) {
        if (poCliente == null) {
            return false;
        }
        String lsId = fnOneSignalID();
        if (lsId.isEmpty()) {
            return false;
        }
        // El bean no expone el campo: se lee de su JSON, como al guardarlo en DaoMaestros.
        JsonObject loJson = JsonParser.parseString(BeanMapper.toJson(poCliente)).getAsJsonObject();
        JsonElement loImei = loJson.get("codigoIMEI");
        String lsGuardado = loImei == null || loImei.isJsonNull() ? "" : loImei.getAsString();
        return !lsId.equals(lsGuardado);
    }
}
