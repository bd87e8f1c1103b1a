/*
 * Loads the current client's in-progress services over HTTP, lists them, and saves the one the
 * user taps. subSetControles sets up the RecyclerView and starts HttpObtenerServicios, tagged with
 * PROCESS_LISTAR_SERVICIOS. The base class later calls subAccDesMensaje with the request id. A
 * response carrying that process key is converted to a BeanServicioEnCurso list, bound to
 * AdapterServicios, and the loading, list or empty view is shown. A tap on an item writes it to
 * preferences and closes the screen.
 */
package com.fenlero.client.activity;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterServicios;

import java.util.ArrayList;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDPreference;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.http.servicio.HttpObtenerServicios;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilArray;
import pe.com.renlerel.util.UtilClient;

public class ActServicios extends SDCompactActivity implements OnItemSelectedListener {
    /**
     * Process key passed to the request and matched against getIiProcessKey in subAccDesMensaje,
     * so only this screen's listing response fills the list.
     */
    private int PROCESS_LISTAR_SERVICIOS = 1;
    private BeanServicioEnCurso item;
    private AdapterServicios adapterReservas;

    //region CONTROLES
    @SDBindView(R.id.ar_layout_main)
    View viewMain;
    @SDBindView(R.id.ar_layout_loading)
    View viewLoading;
    @SDBindView(R.id.ar_layout_empty)
    View viewEmpty;
    @SDBindView(R.id.ar_listReserva)
    RecyclerView rvListReservas;
    //endregion

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_servicios_en_curso);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
        setCompactToolbar(R.id.ar_toolbar, true);
        rvListReservas.setLayoutManager(new LinearLayoutManager(this));
        subHttpListarReservas();
    }

    @Override
    public void subAccDesMensaje(long idHttp) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        // A success, with or without a message, and ERROR_NOMSG all fill the adapter from the
        // response. Every other result leaves the views unchanged.
        switch (getIdHttpResultado(idHttp)) {
            case OK_NOMSG:
            case OK_MSG:
                if (getHttpConexion(idHttp).getIiProcessKey() == PROCESS_LISTAR_SERVICIOS) {
                    subLlenarAdapterReservas(idHttp);
                }
                break;
            case ERROR_NOMSG:
                if (getHttpConexion(idHttp).getIiProcessKey() == PROCESS_LISTAR_SERVICIOS) {
                    subLlenarAdapterReservas(idHttp);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemSelected(Object item) {
        // The adapter passes its item as Object, and the cast expects a BeanServicioEnCurso.
        this.item = (BeanServicioEnCurso) item;
        // The choice is stored as JSON under the "ServicioCurso" preference key instead of being
        // returned through setResult, and then the screen closes.
        SDPreference.fnWrite(this.context, "ServicioCurso", BeanMapper.toJson(this.item));
        finish();
    }

    /**
     * With loading true, only the loading view is visible. With loading false, the list shows when
     * size is above 0, and the empty view shows otherwise; for example, size 0 shows the empty
     * view.
     */
    private void loading(boolean loading, int size) {
        if (loading) {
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

    private void setAdapter(ArrayList<BeanServicioEnCurso> lstBeanServiciosEnCurso) {
        // Builds the driver-photo download URL from the configured server, and the adapter uses it
        // for each row.
        String server = Util.fnGetUrlServer(this, Enums.ParamProperties.SERVER);
        String urlDownloadFptoCond = Configuracion.fnUrl(Configuracion.EnumUrl.DESCARGARFOTOCONDUCTOR, server);
        int cant = lstBeanServiciosEnCurso.size();
        adapterReservas = new AdapterServicios(lstBeanServiciosEnCurso, this, urlDownloadFptoCond);
        rvListReservas.setAdapter(adapterReservas);
        loading(false, cant);
    }

    //region METODOS HTTP
    private void subHttpListarReservas() {
        // The request is keyed by the logged-in user's client id, converted to a string.
        String codigoCliente = String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
        new HttpObtenerServicios(context, codigoCliente, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_LISTAR_SERVICIOS)
                .execute();
    }
    //endregion

    //region METODOS ADAPTER
    private void subLlenarAdapterReservas(long idHttp) {
        ArrayList<BeanServicioEnCurso> lstBeanServiciosEnCurso = UtilArray.objectToArrayList(getHttpConexion(idHttp).getHttpResponseObject(),
                BeanServicioEnCurso.class);
        setAdapter(lstBeanServiciosEnCurso);
    }
    //endregion
}
