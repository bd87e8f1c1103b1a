// Stand-in for the Google Maps SDK, which needs Google Play services.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A map without tiles: it keeps the camera, the markers, the lines and the settings. A camera
 * move takes effect at once (getCameraPosition() shows it); as on the real map, the listeners
 * hear of it afterwards on the main thread: onCameraMoveStarted for each move, then one
 * onCameraIdle when the moves are over.
 */
public final class GoogleMap {

    private final Handler ioHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> ilMarcadores = new ArrayList<>();
    private final List<Polyline> ilLineas = new ArrayList<>();
    private final UiSettings ioUiSettings = new UiSettings();
    private CameraPosition ioCamara = new CameraPosition.Builder().target(new LatLng(0, 0)).build();
    private OnCameraMoveStartedListener ioOnCameraMoveStarted;
    private OnCameraIdleListener ioOnCameraIdle;
    private OnMarkerClickListener ioOnMarkerClick;
    private MapStyleOptions ioEstilo;
    private boolean ibMiUbicacion;
    private final int[] iaPadding = new int[4];

    private final Runnable ioAvisoCamaraQuieta = new Runnable() {
        @Override
        public void run() {
            if (ioOnCameraIdle != null) {
                ioOnCameraIdle.onCameraIdle();
            }
        }
    };

    /** Made by SupportMapFragment and MapView. */
    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options, ilMarcadores);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline(options, ilLineas);
    }

    /** Removes every marker and line. */
    public void clear() {
        ilMarcadores.clear();
        ilLineas.clear();
    }

    public CameraPosition getCameraPosition() {
        return ioCamara;
    }

    public void moveCamera(CameraUpdate update) {
        subMoverCamara(update);
    }

    /** The stand-in has no frames to animate: the camera ends where the animation would. */
    public void animateCamera(CameraUpdate update) {
        subMoverCamara(update);
    }

    private void subMoverCamara(CameraUpdate update) {
        ioCamara = update.ioPosicion;
        ioHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ioOnCameraMoveStarted != null) {
                    ioOnCameraMoveStarted.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
                }
            }
        });
        ioHandler.removeCallbacks(ioAvisoCamaraQuieta);
        ioHandler.post(ioAvisoCamaraQuieta);
    }

    public UiSettings getUiSettings() {
        return ioUiSettings;
    }

    /** Takes a style (null clears it); the stand-in draws no tiles, so it keeps the style only. */
    public boolean setMapStyle(MapStyleOptions style) {
        ioEstilo = style;
        return true;
    }

    public void setMyLocationEnabled(boolean enabled) {
        ibMiUbicacion = enabled;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        iaPadding[0] = left;
        iaPadding[1] = top;
        iaPadding[2] = right;
        iaPadding[3] = bottom;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        this.ioOnCameraMoveStarted = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        this.ioOnCameraIdle = listener;
    }

    /** Kept for a tap on a marker; the stand-in draws no markers, so no tap reaches it. */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.ioOnMarkerClick = listener;
    }

    public interface OnCameraMoveStartedListener {

        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraIdleListener {

        void onCameraIdle();
    }

    public interface OnMarkerClickListener {

        boolean onMarkerClick(Marker marker);
    }
}
