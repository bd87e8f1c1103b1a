/*
 * Shows the signed-in customer's reservations and lets them annul one with a cancellation reason.
 * Setup sends a listing request, and each HTTP result comes back through subAccDesMensaje, which
 * routes on the process key given to the request: the listing fills the RecyclerView, and a
 * successful annulment triggers a new listing. Tapping a row stores it in the item field and opens
 * a reusable detail dialog. That dialog's cancel button opens a second reusable dialog listing
 * cancellation reasons from local storage. The send button there builds the annulment request from
 * item and the chosen reason. onItemSelected receives taps from both the reservation list and the
 * reason list, and tells them apart by whether the cast to a reservation succeeds.
 */
package com.fenlero.client.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterMotivoCancel;
import com.fenlero.client.activity.adapter.AdapterReservas;

import java.util.ArrayList;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.bean.BeanEstadoServicio;
import pe.com.renlerel.bean.BeanHistorialCarrera;
import pe.com.renlerel.bean.BeanHistorialCarreraDet;
import pe.com.renlerel.bean.BeanMotivoCancelacion;
import pe.com.renlerel.bean.BeanRequestReserva;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.estados.TipoPago;
import pe.com.renlerel.http.HttpAnularServicio;
import pe.com.renlerel.http.HttpListarReservas;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.UtilClient;

public class ActReservas extends SDCompactActivity implements OnItemSelectedListener {
	/**
	 * Both AlertDialogs and the reason Dialog are built on first use and then kept, so their views
	 * and listeners are reused for every later reservation.
	 */
	private AlertDialog dialogDetalleReserva;
	private AlertDialog dlgCancelarReserva;
	private Dialog dialogMotivoCancel;
	/**
	 * The reservation tapped last. The detail dialog reads it, and so do the requests that cancel
	 * or annul a service, so it must be set before either dialog opens.
	 */
	private BeanHistorialCarreraDet item;
	private TextView txtEstadoReserva;
	private View viewEstadoReserva;
	private TextView txtIdReserva;
	private TextView txtDirOrigen;
	private TextView txtDirDestino;
	private TextView txtDtfechaServicio;
	private TextView txtTipoServicio;
	private TextView txtTipoPago;
	private TextView txtTotalServicio;
	private TextView txtPromocion;
	private TextView txtDescuento;
	private TextView txtTotalOtros;
	private TextView txtTotalOtrosAsientos;
	private LinearLayout lytPrecioEstimado;
	private LinearLayout lytTarifa_view;
	private LinearLayout lytTotalOtros;
	private LinearLayout lyPasajero;
	private TextView txtPasajero;
	private AdapterReservas adapterReservas;
	private TextView txvTarifaBase;
	private TextView txvRecargoHorario;
	private View viewRecargo;
	private View viewPromocion;
	/**
	 * Gives the anonymous click listeners below an activity reference without needing
	 * ActReservas.this.
	 */
	final Context context = this;
	/**
	 * Process keys passed to each HTTP request. subAccDesMensaje compares the finished
	 * connection's key with them to decide which handler runs.
	 */
	private final int PROCESS_ANULAR_SERVICIO = 3;
	private int PROCESS_CANCELAR_RESERVA = 2;
	private int PROCESS_LISTAR_RESERVAS = 1;

	@SDBindView(R.id.ar_listReserva)
	RecyclerView rvListReservas;
	@SDBindView(R.id.ar_layout_loading)
	View viewLoading;
	@SDBindView(R.id.ar_layout_main)
	View viewMain;
	@SDBindView(R.id.ar_layout_empty)
	View viewEmpty;

	private AdapterMotivoCancel adapterMotivosCancel;
	private ArrayList<BeanMotivoCancelacion> itemsMotivoCancel;
	/**
	 * The reason picked in the reason dialog. It stays null until a reason row is tapped, and the
	 * send button refuses to proceed while it is null. Because the dialog is reused, the pick
	 * survives closing and reopening it.
	 */
	private BeanMotivoCancelacion itemMotivoCancelacion;

