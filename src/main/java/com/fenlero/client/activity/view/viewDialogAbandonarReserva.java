/*
 * Builds, fills and shows a dialog with the details of one reservation, with a close button and an
 * abandon button. The constructor must run subCreateDialog before subSetearDetallesReserva,
 * because the second writes into the dialog and views that the first looks up. The abandon button
 * dismisses the dialog and then calls the OnDetalleReserva callback, so setOnDetalleReserva must
 * be called before the user can tap it. The reservation's promotion, seat, surcharge and passenger
 * fields decide which price rows show, and the estimated-price block also depends on a parameter
 * and on client checks. showDialog displays the dialog and sets the neutral button's visibility
 * from the payment type.
 */
package com.fenlero.client.activity.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.fenlero.client.R;

import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.bean.BeanHistorialCarreraDet;
import pe.com.renlerel.estados.TipoPago;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Parameters;

/**
 * Not a View itself: it wraps the AlertDialog built by SDDialogBuilder and keeps references to the
 * views inside its layout.
 */
public class viewDialogAbandonarReserva {
    private  Context context;

    private  View viewEstadoReserva;
    private  TextView txtEstadoReserva;

    private  TextView txtIdReserva;
    private  TextView txtDirOrigen;
    private  TextView txtDirDestino;
    private  TextView txtDtfechaServicio;
    private  TextView txtTipoServicio;
    private  TextView txtTipoPago;

    private  TextView txtTotalServicio;
    private  TextView txtPromocion;
    private  TextView txtDescuento;
    private  View viewPromocion;
    private  LinearLayout lytTotalOtros;
    private  TextView txtTotalOtros;
    private  TextView txtTotalOtrosAsientos;
    private  TextView txtCentroCosto;

    private  View viewRecargo;
    private  TextView txvTarifaBase;
    private  TextView txvRecargoHorario;
    private LinearLayout lyPasajero;
    private TextView txtPasajero;
    private LinearLayout lytPrecioEstimado;

    private AlertDialog dialogDetalleReserva;
    /**
     * Receives the abandon action and stays null until setOnDetalleReserva is called.
     */
    private OnDetalleReserva onDetalleReserva;

    /**
     * The reservation shown by this instance and read by its showDialog.
     */
    private BeanHistorialCarreraDet item;

    /**
     * Called after the abandon button has dismissed the dialog, so the receiver can go on to ask
     * for a reason.
     */
    public interface OnDetalleReserva {
        void onCargarMotivoAbandonar();
    }

    /**
     * The dialog is fully built and filled here but is not shown until showDialog.
     */
    public viewDialogAbandonarReserva(Context context, BeanHistorialCarreraDet item) {
        this.context = context;
        this.item = item;
        subCreateDialog();
        subSetearDetallesReserva();
    }


    private void subCreateDialog() {
        //region SDDialogBuilder
        final SDDialogBuilder builder = new SDDialogBuilder(context,R.layout.dialog_registro_reservas);
        builder.setCancelable(true);
        builder.setPositiveButton(context.getString(R.string.mp_dlg_registro_reserva_cerrar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field when the button is clicked, and by then it holds the dialog
                // assigned below.
                dialogDetalleReserva.dismiss();
            }
        });

