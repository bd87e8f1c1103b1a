package pe.com.selnelia.actividad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;
import android.view.View;

import androidx.core.location.LocationManagerCompat;

import pe.com.selnelia.location.LocationAssistant_v2;

/**
 * Pantalla de mapa: SDCompactActivity m&aacute;s la ubicaci&oacute;n del equipo con
 * LocationAssistant_v2 (permiso, ajustes, posiciones) y un aviso cuando se enciende o apaga la
 * ubicaci&oacute;n. Cada posici&oacute;n nueva llega a {@link #onNewLocationAvailable(Location)}.
 */
public class SDMapActivity extends SDCompactActivity implements LocationAssistant_v2.Listener {

    /** Asistente creado por initLocation; la pantalla le reenv&iacute;a los resultados de permisos y ajustes. */
    protected LocationAssistant_v2 assistant;

    private BroadcastReceiver ioReceptorGps;

    /** Crea el asistente de ubicaci&oacute;n con esta pantalla como listener. */
    protected void initLocation(LocationAssistant_v2.AssistantConf poConf) {
        assistant = new LocationAssistant_v2(this, this, poConf);
    }

    protected void startLocation() {
        if (assistant != null) {
            assistant.start();
        }
    }

    protected void stopLocation() {
        if (assistant != null) {
            assistant.stop();
        }
    }

    /** Mejor posici&oacute;n conocida; null si no hay ninguna. */
    protected Location getBestLocation() {
        return assistant == null ? null : assistant.getBestLocation();
    }

    /** True si la ubicaci&oacute;n del equipo est&aacute; encendida. */
    protected boolean isLocationEnabled() {
        LocationManager loManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return loManager != null && LocationManagerCompat.isLocationEnabled(loManager);
    }

    protected void requestAndPossiblyExplainLocationPermission() {
        if (assistant != null) {
            assistant.requestAndPossiblyExplainLocationPermission();
        }
    }

    protected void requestLocationPermission() {
        if (assistant != null) {
            assistant.requestLocationPermission();
        }
    }

    /** Llama a {@link #changeGPSState()} cada vez que se enciende o apaga la ubicaci&oacute;n del equipo. */
    protected void addGpsListener() {
        if (ioReceptorGps != null) {
            return;
        }
        ioReceptorGps = new BroadcastReceiver() {
            @Override
            public void onReceive(Context poContext, Intent poIntent) {
                changeGPSState();
            }
        };
        registerReceiver(ioReceptorGps, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    /** La ubicaci&oacute;n del equipo se encendi&oacute; o apag&oacute;. */
    protected void changeGPSState() {
    }

    @Override
    protected void onDestroy() {
        if (ioReceptorGps != null) {
            unregisterReceiver(ioReceptorGps);
            ioReceptorGps = null;
        }
        stopLocation();
        super.onDestroy();
    }

    // ---------------------------------------------------------------- LocationAssistant_v2.Listener

    @Override
    public void onNeedLocationPermission() {
        requestAndPossiblyExplainLocationPermission();
    }

    @Override
    public void onExplainLocationPermission() {
        requestLocationPermission();
    }

    @Override
    public void onNeedLocationSettingsChange() {
        Log.v(TAG, "onNeedLocationSettingsChange");
    }

    /** Abre los ajustes de ubicaci&oacute;n del sistema. */
    @Override
    public void onFallBackToSystemSettings(View.OnClickListener fromView, DialogInterface.OnClickListener fromDialog) {
        fromView.onClick(null);
    }

    @Override
    public void onNewLocationAvailable(Location location) {
    }

    @Override
    public void onError(LocationAssistant_v2.ErrorType type, String message) {
        Log.e(TAG, "Ubicacion " + type + ": " + message);
    }
}
