/*
 * Declares the two card calls, each posting a BeanCardPaymentInfo and expecting one back.
 */
package pe.com.renlerel.retrofit;

import pe.com.renlerel.bean.payu.BeanCardPaymentInfo;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Stored-card API, relative to Util.fnGetUrlServer.
 */
public interface IServicePayU {

    @POST("api/payu/wmRegistrarTarjeta")
    Call<BeanCardPaymentInfo> saveMethodPayment(@Body BeanCardPaymentInfo tarjeta);

    /**
     * Removing a card posts to the api/payment path rather than api/payu.
     */
    @POST("api/payment/wmRevokePaymentInfo")
    Call<BeanCardPaymentInfo> deleteMethodPayment(@Body BeanCardPaymentInfo tarjeta);
}
