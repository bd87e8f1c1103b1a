package pe.com.renlerel.bean.indriver.response;

import pe.com.selnelia.bean.BeanHTTP;

/**
 * Reply of IServiceIndriver.wmObtenerMetrajePuntos: distance of the trip (as text, parsed by the
 * caller), its encoded route, the currency symbol and whether an end point is an airport.
 */
public class BeanMetrajePuntosResponse extends BeanHTTP {

    private String distancia;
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
