package pe.com.selnelia.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationCompat;
import androidx.core.location.LocationManagerCompat;

import pe.com.selnelia.R;

/**
 * Asistente de ubicación sobre los servicios de Android ({@link LocationManager}): pide el permiso,
 * comprueba que la ubicación del equipo esté activa, recibe las posiciones del proveedor que
 * corresponde a la precisión configurada y avisa de todo a su {@link Listener}.
 * <p>
 * La actividad que lo usa reenvía {@code onActivityResult} (código {@link #REQUEST_CHECK_SETTINGS})
 * y {@code onRequestPermissionsResult} (código {@link #REQUEST_LOCATION_PERMISSION}).
 */
public class LocationAssistant_v2 {

    private static final String TAG = "LocationAssistant_v2";

    /** Código con que se abre la configuración de ubicación del sistema. */
    private static final int REQUEST_CHECK_SETTINGS = 0;
    /** Código con que se pide el permiso de ubicación. */
    private static final int REQUEST_LOCATION_PERMISSION = 1;

    /** Precisión pedida; decide el proveedor de ubicación. */
    public enum Accuracy { HIGH, MEDIUM, LOW, PASSIVE }

    /** Origen de un error informado por {@link Listener#onError}. */
    public enum ErrorType {
        /** La ubicación del equipo sigue desactivada. */
        SETTINGS,
        /** No se pudo obtener posiciones del proveedor. */
        RETRIEVAL
    }

    /** Configuración del asistente. */
    public static class AssistantConf {
        private Accuracy ioAccuracy = Accuracy.HIGH;
        private long ilInterval = 5000;
        private boolean ibLog = false;
        private boolean ibMockup = false;

        /** Precisión (proveedor) de las posiciones. */
        public void setAccuracy(Accuracy accuracy) {
            this.ioAccuracy = accuracy;
        }

        /** Intervalo deseado entre posiciones, en milisegundos. */
        public void setInterval(long interval) {
            this.ilInterval = interval;
        }

        /** Escribe en el log cada paso del asistente. */
        public void setLog(boolean log) {
            this.ibLog = log;
        }

        /** true acepta posiciones simuladas (mock); false las descarta. */
        public void setMockup(boolean allowMock) {
            this.ibMockup = allowMock;
        }
    }

    /** Receptor de los avisos del asistente (lo implementa SDMapActivity). */
    public interface Listener {
        /** Falta el permiso de ubicación; se suele responder con requestAndPossiblyExplainLocationPermission(). */
        void onNeedLocationPermission();

        /** El usuario ya rechazó el permiso: conviene explicarlo antes de llamar a requestLocationPermission(). */
        void onExplainLocationPermission();

        /** La ubicación del equipo está desactivada. */
        void onNeedLocationSettingsChange();

        /**
         * La ubicación sigue desactivada y solo se puede activar en la configuración del sistema.
         * Ambos listeners la abren (uno para un botón, otro para un diálogo).
         */
        void onFallBackToSystemSettings(View.OnClickListener fromView, DialogInterface.OnClickListener fromDialog);

        /** Nueva posición aceptada. */
        void onNewLocationAvailable(Location location);

        /** Error con un mensaje para el usuario. */
        void onError(ErrorType type, String message);
    }

    private final Context ioContext;
    private final Listener ioListener;
    private final AssistantConf ioConf;
    private final LocationManager ioLocationManager;

    private Location ioBestLocation;
    private boolean ibUpdating = false;
    /** Ya se avisó onNeedLocationSettingsChange sin que la ubicación se activara. */
    private boolean ibSettingsAsked = false;
    /** Ya se ofreció abrir la configuración del sistema. */
    private boolean ibFallbackOffered = false;
    private boolean ibMockReported = false;
    /** El usuario rechazó el permiso pedido por el asistente: start() no lo vuelve a pedir. */
    private boolean ibPermisoRechazado = false;

    private final LocationListener ioLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            subNuevaUbicacion(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            log("proveedor activado: " + provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            log("proveedor desactivado: " + provider);
        }
    };

