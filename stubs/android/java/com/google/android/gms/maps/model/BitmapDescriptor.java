// Stand-in for the Google Maps SDK, which needs Google Play services.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** An image for a marker; made by BitmapDescriptorFactory. */
public final class BitmapDescriptor {

    final Bitmap ioBitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.ioBitmap = bitmap;
    }
}
