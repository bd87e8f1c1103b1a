package com.fenlero.client.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterTipoPago;
import com.fenlero.client.activity.pasajero.ActPasajeroEmpresa;
import com.fenlero.client.activity.pasajero.ActPasajeroVisita;
import com.fenlero.client.service.SrvListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDDateTime;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.SDUtil;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.util.type.SDString;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanMultiDestination;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.promocion.BeanPromocion;
import pe.com.renlerel.bean.tarifav3.BeanRespConsTarifaTipoVehiculoServicio;
import pe.com.renlerel.bean.tarifav3.BeanResponseCompartirAuto;
import pe.com.renlerel.bean.tarifav3.BeanResponseConsultarTarifaV3;
import pe.com.renlerel.http.place.HttpSaveFavoritos;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Parameters;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class ActServiceDetailNew extends SDCompactActivity
        implements View.OnClickListener, OnMapReadyCallback {
	public BeanRespConsTarifaTipoVehiculoServicio beanDetalleTipoServicio;
	public BeanTipoPago itemBeanTipoPago;
	private AdapterTipoPago adapterTipoPago;
	public List<BeanTipoPago> itemsTipoPago;
	public int idPromoActivacion;
	public String horaReserva;
	public String fechaReserva;
	public View lytReservaPromocion;
	public View lytReservaFactura;

	public View lytReservaCentroCosto;
	public View lytReservaCentroCostoDestino;
	public TextView txtReservaPrecioTotal;
	public TextView txtReservaPromocion;
	public TextView txtReservaDescuento;
	public TextView txtReservaPrecioServicio;
	public TextView txtReservaRazonSocial;
	public TextView txtReservaRuc;
	public TextView txtReservaCentroCosto;
	public TextView txtDialogReservaOrigen;
	public TextView txtDialogReservaDestinoTwo;
	public TextView txtDialogReservaOrigenTwo;
	public TextView txtDialogReservaDestino;
	public TextView txtDialogReservaServicio;
	public TextView txtDialogReservaPago;
	public TextView txtDialogReservaFecha;
	public TextView txtDialogPasajero;

	public BeanResponseConsultarTarifaV3 bTarifa;
	public BeanServicioDet beanServicioDetalle;

	public AlertDialog dialog_multi_pasajero;
	public AlertDialog dialogReservaDetalle;
	public BeanPromocion beanPromocion;
	public GoogleMap mMap;
	private boolean isRosa;
	public BroadcastListenerServicex broadcastListenerService;
	private LinearLayout lytAutorizador;
	public TextView txtAturizador;
	private BeanFavorito beanFavorito;
	private LinearLayout lyDialogPasajero;

	@SDBindView(R.id.det_serv_lyt_detalle_envio)
	LinearLayout lytDetalleEnvio;
	@SDBindView(R.id.det_serv_lyt_detalle_promocion)
	LinearLayout lytDetallePromocion;
	@SDBindView(R.id.det_serv_lyt_options)
	LinearLayout lytOptions;
	@SDBindView(R.id.det_serv_lyt_tipo_pago)
	View lytTipoPago;
	@SDBindView(R.id.det_serv_lyt_tipo_servicio)
	View lytTipoServicio;
	@SDBindView(R.id.det_serv_txv_distancia)
	TextView txvDistancia;

	public String xtraDirDestino;
	public String xtraDirOrigen;
	private String centroCostoCODIGO;
	private String centroCostoCODIGO_TEMP;
	private int centroCostoFLAG;
	private int centroCostoID;
	private int centroCostoID_TEMP;
	private String pasajeroCentroCosto;
	private int pasajeroCentroCostoID;
	private String pasajeroEmail;
	private int pasajeroFLAG;
	private String pasajeroNombre;
	private String pasajeroTelefono;
	private int pasajeroi040;
	String nombrepasajero;
	private int flagPasajero;
	private String centroCostopasajero;
	private final ArrayList<BeanMultiDestination> listMultiDestination;

	public class BroadcastListenerServicex extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(getClass().getSimpleName(), "Configuracion.onReceive/ intent.getAction:[" + intent.getAction() + "]");
			// Actions are matched case-insensitively. A null action or missing extras would throw
			// here.
			if(intent.getAction().equalsIgnoreCase("action.mostrarcontador")){
				String keyContador = intent.getExtras().getString("keyContador");
				subChangeTextContador(keyContador);
			}else{
				if(intent.getAction().equalsIgnoreCase("action.gotoserviciocurso")){
					subGoToServicioEnCurso();
				}else if(intent.getAction().equalsIgnoreCase("action.backtosolicitarservicio")){
					subBackToSolicitarServicio();
				}
			}
		}
	}

	private void inmediatoReserva() {
		// Takes the text before the first space of the current date string, so that string must be
		// in "date time" form.
		fechaReserva=SDDateTime.getCurrentStringDate().split(" ")[0];
		horaReserva=SDDateTime.convertToString(SDDateTime.getCurrentDateAddMinutes(0),SDDateTime.FORMAT.HOUR_24K);
		// Keeps the first six characters of the 24-hour time and forces the seconds to "59". For
		// example "14:07:32" becomes "14:07:59". The time string must be at least six characters
		// long.
		horaReserva = horaReserva.substring(0, 6).concat("59");
		beanServicioDetalle.setDtfechaServicio(fechaReserva.concat(" ").concat(horaReserva));
	}

	private void irActivityCentroCosto(String id, String codigoBusqueda){
		Intent intent = new Intent(getApplication(), ActPriceData.class);
		intent.putExtra("EXTRA_KEY_PRICE_TIPO",id);
		intent.putExtra("EXTRA_KEY_PRICE_BUSQUEDA",codigoBusqueda);
		// Request code 9 identifies the result from the price-data screen.
		startActivityForResult(intent, 9);
	}

	private void irActivityCentroCostoNuevo(){
		Intent intent_final = new Intent(getContext(), ActCentroCosto.class);
		intent_final.putExtra("CENTRO_COSTO",centroCostoCODIGO);
		// Request code 11 identifies the result from the cost-center screen.
		startActivityForResult(intent_final,11);

	}

	private void irActivityPasajero(){
		Intent intent_final = new Intent(getContext(), ActPasajeroEmpresa.class);
		String nombre =pasajeroNombre;
		// When pasajeroi040 is 1, the company-passenger screen opens with an empty name. Otherwise
		// it receives the current name.
		if(pasajeroi040==1){
			intent_final.putExtra("KEY_PASAJERO","");
		}else{
			intent_final.putExtra("KEY_PASAJERO",nombre);
		}
		startActivityForResult(intent_final,12);
	}

	private void irActivityVisita(){
		Intent intent_final = new Intent(getContext(), ActPasajeroVisita.class);
		String nompasajero = pasajeroNombre;
		String mailPasajero =pasajeroEmail;
		String telefPasajero =pasajeroTelefono;


		// The visitor screen gets the stored name, email and phone only when pasajeroi040 is 1.
		// Otherwise all three are sent empty.
		if(pasajeroi040==1){
			intent_final.putExtra("KEY_PASAJERO",nompasajero);
			intent_final.putExtra("EXTRA_KEY_PASAJERO_CORREO",mailPasajero);
			intent_final.putExtra("ExtraKeyTelfPasajero",telefPasajero);
		}else{
			intent_final.putExtra("KEY_PASAJERO","");
			intent_final.putExtra("EXTRA_KEY_PASAJERO_CORREO","");
			intent_final.putExtra("ExtraKeyTelfPasajero","");
		}
		// Shares request code 12 with the company-passenger screen, so the result handler cannot
		// tell the two screens apart by code.
		startActivityForResult(intent_final,12);
	}


	private boolean isPrice() {
		boolean flag = false;
		// Price logic applies only when it is enabled and the user's company id, as a string,
		// equals the configured id.
		if (Parameters.priceUseLogica(context)) {
			String id_emp = String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
			flag = Parameters.priceIdEmpresa(context).equals(id_emp);
		}
		return flag;
	}

	private void onCreateActSearchDriver() {
		broadcastListenerService = new BroadcastListenerServicex();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.mostrarcontador");
		intentFilter.addAction("action.gotoserviciocurso");
		intentFilter.addAction("action.backtosolicitarservicio");
		// RECEIVER_NOT_EXPORTED limits these actions to broadcasts sent from within this app. The
		// receiver stays registered until onFinishRegisterReceiver runs.
		registerReceiver(broadcastListenerService, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		startService(new Intent(ActServiceDetailNew.this, SrvListener.class));
	}


	public void onFinishRegisterReceiver() {
		try {
			// Unregistering a receiver that is not registered throws. Catching it lets this method
			// be called more than once.
			unregisterReceiver(broadcastListenerService);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void posicionOrigen(){
		try {
		LatLng ll;

			// Centers the camera on the origin at zoom 17. Any exception, including a null map
			// before it is ready, is only logged.
			ll = new LatLng(beanServicioDetalle.getOrigenLatitud(),
					beanServicioDetalle.getOrigenLongitud());
			CameraPosition cameraPosition = new CameraPosition.Builder().target(ll).zoom(17).build();
			mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
			Log.e("<Prueba MarioRuiz>", "Locacion es "+ll);


		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "Error <setUpMapIfNeeded>: " + e.getMessage());
		}
	}

	private void reConfigDetailService() {
		try {
			int id = beanDetalleTipoServicio.getIdTipoServicio();
				// Service types 10, 100 and 101 show the shipment detail and hide the options.
				// isRosa ends up false in both branches.
				if(id == 10 || id == 100 || id == 101)
				{
					lytDetalleEnvio.setVisibility(View.VISIBLE);
					lytOptions.setVisibility(View.GONE);
					isRosa= false;

				}else{
					lytDetalleEnvio.setVisibility(View.GONE);
					lytOptions.setVisibility(View.VISIBLE);
					isRosa= false;
				}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void requestTipoPago() {
		// Resets the selection to the first payment type. itemsTipoPago must not be empty.
		adapterTipoPago.selected_item = 0;
		adapterTipoPago.notifyDataSetChanged();

		itemBeanTipoPago = itemsTipoPago.get(0);
		beanServicioDetalle.setIdTipoPago(itemBeanTipoPago.getIdTipoPago());
		subSetTextIconTipoPago(itemBeanTipoPago.getIdTipoPago(), itemBeanTipoPago.getDescripcion());
	}


	private void saveFavorito(boolean isOrigen) {
		beanFavorito = new BeanFavorito();
		// Saving happens only after the user confirms. The listener reads the field at click time,
		// so the bean from the latest saveFavorito call is the one sent.
		beanFavorito = getBeanFavorito(isOrigen);
		SDDialog.showAlertDialogListenerWithCancel(context,
				getString(R.string.mp_act_search_place_save, beanFavorito.getNombreOrigen()),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
							new HttpSaveFavoritos(getContext(), beanFavorito,
									ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, 2).execute();
				}
			});
	}

	private void setCentroCosto(){
		// The temporary cost-center values win when centroCostoFLAG or pasajeroi040 is 1.
		// Otherwise pasajeroFLAG 2 applies the passenger's cost center. In every other case the
		// current values stay.
		if(centroCostoFLAG==1 || pasajeroi040==1){
			centroCostoCODIGO=centroCostoCODIGO_TEMP;
			centroCostoID=centroCostoID_TEMP;
		}
		else if(pasajeroFLAG == 2){
			centroCostoCODIGO=pasajeroCentroCosto;
			centroCostoID=pasajeroCentroCostoID;
		}
	}

	public void setDataDialogReserva(String des_sub, String des_total) {
		String iface= getMoney("S/.");
		// The price comes from the first vehicle-service entry of the first tariff group. This
		// throws if either list is empty, or if the price text is null or not numeric.
		String price = bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getTarifaMostrar();


		// A non-null shared-ride response opens the multi-passenger dialog instead of the normal
		// reservation dialog.
		BeanResponseCompartirAuto beanResponseCompartirAuto = bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getCompartirAuto();


		txtReservaPrecioTotal.setText(String.format("%s %s", iface, Utilitario.fnFormatDecimal(Double.parseDouble(price), 2)));
		if (idPromoActivacion != 0) {
			lytReservaPromocion.setVisibility(View.VISIBLE);
			txtReservaPromocion.setText(getString(R.string.mp_dlg_reserva_descuento, beanPromocion.getCodigo()));
			// The struck-through figure is the price before the promotion. Its paint flags are
			// taken from txvDistancia with strike-through added.
			txtReservaPrecioServicio.setPaintFlags(txvDistancia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			txtReservaPrecioServicio.setText(String.format("%s %s", iface, Utilitario.fnFormatDecimal(Double.parseDouble(price), 2)));
			// Promotion mode 1 shows the discount as a currency amount. Any other mode shows it as
			// a percentage with no decimals.
			if (beanPromocion.getI057_ModalidadPromocion() == 1) {
				txtReservaDescuento.setText(String.format("-%s %s", iface, Utilitario.fnFormatDecimal(beanPromocion.getValorPromocion().doubleValue(), 2)));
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
		BeanMultiDestination beanMultiDestination = listMultiDestination.get(listMultiDestination.size()-1);

		txtDialogReservaOrigen.setText(beanServicioDetalle.getDirOrigen());
		txtDialogReservaDestino.setText(beanServicioDetalle.getDirDestino());
		txtDialogReservaOrigenTwo.setText(xtraDirOrigen);
		txtDialogReservaDestinoTwo.setText(xtraDirDestino);

		txtDialogReservaServicio.setText(des_sub);
		String nom_pasajero = pasajeroNombre;
		// An empty passenger name falls back to nombrepasajero. A null name takes the else branch
		// and is passed through as null.
		if ("".equals(nom_pasajero)){
			txtDialogPasajero.setText(getString(R.string.mp_dlg_reserva_pasajero,nombrepasajero));
		} else {
			txtDialogPasajero.setText(getString(R.string.mp_dlg_reserva_pasajero,nom_pasajero));
		}
		txtDialogReservaPago.setText(des_total);
		// Only hours and minutes are shown, so "14:07:59" is displayed as "14:07".
		txtDialogReservaFecha.setText(getString(R.string.mp_dlg_reserva_fecha, fechaReserva.concat(" ").concat(horaReserva.substring(0,5))));

		if (beanResponseCompartirAuto != null){
			dialog_multi_pasajero();
		} else {
			dialogReservaDetalle.show();
		}

		// The passenger row is shown when either flagPasajero or pasajeroFLAG equals 2.
		if(flagPasajero == 2){
			lyDialogPasajero.setVisibility(View.VISIBLE);
		}else if(pasajeroFLAG == 2) {
			lyDialogPasajero.setVisibility(View.VISIBLE);
		}else{
			lyDialogPasajero.setVisibility(View.GONE);
		}


		String supervisor = Parameters.supervisor(getContext());
		// The authorizer row is shown only for a non-null, non-empty supervisor.
		if (supervisor != null && !supervisor.equals("")) {
			lytAutorizador.setVisibility(View.VISIBLE);
			txtAturizador.setText(supervisor);
		} else {
			lytAutorizador.setVisibility(View.GONE);
		}

		// Client type "P" never shows a cost center. Other types need a non-empty code and a
		// payment type other than 7 or 2.
		if (ApplicationClass.getInstance().getCurrentUsuario().getTipoCliente().equals("P")) {
			lytReservaCentroCosto.setVisibility(View.GONE);
		} else {
			if (SDString.isEmpty(centroCostoCODIGO)) {
				lytReservaCentroCosto.setVisibility(View.GONE);
			} else {
				if (beanServicioDetalle.getIdTipoPago() == 7 || beanServicioDetalle.getIdTipoPago() == 2) {
					lytReservaCentroCosto.setVisibility(View.GONE);
				} else {
					// When flagPasajero is 2, the passenger's cost center is shown instead of
					// centroCostoCODIGO.
					if(flagPasajero == 2){
						txtReservaCentroCosto.setText(getString(R.string.mp_dlg_reserva_centro_costo, centroCostopasajero));
					}else{
						txtReservaCentroCosto.setText(getString(R.string.mp_dlg_reserva_centro_costo, centroCostoCODIGO));
					}
					lytReservaCentroCosto.setVisibility(View.VISIBLE);
				}
			}
		}

		// Only hidden for clients that are not SenorTaxi. Otherwise its visibility is left
		// unchanged.
		if(!Client.isSenorTaxi(context)){
			lytReservaCentroCostoDestino.setVisibility(View.GONE);
		}
	}



	private void showPrompMaterial() {
		if (Client.isUltra(context) && Client.isCorporativo(context)) {
			String mostrarTarget = SDPreference.fnRead(context, "PREF_KEY_MOSTRAR_PROMP_MATERIAL");
			// The tour runs only once. The preference is written before the first prompt, so later
			// visits find it non-empty and skip the tour.
			if (mostrarTarget.isEmpty()) {
				SDPreference.fnWrite(context, "PREF_KEY_MOSTRAR_PROMP_MATERIAL", "VISIBLE");

				MaterialTapTargetPrompt.Builder materialTapTarget = showPrompMaterial(lytTipoServicio, "¡Atento!", "Usted puede cambiar el Tipo de Servicio para su mejor comodidad.");
				materialTapTarget.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
					@Override
					public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
						// Each prompt opens the next one only when its state is 6 or 3.
						if (state == 6 || state == 3) {
							MaterialTapTargetPrompt.Builder secondMaterialTapTarget = showPrompMaterial(lytTipoPago, "¡Además!", "Puede cambiar el Tipo de Pago, dispone de Efectivo y otros medios de pago.");
							secondMaterialTapTarget.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
								@Override
								public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
									if (state == 6 || state == 3) {
										MaterialTapTargetPrompt.Builder threeMaterialTapTarget = showPrompMaterial(lytOptions, "¡También!", "Puede ingresar observaciones para el Conductor.");
										threeMaterialTapTarget.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
											@Override
											public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
												if (state == 6 || state == 3) {
													// The fourth prompt appears only if the promotion
													// layout is not GONE.
													if (lytDetallePromocion.getVisibility() != View.GONE) {
														MaterialTapTargetPrompt.Builder fourMaterialTapTarget = showPrompMaterial(lytDetallePromocion, "¡Y!", "El ingreso de Códigos Promocionales para descuentos en sus viajes.");
														fourMaterialTapTarget.show();
													}
												}
											}
										});
										threeMaterialTapTarget.show();
									}
								}
							});
							secondMaterialTapTarget.show();
						}
					}
				});
				materialTapTarget.show();
			}
		}
	}

	/**
	 * With back-button dismissal disabled, the user must interact with the prompt to move on.
	 */
	private MaterialTapTargetPrompt.Builder showPrompMaterial(View view, String principal, String contenido) {
		return new MaterialTapTargetPrompt.Builder(getActivity())
				.setTarget(view)
				.setClipToView(null)
				.setPrimaryText(getString(R.string.app_name))
				.setSecondaryText(principal + "\n" + contenido)
				.setBackgroundColour(SDUtil.getColor(getContext(), R.color.colorPrimary))
				.setPrimaryTextColour(SDUtil.getColor(getContext(), R.color.colorButtonPrimaryText))
				.setSecondaryTextColour(SDUtil.getColor(getContext(), R.color.colorButtonPrimaryText))
				.setBackButtonDismissEnabled(false)
				.setCaptureTouchEventOnFocal(true);
	}

	public void showSnackbarMessage() {
		if (Client.isBlackCab(this)) {
			Calendar calendar = Calendar.getInstance();
			calendar.get(Calendar.HOUR_OF_DAY);
		}
	}
}
