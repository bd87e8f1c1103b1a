package pe.com.renlerel.retrofit;

import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanRptaServicio;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.indriver.BeanAsignarPorOferta;
import pe.com.renlerel.bean.indriver.response.BeanMetrajePuntosResponse;
import pe.com.renlerel.bean.tarifav2.BeanSolicitarTarifa;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * API of the offer flow, where the client names a fare and drivers answer with offers; relative
 * to Util.fnGetUrlServer.
 */
public interface IServiceIndriver {

    /** Distance and route between the request's points, before the client names a fare. */
    @POST("api/indriver/wmObtenerMetrajePuntos")
    Call<BeanMetrajePuntosResponse> wmObtenerMetrajePuntos(@Body BeanSolicitarTarifa solicitarTarifa);

    /** State of a service waiting for offers; the reply lists the offers received. */
    @POST("api/indriver/wmConsultarEstadoOferta")
    Call<BeanGeneric> wmConsultarEstadoOferta(@Body BeanGeneric generic);

    /** Assigns the service to the driver whose offer the client accepted. */
    @POST("api/indriver/wmAsignarPorOferta")
    Call<BeanRptaServicio> wmAsignarPorOferta(@Body BeanAsignarPorOferta asignarPorOferta);

    /** Changes the fare the client offers for a service already published. */
    @POST("api/indriver/wmActualizarTarifaOferta")
    Call<BeanGeneric> wmActualizarTarifaOferta(@Body BeanServicioDet servicioDet);
}
