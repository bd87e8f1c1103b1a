/*
 * Declares the HTTP operations of a ride-service client as a Retrofit interface, so every method
 * only describes one request: its verb, relative path, and how each argument is placed (JSON body,
 * query string, path segment, headers or a full URL). Retrofit builds the real implementation, and
 * each method returns an unexecuted Call that the caller runs with execute() or enqueue() and
 * reads as the declared result type. Most endpoints post a bean and get a bean back. A few return
 * a raw ResponseBody, a String or a list instead. The methods share no state, and no call order is
 * enforced here.
 */
package pe.com.renlerel.http;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import pe.com.selnelia.bean.BeanHTTP;
import pe.com.renlerel.bean.BeanCampoDinamico;
import pe.com.renlerel.bean.BeanCamposXMLActualizados;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanClienteUsuarioV2;
import pe.com.renlerel.bean.BeanCodigoActivacion;
import pe.com.renlerel.bean.BeanComentario;
import pe.com.renlerel.bean.BeanConfig;
import pe.com.renlerel.bean.BeanDescMaestros;
import pe.com.renlerel.bean.BeanEstadoServicio;
import pe.com.renlerel.bean.BeanFotoPerfil;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanGuardarFactura;
import pe.com.renlerel.bean.BeanHistorialCarrera;
import pe.com.renlerel.bean.BeanLocalizacionCliente;
import pe.com.renlerel.bean.BeanPasajero;
import pe.com.renlerel.bean.BeanPosicionCustom;
import pe.com.renlerel.bean.BeanQRBanColombia;
import pe.com.renlerel.bean.BeanRequestAprobador;
import pe.com.renlerel.bean.BeanRequestConductor;
import pe.com.renlerel.bean.BeanRequestDescargarReporte;
import pe.com.renlerel.bean.BeanRequestPreAprobacion;
import pe.com.renlerel.bean.BeanRequestReserva;
import pe.com.renlerel.bean.BeanResSuscriptor;
import pe.com.renlerel.bean.BeanResetearClave;
import pe.com.renlerel.bean.BeanResponseGetConductores;
import pe.com.renlerel.bean.BeanServicio;
import pe.com.renlerel.bean.BeanServicioCalif;
import pe.com.renlerel.bean.BeanServicioCalifRef;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanServicioEnLinea;
import pe.com.renlerel.bean.BeanStatusService;
import pe.com.renlerel.bean.BeanTerminarCalificar;
import pe.com.renlerel.bean.BeanTracking;
import pe.com.renlerel.bean.BeanUpdatePass;
import pe.com.renlerel.bean.BeanVerificaValeElectronico;
import pe.com.renlerel.bean.BeanVerificacionTelefono;
import pe.com.renlerel.bean.BeanVerificarTerminoServicio;
import pe.com.renlerel.bean.BeanWompiRegistrarTokenAcceptanceResponse;
import pe.com.renlerel.bean.BeanWompiRegistrarTokenRequest;
import pe.com.renlerel.bean.BeanWompiRegistrarTokenResponse;
import pe.com.renlerel.bean.actualizarDestino.BeanActualizarDestinoResponse;
import pe.com.renlerel.bean.actualizarDestino.BeanActualizarDestinoResquest;
import pe.com.renlerel.bean.banner.BeanBannerRequest;
import pe.com.renlerel.bean.banner.BeanBannerResponse;
import pe.com.renlerel.bean.bbva.BeanResponseBBVA;
import pe.com.renlerel.bean.chat.BeanChatRequest;
import pe.com.renlerel.bean.chat.BeanChatResponse;
import pe.com.renlerel.bean.contacto.BeanBase;
import pe.com.renlerel.bean.contacto.BeanContacto;
import pe.com.renlerel.bean.contacto.BeanContactoPanico;
import pe.com.renlerel.bean.contacto.BeanFactura;
import pe.com.renlerel.bean.contacto.BeanMisRuc;
import pe.com.renlerel.bean.culqui.BeanCulquiCard;
import pe.com.renlerel.bean.oferta.BeanOferta;
import pe.com.renlerel.bean.oferta.BeanOfertaAceptaResponse;
import pe.com.renlerel.bean.oferta.BeanOfertaAumentar;
import pe.com.renlerel.bean.oferta.BeanOfertaConsultarResponse;
import pe.com.renlerel.bean.pendingapprovals.BeanRequestPendingApprovals;
import pe.com.renlerel.bean.pendingapprovals.BeanRequestPendingApproved;
import pe.com.renlerel.bean.pendingapprovals.BeanRequestUrl;
import pe.com.renlerel.bean.promocion.BeanPromocion;
import pe.com.renlerel.bean.promocion.BeanPromocionSend;
import pe.com.renlerel.bean.push.BeanNotification;
import pe.com.renlerel.bean.push.BeanNotificationOS;
import pe.com.renlerel.bean.rpp.BeanRPP;
import pe.com.renlerel.bean.rpp.BeanServicioRPP;
import pe.com.renlerel.bean.tarifav2.BeanSolicitarTarifa;
import pe.com.renlerel.bean.tarifav2.BeanTarifaV2;
import pe.com.renlerel.bean.tarifav3.BeanRequestConsultarTarifa;
import pe.com.renlerel.bean.tarifav3.BeanResponseConsultarTarifaV3;
import pe.com.renlerel.bean.zona.ResponseAprobador;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Paths without a leading slash resolve against the base URL of whichever Retrofit instance
 * creates this interface, so one set of paths can target different hosts. A Call object can run
 * only once; clone it to retry.
 */
