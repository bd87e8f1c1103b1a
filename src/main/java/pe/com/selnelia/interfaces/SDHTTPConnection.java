package pe.com.selnelia.interfaces;

import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;

/**
 * Lado anfitri&oacute;n de una HttpConexion: guarda cada conexi&oacute;n, su mensaje y su
 * c&oacute;digo de resultado por id de proceso, y muestra el di&aacute;logo de progreso mientras corre.
 */
public interface SDHTTPConnection {

    /** Registra la conexi&oacute;n bajo el id; con null la quita. */
    void setHttpConexion(HttpConexion connection, long id);

    HttpConexion getHttpConexion(long id);

    void showProgressDialog(String message, long id);

    void closeProgressDialog(long id);

    void setHttpResultado(String httpResultado, long id);

    void setIdHttpResultado(int idHttpResultado, long id);

    void setIdHttpResultado(ConfiguracionLib.EnumServerResponse enumServerResponse, long id);

    /** El resultado del proceso est&aacute; listo: se entrega a la pantalla. */
    void subHttpResultado(long id);
}
