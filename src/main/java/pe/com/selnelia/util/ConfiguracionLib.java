package pe.com.selnelia.util;

import android.content.Context;

import androidx.fragment.app.Fragment;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.actividad.SDFragment;
import pe.com.selnelia.service.SDService;

/**
 * Enumeraciones comunes del framework: resultado de una conexi&oacute;n, tipo de pantalla que la
 * aloja y tipo de di&aacute;logo de mensaje.
 */
public class ConfiguracionLib {

    /**
     * Resultado de una conexi&oacute;n. Los c&oacute;digos 1, 2, -1 y -2 son los que env&iacute;a el
     * servidor en idResultado; *_MSG muestra el mensaje del servidor, *_NOMSG no.
     */
    public enum EnumServerResponse {
        OK_MSG(1),
        OK_NOMSG(2),
        ERROR_MSG(-1),
        ERROR_NOMSG(-2),
        /** Falla de la conexi&oacute;n o resultado ausente. */
        ERROR_SERVER(-3),
        /** Advertencia: el mensaje se muestra como aviso. */
        ALGUNERROR(-4);

        private final int iiValue;

        EnumServerResponse(int piValue) {
            iiValue = piValue;
        }

        public int getValue() {
            return iiValue;
        }

        /**
         * C&oacute;digo del servidor a enumeraci&oacute;n. Un c&oacute;digo desconocido se trata
         * como ERROR_SERVER, as&iacute; un switch sobre el resultado nunca recibe null.
         */
        public static EnumServerResponse get(int piValue) {
            for (EnumServerResponse loResponse : values()) {
                if (loResponse.iiValue == piValue) {
                    return loResponse;
                }
            }
            return ERROR_SERVER;
        }
    }

    /**
     * Tipo de pantalla o servicio que aloja una HttpConexion.
     */
    public enum EnumTypeActivity {
        SD_COMPACT_ACTIVITY,
        SD_FRAGMENT,
        SD_SERVICE,
        CUSTOM_ACTIVITY;

        public static EnumTypeActivity get(Context poContext) {
            if (poContext instanceof SDCompactActivity) {
                return SD_COMPACT_ACTIVITY;
            }
            if (poContext instanceof SDService) {
                return SD_SERVICE;
            }
            return CUSTOM_ACTIVITY;
        }

        public static EnumTypeActivity get(Fragment poFragment) {
            if (poFragment instanceof SDFragment) {
                return SD_FRAGMENT;
            }
            return CUSTOM_ACTIVITY;
        }
    }

    /**
     * Tipo de di&aacute;logo de mensaje.
     */
    public enum EnumTypeDialog {
        ERROR,
        WARNING,
        INFORMATION
    }
}