public interface STLogicRetrofit {

    /**
     * The posted bean is serialized by the Retrofit instance's converter. The reply comes back as
     * the generic BeanGeneric envelope rather than a dedicated type.
     */
    @POST("api/tracking/Save")
    Call<BeanGeneric> LocalizacionCliente(@Body BeanLocalizacionCliente localizacionCliente);

    //TARIFA V2
    @POST("api/tarifa/wmSolicitarPrecio_V2")
    Call<BeanTarifaV2> SolicitarPrecio_V2(@Body BeanSolicitarTarifa requestConsultarTarifa);

    //TARIFA V3
    @POST("api/tarifa/wmSolicitarPrecio_V3")
    Call<BeanResponseConsultarTarifaV3> SolicitarPrecio_V3(@Body BeanRequestConsultarTarifa requestConsultarTarifa);

    /////HISTORIAL///////
    @POST("api/HistorialViaje/wmListarHistorialViajes")
    Call<BeanHistorialCarrera> PaginaciHistorialServicios(@Body BeanHistorialCarrera historialCarrera);

    /**
     * Takes and returns the same types as anularServicio but posts to the compartirauto controller
     * instead of the service controller.
     */
    @POST("Api/compartirauto/wmAbandonarServicio")
    Call<BeanServicio> abandonarServicio(@Body BeanEstadoServicio estadoServicio);

    @POST("Api/cliente/wmActualizarCampoXml")
    Call<BeanCamposXMLActualizados> actualizarCamposXml(@Body BeanCamposXMLActualizados xmlActualizados);

    /**
     * The reply is declared as a plain String, so the Retrofit instance needs a converter able to
     * produce a String from the response body.
     */
    @POST("api/usuario/wmVerUpdContrasena")
    Call<String> actualizarClave(@Body BeanUpdatePass ubipass);

    @POST("api/service/actualizarDestino")
    Call<BeanActualizarDestinoResponse> actualizarDestino(@Body BeanActualizarDestinoResquest beanActualizarDestinoResquest);

    @POST("api/service/wmActualizarFotoPerfil")
    Call<BeanFotoPerfil> actualizarFoto(@Body BeanFotoPerfil imagen);

    /**
     * There are three profile-edit endpoints. wmEditarPerfil and wmEditarPerfil_V2 both exchange
     * BeanClienteUsuario, while wmEditarPerfilV2 uses BeanClienteUsuarioV2.
     */
    @POST("api/usuario/wmEditarPerfil")
    Call<BeanClienteUsuario> actualizarPerfil(@Body BeanClienteUsuario bean);

