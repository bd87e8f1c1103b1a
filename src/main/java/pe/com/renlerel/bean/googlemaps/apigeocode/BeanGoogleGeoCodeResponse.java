package pe.com.renlerel.bean.googlemaps.apigeocode;

/**
 * Reply of the geocoding API, with its JSON keys: a list of results, each with the formatted
 * address, its address components and the coordinates.
 */
public class BeanGoogleGeoCodeResponse {

    public Result[] results;

    public static class Result {
        public String formatted_address;
        public address_component[] address_components;
        public Geometry geometry;
    }

    public static class Geometry {
        public Location location;
    }

    public static class Location {
        public double lat;
        public double lng;
    }
}