        builder.setNegativeButton(context.getString(R.string.mp_dlg_registro_reserva_abandonar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDetalleReserva.dismiss();
                // Dismissal comes first, so the dialog is closed before the callback acts. The
                // callback is called without a null check.
                onDetalleReserva.onCargarMotivoAbandonar();
            }
        });

        // Stored in a field so the button listeners, subSetearDetallesReserva and showDialog all
        // act on the same dialog.
        dialogDetalleReserva = builder.getAlertDialog();

        //region VIEWS
        viewEstadoReserva = builder.findViewById(R.id.dlg_registro_reservas_lyt_estado_reserva);
        txtEstadoReserva = (TextView) builder.findViewById(R.id.dlg_registro_reservas_txt_estado_reserva);

        txtDirOrigen = (TextView) builder.findViewById(R.id.dlg_registro_reservas_dir_o);
        txtDirDestino = (TextView) builder.findViewById(R.id.dlg_registro_reservas_dir_d);
        txtDtfechaServicio  = (TextView) builder.findViewById(R.id.dlg_registro_reservas_fserv);
        txtTipoServicio = (TextView) builder.findViewById(R.id.dlg_registro_reservas_tserv);
        txtTipoPago = (TextView) builder.findViewById(R.id.dlg_registro_reservas_tpago);
        txtTotalServicio = (TextView) builder.findViewById(R.id.dlg_registro_reservas_totals);
        txtIdReserva = (TextView) builder.findViewById(R.id.dlg_registro_reservas_txv_id_servicio);

        txtPromocion = (TextView) builder.findViewById(R.id.dlg_registro_reservas_txv_promocion);
        viewPromocion = builder.findViewById(R.id.dlg_registro_reservas_promocion);
        lytTotalOtros = (LinearLayout) builder.findViewById(R.id.dlg_registro_reservas_lyt_total_otros);
        txtTotalOtros = (TextView) builder.findViewById(R.id.dlg_registro_reservas_total_otros);
        txtTotalOtrosAsientos = (TextView) builder.findViewById(R.id.dlg_registro_reservas_total_otros_asientos);
        txtDescuento = (TextView) builder.findViewById(R.id.dlg_registro_reservas_descuento);
        txtCentroCosto = (TextView) builder.findViewById(R.id.dlg_registro_reservas_cCosto);

        viewRecargo = builder.findViewById(R.id.dlg_registro_reservas_lyt_total_recargo);
        txvTarifaBase = (TextView) builder.findViewById(R.id.dlg_registro_reservas_tarifa_base);
        txvRecargoHorario = (TextView) builder.findViewById(R.id.dlg_registro_reservas_recargo_horario);
        lyPasajero = (LinearLayout) builder.findViewById(R.id.dlg_ly_registro_pasajero);
        txtPasajero = (TextView) builder.findViewById(R.id.dlg_registro_pasajero);
        lytPrecioEstimado = (LinearLayout)builder.findViewById(R.id.dlg_registro_reservas_precio_estimado);
        // When the parameter is true, the estimated-price block is hidden.
        // subSetearDetallesReserva may hide it later for some clients but never shows it again.
        if(Parameters.PAR_OCULTAR_TARIFA_CLIENTE(context)){
            lytPrecioEstimado.setVisibility(View.GONE);
        }else {
            lytPrecioEstimado.setVisibility(View.VISIBLE);
        }
        //endregion
        //endregion
    }

    private void subSetearDetallesReserva() {
        // Called before any field of the bean is read below.
        item.setDefaults();
        //region DATA
        dialogDetalleReserva.setTitle(context.getString(R.string.mp_dlg_registro_reserva_nro)+String.valueOf(item.getIdServicio()));
        int color;
        // State 0 hides the state row. States 1, 2 and 3 show it in red, green or grey with their
        // own label. Any other value leaves the row as the layout set it.
        switch (item.getEstadoReserva()) {
            case 0:
                viewEstadoReserva.setVisibility(View.GONE);
                break;
            case 1://POR APROBAR (Roja)
                color = ContextCompat.getColor(context, R.color.md_red_700);
                viewEstadoReserva.setVisibility(View.VISIBLE);
                txtEstadoReserva.setTextColor(color);
                txtEstadoReserva.setText(R.string.mp_reservas_estado_reserva_por_aprobar);
                break;

            case 2://LIBRE (verde)
                color = ContextCompat.getColor(context, R.color.md_green_700);
                viewEstadoReserva.setVisibility(View.VISIBLE);
                txtEstadoReserva.setTextColor(color);
                txtEstadoReserva.setText(R.string.mp_reservas_estado_reserva_libre);
                break;
            case 3://RECHAZADO (gris)
                color = ContextCompat.getColor(context, R.color.md_grey_700);
                viewEstadoReserva.setVisibility(View.VISIBLE);
                txtEstadoReserva.setTextColor(color);
                txtEstadoReserva.setText(R.string.mp_reservas_estado_reserva_rechazado);
                break;
        }

        txtIdReserva.setText(String.valueOf(item.getIdServicio()));
        txtDirOrigen.setText(String.valueOf(item.getDirOrigen()));
        txtDirDestino.setText(String.valueOf(item.getDirDestino()));
        String ms_money = context.getString(R.string.ms_money);
        try {
            //NO TOQUE ESTO POR FAVOR
            String dtfs[] = String.valueOf(item.getDtfechaServicio()).split(" ");
            // Expects a date part and a time part separated by one space, and shows the first five
            // characters of the time before the date, so "D 14:30:00" becomes "14:30 D". A value
            // with no space, or a time shorter than five characters, throws, and the catch shows
            // the raw value instead.
            String fecha_format = dtfs[1].substring(0,5) + " " + dtfs[0];
            Log.i(getClass().getSimpleName(), "INFO AL CONVERTIR LA FECHA :" + fecha_format);
            txtDtfechaServicio.setText(fecha_format);
        }catch (Exception ex){
            Log.e(getClass().getSimpleName(), "ERROR AL CONVERTIR LA FECHA :" + ex.getMessage());
            txtDtfechaServicio.setText(item.getDtfechaServicio());
        }
        txtTipoServicio.setText(String.valueOf(item.getTipoServicio()));
        txtTipoPago.setText(TipoPago.subMetodoPagoName(context,item.getTipoPago()));
        txtCentroCosto.setText(item.getCentroCostroCodigo());
        if(item.getIdTipoServicio() == 5){
            txtTotalServicio.setText(context.getString(R.string.mp_dlg_reserva_monto_serv_tiempo));
        }else {
            txtTotalServicio.setText(context.getString(R.string.ms_money).concat(String.valueOf(Utilitario.fnFormatDecimal(item.getTotalServicio(), 2))));
        }

        // Each branch sets the total again, so these lines decide what it finally shows. Service
        // type 5 shows a fixed text instead of an amount in both branches.
        if (item.getPromocion() == null) {
            viewPromocion.setVisibility(View.GONE);
            txtDescuento.setVisibility(View.GONE);
            if(item.getIdTipoServicio() == 5){
                txtTotalServicio.setText(context.getString(R.string.mp_dlg_reserva_monto_serv_tiempo));
            }else {
                txtTotalServicio.setText(context.getString(R.string.ms_money).concat(String.valueOf(Utilitario.fnFormatDecimal(item.getTotalServicio(), 2))));
            }
        } else {
            viewPromocion.setVisibility(View.VISIBLE);
            if(item.getIdTipoServicio() == 5){
                txtTotalServicio.setText(context.getString(R.string.mp_dlg_reserva_monto_serv_tiempo));
                txtDescuento.setVisibility(View.GONE);
            }else {
                // With a promotion, the total shows the discounted amount and txtDescuento holds
                // the full one. For example, a total of 20 that is 15 after the discount shows 15
                // and a struck-through 20.
                txtTotalServicio.setText(context.getString(R.string.ms_money).concat(String.valueOf(Utilitario.fnFormatDecimal(item.getTotalConDescuento(), 2))));
                txtDescuento.setVisibility(View.VISIBLE);
            }
            txtPromocion.setText(String.format(context.getString(R.string.mp_dlg_registro_reserva_promocion), item.getPromocion().getCodigo()));

            txtDescuento.setText(context.getString(R.string.ms_money).concat(String.valueOf(Utilitario.fnFormatDecimal(item.getTotalServicio(), 2))));
            // OR-ing the flag adds the strike-through and keeps the view's other paint flags.
            txtDescuento.setPaintFlags(txtDescuento.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // The row shows only when the car seat total is positive. It then lists the child seat
        // count and the total of other charges.
        if (item.getTotalCarSeat() > 0) {
            String text = String.format(context.getString(R.string.mp_dlg_registro_reserva_precio_car_seat), String.valueOf("" + item.getNumAsientoNino()));
            txtTotalOtrosAsientos.setText(text);
            txtTotalOtros.setText(String.format("%s%s", ms_money, String.valueOf(Utilitario.fnFormatDecimal(item.getTotalOtro(), 2))));
        } else {
            lytTotalOtros.setVisibility(View.GONE);
        }

        if (item.isTieneRecargo()) {
            viewRecargo.setVisibility(View.VISIBLE);
            // The base fare is printed as it is, while the surcharge is formatted to two decimals.
            txvTarifaBase.setText(context.getString(R.string.ms_money).concat(String.valueOf(item.getTarifaBase())));
            txvRecargoHorario.setText(context.getString(R.string.ms_money).concat(Utilitario.fnFormatDecimal(item.getRecargoHorario(), 2)));
        } else {
            viewRecargo.setVisibility(View.GONE);
        }
        // A null or empty passenger hides the passenger row.
        if (item.getPasajero() == null || item.getPasajero().equals("")) {
            lyPasajero.setVisibility(View.GONE);
        } else {
            lyPasajero.setVisibility(View.VISIBLE);
            txtPasajero.setText(item.getPasajero());

        }
        // For these clients the estimated price stays hidden, whatever the parameter read in
        // subCreateDialog.
        if(Client.isGo506(context) || Client.isTaxisCTG(context)){
            lytPrecioEstimado.setVisibility(View.GONE);
        }
    }

    public void showDialog(){
        // show() comes first because an AlertDialog creates its buttons when it is shown; before
        // that, getButton returns null.
        dialogDetalleReserva.show();
        // The neutral button is visible only for payment type 3.
        if (item.getTipoPago() == 3) {
            dialogDetalleReserva.getButton(DialogInterface.BUTTON_NEUTRAL).setVisibility(View.VISIBLE);
        } else {
            dialogDetalleReserva.getButton(DialogInterface.BUTTON_NEUTRAL).setVisibility(View.GONE);
        }
    }

    /**
     * Must be called before the abandon button can be tapped.
     */
    public void setOnDetalleReserva(OnDetalleReserva onDetalleReserva) {
        this.onDetalleReserva = onDetalleReserva;
    }
}
