/*
 * Lists the customer's reservations and lets them cancel or abandon one through dialogs. Tapping
 * an item stores it in the static field item and opens an abandon dialog when its flujo is 1,
 * otherwise a cancel dialog. Those dialogs call back into this fragment to show a reason list read
 * from local master data and then to send a request built from item. Each request carries a
 * process key, and subAccDesMensaje uses it to fill the list, confirm a cancellation or reload the
 * list after an annulment; a swipe waits one second and requests the list again.
 */
package com.fenlero.client.activity.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterReservas;
import com.fenlero.client.activity.view.viewDialogAbandonarReserva;
import com.fenlero.client.activity.view.viewDialogCancelarReserva;
import com.fenlero.client.activity.view.viewDialogMotivoAbandono;
import com.fenlero.client.activity.view.viewDialogMotivoCancelacion;

import java.util.ArrayList;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.actividad.SDFragment;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.bean.BeanEstadoServicio;
import pe.com.renlerel.bean.BeanHistorialCarrera;
import pe.com.renlerel.bean.BeanHistorialCarreraDet;
import pe.com.renlerel.bean.BeanMotivoCancelacion;
import pe.com.renlerel.bean.BeanRequestReserva;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.http.HttpAbandonarServicio;
import pe.com.renlerel.http.HttpAnularServicio;
import pe.com.renlerel.http.HttpListarReservas;
import pe.com.renlerel.listener.OnItemSelectedListener;