	private LinearLayout lytMotivoOtro;
	private EditText edtMotivoOtro;

	private RecyclerView lvMotivoCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces this thread's StrictMode policy with one that permits every operation, so no
		// StrictMode violations are flagged or penalized here.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}

	@Override
	public void onItemSelected(Object item) {
		try {
			// A reservation row passes this cast. A reason row throws ClassCastException here, and
			// control moves to the catch block.
			this.item = (BeanHistorialCarreraDet) item;
			// The detail dialog and its view references are created only once. Later taps only
			// refill the fields and show the dialog again.
			if (dialogDetalleReserva == null) {
				subCreateDialog();
				subSetearDetallesReserva();
				showDialog();
			} else {
				subSetearDetallesReserva();
				showDialog();
			}
		} catch (Exception e) {
			// Redraws the reason list so it reflects the new selection.
			lvMotivoCancel.getAdapter().notifyDataSetChanged();
			this.itemMotivoCancelacion = (BeanMotivoCancelacion) item;

			// Only the reason whose description is exactly "Otro" opens the free-text box, and the
			// box is cleared each time. Any other reason hides it, which makes the send button
			// submit an empty description.
			switch (this.itemMotivoCancelacion.getDescripcion()) {
				case "Otro":
					lytMotivoOtro.setVisibility(View.VISIBLE);
					edtMotivoOtro.setText("");
					break;

				default:
					lytMotivoOtro.setVisibility(View.GONE);
					break;
			}
		}
	}

	@Override
	public void subAccDesMensaje(long idHttp) {
		Log.v(getClass().getSimpleName(), "subAccDesMensaje");

		// Responses are told apart by the process key given when each request was built. A listing
		// error still fills the adapter, so the loading view is replaced by the empty view.
		switch (getIdHttpResultado(idHttp)) {
			case OK_MSG:
			case OK_NOMSG:
				if (getHttpConexion(idHttp).getIiProcessKey() == PROCESS_LISTAR_RESERVAS) {
					subLlenarAdapterReservas(idHttp);
				} else if (getHttpConexion(idHttp).getIiProcessKey() == PROCESS_CANCELAR_RESERVA) {
					// A successful cancel response does not relist. The information dialog removes
					// the selected row locally once the user acknowledges it.
					subDialogInformationReservaCancel();
				} else if (getHttpConexion(idHttp).getIiProcessKey() == PROCESS_ANULAR_SERVICIO) {
					// After a successful annulment the whole list is fetched again, and it goes
					// back through the PROCESS_LISTAR_RESERVAS branch.
					subHttpListarReservas();
				}
				break;
			case ERROR_NOMSG:
				if (getHttpConexion(idHttp).getIiProcessKey() == PROCESS_LISTAR_RESERVAS) {
					subLlenarAdapterReservas(idHttp);
				} else if (getHttpConexion(idHttp).getIiProcessKey() == PROCESS_CANCELAR_RESERVA
						|| getHttpConexion(idHttp).getIiProcessKey() == PROCESS_ANULAR_SERVICIO) {
					// Cancel and annul errors only show the generic try-again message, and the
					// list is left untouched.
					subVolerCancelarServicio();
				}
				break;
			default:
				// For any other result, only a listing response is handled. Cancel and annul
				// responses are ignored.
				if (getHttpConexion(idHttp).getIiProcessKey() == PROCESS_LISTAR_RESERVAS) {
					subLlenarAdapterReservas(idHttp);
				}
				break;
		}

	}

	@Override
	protected void subSetControles() {
		setContentView(R.layout.activity_reservas);
		setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
		setCompactToolbar(R.id.ar_toolbar, true);

		// The layout manager is set before the request goes out, so the adapter can be attached
		// when the response arrives.
		rvListReservas.setLayoutManager(new LinearLayoutManager(this));
		subHttpListarReservas();
	}