    /**
     * This method and the next share the name actualizarPerfil_V2. Java picks between them by
     * argument type, so passing a BeanClienteUsuarioV2 sends the request to wmEditarPerfilV2
     * without the underscore.
     */
    @POST("api/usuario/wmEditarPerfil_V2")
    Call<BeanClienteUsuario> actualizarPerfil_V2(@Body BeanClienteUsuario bean);

    @POST("api/usuario/wmEditarPerfilV2")
    Call<BeanClienteUsuarioV2> actualizarPerfil_V2(@Body BeanClienteUsuarioV2 bean);

    // reactualizar la reserva
    @POST("api/service/EditarReserva")
    Call<BeanHistorialCarrera> actualizarReserva(@Body BeanServicioDet requestReserva);

    /**
     * The V1 and V2 cancel endpoints accept and return identical types, so switching between them
     * changes only the path.
     */
    @POST("Api/service/wmAnularServicio")
    Call<BeanServicio> anularServicio(@Body BeanEstadoServicio estadoServicio);

    @POST("Api/service/wmAnularServicioV2")
    Call<BeanServicio> anularServicioV2(@Body BeanEstadoServicio estadoServicio);

    @POST("api/aprobacion/wmBuscarAprobador")
    Call<ResponseAprobador> aprobarServicios(@Body BeanRequestAprobador beanRequestAprobador);

    /**
     * Each map entry becomes a query parameter, so {"texto":"av"} is sent as ?texto=av. Retrofit
     * throws IllegalArgumentException when the request is built if any key or value is null.
     */
    @GET("Api/Direccion/wmBusquedaCallesPorCliente")
    Call<BeanGeneric> buscarDirecciones(@QueryMap HashMap<String, String> hashMap);

    @POST("Api/Service/wmTerminarCalificar")
    Call<BeanTerminarCalificar> calificarTerminar(@Body BeanTerminarCalificar terminarCalificar);

    @POST("Api/cliente/wmCerrarSession")
    Call<BeanClienteUsuario> cerrarSesion(@Body BeanClienteUsuario clienteTaxi);

    @POST("api/Mensaje/Recuperar")
    Call<BeanChatResponse> chatRecuperar(@Body BeanChatRequest beanChatRequest);

    @POST("api/Mensaje/Registrar")
    Call<BeanChatResponse> chatRegistrar(@Body BeanChatRequest beanChatRequest);

    @POST("api/usuario/wmEnviarCodigoLogin")
    Call<BeanCodigoActivacion> codigologinact(@Body BeanCodigoActivacion taxi);

    /**
     * There are three status queries with the same BeanGeneric in and out: the plain one, the
     * dispatcher variant below, and wmConsultarEstadoX2.
     */
    @POST("api/service/wmConsultarEstado")
    Call<BeanGeneric> consultarEstado(@Body BeanGeneric generic);

    @POST("api/service/wmConsultarEstadoDespachador")
    Call<BeanGeneric> consultarEstadoDespachador(@Body BeanGeneric generic);

    //wmConsultarEstadoX2
    @POST("api/service/wmConsultarEstadoX2")
    Call<BeanGeneric> consultarEstadoV2(@Body BeanGeneric generic);

    /**
     * Deleting and registering a contact post a single BeanContacto, but both answer with the
     * BeanContactoPanico list wrapper that contactoListar also returns.
     */
    @POST("api/Panic/EliminarContacto")
    Call<BeanContactoPanico> contactoEliminar(@Body BeanContacto beanContacto);

    @POST("api/Panic/ListarContacto")
    Call<BeanContactoPanico> contactoListar(@Body BeanContactoPanico panico);

    @POST("api/Panic/RegistrarContacto")
    Call<BeanContactoPanico> contactoRegistrar(@Body BeanContacto beanContacto);

    @POST("Api/service/wmValeElectronicoCrear")
    Call<BeanVerificaValeElectronico> crearValeElectronico(@Body BeanVerificaValeElectronico beanVerificaValeElectronico);

    /**
     * The header map is added to this request only, so authorization headers must be passed again
     * on every call. Null keys or values make Retrofit throw while building the request.
     */
    @POST("v1/tokens/cards")
    Call<BeanWompiRegistrarTokenResponse> createTokenCardWompi(@HeaderMap Map<String, String> headers, @Body BeanWompiRegistrarTokenRequest request);

