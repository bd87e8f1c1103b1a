/*
 * Animates a map marker through a list of tracked positions, one segment at a time. Each call
 * turns the marker toward its target, then moves it linearly over the given duration. When a
 * segment ends, the list's shared currentPosition cursor is advanced. If a further pair of
 * positions remains, the next segment is started from the end callback, so one call drives the
 * rest of the list.
 */
package pe.com.renlerel.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import pe.com.renlerel.bean.BeanTracking;

/**
 * Animacion del marcador de un conductor entre sus posiciones recibidas.
 */
public final class UtilMapAnim {

    private UtilMapAnim() {
    }

    /**
     * Mueve el marcador de desde a hasta en duracion ms, girado hacia el rumbo. Al terminar avanza
     * posiciones.currentPosition y, si quedan posiciones por recorrer, sigue con la siguiente.
     */
    public static void animateCarMove(final Marker marker, final LatLng desde, final LatLng hasta, final long duracion,
                                      final CustomArrayList<BeanTracking> posiciones) {
        if (marker == null) {
            return;
        }
        // Skipped for identical points, where atan2(0, 0) gives 0 and would snap the marker to
        // face north.
        if (desde.latitude != hasta.latitude || desde.longitude != hasta.longitude) {
            marker.setRotation(fnRumbo(desde, hasta));
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duracion);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                // Interpolates plain degrees, not a great-circle path: from (0,0) to (2,4), t =
                // 0.5 gives (1,2).
                marker.setPosition(new LatLng(desde.latitude + (hasta.latitude - desde.latitude) * t,
                        desde.longitude + (hasta.longitude - desde.longitude) * t));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (posiciones == null) {
                    return;
                }
                // Example: with 3 positions and the cursor at 0, the first end moves it to 1, and
                // 1 < 2 starts one more segment. The next end moves it to 2, and the chain stops.
                posiciones.currentPosition++;
                if (posiciones.currentPosition < posiciones.size() - 1) {
                    BeanTracking actual = posiciones.getCurr();
                    BeanTracking siguiente = posiciones.getNext();
                    animateCarMove(marker, new LatLng(actual.getLatitud(), actual.getLongitud()),
                            new LatLng(siguiente.getLatitud(), siguiente.getLongitud()), duracion, posiciones);
                }
            }
        });
        animator.start();
    }

    /** Rumbo inicial de desde a hasta, en grados desde el norte (0..360). */
    static float fnRumbo(LatLng desde, LatLng hasta) {
        double lat1 = Math.toRadians(desde.latitude);
        double lat2 = Math.toRadians(hasta.latitude);
        double dLon = Math.toRadians(hasta.longitude - desde.longitude);
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        // atan2 returns -180..180 degrees, so adding 360 and taking the remainder turns -90 into
        // 270.
        return (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }
}
