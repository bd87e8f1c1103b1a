package pe.com.renlerel.bean.indriver.response;

import com.google.gson.annotations.SerializedName;

import pe.com.selnelia.bean.BeanHTTP;

/**
 * Reply of IServiceIndriver.wmObtenerMetrajePuntos: distance of the trip (as text, parsed by the
 * caller), its encoded route, the currency symbol and whether an end point is an airport.
 */
public class BeanMetrajePuntosResponse extends BeanHTTP {

    /** The offer screen also starts from the home screen's quote, which names these kilometros and polyline. */
    @SerializedName(value = "distancia", alternate = "kilometros")
    private String distancia;
    @SerializedName(value = "overviewPolyline", alternate = "polyline")
    private String overviewPolyline;
    private String currencySymbol;
    private boolean airport;

    public String getDistancia() {
        return distancia;
    }

    public String getOverviewPolyline() {
        return overviewPolyline;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public boolean isAirport() {
        return airport;
    }
}