    @POST("Api/cliente/wmDescMaestCliente")
    Call<BeanDescMaestros> desMaestroClientData(@Body BeanClienteUsuario usuario);

    /**
     * Posts to the usuario controller and reads the reply as a list of strings.
     * desMaestroClientData above posts the same bean to a same-named action under cliente and
     * reads a BeanDescMaestros instead.
     */
    @POST("api/usuario/wmDescMaestCliente")
    Call<List<String>> desMaestrosCliente(@Body BeanClienteUsuario clienteTaxi);

    @POST("api/usuario/wmDescMaestClienteEX2")
    Call<BeanClienteUsuario> desMaestrosClienteData(@Body BeanClienteUsuario clienteTaxi);

    /**
     * The report bytes come back as an unconverted ResponseBody. It has to be read or closed by
     * the caller to release the connection.
     */
    @POST("api/reporte/wmDescargarReportePersonalizado")
    Call<ResponseBody> descargaReporte(@Body BeanRequestDescargarReporte beanRequestDescarreporte);

    @POST("api/service/wmDescargarFotoPerfil")
    Call<BeanFotoPerfil> descargarFoto(@Body BeanFotoPerfil taxi);

    /**
     * Declared as Object, so the shape of the result is whatever the converter produces for the
     * JSON reply; callers must inspect it before casting.
     */
    @POST("api/imagen/StaticMap")
    Call<Object> downloadImageMap(@Body BeanRequestUrl request);

    /**
     * The driver id travels only in the query string, and the POST has no body parameter. An id of
     * 15, for example, is sent as ?idConductor=15.
     */
    @POST("api/service/QRBanColombia")
    Call<BeanQRBanColombia> downloadQRBanColombia(@Query("idConductor") String idConductor);

    /**
     * Account deletion reuses the reservation request bean as its body.
     */
    @POST("api/usuario/wmEliminarCuenta")
    Call<BeanGeneric> eliminarCuenta(@Body BeanRequestReserva beanRequestReserva);

    /**
     * The key replaces {public_key} in the path and is URL-encoded. A null key makes Retrofit
     * throw instead of sending the request.
     */
    @GET("v1/merchants/{public_key}")
    Call<BeanWompiRegistrarTokenAcceptanceResponse> getAcceptanceTokenWompi(@HeaderMap Map<String, String> headers, @Path("public_key") String public_key);

    @POST("api/airport/getAirPorts")
    Call<BeanGeneric> getAirports(@Body BeanGeneric generic);

    @POST("api/service/wmCalificarConductor")
    Call<BeanServicio> getCalificarConductor(@Body BeanServicioCalif calificar);

    /**
     * Differs from getCalificarConductor in the body type (BeanServicioCalifRef) and the _refactor
     * path. Both return BeanServicio.
     */
    @POST("api/service/wmCalificarConductor_refactor")
    Call<BeanServicio> getCalificarConductorV2(@Body BeanServicioCalifRef calificarRef);

    @POST("api/service/wmConsultaConductores")
    Call<BeanGeneric> getConductoresCercanos(@Body BeanTracking tracking);

    @POST("api/Conductor/wmObtenerConductoresEmpresa")
    Call<BeanResponseGetConductores> getConductoresEmpresa(@Body BeanRequestConductor beanRequestConductor);

    @POST("api/operation/getDatosReglaAntifraude")
    Call<BeanGeneric> getDatosReglaAntifraude(@Body BeanClienteUsuario clienteTaxi);

    @GET()
    Call<BeanGeneric> getDireccionServer(@Url String urls);

    /**
     * The query map is appended to a fixed path, with the same null-rejection rule as
     * buscarDirecciones.
     */
    @Deprecated
    @GET("maps/api/directions/json")
    Call<ResponseBody> getDirectionString(@QueryMap HashMap<String, String> hashMap);

    /**
     * Returns the raw body, so the caller parses the text and must close the body.
     */
    @GET()
    Call<ResponseBody> getDirectionStringSatelital(@Url String urls);

    /**
     * "./" resolves to the directory of the base URL itself, so the endpoint is chosen entirely by
     * how the Retrofit instance was configured.
     */
    @POST("./")
    Call<BeanVerificacionTelefono> getEnviarSMS(@Body BeanVerificacionTelefono mensaje);

