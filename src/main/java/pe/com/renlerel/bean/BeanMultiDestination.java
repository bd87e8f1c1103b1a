/*
 * The single constructor sets all four fields and only getters follow, so a stop cannot be edited
 * after it is built; a changed stop needs a new object.
 */
package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * One stop of a multi-destination route as chosen on the map: position, address and district.
 */
public class BeanMultiDestination extends SDBean {
    private double latitude;
    private double longitude;
    private String address;
    private String locality;

    /**
     * No default constructor is declared, so every instance needs all four values up front.
     */
    public BeanMultiDestination(double latitude, double longitude, String address, String locality) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.locality = locality;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getLocality() {
        return locality;
    }
}
