/*
 * Shows a read-only summary of one reservation in a dialog and offers to start its cancellation.
 * The constructor first inflates the layout and looks up every view in subCreateDialog, then fills
 * those views from the BeanHistorialCarreraDet in subSetearDetallesReserva. That order is required
 * because the filling step writes into the views the first step found. showDialog displays the
 * dialog and adjusts its neutral button. The negative button hands control to the OnDetalleReserva
 * listener, which must be registered with setOnDetalleReserva before the user can press it.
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

public class viewDialogCancelarReserva {

    //---------Dialog---------
    private Context context;
    /**
     * Built once per instance and reused; both buttons dismiss this same dialog.
     */
    private AlertDialog dialogDetalleReserva;

    private View viewEstadoReserva;
    private TextView txtEstadoReserva, txtDirOrigen, txtDirDestino, txtDtfechaServicio, txtTipoServicio, txtTipoPago, txtTotalServicio, txtIdReserva,
            txtPromocion, txtTotalOtros, txtDescuento, txtCentroCosto, txtTotalOtrosAsientos, txvTarifaBase, txvRecargoHorario;

    private View viewPromocion, viewRecargo;
    private LinearLayout lytTotalOtros;
    /**
     * This field holds the item of this instance, which is the one that showDialog reads.
     */
    private BeanHistorialCarreraDet item;
    private LinearLayout lyPasajero;
    private TextView txtPasajero;
    private LinearLayout lytPrecioEstimado;


    public viewDialogCancelarReserva(Context context, BeanHistorialCarreraDet item) {
        this.context = context;
        this.item = item;
        subCreateDialog();
        subSetearDetallesReserva();
    }
    //-------------Interface-------------

    public interface OnDetalleReserva {
        void onCargarMotivoCancelar();
    }

    /**
     * Stays null until setOnDetalleReserva is called, and only the negative button reads it.
     */
    private OnDetalleReserva onDetalleReserva;

    private void subCreateDialog() {
        SDDialogBuilder builder = new SDDialogBuilder(context, R.layout.dialog_registro_reservas);
        builder.setCancelable(true);
        builder.setPositiveButton(context.getString(R.string.mp_dlg_registro_reserva_cerrar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDetalleReserva.dismiss();
            }
        });
        // Dismisses before calling the listener, so the summary is already closing when the
        // listener runs; the listener must be set before this button is pressed, or the call fails
        // once the dialog has closed.
        builder.setNegativeButton(context.getString(R.string.mp_dlg_registro_reserva_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDetalleReserva.dismiss();
                onDetalleReserva.onCargarMotivoCancelar();
            }
        });
        dialogDetalleReserva = builder.getAlertDialog();
        viewEstadoReserva = builder.findViewById(R.id.dlg_registro_reservas_lyt_estado_reserva);
        txtEstadoReserva = builder.findViewById(R.id.dlg_registro_reservas_txt_estado_reserva);
        txtDirOrigen = builder.findViewById(R.id.dlg_registro_reservas_dir_o);
        txtDirDestino = builder.findViewById(R.id.dlg_registro_reservas_dir_d);
        txtDtfechaServicio = builder.findViewById(R.id.dlg_registro_reservas_fserv);
        txtTipoServicio = builder.findViewById(R.id.dlg_registro_reservas_tserv);
        txtTipoPago = builder.findViewById(R.id.dlg_registro_reservas_tpago);
        txtTotalServicio = builder.findViewById(R.id.dlg_registro_reservas_totals);
        txtIdReserva = builder.findViewById(R.id.dlg_registro_reservas_txv_id_servicio);
        txtPromocion = builder.findViewById(R.id.dlg_registro_reservas_txv_promocion);
        viewPromocion = builder.findViewById(R.id.dlg_registro_reservas_promocion);
        lytTotalOtros = builder.findViewById(R.id.dlg_registro_reservas_lyt_total_otros);
        txtTotalOtros = builder.findViewById(R.id.dlg_registro_reservas_total_otros);
        txtTotalOtrosAsientos = builder.findViewById(R.id.dlg_registro_reservas_total_otros_asientos);
        txtDescuento = builder.findViewById(R.id.dlg_registro_reservas_descuento);
        txtCentroCosto = builder.findViewById(R.id.dlg_registro_reservas_cCosto);
        viewRecargo = builder.findViewById(R.id.dlg_registro_reservas_lyt_total_recargo);
        txvTarifaBase = builder.findViewById(R.id.dlg_registro_reservas_tarifa_base);
        txvRecargoHorario = builder.findViewById(R.id.dlg_registro_reservas_recargo_horario);
        lyPasajero = builder.findViewById(R.id.dlg_ly_registro_pasajero);
        txtPasajero = builder.findViewById(R.id.dlg_registro_pasajero);
        lytPrecioEstimado = builder.findViewById(R.id.dlg_registro_reservas_precio_estimado);

        // The parameter only sets the starting visibility of the estimated-price block;
        // subSetearDetallesReserva may still hide it for some clients.
        if (Parameters.PAR_OCULTAR_TARIFA_CLIENTE(context)) {
            lytPrecioEstimado.setVisibility(View.GONE);
        } else {
            lytPrecioEstimado.setVisibility(View.VISIBLE);
        }
    }

    private void subSetearDetallesReserva() {
        // setDefaults runs on the caller's bean before any getter is read here, so the caller's
        // object is changed too.
        item.setDefaults();

        dialogDetalleReserva.setTitle(context.getString(R.string.mp_dlg_registro_reserva_nro) + String.valueOf(item.getIdServicio()));

        // Values 1, 2 and 3 show the status row in red, green or grey with the matching label, and
        // 0 hides it; any other value leaves the row as the layout declares it.
        switch (item.getEstadoReserva()) {
            case 1:
                int color_rojo = ContextCompat.getColor(context, R.color.md_red_700);
                viewEstadoReserva.setVisibility(View.VISIBLE);
                txtEstadoReserva.setTextColor(color_rojo);
                txtEstadoReserva.setText(R.string.mp_reservas_estado_reserva_por_aprobar);

                break;
            case 2:
                int color_verde = ContextCompat.getColor(context, R.color.md_green_700);
                viewEstadoReserva.setVisibility(View.VISIBLE);
                txtEstadoReserva.setTextColor(color_verde);
                txtEstadoReserva.setText(R.string.mp_reservas_estado_reserva_libre);
                break;
            case 3:
                int color_gris = ContextCompat.getColor(context, R.color.md_grey_700);
                viewEstadoReserva.setVisibility(View.VISIBLE);
                txtEstadoReserva.setTextColor(color_gris);
                txtEstadoReserva.setText(R.string.mp_reservas_estado_reserva_rechazado);
                break;
            case 0:
                viewEstadoReserva.setVisibility(View.GONE);
                break;
        }

        txtIdReserva.setText(String.valueOf(item.getIdServicio()));
        txtDirOrigen.setText(String.valueOf(item.getDirOrigen()));
        txtDirDestino.setText(String.valueOf(item.getDirDestino()));

        String money = context.getString(R.string.ms_money);

        // Reorders a "date time" string so the time comes first, trimmed to hours and minutes: "D
        // 14:30:00" splits into ["D", "14:30:00"] and becomes "14:30 D". A value with no space, or
        // a time part shorter than five characters, throws inside the try, and the raw value is
        // shown instead.
        try {
            String[] arrayFecha = String.valueOf(item.getDtfechaServicio()).split(" ");
            String fecha = arrayFecha[1].substring(0, 5) + " " + arrayFecha[0];
            Log.i(getClass().getSimpleName(), "INFO AL CONVERTIR LA FECHA :" + fecha);
            txtDtfechaServicio.setText(fecha);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR AL CONVERTIR LA FECHA :" + e.getMessage());
            txtDtfechaServicio.setText(item.getDtfechaServicio());
        }

        txtTipoServicio.setText(String.valueOf(item.getTipoServicio()));
        txtTipoPago.setText(TipoPago.subMetodoPagoName(context, item.getTipoPago()));
        txtCentroCosto.setText(item.getCentroCostroCodigo());
        if (item.getIdTipoServicio() == 5) {
            txtTotalServicio.setText(context.getString(R.string.mp_dlg_reserva_monto_serv_tiempo));
        } else {
            txtTotalServicio.setText(context.getString(R.string.ms_money).concat(String.valueOf(Utilitario.fnFormatDecimal(item.getTotalServicio(), 2))));
        }
        // Without a promotion, the plain total is shown and the struck-through amount is hidden.
        // With one, the promotion code is shown, the main total becomes getTotalConDescuento, and
        // txtDescuento shows the original getTotalServicio crossed out, e.g. 20.00 above a struck
        // 25.00. Service type 5 shows a fixed text in place of any amount and keeps the struck
        // amount hidden.
        if (item.getPromocion() == null) {
            viewPromocion.setVisibility(View.GONE);
            txtDescuento.setVisibility(View.GONE);
            if (item.getIdTipoServicio() == 5) {
                txtTotalServicio.setText(context.getString(R.string.mp_dlg_reserva_monto_serv_tiempo));
            } else {
                txtTotalServicio.setText(context.getString(R.string.ms_money).concat(String.valueOf(Utilitario.fnFormatDecimal(item.getTotalServicio(), 2))));
            }
        } else {
            viewPromocion.setVisibility(View.VISIBLE);
            if (item.getIdTipoServicio() == 5) {
                txtTotalServicio.setText(context.getString(R.string.mp_dlg_reserva_monto_serv_tiempo));
                txtDescuento.setVisibility(View.GONE);
            } else {
                txtTotalServicio.setText(context.getString(R.string.ms_money).concat(String.valueOf(Utilitario.fnFormatDecimal(item.getTotalConDescuento(), 2))));
                txtDescuento.setVisibility(View.VISIBLE);
            }
            txtPromocion.setText(String.format(context.getString(R.string.mp_dlg_registro_reserva_promocion), item.getPromocion().getCodigo()));
            txtDescuento.setText(context.getString(R.string.ms_money).concat(String.valueOf(Utilitario.fnFormatDecimal(item.getTotalServicio(), 2))));
            // OR-ing keeps the view's existing paint flags and adds the strike-through on top.
            txtDescuento.setPaintFlags(txtDescuento.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // The extras row appears only when there is a positive car-seat total; its label takes the
        // number of child seats and its amount comes from getTotalOtro.
        if (item.getTotalCarSeat() > 0) {
            String mensaje = String.format(context.getString(R.string.mp_dlg_registro_reserva_precio_car_seat), item.getNumAsientoNino() + "");
            txtTotalOtrosAsientos.setText(mensaje);
            txtTotalOtros.setText(String.format("%s%s", money, String.valueOf(Utilitario.fnFormatDecimal(item.getTotalOtro(), 2))));
        } else {
            lytTotalOtros.setVisibility(View.GONE);
        }

        // The base fare is printed as returned, while the time surcharge is formatted to two
        // decimals.
        if (item.isTieneRecargo()) {
            viewRecargo.setVisibility(View.VISIBLE);
            txvTarifaBase.setText(context.getString(R.string.ms_money).concat(String.valueOf(item.getTarifaBase())));
            txvRecargoHorario.setText(context.getString(R.string.ms_money).concat(Utilitario.fnFormatDecimal(item.getRecargoHorario(), 2)));
        } else {
            viewRecargo.setVisibility(View.GONE);
        }


        // The passenger row appears only for a non-null, non-empty name.
        if (item.getPasajero() != null && !item.getPasajero().equals("")) {
            lyPasajero.setVisibility(View.VISIBLE);
            txtPasajero.setText(item.getPasajero());
        } else {
            lyPasajero.setVisibility(View.GONE);
        }

        // Runs after the parameter check in subCreateDialog, so when either client check is true
        // the estimated price stays hidden even if the parameter would show it.
        if (Client.isGo506(context) || Client.isTaxisCTG(context)) {
            lytPrecioEstimado.setVisibility(View.GONE);
        }
    }


    /**
     * show() must come before getButton, because an AlertDialog creates its buttons only when it
     * is first shown. The neutral button is visible only for payment type 3 and hidden for every
     * other type.
     */
    public void showDialog() {
        dialogDetalleReserva.show();
        if (item.getTipoPago() == 3) {
            dialogDetalleReserva.getButton(DialogInterface.BUTTON_NEUTRAL).setVisibility(View.VISIBLE);
        } else {
            dialogDetalleReserva.getButton(DialogInterface.BUTTON_NEUTRAL).setVisibility(View.GONE);
        }


    }

    /**
     * Replaces any listener set earlier, since the dialog keeps only one.
     */
    public void setOnDetalleReserva(OnDetalleReserva onDetalleReserva) {
        this.onDetalleReserva = onDetalleReserva;
    }
}