    /**
     * The int argument is sent under the name idCliente, so a value of 42 yields ?idCliente=42.
     */
    @GET("api/usuario/wmObtenerInformacionCliente")
    Call<BeanClienteUsuario> getInformacionCliente(@Query("idCliente") int telefono);

    @POST("api/notificacion/wmObtenerNotificacionOS")
    Call<BeanNotification> getNotification(@Body BeanNotificationOS notificationOS);

    /**
     * Takes no arguments; the request is identical on every call.
     */
    @GET("api/service/notas")
    Call<BeanGeneric> getObtenerNotas();

    @GET("api/promocion/wmObtenerPromocionCliente")
    Call<ArrayList<BeanPromocion>> getPromocionCliente(@Query("idCliente") int telefono);

    /**
     * There are three ways to read a driver's last position: this BeanGeneric post, the
     * caller-supplied URL below, and StatusService by service id.
     */
    @POST("api/service/wmUltimaPosicionConductor_X2")
    Call<BeanGeneric> getUltimaPosConductor(@Body BeanGeneric generic);

    @GET
    Call<BeanPosicionCustom> getUltimaPosConductorCustom(@Url String url);

    /**
     * Here idServicio is an int, whereas ofertaVerifica sends its idServicio as a String; both
     * become the same text in the query.
     */
    @GET("api/service/StatusService")
    Call<BeanStatusService> getUltimaPosConductorV3(@Query("idServicio") int idServicio);

    /**
     * The email is URL-encoded into the query, so an address containing a plus sign is sent as
     * %2B.
     */
    @GET("api/Login/signin-oidc")
    Call<BeanResponseBBVA> getuserBBva(@Query("email") String email);

    /**
     * guardarServicioNew, wmGuardarServicioRefactor and wmGuardarServicio_Refactor all post
     * BeanServicioDet to wmGuardarServicio_refactor. Their paths differ only in the letter case of
     * the first two segments.
     */
    @POST("Api/service/wmGuardarServicio_refactor")
    Call<BeanGeneric> guardarServicioNew(@Body BeanServicioDet servDet);

    @POST("api/Panic/InformarBase")
    Call<BeanBase> informarBase(@Body BeanBase beanBase);

    /**
     * The bean argument is named email but is sent whole as the JSON body.
     */
    @POST("api/Service/wmBuscarPasajero")
    Call<BeanPasajero> listarPasajero(@Body BeanPasajero email);

    @POST("api/service/GetClienteInvitados")
    Call<BeanPasajero> listarPasajeroSatelital(@Body BeanPasajero pasajero);

    @POST("Api/service/wmListarReservas_v2")
    Call<BeanHistorialCarrera> listarReservas(@Body BeanRequestReserva beanRequestReserva);

    @POST("api/service/obtenerBannerDemanda")
    Call<BeanBannerResponse> obtenerBannerDemanda(@Body BeanBannerRequest bannerRequest);

    @POST("Api/usuario/wmObtenerConfiguraciones")
    Call<BeanConfig> obtenerConfiguracioens(@Body BeanConfig bean);

    @POST("api/Encuesta/getModeloEncuesta")
    Call<BeanCampoDinamico> obtenerPregunta(@Body BeanCampoDinamico beanCampoDinamico);

    /**
     * Returns a bare list, while the V2 endpoint wraps the services in BeanServicioEnLinea. The
     * _refactor variant below returns the bare list type again.
     */
    @GET("api/usuario/wmObtenerServicios")
    Call<ArrayList<BeanServicioEnCurso>> obtenerServicios(@Query("idCliente") String idCliente);

    @GET("api/usuario/wmObtenerServiciosV2")
    Call<BeanServicioEnLinea> obtenerServiciosV2(@Query("idCliente") String idCliente);

    //wmObtenerServicios_refactor
    @GET("api/usuario/wmObtenerServicios_refactor")
    Call<ArrayList<BeanServicioEnCurso>> obtenerServicios_refactor(@Query("idCliente") String idCliente);

