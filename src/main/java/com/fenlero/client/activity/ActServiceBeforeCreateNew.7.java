package com.fenlero.client.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.material.card.MaterialCardView;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import pe.com.selnelia.actividad.SDMapActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.SDUtilGPS;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.async.AsyncHttpGetDrivers;
import pe.com.renlerel.bean.BeanAirport;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanTracking;
import pe.com.renlerel.dao.DaoTipoServicio;
import pe.com.renlerel.listener.OnItemSelectedMultidestino;
import pe.com.renlerel.util.CustomArrayList;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Parameters;

/**
 * Map screen used before a service is created. It handles the drawer menu and the airport, rating,
 * shipping-detail and GPS dialogs.
 */
public class ActServiceBeforeCreateNew extends SDMapActivity implements View.OnClickListener, OnMapReadyCallback, AsyncHttpGetDrivers.OnAsyncGetDrivers, OnItemSelectedMultidestino{
	
	public Enums.ProcesoSolicitarServicio ieCurrentProcessService;
	private String tipoVuelo;

	// MENU DRAWER
	@SDBindView(R.id.pre_serv_dmenu_btn_promociones) 		View dMenuButtonPromociones;
	@SDBindView(R.id.pre_serv_dmenu_btn_reservas) 			View dMenuButtonReservas;
	@SDBindView(R.id.pre_serv_dmenu_btn_mis_reservas) 		View dMenuButtonMisReservas;
	@SDBindView(R.id.pre_serv_dmenu_btn_mis_servicios) 		View dMenuButtonServicioCurso;
	@SDBindView(R.id.pre_serv_dmenu_btn_aprobaciones) 		View dMenuButtonaprobacionesPendientes;
	@SDBindView(R.id.pre_serv_dmenu_btn_en_curso) 		    View dMenuButtonEnCurso;
	@SDBindView(R.id.main_dmenu_btn_sugerencias) 			View dMenuButtonBuzonSugerencias;
	@SDBindView(R.id.pre_serv_dmenu_btn_datos_empresa) 		View dMenuButtonDatosEmpresa;
	@SDBindView(R.id.pre_serv_dmenu_btn_metodo_pagos) 		View dMenuButtonMetodoPago;
	@SDBindView(R.id.pre_serv_dmenu_btn_vuelos) 			View dMenuButtonVuelos;
	@SDBindView(R.id.main_dmenu_btn_llamar_central) 		View dMenuButtonLlamarCentral;
	@SDBindView(R.id.pre_serv_dmenu_btn_acerca_de) 			View dMenuButtonAcercaDe;
	@SDBindView(R.id.pre_serv_dmenu_btn_ayuda) 				View dMenuButtonAyuda;
	@SDBindView(R.id.main_dmenu_btn_solicitar_factura) 		View dMenuButtonSolicitarFactura;
	@SDBindView(R.id.main_dmenu_btn_mis_ruc) 				View dMenuButtonMisRuc;
	@SDBindView(R.id.pre_serv_dmenu_btn_edit_reservas)	 	View dMenuButtonEditReservas;
	@SDBindView(R.id.main_dmenu_btn_reporte_gastos) 		View dMenuButtonReporteGastos;

	@SDBindView(R.id.pre_serv_dmenu_informacion_ayuda) 		LinearLayout lytMenuInformacion;

	@SDBindView(R.id.pre_serv_dmenu_servicio_conduce) 		TextView txtConduceCon;
	@SDBindView(R.id.pre_serv_dmenu_acerca_de) 				TextView txtMenuAcercaDe;
	@SDBindView(R.id.pre_serv_dmenu_txv_nombre) 			TextView txvNombre;
	@SDBindView(R.id.pre_serv_dmenu_txv_email) 				TextView txvEmail;
	@SDBindView(R.id.pre_serv_dmenu_txv_number_phone) 		TextView txvPhoneNumber;
	@SDBindView(R.id.dmenu_txv_version_app) 				TextView txvVersionApp;
	@SDBindView(R.id.pre_serv_dmenu_telefono) 				TextView txvPhone;

	@SDBindView(R.id.dmenu_btn_empresa_phone) 				View viewPhone;
	@SDBindView(R.id.dmenu_btn_empresa_email) 				View viewEmail;

	@SDBindView(R.id.asbc_viewAeropuerto)					MaterialCardView materialCardAeropuerto;
	private BeanServicioDet beanServicioDetalle;

