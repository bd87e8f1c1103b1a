/*
 * Three constructors fill none, the coordinates only, or all four fields, and anything not passed
 * stays 0.0 or null. Getters drop the m prefix (getLatitude) while setters keep it (setmLatitude),
 * so the two halves of each property have different names.
 */
package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * A map position and the address found for it (address plus a second line, such as the street
 * number or a description).
 */
public class BeanLocationPlaces extends SDBean {
    private double mLatitude;
    private double mLongitude;
    private String mAddress;
    private String mAddressDesc;

    /**
     * Leaves latitude and longitude at 0.0 and both address fields null.
     */
    public BeanLocationPlaces() {
    }

    /**
     * Address and addressDesc stay null here, so getAddress returns null until setmAddress is
     * called.
     */
    public BeanLocationPlaces(double latitude, double longitude) {
        this.mLatitude = latitude;
        this.mLongitude = longitude;
    }

    public BeanLocationPlaces(double latitude, double longitude, String address, String addressDesc) {
        this.mLatitude = latitude;
        this.mLongitude = longitude;
        this.mAddress = address;
        this.mAddressDesc = addressDesc;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setmLatitude(double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setmLongitude(double mLongitude) {
        this.mLongitude = mLongitude;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public String getAddressDesc() {
        return mAddressDesc;
    }

    public void setmAddressDesc(String mAddressDesc) {
        this.mAddressDesc = mAddressDesc;
    }
}