    @POST("api/Oferta/Acepta")
    Call<BeanOfertaAceptaResponse> ofertaAcepta(@Body BeanOferta tarifav2);

    @POST("api/Oferta/ActualizarTarifa")
    Call<BeanGeneric> ofertaAumentar(@Body BeanOfertaAumentar beanOfertaAumentar);

    /**
     * A GET, so the offer is checked only through the query value and no body is sent.
     */
    @GET("api/Oferta/Verifica")
    Call<BeanOfertaConsultarResponse> ofertaVerifica(@Query("idServicio") String idServicio);

    @POST("api/Aprobacion/wmPreAprobarServicio")
    Call<BeanGeneric> preAprobacion(@Body BeanRequestPreAprobacion beanRequestPreAprobacion);

    /**
     * Doubles are written with their string form, so -12.05 and -77.04 become
     * ?latitud=-12.05&longitud=-77.04.
     */
    @GET("api/zona/RecuperarDescripcion")
    Call<BeanGeneric> recuperarZona(@Query("latitud") double latitud, @Query("longitud") double longitud);

    /**
     * These fixed headers apply only to this method. The JsonObject is sent as already built, with
     * no bean mapping.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("./")
    Call<BeanHTTP> registrarOferta(@Body JsonObject object);

    /**
     * Card data is posted together with per-call headers, under the same null rules as
     * createTokenCardWompi.
     */
    @POST("v2/tokens/")
    Call<BeanCulquiCard> registrarToken(@HeaderMap Map<String, String> headers, @Body BeanCulquiCard request);

    /**
     * Three registration endpoints (standard, temporary under Plaza, and V2) take the same
     * BeanClienteUsuario and return BeanResSuscriptor.
     */
    @POST("api/usuario/wmRegistrarUsuario")
    Call<BeanResSuscriptor> registrarUsuario(@Body BeanClienteUsuario beanClienteUsuario);

    @POST("api/Plaza/wmCrearUsuarioTemporal")
    Call<BeanResSuscriptor> registrarUsuarioTemporal(@Body BeanClienteUsuario beanClienteUsuario);

    @POST("api/usuario/wmRegistrarUsuarioV2")
    Call<BeanResSuscriptor> registrarUsuarioV2(@Body BeanClienteUsuario beanClienteUsuario);

    @POST("Api/usuario/wmResetearClaveUser")
    Call<BeanResetearClave> resetearClave(@Body BeanResetearClave taxi);

    @POST("api/RPP/CrearServicioVan")
    Call<BeanRPP> rppCrearServicio(@Body BeanRPP rpp);

    @POST("api/RPP/ListarVan")
    Call<BeanRPP> rppListarVAN(@Body BeanRPP rpp);

    @POST("api/RPP/AbandonarVanRpp")
    Call<BeanRPP> rppServicioAbandonar(@Body BeanServicioRPP servicio);

    @POST("api/RPP/getDestino")
    Call<BeanServicioRPP> rppServicioObtener(@Body BeanRPP rpp);

    @POST("api/Empresa/EliminarRuc")
    Call<BeanMisRuc> rucEliminar(@Body BeanFactura factura);

    @POST("api/Empresa/ListarRuc")
    Call<BeanMisRuc> rucListar(@Body BeanMisRuc mruc);

    @POST("api/Empresa/RegistrarRuc")
    Call<BeanMisRuc> rucRegistrar(@Body BeanFactura factura);

    /**
     * The log text is a String body, so it passes through the body converter like any bean. The
     * reply is the generic envelope.
     */
    @POST("api/service/ServicioDevolucion")
    Call<BeanGeneric> saveLog(@Body String log);

    /**
     * Only the service id is sent. The response is returned unparsed as a ResponseBody that must
     * be closed.
     */
    @GET("intranet/web_logic/correo/EnviarCorreoCorporativo2.aspx")
    Call<ResponseBody> sendMail(@Query("idservicio") int idservicio);

    /**
     * Takes the approve/cancel decision bean; serviciosPorAprobar below lists the pending items
     * with a different request type.
     */
    @POST("api/aprobacion/wmAprobarCancelarServicio")
    Call<BeanGeneric> serviciosAprobadoDenegados(@Body BeanRequestPendingApproved beanRequestPendingApprovals);

