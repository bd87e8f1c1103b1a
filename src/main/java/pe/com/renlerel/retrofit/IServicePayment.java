package pe.com.renlerel.retrofit;

import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.payu.BeanCardPaymentInfo;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Payment-method API, relative to Util.fnGetUrlServer.
 */
public interface IServicePayment {

    /** The client's payment methods; the client id travels in BeanGeneric.value. */
    @POST("api/payment/wmGetPaymentInfo")
    Call<BeanGeneric> getMethodPayment(@Body BeanGeneric generic);

    @POST("api/payu/wmActualizarTarjeta")
    Call<BeanCardPaymentInfo> updateMethodPayment(@Body BeanCardPaymentInfo tarjeta);
}
