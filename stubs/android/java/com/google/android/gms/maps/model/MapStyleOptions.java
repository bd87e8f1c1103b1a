// Stand-in for the Google Maps SDK, which needs Google Play services.
package com.google.android.gms.maps.model;

/** A map style given as the JSON array of style rules. */
public final class MapStyleOptions {

    final String isJson;

    public MapStyleOptions(String json) {
        this.isJson = json;
    }
}
