// Stand-in for the Google Maps SDK, which needs Google Play services.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    /** The stand-in has no map renderer to load, so it is always ready. */
    public static int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
