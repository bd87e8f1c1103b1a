package com.fenlero.client.activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.List;

import pe.com.selnelia.actividad.SDMapActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDUtilImage;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.view.SDImageViewCompat;
import pe.com.renlerel.async.AsyncHttpGetDrivers;
import pe.com.renlerel.bean.BeanAirport;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanLocationPlaces;
import pe.com.renlerel.bean.BeanMultiDestination;
import pe.com.renlerel.bean.BeanPlaces;
import pe.com.renlerel.bean.BeanServicioCalif;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanTracking;
import pe.com.renlerel.bean.BeanVerificarTerminoServicio;
import pe.com.renlerel.bean.tarifav3.BeanDestinos;
import pe.com.renlerel.bean.tarifav3.BeanResponseConsultarTarifaV3;
import pe.com.renlerel.http.HttpCalificarConductor;
import pe.com.renlerel.http.HttpGetAirports;
import pe.com.renlerel.http.HttpVerificarEstadoServicio;
import pe.com.renlerel.listener.OnItemSelectedMultidestino;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilText;

/**
 * Map screen where the client picks origin and destinations before requesting a service.
 * ieCurrentProcessService decides which field a selected place fills.
 */
public class ActServiceBeforeCreateNew extends SDMapActivity
		implements View.OnClickListener,
		OnMapReadyCallback,
		AsyncHttpGetDrivers.OnAsyncGetDrivers,
		OnItemSelectedMultidestino {
	public Enums.ProcesoSolicitarServicio ieCurrentProcessService;

	private GoogleMap mMap;
	private CameraPosition cameraPosition;

	private EditText edtCalificarComentario;
	private BeanServicioDet beanServicioDetalle;
	private BeanServicioEnCurso ioBeanServicioEnCurso;
	private BeanMultiDestination beanMultiDestination;
	private boolean flagPrimeraCarga;
	private double cantStarsGlobal;
	private AlertDialog dialogAirportList;
	private int pasajeroID;
	private String pasajeroNombre;
	private int pasajeroFLAG;
	private int pasajerotipo;
	private String pasajeroTelefono;
	private int pasajeroCentroCostoID;
	private String pasajeroCentroCosto;
	private int pasajeroi040;
	/**
	 * Serialized into both the search intent and the detail intent; it is emptied after being
	 * handed to the detail screen.
	 */
	private final ArrayList<BeanMultiDestination> listMultiDestination;
	ArrayList<BeanDestinos> lisDestinos ;

	@SDBindView(R.id.pre_serv_btn_continue)
	Button btnContinue;
	@SDBindView(R.id.drawer_layout)
	DrawerLayout dlyMenu;
	@SDBindView(R.id.pre_serv_imb_aeropuerto)
	ImageButton imbAeropuerto;
	@SDBindView(R.id.pre_serv_dmenu_imv_foto_perfil)
	ImageView imvFotoPerfil;
	@SDBindView(R.id.asbc_imv_foto_perfil)
	CircleImageView imvFotoPerfil_;
	@SDBindView(R.id.pre_serv_imv_search_origin)
	SDImageViewCompat imvSearchOrigin;
	@SDBindView(R.id.lyt_add_multidestination)
	LinearLayout lyt_add_multidestination;
	@SDBindView(R.id.pre_serv_txv_dir_destino)
	TextView txvDirectionsDestino;
	@SDBindView(R.id.pre_serv_txv_dir_destino_two)
	TextView txvDirectionsDestinoTwo;
	@SDBindView(R.id.pre_serv_txv_dir_origen)
	TextView txvDirectionsOrigen;
	@SDBindView(R.id.pre_serv_txv_dir_origen_two)
	TextView txvDirectionsOrigenTwo;
	@SDBindView(R.id.asbc_txvSubTitleContinuar)
	TextView txvSubTitleContinuar;
	@SDBindView(R.id.asbc_txvTitleContinuar)
	TextView txvTitleContinuar;
	@SDBindView(R.id.det_serv_lyt_pasajero)
	ImageButton viewPasajero;

	/*
	 * ======================================================================
	 * XHTTP::RESPONSE
	 * ====================================================================== */
	private void subGetAirportsResponse(long tiempo) {
		try {
			BeanGeneric ioBeanGeneric = (BeanGeneric) getHttpConexion(tiempo).getHttpResponseObject();
			Log.e(getClass().getSimpleName(), "subGetAirportsResponse:[" + BeanMapper.toJson(ioBeanGeneric) + "]");

			// Only a non-empty list has any effect. Exactly one airport is applied directly with
			// no dialog, and more than one fills a selection dialog.
			if (ioBeanGeneric.getList() != null && ioBeanGeneric.getList().size() > 0) {
				List list = Util.getListGenericCast(ioBeanGeneric.getList(), BeanAirport.class);
				if (list.size() > 1) {
					// The dialog is built once on first use and reused afterwards; only its list
					// contents are reloaded on each response.
					if (dialogAirportList == null) {
						subCreateDialogAirport();
					}
					subCargarListAirport(list);
					dialogAirportList.show();
				} else {
					subSetearPuntoAirport((BeanAirport) list.get(0));
				}
			}
		} catch (Exception e) {
			// A failed or malformed response is only logged, and the screen stays as it was.
			Log.e(getClass().getSimpleName(), "ERROR.EXCEPTION:" + e.getMessage());
		}
	}

	/*
	 * ======================================================================
	 * SERVICIOS PLACES
	 * ====================================================================== */

	private void subGoToAndReturnSearchPlaces(String valueAddress, int idMultidestino) {
		Intent ioIntSearchPlaces = new Intent(this, ActSearchPlace.class);

		Location loLocation = getBestLocation();
		// Without any known location the search screen is not opened at all, so the tap has no
		// visible effect.
		if (loLocation == null) {
			return;
		}

		String orig = txvDirectionsOrigen.getText().toString();
		String lista_multidestino = BeanMapper.toJson(listMultiDestination);
		boolean bOrig = imvSearchOrigin.getVisibility() == View.VISIBLE;

		ioIntSearchPlaces.putExtra("EXTRA_KEY_PLACE_ORIGEN", orig);
		// Tells the search screen whether the origin search icon is currently visible.
		ioIntSearchPlaces.putExtra("EXTRA_KEY_HIDEN_ORIGWN", bOrig);
		ioIntSearchPlaces.putExtra("EXTRA_KEY_LIST_MULTIDESTINO", lista_multidestino);
		// Coordinates travel as strings built by concatenation, not as double extras.
		ioIntSearchPlaces.putExtra("EXTRA_KEY_LATITUD", "" + loLocation.getLatitude());
		ioIntSearchPlaces.putExtra("EXTRA_KEY_LONGITUD", "" + loLocation.getLongitude());
		ioIntSearchPlaces.putExtra("valueAddress", valueAddress);
		// Request code 1 separates this result from the detail screen, which uses code 2.
		startActivityForResult(ioIntSearchPlaces, 1);
	}

	/*
	 * ======================================================================
	 * LOGICOS
	 * ====================================================================== */
	private void subGoToDetailService(BeanResponseConsultarTarifaV3 beanResponseConsultarTarifa) {
		try {
			subFavoritePreference();

			subSetMotoService();

			Intent intent = new Intent(this, ActServiceDetailNew.class);
			intent.putExtra("idPasajero", pasajeroID);
			intent.putExtra("nombreCliente", pasajeroNombre);
			intent.putExtra("flag", pasajeroFLAG);
			intent.putExtra("tipo_pasajero", pasajerotipo);
			intent.putExtra("pasajeroTelefono", pasajeroTelefono);
			intent.putExtra("pasajeroCentroCostoID", pasajeroCentroCostoID);
			intent.putExtra("pasajeroi040", pasajeroi040);
			intent.putExtra("pasajeroCentroCosto", pasajeroCentroCosto);
			String sList_multidestino = BeanMapper.toJson(listMultiDestination);
			String sLista_multidestino_v3 = BeanMapper.toJson(lisDestinos);
			intent.putExtra("lista_destino_v3", sList_multidestino);
			intent.putExtra("Extra_lista_multidestino", sLista_multidestino_v3);
			String valueServicio = BeanMapper.toJson(beanServicioDetalle);
			String valueTarifa = BeanMapper.toJson(beanResponseConsultarTarifa);
			intent.putExtra("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_SERVICE", valueServicio);
			intent.putExtra("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_TARIFA", valueTarifa);
			Log.e(TAG, "subGoToDetailService: aeropuerto" +BeanMapper.toJson(beanResponseConsultarTarifa));
			Log.e(TAG, "subGoToDetailService: " +BeanMapper.toJson(lisDestinos));
			Log.e(TAG, "subGoToDetailService: " +BeanMapper.toJson(listMultiDestination));
			// Both lists are cleared only after they were serialized into the intent above, so the
			// detail screen still gets their contents while this screen starts the next request
			// with empty lists. Moving the clear calls above the toJson calls would send empty
			// lists.
			lisDestinos.clear();
			listMultiDestination.clear();
			startActivityForResult(intent, 2);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(getClass().getSimpleName(), "subGoToDetailService.EXCEPTION:[" + e.getMessage() + "]");
		}
	}

	/**
	 * Clears the stack above the rating screen and finishes this one, so back does not return
	 * here.
	 */
	private void subGoToResumenServicioFinal() {
		Intent intent = new Intent(this, ActCalificarV2.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Unlike the rating path, this screen is not finished and stays below the in-progress screen.
	 */
	private void subGoToServicioEnCurso() {
		Intent intent = new Intent(this, ActServiceProgress.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	private void goToCalificar() {
		Intent intent = new Intent(ActServiceBeforeCreateNew.this, ActCalificarV2.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	//Servicios
	private void subGotoActiviyCorrespondiente() {
		// States 2 to 6 and 16 open the in-progress screen, state 14 opens the rating screen, and
		// any other state leaves this screen in place.
		int iEstadoServicio = ioBeanServicioEnCurso.getFlagEstado();
		switch (iEstadoServicio) {
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 16:
				subGoToServicioEnCurso();
				break;

			case 14:
				subGoToResumenServicioFinal();
				break;
		}
	}

	/* ======================================================================
	 * PASSANGER
	 * ====================================================================== */
	private void subHomeButton() {
		// On the main map the home button opens the drawer; in every later step it goes back one
		// step.
		switch (this.ieCurrentProcessService) {
			case UBICAR_ORIGEN:
				//Sobre el mapa principal
				dlyMenu.openDrawer(Gravity.START);
				break;
			default:
				//Sobre el mapa secundario
				subProcessBack();
				break;
		}
	}


	//Calificar
	private void subHttpCalificarServicio() {
		try {
			BeanServicioCalif beanServicioCalif = new BeanServicioCalif();
			// The rating is built from the current service id, the typed comment and the stars
			// last selected.
			beanServicioCalif.setIdServicio(ioBeanServicioEnCurso.getIdServicio());
			beanServicioCalif.setObservacion(edtCalificarComentario.getText().toString());
			beanServicioCalif.setEstrellas(cantStarsGlobal);

			String oJson = BeanMapper.toJson(beanServicioCalif);
			Log.i(getClass().getSimpleName(), "JSON:" + oJson);

			HttpCalificarConductor ioHttpCalificarConductor = new HttpCalificarConductor(this,
					beanServicioCalif,
					ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
					77);
			ioHttpCalificarConductor.execute();
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "Error <subHttpCalifConductor>: " + e.getMessage());
		}
	}

	private void subHttpGetAirports() {
		BeanGeneric beanGeneric = new BeanGeneric();
		HttpGetAirports ioHttpGetAirports = new HttpGetAirports(this,
				beanGeneric,
				ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
				5);
		ioHttpGetAirports.execute();
	}


	//Verificar estado de servicio
	private void subHttpVerificarEstadoServicio() {
		try {
			BeanVerificarTerminoServicio beanVerificarTerminoServicio = new BeanVerificarTerminoServicio();
			beanVerificarTerminoServicio.setIdServicio(ioBeanServicioEnCurso.getIdServicio());
			beanVerificarTerminoServicio.setIdConductor(ioBeanServicioEnCurso.getIdConductor());


			BeanMapper.toJson(beanVerificarTerminoServicio);


			HttpVerificarEstadoServicio ioHttpVerificarEstadoServicio = new HttpVerificarEstadoServicio(
					context,
					beanVerificarTerminoServicio,
					ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
					1);
			ioHttpVerificarEstadoServicio.execute();
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "Error <subHttpVerificarEstadoServicio>: " + e.getMessage());
		}
	}

	private boolean subIsExistDriverInMap(List<BeanTracking> driverTrackings, String idDriver) {
		for (BeanTracking ioBeanDriverTracking : driverTrackings) {
			// Calls equals on each tracked id, so every tracking entry needs a non-null driver id.
			// An empty list returns false.
			if (ioBeanDriverTracking.getIdConductor().equals(idDriver)) {
				return true;
			}
		}
		return false;
	}

	private void subLytDirectionsOriginClick() {
		switch (this.ieCurrentProcessService) {
			case UBICAR_ORIGEN:
			case RESELECCIONAR_ORIGEN:
				//Buscar origen con primer campo
				String direccion = txvDirectionsOrigen.getText().toString();
				// The "searching" placeholder is cleared so the search screen does not start with
				// it as the query.
				if (direccion.equalsIgnoreCase(getString(R.string.mp_registrar_servicio_buscando))) {
					direccion = "";
				}
				subGoToAndReturnSearchPlaces(direccion, 0);
				break;
			default:
				break;
		}
	}

	private void subLytDirectionsDestinyClick() {
		switch (this.ieCurrentProcessService) {
			case UBICAR_DESTINO:
			case RESELECCIONAR_DESTINO:
				//Buscar destino con segundo campo
				String direccion = txvDirectionsDestino.getText().toString();
				// Both the "searching" placeholder and the "search destination" prompt count as no
				// text.
				if (direccion.equalsIgnoreCase(getString(R.string.mp_registrar_servicio_buscando))
						|| direccion.equalsIgnoreCase(getString(R.string.mp_registrar_servicio_buscar_destino))) {
					direccion = "";
				}
				subGoToAndReturnSearchPlaces(direccion, 0);
				break;
			case UBICAR_SEGUNDO_DESTINO:
				//Si el campo de texto contiene el mensaje: "Buscando", limpiar el campo
				direccion = txvDirectionsDestino.getText().toString();
				if (direccion.equalsIgnoreCase(getString(R.string.mp_registrar_servicio_buscando))
						|| direccion.equalsIgnoreCase(getString(R.string.mp_registrar_servicio_buscar_destino))) {
					direccion = "";
				}
				//Pasar a buscar destino 2 de multidestino
				subGoToAndReturnSearchPlaces(direccion, 1);
				break;
			case UBICAR_TERCER_DESTINO:
				//Si el campo de texto contiene el mensaje: "Buscando", limpiar el campo
				direccion = txvDirectionsDestino.getText().toString();
				if (direccion.equalsIgnoreCase(getString(R.string.mp_registrar_servicio_buscando))
						|| direccion.equalsIgnoreCase(getString(R.string.mp_registrar_servicio_buscar_destino))) {
					direccion = "";
				}
				//Pasar a buscar destino 3 de multidestino
				subGoToAndReturnSearchPlaces(direccion, 2);
				break;
			default:
				break;
		}
	}

	private void subMostrarFotografia() {

		Bitmap bitmap = SDUtilImage.getBitmapFromPath(SDUtilImage.getImageUri(
				getContext(), SDUtilImage.NAME_PHOTO_PERFIL + ApplicationClass.getInstance().getCurrentUsuario().getIdCliente()));
		// The drawer image is only replaced by a loaded bitmap, while the circular view is always
		// set and is cleared when no photo is found.
		if (bitmap != null) {
			imvFotoPerfil.setImageBitmap(bitmap);
		}
		imvFotoPerfil_.setImageBitmap(bitmap);
	}

	/* ======================================================================
	 * LOCATION
	 * ====================================================================== */

	//SetBeans
	public void subOnAsyncSearchAddressPlace(BeanLocationPlaces address) {
		// Both address strings are converted before being stored in the bean and shown, so the
		// stored and displayed values are the same.
		String oAddress = Utilitario.fnConvertStringToUnicode(address.getAddress());
		String oAddressDesc = Utilitario.fnConvertStringToUnicode(address.getAddressDesc());

		switch (this.ieCurrentProcessService) {
			case UBICAR_ORIGEN:
			case RESELECCIONAR_ORIGEN:
				//Resetar datos de multidestino
				lyt_add_multidestination.setVisibility(View.GONE);

				beanServicioDetalle.setMOrigenDireccion(oAddress);
				beanServicioDetalle.setMOrigenDistrito(oAddressDesc);
				beanServicioDetalle.setMOrigenLatitud(address.getLatitude());
				beanServicioDetalle.setMOrigenLongitud(address.getLongitude());
				// The same origin texts are written twice, first with flagPrimeraCarga true and
				// then with it false. Keep these lines in this order, because the flag's value
				// during each write depends on it.
				flagPrimeraCarga = true;
				txvDirectionsOrigen.setText(UtilText.capitalizeFully(oAddress));
				txvDirectionsOrigenTwo.setText(oAddressDesc);
				flagPrimeraCarga = false;
				txvDirectionsOrigen.setText(UtilText.capitalizeFully(oAddress));
				txvDirectionsOrigenTwo.setText(oAddressDesc);
				txvDirectionsOrigenTwo.setVisibility(View.VISIBLE);

				// Agregando imboton aeropuerto
				imbAeropuerto.setVisibility(View.VISIBLE);


				// Logica para activar el boton de pasajeros
				if (Parameters.clientePedirOtros(getContext())) {
					int optMostrarBotonPasajero = Parameters.LOGICA_BOTON_PASAJERO(context);
					switch (optMostrarBotonPasajero) {
						case 0:
							viewPasajero.setVisibility(View.GONE);
							break;
						case 1:
							viewPasajero.setVisibility(View.VISIBLE);
							break;
						case 2:
							viewPasajero.setVisibility(View.VISIBLE);
							break;
						default:
							viewPasajero.setVisibility(View.VISIBLE);
							break;
					}
				} else {
					viewPasajero.setVisibility(View.GONE);
				}
				break;
			case UBICAR_DESTINO:
			case RESELECCIONAR_DESTINO:

				// A new BeanMultiDestination is created even when the address is empty, replacing
				// any earlier one.
				beanMultiDestination = new BeanMultiDestination(address.getLatitude(), address.getLongitude(), oAddress, oAddressDesc);

				beanServicioDetalle.setMDestinoDireccion(oAddress);
				beanServicioDetalle.setMDestinoDistrito(oAddressDesc);
				beanServicioDetalle.setMDestinoLatitud(address.getLatitude());
				beanServicioDetalle.setMDestinoLongitud(address.getLongitude());

				// An empty address clears both destination lines and puts the button back to its
				// "continue" label.
				if (oAddress.isEmpty()) {
					txvDirectionsDestino.setText("");
					txvDirectionsDestinoTwo.setText("");
					btnContinue.setText(getString(R.string.mp_solicicar_servicio_btn_continuar_continuar));
				} else {
					txvDirectionsDestino.setText(UtilText.capitalizeFully(oAddress));
					txvDirectionsDestinoTwo.setText(oAddressDesc);
					txvTitleContinuar.setText(getString(R.string.mp_solicitar_title_continue_destino));
					txvSubTitleContinuar.setText(getString(R.string.mp_solicitar_sub_title_continue_destino));
					btnContinue.setText(getString(R.string.mp_solicicar_servicio_btn_continuar_dejar_aqui));
					txvDirectionsDestinoTwo.setVisibility(View.VISIBLE);

					Log.e(TAG, "subOnAsyncSearchAddressPlace: " + Parameters.CREACION_SERVICIO_MULTIDESTINO(this));
					// The add-destination row appears only when the multidestination parameter is
					// enabled.
					if (Parameters.CREACION_SERVICIO_MULTIDESTINO(this)){
						lyt_add_multidestination.setVisibility(View.VISIBLE);
					}
					// Once a destination is chosen, the airport and passenger shortcuts are hidden
					// again.
					imbAeropuerto.setVisibility(View.GONE);
					viewPasajero.setVisibility(View.GONE);
				}
				break;
			// Second and third destinations only replace beanMultiDestination; beanServicioDetalle
			// keeps the first destination's data.
			case UBICAR_SEGUNDO_DESTINO:
				//Destino 2
				beanMultiDestination = new BeanMultiDestination(address.getLatitude(), address.getLongitude(), oAddress, oAddressDesc);
				if (oAddress.isEmpty()) {
					txvDirectionsDestino.setText("");
					txvDirectionsDestinoTwo.setText("");
					btnContinue.setText(getString(R.string.mp_solicicar_servicio_btn_continuar_continuar));
				} else {
					txvDirectionsDestino.setText(UtilText.capitalizeFully(oAddress));
					txvDirectionsDestinoTwo.setText(oAddressDesc);
					btnContinue.setText(getString(R.string.mp_solicicar_servicio_btn_continuar_dejar_aqui));
					// At taxi level the district line under the destination stays hidden.
					if (Client.isLevelTaxi(context)) {
						txvDirectionsDestinoTwo.setVisibility(View.GONE);
					} else {
						txvDirectionsDestinoTwo.setVisibility(View.VISIBLE);
					}
				}
				break;
			case UBICAR_TERCER_DESTINO:
				//Destino 3
				beanMultiDestination = new BeanMultiDestination(address.getLatitude(), address.getLongitude(), oAddress, oAddressDesc);
				if (oAddress.isEmpty()) {
					txvDirectionsDestino.setText("");
					txvDirectionsDestinoTwo.setText("");
					btnContinue.setText(getString(R.string.mp_solicicar_servicio_btn_continuar_continuar));
				} else {
					txvDirectionsDestino.setText(UtilText.capitalizeFully(oAddress));
					txvDirectionsDestinoTwo.setText(oAddressDesc);
					btnContinue.setText(getString(R.string.mp_solicicar_servicio_btn_continuar_dejar_aqui));
					if (Client.isLevelTaxi(context)) {
						txvDirectionsDestinoTwo.setVisibility(View.GONE);
					} else {
						txvDirectionsDestinoTwo.setVisibility(View.VISIBLE);
					}
				}
				break;

			default:
				break;
		}


		// Runs after every process state, including the default branch, so the buttons are enabled
		// exactly when the converted address is non-empty.
		if (oAddress.isEmpty()) {
			_subHabilitarBotones(false);
		} else {
			_subHabilitarBotones(true);
		}
	}

	private void subPosicionarUbicacionActualAndSetValues() {
		try {
			// With no known location getBestLocation gives null, the exception is caught and
			// logged, and the camera does not move. Zoom 15 shows the surroundings.
			LatLng latLng = new LatLng(getBestLocation().getLatitude(), getBestLocation().getLongitude());
			CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
			mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "Error <subPosicionarUbicacionActual>: " + e.getMessage());
		}
	}

	private void subPosicionarResponsePlace(String address) {
		BeanPlaces ioBeanPlaces = BeanMapper.fromJson(address, BeanPlaces.class);
		// Zoom 18 is closer than the zoom 15 used for the current location, because a chosen place
		// is a specific point.
		cameraPosition = new CameraPosition.Builder()
				.target(new LatLng(ioBeanPlaces.getLatitud(), ioBeanPlaces.getLongitud()))
				.zoom(18).build();// Zoom
		mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

		// Converts the chosen place into the same bean that address lookups use, so search results
		// follow the same origin and destination logic.
		BeanLocationPlaces ioBeanLocationPlaces = new BeanLocationPlaces();
		ioBeanLocationPlaces.setmLatitude(ioBeanPlaces.getLatitud());
		ioBeanLocationPlaces.setmLongitude(ioBeanPlaces.getLongitud());
		ioBeanLocationPlaces.setmAddress(ioBeanPlaces.getNombre());
		ioBeanLocationPlaces.setmAddressDesc(ioBeanPlaces.getDescripcion());
		subOnAsyncSearchAddressPlace(ioBeanLocationPlaces);
	}
}
