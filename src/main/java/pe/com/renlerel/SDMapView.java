package pe.com.renlerel;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

/**
 * The map view of the request screen. The owner forwards its lifecycle to it and hands it the map
 * once ready (init); when the view is destroyed the markers and lines drawn on that map go with
 * it.
 */
public class SDMapView extends MapView {

    private GoogleMap ioMapa;

    public SDMapView(Context context) {
        super(context);
    }

    public SDMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Binds the map this view shows. */
    public void init(GoogleMap googleMap) {
        this.ioMapa = googleMap;
    }

    @Override
    public void onDestroy() {
        if (ioMapa != null) {
            ioMapa.clear();
            ioMapa = null;
        }
        super.onDestroy();
    }
}
