package pe.com.renlerel.bean.googlemaps.apigeocode;

/**
 * One part of a geocoded address (street, district, country…), with the JSON keys of the reply:
 * its full name and the kinds of place it names.
 */
public class address_component {

    public String long_name;
    public String[] types;
}