    public LocationAssistant_v2(Context context, Listener listener, AssistantConf conf) {
        this.ioContext = context;
        this.ioListener = listener;
        this.ioConf = conf != null ? conf : new AssistantConf();
        this.ioLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Empieza a recibir posiciones. Sin permiso avisa onNeedLocationPermission (salvo que el usuario
     * ya lo haya rechazado en la solicitud del asistente); con la ubicación
     * desactivada avisa onNeedLocationSettingsChange (y, si ya se había avisado, ofrece la
     * configuración del sistema con onFallBackToSystemSettings).
     */
    public void start() {
        ibMockReported = false;
        if (!hasPermission()) {
            log("sin permiso de ubicación");
            if (!ibPermisoRechazado) ioListener.onNeedLocationPermission();
            return;
        }
        if (!isLocationEnabled()) {
            log("ubicación desactivada");
            if (ibSettingsAsked && !ibFallbackOffered) {
                subOfrecerConfiguracionSistema();
            } else {
                ibSettingsAsked = true;
                ioListener.onNeedLocationSettingsChange();
            }
            return;
        }
        ibSettingsAsked = false;
        ibFallbackOffered = false;
        subIniciarActualizaciones();
    }

    /** Deja de recibir posiciones. */
    public void stop() {
        if (ibUpdating) {
            ioLocationManager.removeUpdates(ioLocationListener);
            ibUpdating = false;
            log("actualizaciones detenidas");
        }
    }

    /** La ubicación del equipo está activa. */
    private boolean isLocationEnabled() {
        return ioLocationManager != null && LocationManagerCompat.isLocationEnabled(ioLocationManager);
    }

    /**
     * La mejor posición conocida: la más reciente recibida, o si no hay, la última conocida más
     * nueva de los proveedores del equipo. null si no hay ninguna.
     */
    public Location getBestLocation() {
        Location loMejor = ioBestLocation;
        if (hasPermission()) {
            try {
                for (String lsProvider : ioLocationManager.getProviders(true)) {
                    Location loUltima = ioLocationManager.getLastKnownLocation(lsProvider);
                    if (loUltima != null && isAceptable(loUltima) && isMejor(loUltima, loMejor)) {
                        loMejor = loUltima;
                    }
                }
            } catch (SecurityException e) {
                log("getBestLocation: " + e.getMessage());
            }
        }
        return loMejor;
    }

    /** Pide el permiso, o avisa onExplainLocationPermission si antes fue rechazado. */
    public void requestAndPossiblyExplainLocationPermission() {
        if (ioContext instanceof Activity
                && ActivityCompat.shouldShowRequestPermissionRationale((Activity) ioContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ioListener.onExplainLocationPermission();
        } else {
            requestLocationPermission();
        }
    }

    /** Pide el permiso de ubicación a la actividad (resultado con {@link #REQUEST_LOCATION_PERMISSION}). */
    public void requestLocationPermission() {
        if (!(ioContext instanceof Activity)) {
            log("requestLocationPermission necesita una Activity");
            return;
        }
        ActivityCompat.requestPermissions((Activity) ioContext,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                REQUEST_LOCATION_PERMISSION);
    }

    /**
     * Resultado de la solicitud de permiso reenviado por la actividad.
     *
     * @return true si es la solicitud del asistente y el permiso fue concedido (empieza a recibir
     * posiciones); false en otro caso
     */
    public boolean onPermissionsUpdated(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_LOCATION_PERMISSION) return false;
        boolean lbConcedido = false;
        if (grantResults != null) {
            for (int liResult : grantResults) {
                if (liResult == PackageManager.PERMISSION_GRANTED) lbConcedido = true;
            }
        }
        if (lbConcedido && hasPermission()) {
            log("permiso concedido");
            ibPermisoRechazado = false;
            start();
            return true;
        }
        log("permiso denegado");
        ibPermisoRechazado = true;
        return false;
    }

    /** Vuelta de la configuración de ubicación del sistema ({@link #REQUEST_CHECK_SETTINGS}). */
    public void onActivityResult(int requestCode, int resultCode) {
        if (requestCode != REQUEST_CHECK_SETTINGS) return;
        if (isLocationEnabled()) {
            log("ubicación activada en la configuración");
            start();
        } else {
            ibSettingsAsked = false;
            ibFallbackOffered = false;
            ioListener.onError(ErrorType.SETTINGS, ioContext.getString(R.string.sd_location_error_settings));
        }
    }

    private void subOfrecerConfiguracionSistema() {
        ibFallbackOffered = true;
        ioListener.onFallBackToSystemSettings(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subAbrirConfiguracionSistema();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                subAbrirConfiguracionSistema();
            }
        });
    }

    private void subAbrirConfiguracionSistema() {
        Intent loIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        if (ioContext instanceof Activity) {
            ((Activity) ioContext).startActivityForResult(loIntent, REQUEST_CHECK_SETTINGS);
        } else {
            loIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ioContext.startActivity(loIntent);
        }
    }

    private void subIniciarActualizaciones() {
        stop();
        String lsProvider = getProveedor();
        try {
            ioLocationManager.requestLocationUpdates(lsProvider, ioConf.ilInterval, 0f,
                    ioLocationListener, Looper.getMainLooper());
            ibUpdating = true;
            log("actualizaciones iniciadas: " + lsProvider + " cada " + ioConf.ilInterval + " ms");
        } catch (SecurityException e) {
            ioListener.onNeedLocationPermission();
            return;
        } catch (IllegalArgumentException e) {
            ioListener.onError(ErrorType.RETRIEVAL,
                    ioContext.getString(R.string.sd_location_error_retrieval, lsProvider));
            return;
        }
        // La última posición conocida llega en seguida, sin esperar al primer intervalo.
        Location loConocida = getBestLocation();
        if (loConocida != null) subNuevaUbicacion(loConocida);
    }

    /** Proveedor para la precisión configurada (GPS si no hay red para MEDIUM/LOW). */
    private String getProveedor() {
        switch (ioConf.ioAccuracy) {
            case PASSIVE:
                return LocationManager.PASSIVE_PROVIDER;
            case MEDIUM:
            case LOW:
                if (ioLocationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
                    return LocationManager.NETWORK_PROVIDER;
                }
                return LocationManager.GPS_PROVIDER;
            case HIGH:
            default:
                return LocationManager.GPS_PROVIDER;
        }
    }

    private void subNuevaUbicacion(Location location) {
        if (location == null) return;
        if (!isAceptable(location)) {
            log("posición simulada descartada");
            if (!ibMockReported) {
                ibMockReported = true;
                ioListener.onError(ErrorType.RETRIEVAL, ioContext.getString(R.string.sd_location_error_mock));
            }
            return;
        }
        if (ioBestLocation == null || location.getTime() >= ioBestLocation.getTime()) {
            ioBestLocation = location;
        }
        Gps.setLocation(location);
        log("nueva posición: " + location.getLatitude() + ", " + location.getLongitude());
        ioListener.onNewLocationAvailable(location);
    }

    private boolean isAceptable(Location location) {
        return ioConf.ibMockup || !LocationCompat.isMock(location);
    }

    /** La más nueva gana; con la misma hora, la más precisa. */
    private static boolean isMejor(Location nueva, Location actual) {
        if (actual == null) return true;
        if (nueva.getTime() != actual.getTime()) return nueva.getTime() > actual.getTime();
        return nueva.getAccuracy() < actual.getAccuracy();
    }

    /** Permiso suficiente para la precisión configurada (fino para HIGH y PASSIVE). */
    private boolean hasPermission() {
        boolean lbFino = ContextCompat.checkSelfPermission(ioContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        if (ioConf.ioAccuracy == Accuracy.HIGH || ioConf.ioAccuracy == Accuracy.PASSIVE) return lbFino;
        return lbFino || ContextCompat.checkSelfPermission(ioContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void log(String message) {
        if (ioConf.ibLog) Log.d(TAG, message);
    }
}
