package pe.com.renlerel.estados;

import android.content.Context;

import pe.com.renlerel.R;

/**
 * Name, icon and colour of a payment type. The ids are those the screens compare with:
 * 1 voucher, 2 cash, 4 bank deposit, 6 electronic voucher, 7 card, 8 prepaid, 26 Yape, 27 Plin.
 */
public final class TipoPago {

    private TipoPago() {
    }

    /**
     * The name of idTipoPago, or an empty string for an id with none.
     */
    public static String subMetodoPagoName(Context context, int idTipoPago) {
        switch (idTipoPago) {
            case 1:
                return context.getString(R.string.mp_tipo_pago_vale);
            case 2:
                return context.getString(R.string.mp_tipo_pago_efectivo);
            case 4:
                return context.getString(R.string.mp_tipo_pago_abono);
            case 6:
                return context.getString(R.string.mp_tipo_pago_vale_electronico);
            case 7:
                return context.getString(R.string.mp_tipo_pago_tarjeta);
            case 8:
                return context.getString(R.string.mp_tipo_pago_prepago);
            case 26:
                return context.getString(R.string.mp_tipo_pago_yape);
            case 27:
                return context.getString(R.string.mp_tipo_pago_plin);
            default:
                return "";
        }
    }

    /**
     * Drawable resource of idTipoPago: cash, card, voucher (both kinds), or a generic one.
     */
    public static int subMetodoPagoIcon(int idTipoPago) {
        switch (idTipoPago) {
            case 2:
                return R.drawable.vector_ic_pago_efectivo;
            case 7:
                return R.drawable.vector_ic_pago_tarjeta;
            case 1:
            case 6:
                return R.drawable.vector_ic_pago_vale;
            default:
                return R.drawable.vector_ic_pago_otro;
        }
    }

    /**
     * Colour resource that tints the icon and name of idTipoPago, grouped as the icons are.
     */
    public static int subMetodoPagoColorFilter(int idTipoPago) {
        switch (idTipoPago) {
            case 2:
                return R.color.md_green_700;
            case 7:
                return R.color.colorPrimary;
            case 1:
            case 6:
                return R.color.md_grey_700;
            default:
                return R.color.colorTextGray;
        }
    }
}
