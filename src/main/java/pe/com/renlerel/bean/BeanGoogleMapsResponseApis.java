/*
 * Filled only through setters; no getters are present, so the address and its parts are written
 * into this object and not read back by this class.
 */
package pe.com.renlerel.bean;

import pe.com.renlerel.bean.googlemaps.apigeocode.BeanGoogleGeoCodeResponse;
import pe.com.selnelia.bean.SDBean;

/**
 * One geocoding or autocomplete result reduced to an address and its parts (street, neighbourhood,
 * locality, region, country).
 */
public class BeanGoogleMapsResponseApis extends SDBean {
    /**
     * Full address text, kept beside the split parts below.
     */
    private String direccion;
    /**
     * Holds the Location type nested in BeanGoogleGeoCodeResponse, so the position keeps the
     * geocode reply's own type rather than two separate latitude and longitude doubles.
     */
    private BeanGoogleGeoCodeResponse.Location location;
    private String calle;
    private String barrioUrbanizacion;
    private String localidad;
    private String departamento;
    private String pais;

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public void setLocation(BeanGoogleGeoCodeResponse.Location location) {
        this.location = location;
    }

    public void setCalle(String calle) {
        this.calle = calle;
    }

    public void setBarrioUrbanizacion(String barrioUrbanizacion) {
        this.barrioUrbanizacion = barrioUrbanizacion;
    }

    public void setLocalidad(String localidad) {
        this.localidad = localidad;
    }

    public void setDepartamento(String departamento) {
        this.departamento = departamento;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }
}