public class FragReservas extends SDFragment implements OnItemSelectedListener, SwipeRefreshLayout.OnRefreshListener, viewDialogMotivoCancelacion.OnMotivoCancelacion, viewDialogCancelarReserva.OnDetalleReserva, viewDialogAbandonarReserva.OnDetalleReserva, viewDialogMotivoAbandono.OnMotivoAbandono {
    /* viewLayout*/
    @SDBindView(R.id.frg_reservas_lyt_recycler)
    LinearLayout lyRecycler;
    @SDBindView(R.id.frg_reservas_lyt_vacio)
    LinearLayout lyVacio;
    @SDBindView(R.id.frg_reservas_lyt_cargandoAnteriores)
    LinearLayout lyCargandoProximos;
    @SDBindView(R.id.frg_reservas_rv_listHistorial)
    RecyclerView rvListReservas;
    @SDBindView(R.id.frg_reservas_srl_Container)
    SwipeRefreshLayout swipeContainer;
    /**
     * Checked in onItemSelected; while a field is null, a tap builds a new dialog view for the
     * chosen item instead of reusing the last one.
     */
    private AlertDialog dialogDetalleReserva, dialogDetalleReservaAbandono;
    private AdapterReservas adapterReservas;
    /**
     * The static fields below are shared by every instance of this fragment; context and the
     * dialog views, which hold the activity, are not.
     */
    private Context context;
    /**
     * Process keys tag each request so subAccDesMensaje can tell responses apart;
     * PROCESS_ANULAR_SERVICIO is used by both the annul and the abandon request.
     */
    private static int PROCESS_LISTAR_RESERVAS = 1;
    private static int PROCESS_CANCELAR_RESERVA = 2;
    private static int PROCESS_ANULAR_SERVICIO = 3;
    private viewDialogMotivoCancelacion classMotivoCancelacion;
    private viewDialogCancelarReserva classDetalleReserva;
    /**
     * Checked before showing a reason dialog; while null, the reason list is read again and a new
     * dialog view is made on every request.
     */
    private static AlertDialog dialogMotivoCancel;
    private static BeanMotivoCancelacion itemMotivoCancelacion;
    /**
     * The reservation last tapped; both request builders read its service and driver ids, so
     * onItemSelected has to run first, otherwise they throw a NullPointerException that is caught
     * and logged.
     */
    private static BeanHistorialCarreraDet item;
    private viewDialogMotivoAbandono classMotivoAbandono;
    private static AlertDialog dialogMotivoAbandono;
    private viewDialogAbandonarReserva classDetalleReservaAbandono;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_reservas);
        // Used to build dialogs and DAOs; the reason dialogs cast it to SDCompactActivity, so the
        // host activity has to be one.
        context = getActivity();
    }

    @Override
    public void onRefresh() {
        // The reload starts 1000 ms after the swipe.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                subActualizar();
            }
        }, 1000);
    }

    /***************** Interface Adapter *****************/
    @Override
    public void onItemSelected(Object anyObject) {
        try {
            item = (BeanHistorialCarreraDet) anyObject;
            // A flujo of 1 leads to the abandon flow and any other value to the cancel flow; for
            // example, flujo 2 opens viewDialogCancelarReserva for the item.
            if (item.getFlujo() == 1) {
                if (dialogDetalleReservaAbandono == null) {
                    classDetalleReservaAbandono = new viewDialogAbandonarReserva(context, item);
                    classDetalleReservaAbandono.setOnDetalleReserva(this);
                }
                classDetalleReservaAbandono.showDialog();
            } else {
                if (dialogDetalleReserva == null) {
                    classDetalleReserva = new viewDialogCancelarReserva(context, item);
                    classDetalleReserva.setOnDetalleReserva(this);
                }
                classDetalleReserva.showDialog();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void subAccDesMensaje(long idHttp) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        super.subAccDesMensaje(idHttp);
        // Results other than success or error match no case and cause no action.
        switch (getIdHttpResultado(idHttp)) {
            case OK_NOMSG:
            case OK_MSG:
                if (getHttpConexion(idHttp).getIiProcessKey() == PROCESS_LISTAR_RESERVAS) {
                    Log.e("Tomasvela", "subAccDesMensaje: ");
                    subLlenarAdapterReservas(idHttp);
                } else if (getHttpConexion(idHttp).getIiProcessKey() == PROCESS_CANCELAR_RESERVA) {
                    Log.e("xxx", "repuesta cancelar111");
                    // Shows the cancelled message; the row is removed from the list only when the
                    // user taps the dialog.
                    subDialogInformationReservaCancel();
                } else if (getHttpConexion(idHttp).getIiProcessKey() == PROCESS_ANULAR_SERVICIO) {
                    Log.e("xxx", "repuesta cancelar");
                    // After an annulment the whole list is requested again rather than one row
                    // being removed.
                    subHttpListarReservas();
                }
                break;
            case ERROR_MSG:
            case ERROR_NOMSG:
                if (getHttpConexion(idHttp).getIiProcessKey() == PROCESS_LISTAR_RESERVAS) {
                    // An error on the list request still goes through the filler, which shows the
                    // empty layout when the response holds no reservations.
                    subLlenarAdapterReservas(idHttp);
                } else if (getHttpConexion(idHttp).getIiProcessKey() == PROCESS_CANCELAR_RESERVA) {
                    // Cancel and annul failures both show the same try-again alert.
                    subVolerCancelarServicio();
                } else if (getHttpConexion(idHttp).getIiProcessKey() == PROCESS_ANULAR_SERVICIO) {
                    subVolerCancelarServicio();
                }
                break;
        }

    }

    @Override
    protected void subSetControles() {
        super.subSetControles();
        rvListReservas.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The first list request is sent here, once the list view has its layout manager.
        subHttpListarReservas();
        swipeContainer.setOnRefreshListener(this);
    }

    @Override
    public void onAnularServicio(int idMotivo, String motivo) {
        subHttpAnularServicio(idMotivo, motivo);
    }

    @Override
    public void onListarReserva() {
        subHttpListarReservas();
    }

    private void subActualizar() {
        lyCargandoProximos.setVisibility(View.VISIBLE);
        subHttpListarReservas();
        // Stops the spinner right after sending; lyCargandoProximos is hidden only when the
        // response is processed.
        swipeContainer.setRefreshing(false);
    }

    /***************************Servicios************************************/
    public void subHttpListarReservas() {
        BeanRequestReserva reserva = new BeanRequestReserva();
        // The request body carries only the logged-in customer's id, as a string.
        String cliente = String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
        reserva.setIdcliente(cliente);
        try {
            HttpListarReservas httpListarReservas = new HttpListarReservas(this, reserva, ConfiguracionLib.EnumTypeActivity.SD_FRAGMENT, PROCESS_LISTAR_RESERVAS);
            httpListarReservas.execute();
        } catch (Exception e) {
            Log.e("FragReservas", "ERROR <subHttpListarReservas>: " + e.getMessage());
        }
    }

    /***************** Servicio Anular ********************/
    public void subHttpAnularServicio(int idcancelacion, String motivo) {
        try {
            BeanEstadoServicio request = new BeanEstadoServicio();
            // Built from the static item, with status code 10 and the chosen reason id and text;
            // the driver is notified and the customer is not.
            request.setIdServicio(item.getIdServicio());
            request.setIdConductor(item.getIdConductor());
            request.setEstado(10);
            request.setMotivoCancelacion(motivo);
            request.setIdMotivoCancelacion(idcancelacion);
            request.setNotificarConductor(true);
            request.setNotificarCliente(false);
            HttpAnularServicio httpAnularServicio = new HttpAnularServicio(this, request, ConfiguracionLib.EnumTypeActivity.SD_FRAGMENT, PROCESS_ANULAR_SERVICIO);
            httpAnularServicio.execute();
        } catch (Exception e) {
            Log.e("FragReservas", "Error <subHttpAnularServicio>: " + e.getMessage());
        }
    }

    /**
     * Permite llenar el adaptador
     */
    private void subLlenarAdapterReservas(long idHttp) {
        Log.e("TAG", "subLlenarAdapterReservas:");
        // Starts empty and false, so a null response, a null list or a list of size 0 all end with
        // the empty layout and an adapter over an empty list.
        ArrayList<BeanHistorialCarreraDet> lstReserva = new ArrayList<>();
        boolean isProximosViajes = false;
        try {
            // If the response is not a BeanHistorialCarrera, the cast throws, the error is logged
            // and the loading layout stays visible.
            BeanHistorialCarrera beanHistorialReservas = (BeanHistorialCarrera) getHttpConexion(idHttp).getHttpResponseObject();
            if (beanHistorialReservas != null)
                if (beanHistorialReservas.getListHistorialCarrera() != null && beanHistorialReservas.getListHistorialCarrera().size() != 0) {
                    isProximosViajes = true;
                    lstReserva = beanHistorialReservas.getListHistorialCarrera();
                }
            setVisibilityViajesProximos(isProximosViajes);
            lyCargandoProximos.setVisibility(View.GONE);
            setAdapter(lstReserva);
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "error <subLlenarAdapterReservas>: " + ex.getMessage());
        }
    }

    private void setAdapter(ArrayList<BeanHistorialCarreraDet> lst) {
        Log.e("Tomas", "setAdapter: ");
        // A new adapter replaces the old one each time; subDialogInformationReservaCancel later
        // calls removeSelectedItem on whichever adapter is current.
        adapterReservas = new AdapterReservas(lst, getApplication(), this);
        rvListReservas.setAdapter(adapterReservas);
    }

    private void setVisibilityViajesProximos(boolean isProximosViajes) {
        if (isProximosViajes) {
            lyRecycler.setVisibility(View.VISIBLE);
            lyVacio.setVisibility(View.GONE);
        } else {
            lyRecycler.setVisibility(View.GONE);
            lyVacio.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCargarMotivoCancelar() {
        subShowDialogMotivoCancel();
    }

    public void subShowDialogMotivoCancel() {
        // The reason dialog view is rebuilt whenever the static dialogMotivoCancel is null, so the
        // cancellation reasons are read again from DaoMaestros on each call.
        if (dialogMotivoCancel == null)
            subCargarListaMotivoCancel();
        classMotivoCancelacion.ShowDialgoMotivo();
    }

    private void subCargarListaMotivoCancel() {
        try {
            ArrayList<BeanMotivoCancelacion> lstMotivoCancel = new DaoMaestros(context).fnAllMotivoCancelacion();
            // The cast to SDCompactActivity throws if the host is another kind of activity; the
            // exception is only logged and classMotivoCancelacion keeps its previous value.
            classMotivoCancelacion = new viewDialogMotivoCancelacion((SDCompactActivity) context, lstMotivoCancel);
            classMotivoCancelacion.setOnCalificarDialog(this);
        } catch (Exception ex) {
            Log.e("FragReservas", "error <subGoToLoginActivity>: " + ex.getMessage());
        }
    }

    private void subDialogInformationReservaCancel() {
        SDDialog.showAlertDialogListener(getApplication(), getString(R.string.mp_reservas_reserva_cancelada), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on the dialog's click and removes the row the adapter has marked as
                // selected.
                adapterReservas.removeSelectedItem();
            }
        });
    }

    private void subVolerCancelarServicio() {
        SDDialog.showAlertDialog(getApplication(), getString(R.string.msg_lo_sentimos_intente_nuevamente));
    }

    /** Servicio Abandonar */
    public void subHttpAbandonarServicios(int idcancelacion, String motivo) {
        try {
            BeanEstadoServicio request = new BeanEstadoServicio();
            request.setIdServicio(item.getIdServicio());
            request.setIdConductor(item.getIdConductor());
            request.setEstado(10);
            request.setMotivoCancelacion(motivo);
            request.setIdMotivoCancelacion(idcancelacion);
            request.setNotificarConductor(true);
            request.setNotificarCliente(false);
            // Unlike the annul request, this one also sends the customer id, and it is started
            // with the activity context and the SD_COMPACT_ACTIVITY type instead of with the
            // fragment.
            request.setIdCliente(String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente()));
            BeanMapper.toJson(request);
            // Shares PROCESS_ANULAR_SERVICIO as its process key with the annul request.
            HttpAbandonarServicio httpAbandonarServicio = new HttpAbandonarServicio(context, request, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_ANULAR_SERVICIO);

            httpAbandonarServicio.execute();
        } catch (Exception e) {
            Log.e("FragReservas", "Error <subHttpAnularServicio>: " + e.getMessage());
        }
    }

    private void subCargarListaMotivoAbandono() {
        try {
            // Abandon reasons come from the same cancellation-reason table as the cancel flow.
            ArrayList<BeanMotivoCancelacion> lstMotivoAbandonos = new DaoMaestros(context).fnAllMotivoCancelacion();
            classMotivoAbandono = new viewDialogMotivoAbandono((SDCompactActivity) context, lstMotivoAbandonos);
            classMotivoAbandono.setOnCalificarDialog(this);
        } catch (Exception ex) {
            Log.e("FragReservas", "error <subGoToLoginActivity>: " + ex.getMessage());
        }
    }

    public void subShowDialogMotivoAbandono() {
        // Follows the same rebuild rule as subShowDialogMotivoCancel, keyed on the static
        // dialogMotivoAbandono.
        if (dialogMotivoAbandono == null)
            subCargarListaMotivoAbandono();
        classMotivoAbandono.ShowDialgoMotivo();
    }

    @Override
    public void onAbandonarServicio(int idcancelacion, String motivo) {
        // Callback from the reason dialog; sends the abandon request for the reservation stored in
        // item.
        subHttpAbandonarServicios(idcancelacion, motivo);
    }

    @Override
    public void onCargarMotivoAbandonar() {
        subShowDialogMotivoAbandono();
    }
}
