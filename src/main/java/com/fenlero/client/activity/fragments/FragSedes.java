/*
 * Shows a list of sites read from local master data and reports a tapped site to a registered
 * listener. subSetControles loads the sites once with an empty filter, setValores reloads them
 * using a street string, and each load replaces the RecyclerView's adapter. A tap turns the site's
 * address and coordinates into a BeanPlaces and a BeanFavorito for the current customer and passes
 * both to OnResultListenerSede.
 */
package com.fenlero.client.activity.fragments;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterSedesPlaces;

import java.util.ArrayList;

import pe.com.selnelia.actividad.SDFragment;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanPlaces;
import pe.com.renlerel.bean.BeanSede;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.listener.OnItemSelectedListener;

public class FragSedes extends SDFragment {
    @SDBindView(R.id.frg_calles)
    RecyclerView frg_calles;
    /**
     * Set through setInterfaceSede; while it is null, taps on a site do nothing.
     */
    private OnResultListenerSede onResultListenersede;
    private String latitud = "";
    private String longitud = "";
    private String calle;
    private ArrayList<BeanSede> lstsede;
    AdapterSedesPlaces adapterSedesPlaces;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.fragment_calles);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void subSetControles() {
        super.subSetControles();
        lstsede = new DaoMaestros(getContext()).fnAllSedes("");
        Log.e(TAG, "onCreate: " + BeanMapper.toJson(lstsede));
        setAdapter(lstsede);
    }

    /**
     * Stores the three values; calle picks the query, the empty string when it is null and calle
     * itself otherwise, and any exception is printed while the list keeps its current items.
     */
    public void setValores(String calle, String latitud, String longitud) {
        try {
            this.calle = calle;
            this.latitud = latitud;
            this.longitud = longitud;
            if (calle != null) {
                lstsede = new DaoMaestros(getContext()).fnAllSedes(calle);
                setAdapter(lstsede);
            }
            if (calle == null) {
                lstsede = new DaoMaestros(getContext()).fnAllSedes("");
                setAdapter(lstsede);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setAdapter(ArrayList<BeanSede> lstSede) {
        try {
            // A new anonymous listener is made per load; it reads onResultListenersede at tap
            // time, so a listener set after the list is built still receives taps.
            adapterSedesPlaces = new AdapterSedesPlaces(lstSede, new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object anyObject) {
                    BeanSede beanSede = (BeanSede) anyObject;
                    if (onResultListenersede != null) {

                        // The favourite holds the site as an origin for the logged-in customer,
                        // while BeanPlaces carries the same address and coordinates as a place.
                        BeanFavorito beanFavorito = new BeanFavorito();
                        beanFavorito.setNombreOrigen(beanSede.getDireccion());
                        beanFavorito.setLatitudOrigen(beanSede.getLatitud());
                        beanFavorito.setLongitudOrigen(beanSede.getLongitud());
                        beanFavorito.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());

                        BeanPlaces bd = new BeanPlaces();
                        bd.setNombre(beanSede.getDireccion());
                        bd.setLatitud(beanSede.getLatitud());
                        bd.setLongitud(beanSede.getLongitud());
                        onResultListenersede.onResult(bd, beanFavorito);
                    }
                }
            });
            // A new LinearLayoutManager is set on each load together with the adapter.
            frg_calles.setLayoutManager(new LinearLayoutManager(getContext()));
            frg_calles.setAdapter(adapterSedesPlaces);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setInterfaceSede(OnResultListenerSede onResultListenersede) {
        this.onResultListenersede = onResultListenersede;
    }

    /**
     * Receives the chosen site in both forms in one call.
     */
    public interface OnResultListenerSede {
        void onResult(BeanPlaces beanPlaces, BeanFavorito beanFavorito);
    }
}
