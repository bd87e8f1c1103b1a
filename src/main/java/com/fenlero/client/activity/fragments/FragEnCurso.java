/*
 * Shows the logged-in customer's services in progress in a swipe-to-refresh list and opens the
 * progress screen for a tapped one. subSetControles sets up the list and sends the first request,
 * tagged with PROCESS_LISTAR_SERVICIOS. The base class later calls subAccDesMensaje with the
 * request id, which rebuilds the adapter and switches between the list, empty and loading layouts.
 * A swipe waits one second, shows the loading layout and sends the same request again.
 */
package com.fenlero.client.activity.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.ActServiceProgress;
import com.fenlero.client.activity.adapter.AdapterServiciosV2;

import java.util.ArrayList;

import pe.com.selnelia.actividad.SDFragment;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDPreference;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.http.servicio.HttpObtenerServicios;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.UtilArray;

public class FragEnCurso extends SDFragment implements OnItemSelectedListener, SwipeRefreshLayout.OnRefreshListener {
    @SDBindView(R.id.frg_en_curso_lyt_recycler)
    LinearLayout lyRecycler;
    @SDBindView(R.id.frg_en_curso_lyt_vacio)
    LinearLayout lyVacio;
    @SDBindView(R.id.frg_en_curso_lyt_cargandoAnteriores)
    LinearLayout lyCargandoEnCurso;
    @SDBindView(R.id.frg_viajes_en_curso_rv_listHistorial)
    RecyclerView lstViajesEnCurso;
    @SDBindView(R.id.frg_en_curso_srl_Container)
    SwipeRefreshLayout swipeContainer;
    /**
     * Process key attached to the list request; subAccDesMensaje compares it with
     * getIiProcessKey() to recognise that response among others.
     */
    private final int PROCESS_LISTAR_SERVICIOS = 1;
    /**
     * Replaced with a new instance by setAdapter on every list response, not updated in place.
     */
    private AdapterServiciosV2 adapterEnCurso;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_en_curso);
    }

    @Override
    public void onRefresh() {
        // The reload starts 1000 ms after the swipe, on a Handler bound to the calling thread's
        // looper.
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
        // The tapped item travels as JSON under KEY_SERVICIO_CURSO; the cast needs the adapter to
        // hand back a BeanServicioEnCurso, otherwise a ClassCastException is thrown before the
        // activity starts.
        Intent intent = new Intent(getContext(), ActServiceProgress.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("KEY_SERVICIO_CURSO", BeanMapper.toJson((BeanServicioEnCurso) anyObject));
        startActivity(intent);
        // Written after startActivity, storing "1" under PREF_KEY_SERVICIO_EN_CURSO once a service
        // in progress has been opened.
        SDPreference.fnWrite(getContext(), "PREF_KEY_SERVICIO_EN_CURSO", "1");
    }

    @Override
    protected void subAccDesMensaje(long idHttp) {
        super.subAccDesMensaje(idHttp);
        // Only success and error results reach the process-key check after the switch; any other
        // result returns here without touching the layouts.
        switch (getIdHttpResultado(idHttp)) {
            case OK_NOMSG:
            case OK_MSG:
                if (getHttpConexion(idHttp).getIiProcessKey() == PROCESS_LISTAR_SERVICIOS) {
                    subLlenarAdapterViajesAnteriores(idHttp);
                }
                break;

            case ERROR_MSG:
            case ERROR_NOMSG:
                break;

            default:
                return;
        }
        // Error results also get here, so the list is rebuilt from whatever response object the
        // connection holds; if that conversion throws, the exception is recorded and the layouts
        // keep their current visibility.
        if (getHttpConexion(idHttp).getIiProcessKey() == PROCESS_LISTAR_SERVICIOS) {
            subLlenarAdapterViajesAnteriores(idHttp);
        }
    }

    @Override
    protected void subSetControles() {
        super.subSetControles();
        lstViajesEnCurso.setLayoutManager(new LinearLayoutManager(getActivity()));
        /*Cargamos el adapter*/
        lstViajesEnCurso.setAdapter(adapterEnCurso);
        // The first request is sent here, after the list view has its layout manager, so its
        // response can fill the list.
        subHttpViajesEnCurso();
        swipeContainer.setOnRefreshListener(this);
    }

    private void subActualizar() {
        lyCargandoEnCurso.setVisibility(View.VISIBLE);
        subHttpViajesEnCurso();
        // The spinner stops right after the request is sent, not when it answers;
        // lyCargandoEnCurso stays visible until subLlenarAdapterViajesAnteriores hides it.
        swipeContainer.setRefreshing(false);
    }

    /***************************Servicios************************************/
    private void subHttpViajesEnCurso() {
        String cliente = String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
        try {
            // A failure while building or starting the request is only logged, so the loading
            // layout shown by subActualizar stays on screen.
            HttpObtenerServicios httpObtenerServicios = new HttpObtenerServicios(this, cliente, ConfiguracionLib.EnumTypeActivity.SD_FRAGMENT, PROCESS_LISTAR_SERVICIOS);
            httpObtenerServicios.execute();
        } catch (Exception e) {
            Log.e("ActHistorialServicios", "Error <subHistorialCarreras>: " + e.getMessage());
        }
    }

    /**
     * Permite llenar el adaptador de viajes de anteriores
     */
    private void subLlenarAdapterViajesAnteriores(long idHttp) {
        try {
            // Converts the response object into BeanServicioEnCurso items; an empty result shows
            // lyVacio instead of the list, and the loading layout is hidden in both branches.
            ArrayList<BeanServicioEnCurso> lstViajeAnteriores = UtilArray.objectToArrayList(getHttpConexion(idHttp).getHttpResponseObject(), BeanServicioEnCurso.class);
            if (lstViajeAnteriores.isEmpty()) {
                lyRecycler.setVisibility(View.GONE);
                lyVacio.setVisibility(View.VISIBLE);
                lyCargandoEnCurso.setVisibility(View.GONE);
            } else {
                lyRecycler.setVisibility(View.VISIBLE);
                lyVacio.setVisibility(View.GONE);
                lyCargandoEnCurso.setVisibility(View.GONE);
            }
            // The adapter is rebuilt even for an empty list, so items from an earlier response do
            // not stay on screen.
            setAdapter(lstViajeAnteriores);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Failures go to the log and to Crashlytics; the user sees no message.
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    private void setAdapter(ArrayList<BeanServicioEnCurso> lst) {
        try {
            // The fragment is passed as the item listener, so taps in the list come back to
            // onItemSelected.
            adapterEnCurso = new AdapterServiciosV2(lst, getApplication(), this);
            lstViajesEnCurso.setAdapter(adapterEnCurso);
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }
}
