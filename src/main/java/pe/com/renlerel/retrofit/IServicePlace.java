/*
 * Declares place lookups as GET requests whose map entries become query parameters, and favourite
 * writes as POSTs with a BeanFavorito JSON body; every reply is a BeanGeneric.
 */
package pe.com.renlerel.retrofit;

import java.util.HashMap;

import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanGeneric;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Places and favourites API, relative to Util.fnGetUrlServer.
 */
public interface IServicePlace {

    /**
     * Retrofit rejects a null key or value in parametros when building the request.
     */
    @GET("api/place/getPlaces")
    Call<BeanGeneric> getPlaces(@QueryMap HashMap<String, String> parametros);

    @GET("api/place/getPlaceLatLng")
    Call<BeanGeneric> getPlaceLatLng(@QueryMap HashMap<String, String> parametros);

    @POST("api/favorito/saveFavorito")
    Call<BeanGeneric> saveFavorito(@Body BeanFavorito favorito);

    @POST("api/favorito/updateFavorito")
    Call<BeanGeneric> updateFavorito(@Body BeanFavorito favorito);
}
