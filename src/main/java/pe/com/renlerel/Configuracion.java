package pe.com.renlerel;

import pe.com.selnelia.util.ConfiguracionLib;

/**
 * Settings of the library shared by its classes and the app.
 */
public final class Configuracion {

    /** Whether the DAOs log every SQL write. */
    public static final boolean LOG_DB_WRITE = false;

    /** Server result code for "done, nothing to show". */
    public static final int RESPONSE_SERVER_OK_NOMSG = ConfiguracionLib.EnumServerResponse.OK_NOMSG.getValue();

    /** Booking channel (modoReserva) of requests made from this app; fare requests default to it. */
    public static final int SERVICIO_TIPO_SMARTPHONE = 2;

    /** idEmpresa of a private client, one that belongs to no company. */
    public static final int TIPO_EMPRESA_PARTICULAR = 0;

    /**
     * Paths on the web server (Util.fnGetUrlServer(ctx, SERVER)), each ending in "/".
     */
    public enum EnumUrl {
        /** Folder of the driver photos, named idConductor + ".jpg". */
        DESCARGARFOTOCONDUCTOR("intranet/fotos/conductor/");

        private final String path;

        EnumUrl(String path) {
            this.path = path;
        }
    }

    private Configuracion() {
    }

    /**
     * The URL of url on the server pcServer, which ends in "/": "http://h/" gives
     * "http://h/intranet/fotos/conductor/".
     */
    public static String fnUrl(EnumUrl url, String pcServer) {
        return pcServer + url.path;
    }
}