	/**
	 * Keeps exactly one of the loading, main and empty views visible. When visible is true, size
	 * is ignored. When it is false, a size of 0 shows the empty view. For example, a failed
	 * listing gives size 0 and shows the empty view.
	 */
	private void loading(boolean visible, int size) {
		if (visible) {
			viewLoading.setVisibility(View.VISIBLE);
			viewMain.setVisibility(View.GONE);
			viewEmpty.setVisibility(View.GONE);
		} else {
			viewLoading.setVisibility(View.GONE);
			if (size > 0) {
				viewMain.setVisibility(View.VISIBLE);
				viewEmpty.setVisibility(View.GONE);
			} else {
				viewMain.setVisibility(View.GONE);
				viewEmpty.setVisibility(View.VISIBLE);
			}
		}
	}

	private void setAdapter(ArrayList<BeanHistorialCarreraDet> list) {
		int size = list.size();
		// An empty result does not replace the adapter. Any previous adapter stays attached, but
		// loading hides it behind the empty view.
		if (size > 0) {
			adapterReservas = new AdapterReservas(list, this, this);
			rvListReservas.setAdapter(adapterReservas);
		}
		loading(false, size);
	}

	private void showDialog() {
		// The dialog is shown before getButton is called, because an AlertDialog's buttons are
		// only created once it has been shown.
		dialogDetalleReserva.show();
		switch (item.getTipoPago()) {
			// The neutral button is shown only for payment type 3 and hidden for every other type.
			case 3:
				dialogDetalleReserva.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.VISIBLE);
				break;
			default:
				dialogDetalleReserva.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.GONE);
				break;
		}

	}

	private void subCargarListaMotivoCancel() {
		try {
			// The reasons come from the local master-data DAO, not from the server. If loading
			// throws, the error is logged and the list is left without an adapter.
			this.itemsMotivoCancel = (new DaoMaestros(getContext())).fnAllMotivoCancelacion();
			this.adapterMotivosCancel = new AdapterMotivoCancel(this.itemsMotivoCancel, this, this);

			this.lvMotivoCancel.setAdapter(this.adapterMotivosCancel);
		} catch (Exception ex) {
			Log.e(getClass().getSimpleName(), "error <subGoToLoginActivity>: " + ex.getMessage());
		}
	}

	private void subConfirCancelReserva() {
		final SDDialogBuilder builder = new SDDialogBuilder(context, getString(R.string.mp_reservas_cancelar));

		builder.setPositiveButton(getString(R.string.mp_reservas_cancelar_si), new View.OnClickListener() {
			@Override
			public void onClick(View vv) {
				// The confirm dialog is dismissed first, then the cancel request is built from the
				// current item.
				dlgCancelarReserva.dismiss();
				subHttpCancelarReserva();
			}
		});
		builder.setNegativeButton(getString(R.string.mp_reservas_cancelar_no), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlgCancelarReserva.dismiss();
			}
		});
		// A new confirmation dialog is built on every call, and the field only keeps the newest
		// one so the button listeners can dismiss it.
		dlgCancelarReserva = builder.getAlertDialog();
		dlgCancelarReserva.show();
	}


	private void subCreateDialog() {
		final SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_registro_reservas);
		builder.setCancelable(true);
		builder.setPositiveButton(getString(R.string.mp_dlg_registro_reserva_cerrar), new View.OnClickListener() {
			@Override
			public void onClick(View vv) {
				dialogDetalleReserva.dismiss();
			}
		});
		// The cancel button in the detail dialog leads to reason selection rather than cancelling
		// directly.
		builder.setNegativeButton(getString(R.string.mp_dlg_registro_reserva_cancelar), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogDetalleReserva.dismiss();
				subShowDialogMotivoCancel();
			}
		});
		dialogDetalleReserva = builder.getAlertDialog();

		// Every detail view is found once here, and subSetearDetallesReserva writes into these
		// references on each later tap.
		viewEstadoReserva = builder.findViewById(R.id.dlg_registro_reservas_lyt_estado_reserva);
		txtEstadoReserva = (TextView) builder.findViewById(R.id.dlg_registro_reservas_txt_estado_reserva);
		txtDirOrigen = (TextView) builder.findViewById(R.id.dlg_registro_reservas_dir_o);
		txtDirDestino = (TextView) builder.findViewById(R.id.dlg_registro_reservas_dir_d);
		txtDtfechaServicio = (TextView) builder.findViewById(R.id.dlg_registro_reservas_fserv);
		txtTipoServicio = (TextView) builder.findViewById(R.id.dlg_registro_reservas_tserv);
		txtTipoPago = (TextView) builder.findViewById(R.id.dlg_registro_reservas_tpago);
		txtIdReserva = (TextView) builder.findViewById(R.id.dlg_registro_reservas_txv_id_servicio);
		txtPromocion = (TextView) builder.findViewById(R.id.dlg_registro_reservas_txv_promocion);
		txtDescuento = (TextView) builder.findViewById(R.id.dlg_registro_reservas_descuento);
		txtTotalServicio = (TextView) builder.findViewById(R.id.dlg_registro_reservas_totals);

		viewPromocion = builder.findViewById(R.id.dlg_registro_reservas_promocion);


		lytTotalOtros = (LinearLayout) builder.findViewById(R.id.dlg_registro_reservas_lyt_total_otros);
		txtTotalOtros = (TextView) builder.findViewById(R.id.dlg_registro_reservas_total_otros);
		txtTotalOtrosAsientos = (TextView) builder.findViewById(R.id.dlg_registro_reservas_total_otros_asientos);

		viewRecargo = builder.findViewById(R.id.dlg_registro_reservas_lyt_total_recargo);
		txvTarifaBase = (TextView) builder.findViewById(R.id.dlg_registro_reservas_tarifa_base);
		txvRecargoHorario = (TextView) builder.findViewById(R.id.dlg_registro_reservas_recargo_horario);


		lyPasajero = (LinearLayout) builder.findViewById(R.id.dlg_ly_registro_pasajero);
		txtPasajero = (TextView) builder.findViewById(R.id.dlg_registro_pasajero);

		lytTarifa_view = (LinearLayout) builder.findViewById(R.id.lytTarifa_view_reserva);
		// The whole tariff block is hidden or shown once, when the dialog is built, according to
		// the client parameter. It is not re-checked on later taps.
		if (Parameters.PAR_OCULTAR_TARIFA_CLIENTE(this))
			lytTarifa_view.setVisibility(View.GONE);
		else
			lytTarifa_view.setVisibility(View.VISIBLE);

	}

	private void subCreateDialogMotivoCancel() {
		final SDDialogBuilder builder = new SDDialogBuilder(getContext(), R.layout.dialog_det_servicio_cancel,
				R.string.mp_dlg_serv_cancel_motivo);

		builder.setPositiveButton(getString(R.string.mp_dlg_serv_cancel_enviar), new View.OnClickListener() {
			@Override
			public void onClick(View vv) {
				// The same toast covers two cases: no reason picked, and "Otro" picked with an
				// empty description.
				if (itemMotivoCancelacion == null) {
					SDToast.showToastCustom(getContext(), getString(R.string.mp_servicio_curso_seleccione_motivo));
					return;
				}

				String descripcionMotivoCancelacion = edtMotivoOtro.getText().toString();

				// Si la descripción está visible, verificar que no esté vacía.
				if (lytMotivoOtro.getVisibility() == View.VISIBLE) {
					if (descripcionMotivoCancelacion.isEmpty()) {
						SDToast.showToastCustom(getContext(), getString(R.string.mp_servicio_curso_seleccione_motivo));
						return;
					}
					subHttpAnularServicio(itemMotivoCancelacion.getIdMotivoCancel(), descripcionMotivoCancelacion);
					// The list is refreshed from subAccDesMensaje once the anul response
					// (PROCESS_ANULAR_SERVICIO) arrives.
					dialogMotivoCancel.dismiss();
					return;
				}
				// For a reason from the list, an empty description is sent along with the reason
				// id.
				subHttpAnularServicio(itemMotivoCancelacion.getIdMotivoCancel(), "");
				dialogMotivoCancel.dismiss();
			}
		});
		builder.setNegativeButton(getString(R.string.mp_dlg_serv_cancel_regresar), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogMotivoCancel.dismiss();
			}
		});
		dialogMotivoCancel = builder.getAlertDialog();

		// Inicializo la lista de motivo de cancelación
		lvMotivoCancel = (RecyclerView) builder.findViewById(R.id.dlg_dts_cancel_list);
		lvMotivoCancel.setLayoutManager(new LinearLayoutManager(getActivity()));

		// Inicializo el campo de texto para el TAG en "Otro".
		edtMotivoOtro = (EditText) builder.findViewById(R.id.dialog_motivo_cancelacion_txv_otro);
		// Inicializo el layout del motivo de cancelación que no existe en la lista.
		lytMotivoOtro = (LinearLayout) builder.findViewById(R.id.dialog_motivo_cancelacion_lty_otro);

		// The reason list is loaded after lvMotivoCancel is found, because
		// subCargarListaMotivoCancel attaches the adapter to it. The free-text box then starts
		// hidden until "Otro" is picked.
		subCargarListaMotivoCancel();
		lytMotivoOtro.setVisibility(View.GONE);
	}

	private void subDialogInformationReservaCancel() {
		SDDialog.showAlertDialogListener(context,
				getString(R.string.mp_reservas_reserva_cancelada),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The selected row is removed only after the user closes the confirmation.
						// The remaining count then decides between the main view and the empty
						// view.
						adapterReservas.removeSelectedItem();
						loading(false, adapterReservas.getLstBean().size());
					}
				});
	}


	/**
	 * Envía la solicitud al servidor para anular el servicio seleccionado y
	 * establece como motivo el valor String recibido del cliente.
	 */
	private void subHttpAnularServicio(int iIdMotivoCancelacion, String sMotivoCancelacion) {

		try {
			BeanEstadoServicio item = new BeanEstadoServicio();

			item.setIdServicio(this.item.getIdServicio());
			item.setIdConductor(this.item.getIdConductor());

			// The new state is 10, and the notification flags send the change to the driver but
			// not to the client.
			item.setEstado(10);
			item.setMotivoCancelacion(sMotivoCancelacion);
			item.setIdMotivoCancelacion(iIdMotivoCancelacion);

			item.setNotificarConductor(true);
			item.setNotificarCliente(false);

			BeanMapper.toJson(item);
			// Tagged PROCESS_ANULAR_SERVICIO, so on success subAccDesMensaje requests the list
			// again, and on a handled error it shows the retry message.
			new HttpAnularServicio(context, item, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_ANULAR_SERVICIO).execute();
		} catch (Exception ex) {
			Log.e(getClass().getSimpleName(), "Error <subHttpAnularServicio>: " + ex.getMessage());
		}
	}

	private void subHttpCancelarReserva() {
		try {
			BeanEstadoServicio item = new BeanEstadoServicio();
			item.setIdServicio(this.item.getIdServicio());
			item.setEstado(10);
			item.setMotivoCancelacion("");
			item.setIdMotivoCancelacion(0);
			BeanMapper.toJson(item);

		} catch (Exception ex) {
			Log.e(getClass().getSimpleName(), "Error <subHttpCancelarReserva>: " + ex.getMessage());
		}
	}

	private void subHttpListarReservas() {
		BeanRequestReserva pRequest = new BeanRequestReserva();
		// The request carries the current user's client id as a String.
		pRequest.setIdcliente(String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente()));
		try {
			new HttpListarReservas(context, pRequest, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_LISTAR_RESERVAS).execute();
		} catch (Exception ex) {
			Log.e(getClass().getSimpleName(), "ERROR <subHttpListarReservas>: " + ex.getMessage());
		}
	}

	private void subLlenarAdapterReservas(long idHttp) {
		// Starts with an empty list, so a null response or a failed cast still reaches setAdapter
		// and shows the empty view.
		ArrayList<BeanHistorialCarreraDet> list = new ArrayList<>();
		try {
			BeanHistorialCarrera response = (BeanHistorialCarrera) getHttpConexion(idHttp).getHttpResponseObject();
			if (response != null) {
				list = response.getListHistorialCarrera();
			}
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "error <subLlenarAdapterReservas>: " + e.getMessage());
		}
		setAdapter(list);
	}

	private void subSetearDetallesReserva() {
		// Resets the item's defaults before any field is read for display.
		item.setDefaults();

		dialogDetalleReserva.setTitle(getString(R.string.mp_dlg_registro_reserva_nro) + String.valueOf(item.getIdServicio()));

		// Only states 1, 2 and 3 get a colored label, and 0 hides the row. Any other value leaves
		// the row as the previously shown reservation left it.
		switch (item.getEstadoReserva()) {
			case 0:
				viewEstadoReserva.setVisibility(View.GONE);
				break;
			case 1:
				//POR APROBAR
				int color = getColor(context, R.color.md_red_700);
				viewEstadoReserva.setVisibility(View.VISIBLE);
				txtEstadoReserva.setTextColor(color);
				txtEstadoReserva.setText(R.string.mp_reservas_estado_reserva_por_aprobar);
				break;
			case 2:
				//LIBRE
				int color1 = getColor(context, R.color.md_green_700);
				viewEstadoReserva.setVisibility(View.VISIBLE);
				txtEstadoReserva.setTextColor(color1);
				txtEstadoReserva.setText(R.string.mp_reservas_estado_reserva_libre);
				break;
			case 3:
				//RECHAZADO
				int color2 = getColor(context, R.color.md_grey_700);
				viewEstadoReserva.setVisibility(View.VISIBLE);
				txtEstadoReserva.setTextColor(color2);
				txtEstadoReserva.setText(R.string.mp_reservas_estado_reserva_rechazado);
				break;
		}
		txtIdReserva.setText(String.valueOf(item.getIdServicio()));
		txtDirOrigen.setText(String.valueOf(item.getDirOrigen()));
		txtDirDestino.setText(String.valueOf(item.getDirDestino()));
		String money = getResources().getString(R.string.ms_money);
		try {
			// Expects "date time" separated by a space and reorders it to show hours and minutes
			// first. For example, "X 14:30:45" becomes "14:30 X". A value with no space, or a time
			// shorter than 5 characters, throws, and the raw value is shown instead.
			String[] strDtfechaServicio = String.valueOf(item.getDtfechaServicio()).split(" ");
			String strFormat = strDtfechaServicio[1].substring(0, 5) + " " + strDtfechaServicio[0];
			Log.i(getClass().getSimpleName(), "INFO AL CONVERTIR LA FECHA :" + strFormat);
			txtDtfechaServicio.setText(strFormat);
		} catch (Exception ex) {
			Log.e(getClass().getSimpleName(), "ERROR AL CONVERTIR LA FECHA :" + ex.getMessage());
			txtDtfechaServicio.setText(item.getDtfechaServicio());
		}
		txtTipoServicio.setText(String.valueOf(item.getTipoServicio()));
		txtTipoPago.setText(TipoPago.subMetodoPagoName(this, item.getTipoPago()));
		// Service type 5 shows a fixed text instead of an amount, both here and in both promotion
		// branches below.
		if (item.getIdTipoServicio() == 5) {
			txtTotalServicio.setText(getString(R.string.mp_dlg_reserva_monto_serv_tiempo));
		} else {
			txtTotalServicio.setText(getString(R.string.ms_money).concat(String.valueOf(Utilitario.fnFormatDecimal(item.getTotalServicio(), 2))));
		}
		// The promotion branch decides the final total text. Without a promotion, the plain total
		// is shown and the discount line is hidden.
		if (item.getPromocion() == null) {
			viewPromocion.setVisibility(View.GONE);
			txtDescuento.setVisibility(View.GONE);
			if (item.getIdTipoServicio() == 5) {
				txtTotalServicio.setText(getString(R.string.mp_dlg_reserva_monto_serv_tiempo));
			} else {
				txtTotalServicio.setText(getString(R.string.ms_money).concat(String.valueOf(Utilitario.fnFormatDecimal(item.getTotalServicio(), 2))));
			}
		} else {
			viewPromocion.setVisibility(View.VISIBLE);
			if (item.getIdTipoServicio() == 5) {
				txtTotalServicio.setText(getString(R.string.mp_dlg_reserva_monto_serv_tiempo));
				txtDescuento.setVisibility(View.GONE);
			} else {
				// With a promotion, the discounted total is the main amount. The original total
				// goes into txtDescuento, drawn struck through.
				txtTotalServicio.setText(getString(R.string.ms_money).concat(String.valueOf(Utilitario.fnFormatDecimal(item.getTotalConDescuento(), 2))));
				txtDescuento.setVisibility(View.VISIBLE);
			}
			txtPromocion.setText(String.format(this.getString(R.string.mp_dlg_registro_reserva_promocion), item.getPromocion().getCodigo()));
			txtDescuento.setText(getString(R.string.ms_money).concat(String.valueOf(Utilitario.fnFormatDecimal(item.getTotalServicio(), 2))));
			txtDescuento.setPaintFlags(txtDescuento.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
		// The extra charges row appears only when the car-seat total is positive. It shows the
		// child-seat count and the other-charges total.
		if (item.getTotalCarSeat() > 0) {
			lytTotalOtros.setVisibility(View.VISIBLE);
			String membersText = String.format(getString(R.string.mp_dlg_registro_reserva_precio_car_seat), "" + item.getNumAsientoNino());
			txtTotalOtrosAsientos.setText(membersText);
			txtTotalOtros.setText(String.format("%s%s", money, String.valueOf(Utilitario.fnFormatDecimal(item.getTotalOtro(), 2))));

		} else {
			lytTotalOtros.setVisibility(View.GONE);
		}
		if (item.isTieneRecargo()) {
			viewRecargo.setVisibility(View.VISIBLE);
			// When there is a surcharge, the base tariff is shown as returned, while the
			// time-of-day surcharge is formatted to two decimals.
			txvTarifaBase.setText(getString(R.string.ms_money).concat(String.valueOf(item.getTarifaBase())));
			txvRecargoHorario.setText(getString(R.string.ms_money).concat(Utilitario.fnFormatDecimal(item.getRecargoHorario(), 2)));

		} else {
			viewRecargo.setVisibility(View.GONE);

		}
		// The passenger row is shown only when a passenger name is present and not empty.
		if (item.getPasajero() != null && !item.getPasajero().equals("")) {
			lyPasajero.setVisibility(View.VISIBLE);
			txtPasajero.setText(item.getPasajero());
		} else lyPasajero.setVisibility(View.GONE);

	}

	private void subShowDialogMotivoCancel() {
		// The reason dialog is created on first use only, so an earlier reason selection and
		// "Otro" text persist into later opens.
		if (dialogMotivoCancel == null) {
			subCreateDialogMotivoCancel();
			dialogMotivoCancel.show();
		} else {
			dialogMotivoCancel.show();
		}
	}

	private void subVolerCancelarServicio() {
		// The shared error message for a failed cancel or annul request. It only informs the user
		// and does not retry.
		SDDialog.showAlertDialog(context,
				getString(R.string.msg_lo_sentimos_intente_nuevamente))
		;
	}
}