    @POST("api/Aprobacion/wmServicioPorAprobar")
    Call<BeanGeneric> serviciosPorAprobar(@Body BeanRequestPendingApprovals beanRequestPendingApprovals);

    @POST("api/promocion/wmRegistrarPromocion")
    Call<String> subRegistrarPromocion(@Body BeanPromocionSend promocionSend);

    @POST("api/usuario/wmValidarUsuarioRedSocial")
    Call<BeanClienteUsuario> validarAccesoRedesSociales(@Body BeanClienteUsuario clienteTaxi);

    /**
     * Phone validation posts the full client bean and is answered with the subscriber result type
     * used by registration.
     */
    @POST("api/plaza/getTelefono")
    Call<BeanResSuscriptor> validarCelular(@Body BeanClienteUsuario validarCliente);

    /**
     * The corporate data is passed as a pre-serialized String rather than a bean.
     */
    @POST("api/usuario/wmValidarCorporativo")
    Call<BeanClienteUsuario> validarCorporativo(@Body String gsonCorp);

    @POST("api/usuario/wmValidarEmail")
    Call<BeanGeneric> validarEmail(@Body BeanClienteUsuario beanEmail);

    /**
     * validarUsuario and validarUsuarioBBva send the same bean to the same path, so the server
     * cannot tell the two calls apart.
     */
    @POST("api/usuario/wmValidarUsuario")
    Call<BeanClienteUsuario> validarUsuario(@Body BeanClienteUsuario clienteTaxi);

    @POST("api/usuario/wmValidarUsuario")
    Call<BeanClienteUsuario> validarUsuarioBBva(@Body BeanClienteUsuario clienteTaxi);

    @POST("api/Usuario/wmValidarUsuarioCorporativo")
    Call<BeanClienteUsuario> validarUsuarioCorporativo(@Body BeanClienteUsuario user);

    @POST("api/usuario/wmValidarAccesoEmailApiFB")
    Call<BeanClienteUsuario> valodarAccesoEmailApiFB(@Body BeanClienteUsuario clienteTaxi);

    /**
     * The same bean type is used for both the request and the reply.
     */
    @POST("Api/service/wmVerificarEstadoServicio")
    Call<BeanVerificarTerminoServicio> verificarEstadoServicio(@Body BeanVerificarTerminoServicio verificarTermino);

    /**
     * The reply is left as a raw ResponseBody, and the caller must close it even when it ignores
     * the content.
     */
    @POST("api/cliente/wmActualizarFlagsAutorizacion")
    Call<ResponseBody> wmActualizarFlagsAutorizacion(@Body BeanClienteUsuario taxi);

    @POST("api/service/wmGuardarComentario")
    Call<BeanComentario> wmGuardarComentario(@Body BeanComentario beanComentario);

    @POST("api/Service/GuardarFacturaServicio")
    Call<BeanGeneric> wmGuardarFacturaServicio(@Body BeanGuardarFactura beanGuardarFactura);

    @POST("api/service/wmGuardarServicio_refactor")
    Call<BeanGeneric> wmGuardarServicioRefactor(@Body BeanServicioDet servDet);

    /**
     * The EX2 save endpoint takes the same BeanServicioDet as the refactor saves but uses a
     * separate path.
     */
    @POST("api/service/wmGuardarServicio_EX2")
    Call<BeanGeneric> wmGuardarServicio_EX2(@Body BeanServicioDet servi);

    @POST("api/Service/wmGuardarServicio_refactor")
    Call<BeanGeneric> wmGuardarServicio_Refactor(@Body BeanServicioDet servDet);

    /**
     * Both history and reservation listing post a BeanClienteUsuario and read a
     * BeanHistorialCarrera. listarReservas above reaches a similar path through
     * BeanRequestReserva.
     */
    @POST("api/service/wmListarHistCarrera_v2")
    Call<BeanHistorialCarrera> wmListarHistCarrera_v2(@Body BeanClienteUsuario email);

    //wmListarReservas_v2
    @POST("api/service/wmListarReservas_v2")
    Call<BeanHistorialCarrera> wmListarReservas_v2(@Body BeanClienteUsuario email);
}
