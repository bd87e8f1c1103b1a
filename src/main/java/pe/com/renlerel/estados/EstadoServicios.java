package pe.com.renlerel.estados;

import android.content.Context;

import pe.com.renlerel.R;

/**
 * Label of a service state (BeanServicioEnCurso.flagEstado). The codes are those the service
 * screens switch on: 1 searching for a driver, 2 driver assigned, 3 driver on the way, 4 and 5
 * driver at the pick-up point, 6 trip started, 7 finished, 8 cancelled, 10 annulled,
 * 14 arrived at the destination, 16 pre-assigned to a driver still finishing a previous trip.
 */
public final class EstadoServicios {

    private EstadoServicios() {
    }

    /**
     * The label of idEstado, or an empty string for a code with none.
     */
    public static String subEstadoServicio(Context context, int idEstado) {
        switch (idEstado) {
            case 1:
                return context.getString(R.string.mp_estado_servicio_buscando);
            case 2:
                return context.getString(R.string.mp_estado_servicio_asignado);
            case 3:
                return context.getString(R.string.mp_estado_servicio_en_camino);
            case 4:
            case 5:
                return context.getString(R.string.mp_estado_servicio_llego);
            case 6:
                return context.getString(R.string.mp_estado_servicio_a_bordo);
            case 7:
                return context.getString(R.string.mp_estado_servicio_terminado);
            case 8:
                return context.getString(R.string.mp_estado_servicio_cancelado);
            case 10:
                return context.getString(R.string.mp_estado_servicio_anulado);
            case 14:
                return context.getString(R.string.mp_estado_servicio_llego_destino);
            case 16:
                return context.getString(R.string.mp_estado_servicio_terminando);
            default:
                return "";
        }
    }
}
