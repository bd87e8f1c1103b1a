package com.fenlero.client.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterAirports;
import com.fenlero.client.activity.adapter.AdapterMultidestino;
import java.util.ArrayList;
import java.util.List;

import pe.com.selnelia.actividad.SDMapActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.map.SDUtilMap;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.async.AsyncHttpGetDrivers;
import pe.com.renlerel.bean.BeanAirport;
import pe.com.renlerel.bean.BeanMultiDestination;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.tarifav3.BeanDestinos;
import pe.com.renlerel.listener.OnItemSelectedMultidestino;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Parameters;

/**
 * Map screen where the user sets an origin and up to three destinations before a service is
 * requested; ieCurrentProcessService records which step the Continue button acts on.
 */
public class ActServiceBeforeCreateNew extends SDMapActivity implements View.OnClickListener, OnMapReadyCallback, AsyncHttpGetDrivers.OnAsyncGetDrivers, OnItemSelectedMultidestino {
    public Enums.ProcesoSolicitarServicio ieCurrentProcessService;
    @SDBindView(R.id.pre_serv_lyt_info_origin)
    LinearLayout lytInfoOrigen;
    @SDBindView(R.id.pre_serv_lyt_directions)
    LinearLayout lytDirections;

    @SDBindView(R.id.pre_serv_btn_favorito)
    View btnFavorito;

    @SDBindView(R.id.lyt_add_multidestination)
    LinearLayout lyt_add_multidestination;

    @SDBindView(R.id.rcv_multidestino)
    RecyclerView rcv_multidestino;

    private AdapterMultidestino adapterMultidestino;
    private double cantStarsGlobal;
    private GoogleMap mMap;
    private BeanServicioDet beanServicioDetalle;
    /**
     * True only while ubicarOrigenDefault runs, so the methods it calls can tell that first
     * placement of the origin is in progress.
     */
    private boolean flagPrimeraCarga = false;
    private int idTipoServicio;
    private ListView lvAirportList;
    private AdapterAirports adapterAirports;
    private List<BeanAirport> itemsAirport;
    private BeanMultiDestination beanMultiDestination;
    /**
     * Holds the chosen stops in order, kept in step with lisDestinos so index i in both lists
     * refers to the same stop.
     */
    private final ArrayList<BeanMultiDestination> listMultiDestination;
    /**
     * One leg per stop: leg i runs from the previous stop, or the service origin for the first
     * leg, to stop i.
     */
    ArrayList<BeanDestinos> lisDestinos;

    /**
     * Renders the custom_marker_driver layout to a bitmap and uses it as the marker icon, so mMap
     * must already be ready. An idDriver of 100 gets the moto icon and any other value gets the
     * car icon.
     */
    private Marker subAddMarkerMapp(LatLng latLng, int idDriver, String title) {
        MarkerOptions options;
        int idLayout = R.layout.custom_marker_driver;

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //Vista que se convertirá en el Marker
        View marker = inflater.inflate(idLayout, null);

        //El cambio de imagen se realiza según el tipo de vehículo
        if (idDriver != 100)
            ((ImageView) marker.findViewById(R.id.cmd_imv_icon)).setImageResource(R.drawable.ic_driver_auto_top);
        else ((ImageView) marker.findViewById(R.id.cmd_imv_icon)).setImageResource(R.drawable.ic_driver_moto_top);

        options = new MarkerOptions();
        options.position(latLng);
        // Centres the icon on the position instead of resting its bottom edge on it.
        options.anchor(0.5f, 0.5f);

        // Se agrega el snippet, para colocarlo dentro del marker
        options.snippet(title);
        options.title(title);
        options.icon(BitmapDescriptorFactory.fromBitmap(SDUtilMap.createDrawableFromView(this, marker)));
        return mMap.addMarker(options);
    }

