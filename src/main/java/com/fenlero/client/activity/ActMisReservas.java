/*
 * Shows the customer's services in two tabs, "En Curso" and "Reservas". On opening it sends two
 * requests, one for in-progress services and one for reservations, and handles their results in
 * subAccDesMensaje by process key. The index field records which tab a response has already
 * selected. A non-empty in-progress list selects tab 0. A non-empty reservation list selects tab 1
 * only while index is not 0, so the in-progress tab wins whichever response arrives last.
 */
package com.fenlero.client.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.ViewPagerAdapter;
import com.fenlero.client.activity.fragments.FragEnCurso;
import com.fenlero.client.activity.fragments.FragReservas;

import java.util.List;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.renlerel.bean.BeanHistorialCarrera;
import pe.com.renlerel.bean.BeanRequestReserva;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.http.HttpListarReservas;
import pe.com.renlerel.http.servicio.HttpObtenerServicios;
import pe.com.renlerel.util.UtilArray;
import pe.com.renlerel.util.UtilClient;

public class ActMisReservas extends SDCompactActivity {

    /**
     * Process keys that route each request's result in subAccDesMensaje.
     */
    private final int PROCESS_LISTAR_SERVICIOS = 1;
    private final int PROCESS_LISTAR_RESERVAS = 2;
    @SDBindView(R.id.amv_tabs)
    TabLayout tabLayout;
    @SDBindView(R.id.amv_viewPager)
    ViewPager viewPager;
    private FragEnCurso FragCurso;
    private FragReservas tabReserva;
    /**
     * -1 means no response has selected a tab yet; 0 and 1 are tab positions.
     */
    private int index = -1;

    @Override
    protected void subAccDesMensaje(long this_id) {
        super.subAccDesMensaje(this_id);
        switch (getIdHttpResultado(this_id)) {
            case ERROR_NOMSG:
            case ERROR_MSG:
                switch (getHttpConexion(this_id).getIiProcessKey()) {
                    case PROCESS_LISTAR_RESERVAS:
                        break;
                }
                break;
            case OK_NOMSG:
            case OK_MSG:
                switch (getHttpConexion(this_id).getIiProcessKey()) {
                    case PROCESS_LISTAR_SERVICIOS:
                        List<BeanServicioEnCurso> list = UtilArray.objectToArrayList(getHttpConexion(this_id).getHttpResponseObject(), BeanServicioEnCurso.class);
                        // An empty in-progress list changes nothing, so a reservation response can
                        // still select tab 1.
                        if (!list.isEmpty()) {
                            index = 0;
                            viewPager.setCurrentItem(0);
                        }
                        break;
                    case PROCESS_LISTAR_RESERVAS:
                        BeanHistorialCarrera object = (BeanHistorialCarrera) getHttpConexion(this_id).getHttpResponseObject();
                        // The index != 0 guard stops the reservation result from moving away from
                        // an in-progress tab that was already selected.
                        if (object != null && object.getListHistorialCarrera() != null && object.getListHistorialCarrera().size() != 0 && index != 0) {
                            index = 1;
                            viewPager.setCurrentItem(1);
                        }

                        break;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_mis_reservas);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
        setCompactToolbar(R.id.ar_toolbar, true);
        // Both requests are started before the adapter is attached; their results are handled
        // later in subAccDesMensaje.
        subHttpViajesEnCurso();
        subHttpListarReservas();
        // A limit of 2 keeps both tab fragments alive while the user switches between them.
        viewPager.setOffscreenPageLimit(2);
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);


    }

    /**
     * The order of addFragment calls fixes the tab positions, 0 for in-progress and 1 for
     * reservations, which subAccDesMensaje relies on.
     */
    private void setupViewPager(ViewPager viewPager) {
        FragCurso = new FragEnCurso();
        tabReserva = new FragReservas();
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(FragCurso, "En Curso");
        adapter.addFragment(tabReserva, "Reservas");
        viewPager.setAdapter(adapter);


    }

    private void subHttpViajesEnCurso() {
        // The client id of the current user is sent as a string. Exceptions from building or
        // starting the request are only logged.
        String vsIdCliente = String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
        try {
            new HttpObtenerServicios(this, vsIdCliente, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_LISTAR_SERVICIOS).execute();
        } catch (Exception ex) {
            Log.e("ActHistorialServicios", "Error <subHistorialCarreras>: " + ex.getMessage());
        }
    }

    public void subHttpListarReservas() {
        // The reservation request carries only the current user's client id as a string.
        BeanRequestReserva request = new BeanRequestReserva();
        request.setIdcliente(String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente()));
        try {
            new HttpListarReservas(context, request, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_LISTAR_RESERVAS).execute();
        } catch (Exception ex) {
            Log.e("FragReservas", "ERROR <subHttpListarReservas>: " + ex.getMessage());
        }
    }


}
