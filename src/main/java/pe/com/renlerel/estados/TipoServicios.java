package pe.com.renlerel.estados;

import pe.com.renlerel.R;

/**
 * Icons and colours of a service type. The ids are those the screens compare with: 5 and 70 are
 * charged by time (no fare shown), 10 and 101 are deliveries (101 courier), 100 is a motorbike,
 * 9 is the type the TaxiAlo45 selector shows apart; any other id is a car.
 */
public final class TipoServicios {

    private TipoServicios() {
    }

    /**
     * Drawable resource of idTipoServicio for lists and the request screen.
     */
    public static int subTipoServicioIcon(int idTipoServicio) {
        switch (idTipoServicio) {
            case 100:
                return R.drawable.vector_ic_tipo_servicio_moto;
            case 10:
            case 101:
                return R.drawable.vector_ic_tipo_servicio_envio;
            case 5:
            case 70:
                return R.drawable.vector_ic_tipo_servicio_tiempo;
            default:
                return R.drawable.vector_ic_tipo_servicio_auto;
        }
    }

    /**
     * Drawable resource of the driver's map marker: the motorbike for 100, the car otherwise, as
     * the map screens draw nearby drivers.
     */
    public static int subTipoServicioIconTaxiMarker(int idTipoServicio) {
        return idTipoServicio == 100 ? R.drawable.ic_driver_moto_top : R.drawable.ic_driver_auto_top;
    }

    /**
     * Colour resource of the selected service type in the TaxiAlo45 selector: its own colour for
     * type 9, the main colour for every other.
     */
    public static int subBackgroundTipoServicioTaxiAlo45(int idTipoServicio) {
        return idTipoServicio == 9 ? R.color.sd_color_rosa : R.color.colorPrimary;
    }
}
