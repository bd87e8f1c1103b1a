package com.fenlero.client.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterTipoPago;
import com.fenlero.client.service.SrvListener;
import java.util.Calendar;
import java.util.List;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.location.Gps;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.SDUtil;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.util.map.SDUtilMap;
import pe.com.selnelia.util.type.SDString;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.promocion.BeanPromocion;
import pe.com.renlerel.bean.solicitarServicio.BeanDetalleTipoServicio;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.http.place.HttpSaveFavoritos;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Parameters;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class ActServiceDetailNewV2 extends SDCompactActivity implements OnMapReadyCallback, View.OnClickListener {

    @SDBindView(R.id.det_serv_lyt_detalle_promocion)
    LinearLayout lytDetallePromocion;
    @SDBindView(R.id.det_serv_lyt_tipo_servicio)
    View lytTipoServicio;
    @SDBindView(R.id.det_serv_lyt_tipo_pago)
    View lytTipoPago;
    @SDBindView(R.id.det_serv_lyt_options)
    LinearLayout lytOptions;
    private boolean isRosa;
    @SDBindView(R.id.det_serv_btn_t_pago)
    LinearLayout btnTipoPago;
    public LinearLayout lytMontoPagar;
    private LinearLayout lytAutorizador;
    public TextView txtAturizador;
    private LinearLayout lyDialogPasajero;
    public TextView txtDialogPasajero;
    private String centroCostoCODIGO;
    private int centroCostoID;
    private int centroCostoFLAG;
    private String centroCostoCODIGO_TEMP;
    private int centroCostoID_TEMP;
    private String pasajeroCentroCosto;
    private int pasajeroCentroCostoID;
    private String pasajeroNombre;
    private int pasajeroFLAG;
    private int pasajeroi040;

    public BeanServicioDet beanServicioDetalle;
    public BeanDetalleTipoServicio beanDetalleTipoServicio;
    public BeanPromocion beanPromocion;

    public String horaReserva;
    public String fechaReserva;
    public String xtraDirOrigen;
    public String xtraDirDestino;
    public int idPromoActivacion;

    private BeanFavorito beanFavorito;

    public BroadcastListenerServicex broadcastListenerService;
    public AlertDialog dialogReservaDetalle;

    public TextView txtDialogReservaOrigen, txtDialogReservaDestino, txtDialogReservaOrigenTwo,
        txtDialogReservaDestinoTwo, txtDialogReservaServicio, txtDialogReservaPago,
        txtDialogReservaFecha, txtReservaCentroCosto, txtReservaPromocion, txtReservaDescuento,
        txtReservaPrecioServicio, txtReservaPrecioTotal,
        txtReservaRazonSocial, txtReservaRuc;

    public LinearLayout dlgOptionsLytFactura;

    public View lytReservaCentroCosto, lytReservaFactura, lytReservaPromocion;

    @SDBindView(R.id.det_serv_lyt_detalle_envio)
    LinearLayout lytDetalleEnvio;

    @SDBindView(R.id.det_serv_ly_todoTipoPago)
    LinearLayout lyttodoTipoPago;

    public BeanTipoPago itemBeanTipoPago;

    private AdapterTipoPago adapterTipoPago;

    public List<BeanTipoPago> itemsTipoPago;

    public RecyclerView lvTipoPagoR;

    public SDDialogBottomSheet dialogTipoPago;

    @SDBindView(R.id.det_serv_txv_distancia)
    TextView txvDistancia;

    public GoogleMap mMap;

    public class BroadcastListenerServicex extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(getClass().getSimpleName(), "Configuracion.onReceive/ intent.getAction:[" + intent.getAction() + "]");
            // Actions are matched case-insensitively. Unknown actions are ignored.
            if (intent.getAction().equalsIgnoreCase("action.mostrarcontador")) {
                Bundle extras = intent.getExtras();
                String keyContador = extras.getString("keyContador");
                subChangeTextContador(keyContador);
            } else if (intent.getAction().equalsIgnoreCase("action.gotoserviciocurso")) {
                subGoToServicioEnCurso();
            } else if (intent.getAction().equalsIgnoreCase("action.backtosolicitarservicio")) {
                subBackToSolicitarServicio();
            }
        }
    }

    /**
     * This is true only when price logic is enabled and the current user's company id, compared as
     * a string, equals the configured company id.
     */
    private boolean isPrice() {
        if (Parameters.priceUseLogica(context)) {
            String idEmpresa = String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
            return Parameters.priceIdEmpresa(context).equals(idEmpresa);
        }
        return false;
    }

    /**
     * The receiver for these three actions is paired with onFinishRegisterReceiver. The listener
     * service is started after registration, so its broadcasts are not missed.
     */
    private void onCreateActSearchDriver() {
        broadcastListenerService = new BroadcastListenerServicex();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.mostrarcontador");
        intentFilter.addAction("action.gotoserviciocurso");
        intentFilter.addAction("action.backtosolicitarservicio");
        registerReceiver(broadcastListenerService, intentFilter);
        Intent intentA = new Intent(this, SrvListener.class);
        startService(intentA);
    }

    public void onFinishRegisterReceiver() {
        try {
            // Unregistering a receiver that was never registered, or was already removed, throws.
            // The catch makes repeated calls harmless.
            unregisterReceiver(broadcastListenerService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void posicionOrigen() {
        try {
            Toast.makeText(context, "Aquiiiiiiiiiiiiiiiiiiii", Toast.LENGTH_LONG).show();
            // The camera targets the service origin, not the device. The GPS position is only
            // logged, but if Gps.getLocation() returns null the exception is caught and the camera
            // does not move.
            LatLng latlng = new LatLng(beanServicioDetalle.getOrigenLatitud(), beanServicioDetalle.getOrigenLongitud());
            String estado1 = Gps.getLocation().getLatitude() + " - " + Gps.getLocation().getLongitude();
            Log.e("Log setUpMapIfNeeded", estado1);

            CameraPosition camPos = new CameraPosition.Builder()
                    .target(latlng)
                    .zoom(17)
                    .build();
            CameraUpdate camUpd3 = CameraUpdateFactory.newCameraPosition(camPos);
            mMap.moveCamera(camUpd3);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <setUpMapIfNeeded>: " + e.getMessage());
        }
    }

    private void reConfigDetailService() {
        // Service types 10, 100 and 101 show the delivery detail block. All others hide it.
        switch (beanDetalleTipoServicio.getIdTipoServicio()) {
            case 10:
            case 100:
            case 101:
                lytDetalleEnvio.setVisibility(View.VISIBLE);
                isRosa = false;
                break;
            default:
                lytDetalleEnvio.setVisibility(View.GONE);
                isRosa = false;
                break;
        }
    }

    public void requestTipoPago() {
        // This resets the selection to the first payment type. It requires subCargarListaTipoPago
        // to have loaded a non-empty list.
        adapterTipoPago.selected_item = 0;
        adapterTipoPago.notifyDataSetChanged();
        itemBeanTipoPago = itemsTipoPago.get(0);
        beanServicioDetalle.setIdTipoPago(itemBeanTipoPago.getIdTipoPago());
        subSetTextIconTipoPago(itemBeanTipoPago.getIdTipoPago(), itemBeanTipoPago
                .getDescripcion());
    }

    private void saveFavorito(boolean origen) {
        beanFavorito = new BeanFavorito();
        beanFavorito = getBeanFavorito(origen);

        // The favorite is sent only after the user confirms. Cancelling sends nothing.
        SDDialog.showAlertDialogListenerWithCancel(
                context,
                getString(R.string.mp_act_search_place_save, beanFavorito.getNombreOrigen()),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new HttpSaveFavoritos(getContext(),
                                beanFavorito,
                                ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
                                2).execute();
                    }
                }
        );
    }

    private void setCentroCosto() {
        // Either flag at 1 makes the temporary values win. The passenger's cost center is used
        // only when pasajeroFLAG is 2. In every other case the current values stay as they are.
        if (centroCostoFLAG == 1 || pasajeroi040 == 1) {
            centroCostoCODIGO = centroCostoCODIGO_TEMP;
            centroCostoID = centroCostoID_TEMP;
        } else {
            if (pasajeroFLAG == 2) {
                centroCostoCODIGO = pasajeroCentroCosto;
                centroCostoID = pasajeroCentroCostoID;
            }
        }
    }

    public void setDataDialogReserva(String nombreServicio, String tipoPago) {
        String signo = getMoney("S/.");

        String precio = beanDetalleTipoServicio.getTarifa();
        String descuento = beanDetalleTipoServicio.getDescuento();

        // The tariff and discount arrive as strings. "0" or an empty discount shows the tariff
        // alone. Any other text is parsed and subtracted, so "0.00" also ends up here with the
        // same total. For example, tariff "25.50" and discount "5" give 20.50, shown with two
        // decimals. A discount that is not numeric makes parseDouble throw.
        if (descuento.equals("0") || descuento.isEmpty()) {
            txtReservaPrecioTotal.setText(String.format("%s %s", signo, Utilitario.fnFormatDecimal(Double.parseDouble(precio), 2)));
        } else {
            double totalPagar = Double.parseDouble(precio) - Double.parseDouble(descuento);
            txtReservaPrecioTotal.setText(String.format("%s %s", signo, Utilitario.fnFormatDecimal(totalPagar, 2)));
        }

        if (idPromoActivacion != 0) {
            lytReservaPromocion.setVisibility(View.VISIBLE);
            txtReservaPromocion.setText(getString(R.string.mp_dlg_reserva_descuento, beanPromocion.getCodigo()));
            // Strike-through is added only when a promotion is active. The struck price is the
            // full tariff, and the total above already reflects the discount.
            txtReservaPrecioServicio.setPaintFlags(txvDistancia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            txtReservaPrecioServicio.setText(String.format("%s %s", signo, Utilitario.fnFormatDecimal(Double.parseDouble(beanDetalleTipoServicio.getTarifa()), 2)));

            // Modality 1 is a fixed amount shown with a minus sign and two decimals. Any other
            // modality is a percentage with no decimals, so a value of 10 shows as "10%".
            if (beanPromocion.getI057_ModalidadPromocion() == 1) {
                txtReservaDescuento.setText(String.format("-%s %s", signo, Utilitario.fnFormatDecimal(beanPromocion.getValorPromocion().doubleValue(), 2)));
            } else {
                txtReservaDescuento.setText(Utilitario.fnFormatDecimal(beanPromocion.getValorPromocion().doubleValue(), 0).concat("%"));
            }
        } else {
            lytReservaPromocion.setVisibility(View.GONE);
        }

        if (beanServicioDetalle.isFactura()) {
            lytReservaFactura.setVisibility(View.VISIBLE);
            txtReservaRazonSocial.setText(getString(R.string.mp_dlg_reserva_factura, beanServicioDetalle.getRazonSocial()));
            txtReservaRuc.setText(getString(R.string.mp_dlg_reserva_ruc, beanServicioDetalle.getRuc()));
        } else {
            lytReservaFactura.setVisibility(View.GONE);
        }

        txtDialogReservaOrigen.setText(beanServicioDetalle.getDirOrigen());
        txtDialogReservaDestino.setText(beanServicioDetalle.getDirDestino());
        txtDialogReservaOrigenTwo.setText(xtraDirOrigen);
        txtDialogReservaDestinoTwo.setText(xtraDirDestino);
        txtDialogReservaServicio.setText(nombreServicio);
        txtDialogPasajero.setText(getString(R.string.mp_dlg_reserva_pasajero, pasajeroNombre));
        txtDialogReservaPago.setText(tipoPago);
        // Only the first five characters of horaReserva are kept, so "08:30:00" becomes "08:30".
        // The value must have at least five characters.
        txtDialogReservaFecha.setText(getString(R.string.mp_dlg_reserva_fecha, fechaReserva + " " + horaReserva.substring(0, 5)));
        // The dialog is shown before the passenger, authorizer and cost-center rows are set. Those
        // visibility changes land on the dialog while it is already open.
        dialogReservaDetalle.show();

        if (pasajeroFLAG == 2) {
            lyDialogPasajero.setVisibility(View.VISIBLE);
        } else {
            lyDialogPasajero.setVisibility(View.GONE);
        }

        // A null or empty supervisor hides the authorizer row. Otherwise the row shows the value
        // as read.
        String SUPER = Parameters.supervisor(getContext());
        if (SUPER == null || SUPER.equals("")) {
            lytAutorizador.setVisibility(View.GONE);
        } else {
            lytAutorizador.setVisibility(View.VISIBLE);
            txtAturizador.setText(SUPER);
        }

        // Clients of type "P" never see the cost center. For other clients it shows only when a
        // cost-center code is set and the payment type is neither 7 nor 2.
        if (ApplicationClass.getInstance().getCurrentUsuario().getTipoCliente().equals("P")) {
            lytReservaCentroCosto.setVisibility(View.GONE);
        } else {
            if (SDString.isEmpty(centroCostoCODIGO)) {
                lytReservaCentroCosto.setVisibility(View.GONE);
            } else {
                if (beanServicioDetalle.getIdTipoPago() == 7 || beanServicioDetalle.getIdTipoPago() == 2) {
                    lytReservaCentroCosto.setVisibility(View.GONE);
                } else {
                    txtReservaCentroCosto.setText(getString(R.string.mp_dlg_reserva_centro_costo, centroCostoCODIGO));
                    lytReservaCentroCosto.setVisibility(View.VISIBLE);
                }
            }
        }

        //OCULTAR MONTO A PAGAR APP GO506
        if (Client.isGo506(context)) {
            lytMontoPagar.setVisibility(View.GONE);
        }

    }

    // Shows the guide prompts once, one after the other as each is closed
    private void showPrompMaterial() {
        if (Client.isUltra(context) && Client.isCorporativo(context)) {
            String PREF_KEY_MOSTRAR_PROMP_MATERIAL = SDPreference.fnRead(context, "PREF_KEY_MOSTRAR_PROMP_MATERIAL");
            // The preference is written before the first prompt is shown. If the user leaves
            // partway through, the chain still never runs again.
            if (PREF_KEY_MOSTRAR_PROMP_MATERIAL.isEmpty()) {
                SDPreference.fnWrite(context, "PREF_KEY_MOSTRAR_PROMP_MATERIAL", "VISIBLE");

                MaterialTapTargetPrompt.Builder builder1 = showPrompMaterial(lytTipoServicio, "Â¡Atento!", "Usted puede cambiar el Tipo de Servicio para su mejor comodidad.");
                builder1.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        // Only states 6 and 3 advance to the next prompt. Any other state change
                        // leaves the chain at the current step.
                        if (state == 6 || state == 3) {
                            MaterialTapTargetPrompt.Builder builder2 = showPrompMaterial(lytTipoPago, "Â¡AdemÃ¡s!", "Puede cambiar el Tipo de Pago, dispone de Efectivo y otros medios de pago.");
                            builder2.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                                @Override
                                public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                                    if (state == 6 || state == 3) {
                                        MaterialTapTargetPrompt.Builder builder3 = showPrompMaterial(lytOptions, "Â¡TambiÃ©n!", "Puede ingresar observaciones para el Conductor.");
                                        builder3.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                                            @Override
                                            public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                                                if (state == 6 || state == 3) {
                                                    // The last prompt appears only when the promotion
                                                    // row is not GONE, so an INVISIBLE row still gets
                                                    // it.
                                                    if (lytDetallePromocion.getVisibility() != View.GONE) {
                                                        showPrompMaterial(lytDetallePromocion, "Â¡Y!", "El ingreso de CÃ³digos Promocionales para descuentos en sus viajes.").show();
                                                    }
                                                }
                                            }
                                        });

                                        builder3.show();
                                    }
                                }
                            });

                            builder2.show();
                        }
                    }
                });

                builder1.show();
            }
        }
    }

    /**
     * Any view can be the target, whatever the parameter name. The builder is returned without
     * being shown, so callers attach their listener first and then call show(). The back button
     * does not dismiss these prompts.
     */
    private MaterialTapTargetPrompt.Builder showPrompMaterial(View lytTipoServicio, String beforeText, String contenido) {
        return new MaterialTapTargetPrompt.Builder(getActivity())
                .setTarget(lytTipoServicio)
                .setClipToView(null)
                .setPrimaryText(getString(R.string.app_name))
                .setSecondaryText(beforeText + "\n" + contenido)
                .setBackgroundColour(SDUtil.getColor(getContext(), R.color.colorPrimary))
                .setPrimaryTextColour(SDUtil.getColor(getContext(), R.color.colorButtonPrimaryText))
                .setSecondaryTextColour(SDUtil.getColor(getContext(), R.color.colorButtonPrimaryText))
                .setBackButtonDismissEnabled(false)
                .setCaptureTouchEventOnFocal(true);
    }

    public void showSnackbarMessage() {
        if (Client.isBlackCab(this)) {
            Calendar datetime = Calendar.getInstance();
            datetime.get(Calendar.HOUR_OF_DAY);
        }
    }

    /**
     * The inflated layout is rendered to a bitmap and used as the marker icon. For favorites the
     * star is hidden. mMap must already be set, or addMarker throws.
     */
    private Marker subAddMarkerCustom(LatLng lagLon, int idDrawable, boolean isFavoritos) {
        Marker marker = null;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customMarkerView = inflater.inflate(R.layout.custom_marker_fav, null);

        ImageView markerImageView = (ImageView) customMarkerView.findViewById(R.id.cmf_imv_icon);
        if (isFavoritos) {
            View viewCmv = customMarkerView.findViewById(R.id.cmf_imv_star);
            viewCmv.setVisibility(View.GONE);
        }
        markerImageView.setImageResource(idDrawable);

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(lagLon);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(SDUtilMap
                .createDrawableFromView(this, customMarkerView)));
        marker = mMap.addMarker(markerOptions);
        return marker;
    }

    private void subBackToSolicitarServicio() {
        subResultActivityOk();
    }

    private void subBorrarPrefServicio() {
        // The key is overwritten with an empty string rather than removed. Readers therefore see
        // "" rather than a missing value.
        SDPreference.fnWrite(context, "ServicioCurso", "");
    }

    /**
     * The first payment type becomes the default for the service. If the list is empty, get(0)
     * throws after the adapter is set. The error is logged, and the payment buttons stay visible
     * because the hide calls are skipped.
     */
    private void subCargarListaTipoPago() {
        try {
            DaoMaestros daoMaestros = new DaoMaestros(getContext());
            itemsTipoPago = daoMaestros.fnAllTipoPago();
            adapterTipoPago = new AdapterTipoPago(itemsTipoPago, this);
            adapterTipoPago.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object obj) {
                    itemBeanTipoPago = (BeanTipoPago) obj;
                    beanServicioDetalle.setIdTipoPago(itemBeanTipoPago.getIdTipoPago());
                    subSetTextIconTipoPago(itemBeanTipoPago.getIdTipoPago(),
                            itemBeanTipoPago.getDescripcion());
                    try {
                        // Invoice options are hidden only when invoicing is enabled and payment
                        // type 2 is chosen. If the invoice layout is not created yet, the
                        // exception is logged and selection continues.
                        if (Parameters.useFactura(context) && (itemBeanTipoPago.getIdTipoPago() == 2)) {
                            dlgOptionsLytFactura.setVisibility(View.GONE);
                        } else {
                            dlgOptionsLytFactura.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        Log.i("Error null TIPO PAGO ", "" + e);
                    }
                    // The sheet is dismissed before navigating or requesting a price.
                    dialogTipoPago.dismiss();
                    // Payment type 7 opens the payment-method screen instead of requesting a new
                    // price.
                    if (beanServicioDetalle.getIdTipoPago() == 7) {
                        goToMetodoPago();
                    } else {
                        subHttpSolicitarPrecio(3, false);
                    }
                }
            });
            lvTipoPagoR.setAdapter(adapterTipoPago);
            beanServicioDetalle.setIdTipoPago(itemsTipoPago.get(0).getIdTipoPago());

            btnTipoPago.setVisibility(View.GONE);
            lyttodoTipoPago.setVisibility(View.GONE);

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "error <subCargarListaTipoServicio>: " + e.getMessage());
        }
    }
}