    /**
     * Moves the directions panel down 12 pixels. The origin info is hidden only after the
     * animation ends, and INVISIBLE keeps its layout space.
     */
    private void subAnimDestiny() {
        lytDirections.animate()
                .translationY(12f)
                .alpha(1f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        lytInfoOrigen.setVisibility(View.INVISIBLE);
                    }
                });
    }

    /**
     * Reverses subAnimDestiny: the panel returns to 0 and the origin info shows again once the
     * animation ends.
     */
    private void subAnimOrigen() {
        lytDirections.animate()
                .translationY(0)
                .alpha(1f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        lytInfoOrigen.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void subBorrarPrefServicio() {
        SDPreference.fnWrite(context, "ServicioCurso", "");
    }

    private void subBtnCalificarClick(float cantStars) {
        cantStarsGlobal = cantStars;
    }

    /**
     * The step moves to UBICAR_DESTINO before subReconfigViews so the views are rebuilt for the
     * destination step.
     */
    public void ubicarOrigenDefault() {
        Log.e("flagluis", "ubicarOrigenDefault: " + flagPrimeraCarga);
        flagPrimeraCarga = true;
        ieCurrentProcessService = Enums.ProcesoSolicitarServicio.UBICAR_DESTINO;
        subReconfigViews();
        subSaveOrigin();
        lytDirections.clearAnimation();
        flagPrimeraCarga = false;
    }
    /**
     * Drops the last item only at exactly three items. For example, [A, B, C] becomes [A, B],
     * while lists of two or four items are left unchanged.
     */
    public static <T> void removeLastIfSizeIsThree(List<T> list) {
        if (list.size() == 3) {
            list.remove(list.size() - 1);
        }
    }
    /**
     * Same as removeLastIfSizeIsThree but at exactly two items, so confirming the second stop
     * again replaces it instead of appending.
     */
    public static <T> void removeLastIfSizeIstwo(List<T> list) {
        if (list.size() == 2) {
            list.remove(list.size() - 1);
        }
    }
    /**
     * Advances the request flow one step. Any exception is printed and swallowed, so the lists and
     * step keep whatever changes were made before it.
     */
    private void subBtnContinueClick(boolean isMultidestino) {
        try {
            switch (ieCurrentProcessService) {
                case UBICAR_ORIGEN:
                    ubicarOrigenDefault();
                    break;
                case RESELECCIONAR_ORIGEN:
                    subHttpCalcularTarifaV3();
                    break;
                case UBICAR_DESTINO:
                    // Multi-destination restarts from the first stop: both lists are cleared and
                    // refilled with one entry, and the flow moves to the second-destination step.
                    if (isMultidestino) {
                        listMultiDestination.clear();
                        listMultiDestination.add(0,beanMultiDestination);
                        Log.e(TAG, "subBtnContinueClick: 1 "+listMultiDestination.size() );
                        adapterMultidestino = new AdapterMultidestino(listMultiDestination, this,true,false,this);
                        rcv_multidestino.setAdapter(adapterMultidestino);
                        ieCurrentProcessService = Enums.ProcesoSolicitarServicio.UBICAR_SEGUNDO_DESTINO;
                        BeanDestinos Destino1 =  new BeanDestinos();

                        // The first leg runs from the service origin to the first stop and is the
                        // only one flagged as the first destination.
                        Destino1.setDestinoLatitud(beanMultiDestination.getLatitude());
                        Destino1.setDestinoLongitud(beanMultiDestination.getLongitude());
                        Destino1.setOrigenLatitud(beanServicioDetalle.getMOrigen().getLatitud());
                        Destino1.setOrigenLongitud(beanServicioDetalle.getMOrigen().getLongitud());
                        lisDestinos.clear();
                        Destino1.setPrimerDestino(true);
                        lisDestinos.add(0,Destino1);
                        subReconfigViews();
                        subSaveDestination();
                        lytDirections.clearAnimation();

                    } else {
                        // When the client is configured to require a destination, Continue stops
                        // here with a message if none is set.
                        if (Parameters.clienteConDestino(context) && beanServicioDetalle.isMDestinoEmpty()) {
                            SDToast.showToastCustom(this, getString(R.string.msg_opcion_sin_destino_no));
                            break;
                        }
                        // Service type 100 opens the shipment detail dialog instead of calculating
                        // a fare, and it needs a destination.
                        if (idTipoServicio == 100) {  // mensajeria
                            if (!beanServicioDetalle.isMDestinoEmpty()) {
                                subShowDialogDetalleEnvio();
                                break;
                            } else {
                                SDToast.showToastCustom(this, getString(R.string.msg_opcion_sin_destino_no_disponible));
                                break;
                            }
                        }
                        else{
                            Log.e(TAG, "subBtnContinueClick: 2 "+listMultiDestination.size() );
                            BeanDestinos Destino1 =  new BeanDestinos();
                            Destino1.setDestinoLatitud(beanMultiDestination.getLatitude());
                            Destino1.setDestinoLongitud(beanMultiDestination.getLongitude());
                            Destino1.setOrigenLatitud(beanServicioDetalle.getMOrigen().getLatitud());
                            Destino1.setOrigenLongitud(beanServicioDetalle.getMOrigen().getLongitud());
                            lisDestinos.clear();
                            Destino1.setPrimerDestino(true);
                            lisDestinos.add(0,Destino1);
                            listMultiDestination.clear();
                            listMultiDestination.add(0,beanMultiDestination);
                            subHttpCalcularTarifaV3();
                        }
                    }
                    break;
                case RESELECCIONAR_DESTINO:
                    subHttpCalcularTarifaV3();
                    break;
                case UBICAR_SEGUNDO_DESTINO:
                    if(isMultidestino){
                        if(beanMultiDestination!=null)
                        {
                                // The step advances before the lists are rebuilt, so an exception
                                // below still leaves the flow on the third-destination step.
                                ieCurrentProcessService = Enums.ProcesoSolicitarServicio.UBICAR_TERCER_DESTINO;
                                if(listMultiDestination.size()==2)
                                 removeLastIfSizeIstwo(listMultiDestination);
                                if (lisDestinos.size()==2)
                                    removeLastIfSizeIstwo(lisDestinos);
                                Log.e(TAG, "subBtnContinueClick: 3 "+listMultiDestination.size() );
                                Log.e(TAG, "subBtnContinueClick: lisDestinos 1"+lisDestinos.size() );
                                listMultiDestination.add(1,beanMultiDestination);
                                adapterMultidestino.notifyDataSetChanged();
                                // After trimming, the last leg is the first leg, and its
                                // destination becomes the origin of the new leg. For example, with
                                // legs O→A, choosing B adds A→B.
                                BeanDestinos DestinoSecondThree = lisDestinos.get(lisDestinos.size() -1);
                                BeanDestinos DestinoSecond = new BeanDestinos();
                                DestinoSecond.setDestinoLatitud(beanMultiDestination.getLatitude());
                                DestinoSecond.setDestinoLongitud(beanMultiDestination.getLongitude());
                                DestinoSecond.setOrigenLatitud(DestinoSecondThree.getDestinoLatitud());
                                DestinoSecond.setOrigenLongitud(DestinoSecondThree.getDestinoLongitud());
                                DestinoSecond.setPrimerDestino(false);
                                lisDestinos.add(1,DestinoSecond);

                        }
                        lyt_add_multidestination.setVisibility(View.GONE);
                        subReconfigViews();
                        subSaveSecondDestination();
                        lytDirections.clearAnimation();
                    }else {
                        if (Parameters.clienteConDestino(context) && beanServicioDetalle.isMDestinoEmpty()) {
                            SDToast.showToastCustom(this, getString(R.string.msg_opcion_sin_destino_no));
                            break;
                        }
                        if (idTipoServicio == 100) {  // mensajeria
                            if (!beanServicioDetalle.isMDestinoEmpty()) {
                                subShowDialogDetalleEnvio();
                                break;
                            } else {
                                SDToast.showToastCustom(this, getString(R.string.msg_opcion_sin_destino_no_disponible));
                                break;
                            }
                        }
                        else {
                            // Trimming to one entry means confirming again replaces the second
                            // stop instead of adding another.
                            if(listMultiDestination.size()==2)
                            removeLastIfSizeIstwo(listMultiDestination);
                            if (lisDestinos.size()==2)
                            removeLastIfSizeIstwo(lisDestinos);

                            BeanDestinos DestinoSecondThree = lisDestinos.get(lisDestinos.size() -1);
                            BeanDestinos DestinoSecond = new BeanDestinos();
                            DestinoSecond.setDestinoLatitud(beanMultiDestination.getLatitude());
                            DestinoSecond.setDestinoLongitud(beanMultiDestination.getLongitude());
                            DestinoSecond.setOrigenLatitud(DestinoSecondThree.getDestinoLatitud());
                            DestinoSecond.setOrigenLongitud(DestinoSecondThree.getDestinoLongitud());
                            DestinoSecond.setPrimerDestino(false);
                            Log.e(TAG, "subBtnContinueClick: 4 "+listMultiDestination.size() );
                            Log.e(TAG, "subBtnContinueClick: lisDestinos 2 "+lisDestinos.size() );
                            lisDestinos.add(1,DestinoSecond);
                            listMultiDestination.add(1,beanMultiDestination);
                            subHttpCalcularTarifaV3();
                        }
                    }
                    break;

                case UBICAR_TERCER_DESTINO:
                    // Trimming to two entries means confirming again replaces the third stop. The
                    // add(2, ...) calls below need both lists to hold exactly two entries; any
                    // other size throws and is caught by the outer handler.
                    if(lisDestinos.size()==3)
                        removeLastIfSizeIsThree(lisDestinos);
                    if(listMultiDestination.size()==3)
                     removeLastIfSizeIsThree(listMultiDestination);
                    BeanDestinos DestinoSecondThree = lisDestinos.get(lisDestinos.size() -1);
                    BeanDestinos DestinoTres = new BeanDestinos();
                    DestinoTres.setDestinoLatitud(beanMultiDestination.getLatitude());
                    DestinoTres.setDestinoLongitud(beanMultiDestination.getLongitude());
                    DestinoTres.setOrigenLatitud(DestinoSecondThree.getDestinoLatitud());
                    DestinoTres.setOrigenLongitud(DestinoSecondThree.getDestinoLongitud());
                    DestinoTres.setPrimerDestino(false);
                    // Both lists are updated before the destination checks, so a Continue stopped
                    // by a message below still keeps this third stop.
                    listMultiDestination.add(2,beanMultiDestination);
                    lisDestinos.add(2,DestinoTres);

                    if (Parameters.clienteConDestino(context) && beanServicioDetalle.isMDestinoEmpty()) {
                        SDToast.showToastCustom(this, getString(R.string.msg_opcion_sin_destino_no));
                        break;
                    }
                    if (idTipoServicio == 100) {  // mensajeria
                        if (!beanServicioDetalle.isMDestinoEmpty()) {
                            subShowDialogDetalleEnvio();
                            break;
                        } else {
                            SDToast.showToastCustom(this, getString(R.string.msg_opcion_sin_destino_no_disponible));
                            break;
                        }
                    }
                    else {
                        subHttpCalcularTarifaV3();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * When the parameter disables favourites the button is always hidden. In the second and third
     * destination steps its visibility is left as it was.
     */
    private void subButtonFavorito() {
        if (!Parameters.showBtnGuardarFavorito(getContext())) {
            btnFavorito.setVisibility(View.GONE);
            return;
        }
        switch (ieCurrentProcessService) {
            case UBICAR_ORIGEN:
                btnFavorito.setVisibility(View.VISIBLE);
                break;
            case UBICAR_DESTINO:
            case RESELECCIONAR_DESTINO:
            case RESELECCIONAR_ORIGEN:
                btnFavorito.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Cancelling a reselection recalculates the fare with the current points.
     */
    private void subCancelReselection() {
        subHttpCalcularTarifaV3();
    }

    /**
     * Replaces the airport list adapter. Failures are only logged, so the previous list stays on
     * screen.
     */
    private void subCargarListAirport(List<BeanAirport> items) {
        try {
            itemsAirport = items;
            adapterAirports = new AdapterAirports(this, this.itemsAirport);
            lvAirportList.setAdapter(adapterAirports);
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "error <subCargarListaTipoPago>: " + e.getMessage());
        }
    }

    private void subChangeToolColor(boolean isTransparent) {
        setStatusBarDark(isTransparent);
    }
}