    /**
     * Fills the drawer header from the current user and shows or hides each menu item from
     * Parameters. Views must already be bound and the current user must be non-null.
     */
    private void subConfigDrawerForClient(){
        txvEmail.setText(ApplicationClass.getInstance().getCurrentUsuario().getEmail());
        txvNombre.setText(ApplicationClass.getInstance().getCurrentUsuario().getNombreCompleto());
        txvPhoneNumber.setText(ApplicationClass.getInstance().getCurrentUsuario().getCelular());

		// VERIFICA LOS MENUS SI SON VISIBLES O NO
		txvEmail.setVisibility(View.GONE);

		if(Parameters.mostrarMenuSugerencias(context)){
			dMenuButtonBuzonSugerencias.setVisibility(View.VISIBLE);
		}else{
			dMenuButtonBuzonSugerencias.setVisibility(View.GONE);
		}

		if(!Parameters.clienteMenuPromocion(getContext())){
			dMenuButtonPromociones.setVisibility(View.GONE);
		}

		if(!Parameters.clienteMenuSolicitarFactura(getContext())){
			dMenuButtonSolicitarFactura.setVisibility(View.GONE);
		}

		if(!Parameters.clienteMenuMisReservas(getContext())){
			dMenuButtonMisReservas.setVisibility(View.GONE);
		}

		if(!Parameters.clienteMenuReserva(getContext())){
			dMenuButtonReservas.setVisibility(View.GONE);
		}
		
		if(!Parameters.clienteMenuEnCurso(getContext())){
			dMenuButtonEnCurso.setVisibility(View.GONE);
		}

		dMenuButtonSolicitarFactura.setOnClickListener(this);

		txvPhone.setText(Parameters.telefonoEmpresa(context));
		
		// String.format inserts the app name into each resource template.
		String acercaText = String.format(getString(R.string.mp_solicicar_servicio_acerca_de), getString(R.string.app_name));
        txtMenuAcercaDe.setText(acercaText);
		String conduceText = String.format(getString(R.string.mp_solicicar_servicio_conduce), getString(R.string.app_name));
        txtConduceCon.setText(conduceText);
		
		// APP VERSION
		txvVersionApp.setText("5.0.1.8");
		
		// This flag hides the item when it is true, the reverse of the clienteMenu* checks above.
		if(Parameters.clienteMenuVuelos(this)){
			dMenuButtonVuelos.setVisibility(View.GONE);
		}
		
		if(getCurrentUsuario().getTipoCliente().equals("C")){
			dMenuButtonDatosEmpresa.setVisibility(View.VISIBLE);
		}
		
		// ESTABLECEMOS LOS PERMISOS DEL MENU DE EMPRESA
		if(Parameters.clienteMenuEmpresa(this)){
			dMenuButtonDatosEmpresa.setVisibility(View.GONE);
		}
		
		// ESTABLECEMOS LOS PERMISOS DEL MENU DE LOS SERVICIOS EN CURSO
		if(Parameters.clienteHideServiciosEnCurso(this)){
			dMenuButtonServicioCurso.setVisibility(View.GONE);
		}
		
		if(Parameters.clienteMenuCentralMostrar(context)){
			dMenuButtonLlamarCentral.setVisibility(View.VISIBLE);
		}else{
			dMenuButtonLlamarCentral.setVisibility(View.GONE);
		}

		dMenuButtonMisRuc.setVisibility(View.GONE);

		if(!Parameters.clienteMenuEditarReserva(context)){
			dMenuButtonEditReservas.setVisibility(View.GONE);
		}

		String nombreEmpresa = this.getText(R.string.mg_company_name).toString();
		final String numeroEmpresa = Parameters.telefonoEmpresa(context);
		// The phone item appears only when enabled and the number is non-empty. When the
		// company-name resource matches, the item stays hidden, but its click listener is still
		// attached.
		if (Parameters.mostrarTelefonoMenu(context) && !numeroEmpresa.isEmpty()){
			if (nombreEmpresa.equals("Taxi Business")){
				viewPhone.setVisibility(View.GONE);
			}
			else{
				viewPhone.setVisibility(View.VISIBLE);
			}

			viewPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_DIAL opens the dialer with the number filled in and places no call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", numeroEmpresa, null));
					startActivity(intent);
				}
			});
		}
		else{
			viewPhone.setVisibility(View.GONE);
		}

		final String emailEmpresa  = Parameters.emailEmpresa(context);
		// Unlike the phone item, there is no else branch, so viewEmail keeps its layout visibility
		// when the option is off or the address is empty.
		if (Parameters.mostrarEmailMenu(context) && !emailEmpresa.isEmpty() ){
			viewEmail.setVisibility(View.VISIBLE);
			viewEmail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_SENDTO with a mailto URI targets only email apps.
					Intent email = new Intent(Intent.ACTION_SENDTO);
					email.setData(Uri.parse("mailto:" + emailEmpresa));
					startActivity(email);
				}
			});
		}

		dMenuButtonReporteGastos.setVisibility(View.GONE);

		if(Parameters.clienteMenuAprobacion(context)){

			// Approvals are visible only when the flag is on and the user's role is one of these
			// two codes. Every other case hides them.
			if (ApplicationClass.getInstance().getCurrentUsuario().getRol() == 13
					|| ApplicationClass.getInstance().getCurrentUsuario().getRol() ==  5){

				dMenuButtonaprobacionesPendientes.setVisibility(View.VISIBLE);
			}
			else{
				dMenuButtonaprobacionesPendientes.setVisibility(View.GONE);
			}
		}
		else{
			dMenuButtonaprobacionesPendientes.setVisibility(View.GONE);
		}

		// OCULTA LA SECCION DE INFORMACION SI TODAS SUS OPCIONES ESTAN OCULTAS
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// This check runs once, 2000 ms after being posted, and sees only the visibility
				// set by then. A button made visible later does not bring the section back, and
				// nothing here ever shows the section again.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if(dMenuButtonPromociones.getVisibility() == View.GONE
								&& dMenuButtonMetodoPago.getVisibility() == View.GONE
								&& dMenuButtonVuelos.getVisibility() == View.GONE
								&& dMenuButtonLlamarCentral.getVisibility() == View.GONE
								&& dMenuButtonAcercaDe.getVisibility() == View.GONE
								&& dMenuButtonAyuda.getVisibility() == View.GONE
								&& dMenuButtonSolicitarFactura.getVisibility() == View.GONE
								&& dMenuButtonReporteGastos.getVisibility() == View.GONE) {
							lytMenuInformacion.setVisibility(View.GONE);
						}
					}
				}, 2000);
			}
		});
	}

    //region ... DIALOGOS

    //region ... DIALOGO APEROPUERTO
    private AlertDialog dialogAeropuertoORIGEN;
	private void subCreateDialogAeropuertoVuelos(){
		
		SDDialogBuilder dialogBuilder 	= new SDDialogBuilder(this, R.layout.dialog_aeropuerto_taxidirecto);
		dialogBuilder.setTitleEmpty(true);

		dialogBuilder.findViewById(R.id.dat_viewNacional).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The national choice dismisses the dialog, marks the airport card with tag "0"
				// and sets tipoVuelo to "N". The UBICAR states then reposition to the current
				// location, and the RESELECCIONAR states recalculate the fare.
				dialogAeropuertoORIGEN.dismiss();
				materialCardAeropuerto.setTag("0");
				tipoVuelo = "N";

				// ieCurrentProcessService must be set before this dialog is used, because
				// switching on null throws. States not listed get no further action.
				switch (ieCurrentProcessService){
					case UBICAR_ORIGEN:
					case UBICAR_DESTINO:
						subPosicionarUbicacionActualAndSetValues();
						break;
					case RESELECCIONAR_ORIGEN:
					case RESELECCIONAR_DESTINO:
						subHttpCalcularTarifaV3();
						break;
				}

			}
		});

		// Returning true consumes every key while the dialog is open. Back also dismisses the
		// dialog and runs the activity's own back handling.
		dialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					onBackPressed();
				}
				return true;
			}
		});

		dialogBuilder.findViewById(R.id.dat_viewInternacional).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The international choice sets tipoVuelo to "I". Only the RESELECCIONAR states
				// recalculate the fare.
				materialCardAeropuerto.setTag("0");
				tipoVuelo = "I";
				dialogAeropuertoORIGEN.dismiss();
				switch (ieCurrentProcessService){
					case RESELECCIONAR_ORIGEN:
					case RESELECCIONAR_DESTINO:
						subHttpCalcularTarifaV3();
						break;
				}
			}
		});

		dialogAeropuertoORIGEN = dialogBuilder.getAlertDialog();
	}
    //endregion

    //region ... DIALOGO AIRPORT

	private ListView lvAirportList;
	private AlertDialog dialogAirportList;
	private List<BeanAirport> itemsAirport;
	
	private void subCreateDialogAirport() {
		SDDialogBuilder dialogBuilder = new SDDialogBuilder(this, R.layout.dialog_airport_list, R.string.mp_solicicar_servicio_detalle_aeropuerto_title);
		dialogBuilder.setCancelable(true);

		dialogAirportList = dialogBuilder.getAlertDialog();
		lvAirportList = (ListView) dialogBuilder.findViewById(R.id.dlg_air_list);
		lvAirportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes itemsAirport directly, so that list must hold the same items in
				// the same order as the list view's adapter.
				BeanAirport beanAirport = itemsAirport.get(position);
				subSetearPuntoAirport(beanAirport);
				
				dialogAirportList.dismiss();
			}
		});
	}
    //endregion

    //region ... DIALOGO CALIFICAR

	private AlertDialog dialogCalificar;
	private MaterialRatingBar rtbConductorEstrellas;
	private EditText edtCalificarComentario;
	private void subCreateDialogCalificar(){
		// The dialog is built only once. Later calls return here, and this method never shows it
		// again.
		if(dialogCalificar != null)
			return;

		SDDialogBuilder dialogBuilder = new SDDialogBuilder(context, R.layout.dialog_calificar);
		dialogBuilder.setTitleEmpty(true);
		dialogBuilder.setPositiveButton(getString(R.string.mp_act_calificar_calificar), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				edtCalificarComentario.getText().toString();
				// A rating of 0 blocks submission. Any other value dismisses the dialog, hides the
				// keyboard and sends the rating.
				if( rtbConductorEstrellas.getRating() == 0 ){
					SDToast.showToastCustom(context, getString(R.string.msg_ingrese_cantidad_estrellas));
				}else{
					dialogCalificar.dismiss();
					keyboardHide();
					subHttpCalificarServicio();
				}
			}
		});
		dialogCalificar 			   = dialogBuilder.getAlertDialog();
		TextView txtConductorNombre    = (TextView) dialogBuilder.findViewById(R.id.calificar_txv_conductor_nombre);
		rtbConductorEstrellas 		   = (MaterialRatingBar) dialogBuilder.findViewById(R.id.calificar_rtb_stars);
		edtCalificarComentario 		   = (EditText) dialogBuilder.findViewById(R.id.calificar_edt_comentario);
		TextView txvGracias 		   = (TextView) dialogBuilder.findViewById(R.id.calificar_txv_gracias);
		
		String mpActCalificarGracias   = String.format(getString(R.string.mp_act_calificar_gracias), getString(R.string.app_name));
		txvGracias.setText(mpActCalificarGracias);
		try{
			// The dialog is shown only if the ServicioCurso preference holds non-blank JSON that
			// maps to a bean. Any exception is logged, the dialog stays hidden, and the rest of
			// the setup still runs.
			String strJsonBeanServicioCurso = SDPreference.fnRead(context, "ServicioCurso");
			
			if(!strJsonBeanServicioCurso.trim().isEmpty()){

				BeanServicioEnCurso beanServicioEnCurso = BeanMapper.fromJson(strJsonBeanServicioCurso, BeanServicioEnCurso.class);
				
				if(beanServicioEnCurso != null){
					txtConductorNombre.setText(beanServicioEnCurso.getNombreCompleto().trim());
					
					this.dialogCalificar.show();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			android.util.Log.e(this.getClass().getSimpleName(), "Exception: ["+e.getMessage()+"]");
		}

		// The default rating is applied before the listener is attached, so setting it does not
		// call subBtnCalificarClick.
		rtbConductorEstrellas.setRating(Parameters.calificacionDefault(context));

		rtbConductorEstrellas.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
			@Override
			public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
				subBtnCalificarClick(rating);
			}
		});

    }
    //endregion

    //region ... DIALOGO DETALLE ENVIO
    private  AlertDialog dialogDetalleEnvio;
	private  EditText txtContactoPhone, txtContactoObs;
	private  EditText txtContactoName;
    private TextView lblMessageEnvio;
	private void subCreateDialogDetalleEnvio() {
		SDDialogBuilder dialogBuilder = new SDDialogBuilder(this, R.layout.dialog_detalles_envio, R.string.msg_detalle_del_servicio );
		dialogBuilder.setPositiveButton(getString(R.string.mp_dlg_button_aceptar), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String nombreORIGEN = txtContactoName.getText().toString();
				String telefonoORIGEN = txtContactoPhone.getText().toString();

				// Name is checked first, then phone. Only an exactly empty string fails, so
				// whitespace passes. The comment field is optional.
				if( nombreORIGEN.equals("") ){
					SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_nombre_obligatorio));	
					txtContactoName.requestFocus();
				}else if( telefonoORIGEN.equals("") ){
					SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_telefono_obligatorio));
					txtContactoPhone.requestFocus();
				}else{
					dialogDetalleEnvio.dismiss();

					// The fare is recalculated only after both contact fields are filled.
					subHttpCalcularTarifaV3();
				}
				
			}
		});
		dialogBuilder.setNegativeButton( getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				keyboardHide();
				dialogDetalleEnvio.dismiss();
			}
		});

		dialogDetalleEnvio = dialogBuilder.getAlertDialog();
		txtContactoName    = (EditText)dialogBuilder.findViewById(R.id.detalles_envio_txv_name_destino); 
		txtContactoPhone   = (EditText)dialogBuilder.findViewById(R.id.detalles_envio_txv_phone_destino);
		txtContactoObs     = (EditText)dialogBuilder.findViewById(R.id.detalles_envio_txv_comentario);
		lblMessageEnvio    = (TextView)dialogBuilder.findViewById(R.id.detalles_envio_lbl_message);

		if (Parameters.showDescripcionServicio(this)) {

			DaoTipoServicio daoTipoServicio = new DaoTipoServicio(this.getContext());
			// The label is filled only when showDescripcionServicio is on. Otherwise it keeps its
			// layout text.
			String msj = daoTipoServicio.fnDescripcionTipoServicio(100);
			lblMessageEnvio.setText(msj);

		}

  	}
    //endregion

    //region ... DIALOGO GPS

	private SDDialogBottomSheet dialogGPS;
	
	private void subCreateDialogGPS(){
		String alertMessage = getString(R.string.sd_msg_gps_deshabilitado_habilitar);
		dialogGPS = new SDDialogBottomSheet(context, alertMessage);
		dialogGPS.setPositiveButton(getString(R.string.mp_dialog_aceptar), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Accept only opens the location settings screen.
				SDUtilGPS.goSettings(context);
			}
		});
	}
    //endregion

    //endregion

	//region ... METODOS AUXILIARES

    private void subCurrentPosition(){
    	subPosicionarUbicacionActualAndSetValues();
    }

	/**
	 * Returns true when the newest point in beanTrackingNEW is at the same coordinates as
	 * beanTracking, and false otherwise. Both outcomes are logged with the list's idConductor.
	 */
	private boolean subEqualsPosition(CustomArrayList<BeanTracking> beanTrackingNEW, BeanTracking beanTracking){

		// beanTrackingNEW must not be empty, because only its last point is compared. The
		// comparison uses exact double equality, so any difference in latitude or longitude counts
		// as a different position.
		BeanTracking tracking = beanTrackingNEW.get(beanTrackingNEW.size()-1);
		if(tracking.getLatitud() == beanTracking.getLatitud() && tracking.getLongitud() == beanTracking.getLongitud() ){
			android.util.Log.i(this.getClass().getSimpleName(), "POSICION IGUAL EN EL CONDUCTOR :[" + beanTrackingNEW.idConductor + "]");
			return true;
		}else{
			android.util.Log.i(this.getClass().getSimpleName(), "POSICION DISTINTA EN EL CONDUCTOR :[" + beanTrackingNEW.idConductor + "]");
			return false;
		}
	}
	
	//region ... METODO FAVORITE PREFERENCE

	private void subFavoritePreference(){
		// Requires beanServicioDetalle to be set. The saved favourite copies origin and
		// destination name, district and coordinates from it.
		BeanFavorito beanFavorito = new BeanFavorito();
		beanFavorito.setNombreOrigen(beanServicioDetalle.getDirOrigen());
		beanFavorito.setDescripcionOrigen(beanServicioDetalle.getDirOrigenDistrito());
		beanFavorito.setLatitudOrigen(beanServicioDetalle.getOrigenLatitud());
		beanFavorito.setLongitudOrigen(beanServicioDetalle.getOrigenLongitud());
		beanFavorito.setNombreDestino(beanServicioDetalle.getDirDestino());
		beanFavorito.setDescripcionDestino(beanServicioDetalle.getDirDestinoDistrito());
		beanFavorito.setLatitudDestino(beanServicioDetalle.getDestinoLatitud());
		beanFavorito.setLongitudDestino(beanServicioDetalle.getDestinoLongitud());
		
		// When the destination is empty, an empty string is stored, so readers of key_beanFavorito
		// must treat "" as "no favourite". Every call replaces the previously stored value.
		SDPreference.fnWrite(this, "key_beanFavorito", beanServicioDetalle.isMDestinoEmpty() ? "" : BeanMapper.toJson(beanFavorito));
	}
	
	//endregion
	
	//endregion
	
}
