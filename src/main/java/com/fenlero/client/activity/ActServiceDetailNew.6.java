package com.fenlero.client.activity;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterTipoPago;
import com.fenlero.client.activity.adapter.AdapterTipoServicioV3;
import com.fenlero.client.activity.adapter.place.AdapterTipoVehiculo;
import java.util.List;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.map.SDUtilMap;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.BeanTipoVehiculo;
import pe.com.renlerel.bean.tarifav3.BeanRespConsTarifaRecargoHorario;
import pe.com.renlerel.bean.tarifav3.BeanRespConsTarifaTipoVehiculoServicio;
import pe.com.renlerel.bean.tarifav3.BeanResponseConsultarTarifaV3;
import pe.com.renlerel.bean.tarifav3.BeanTarifaGrupoV3;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.Client;

public class ActServiceDetailNew extends SDCompactActivity implements View.OnClickListener, OnMapReadyCallback {

    @SDBindView(R.id.txttitle_recargo)
    TextView txttitle_recargo;
    @SDBindView(R.id.det_serv_ly_todoTipoPago)
    LinearLayout lyttodoTipoPago;
    @SDBindView(R.id.det_serv_btn_t_pago)
    LinearLayout btnTipoPago;


    @SDBindView(R.id.det_serv_lyt_tipo_vehiculo)
    LinearLayout lytMenuTipoVehiculo;
    @SDBindView(R.id.det_serv_rv_tipo_servicio)
    RecyclerView rvTipoServicio;
    public RecyclerView lvTipoServicioR;
    public RecyclerView lvTipoPagoR;
    private RecyclerView rvTipoVehiculo;
    private AdapterTipoVehiculo adapterTipoVehiculo;
    private AdapterTipoServicioV3 adapterTipoServicio;
    private AdapterTipoPago adapterTipoPago;
    public BeanServicioDet beanServicioDetalle;
    public BeanTipoVehiculo itemTipoVehiculo;
    public BeanTipoPago itemBeanTipoPago;
    public List<BeanTipoPago> itemsTipoPago;
    public List<BeanTipoVehiculo> itemsTipoVehiculo;

    public SDDialogBottomSheet dialogTipoServ;
    public SDDialogBottomSheet dialogTipoPago;
    public List<BeanTarifaGrupoV3> listTarifaGrupo;
    public BeanTarifaGrupoV3 beanTarifaGrupo;
    public List<BeanRespConsTarifaTipoVehiculoServicio> listDetalleTipoServicio;
    public BeanRespConsTarifaTipoVehiculoServicio beanDetalleTipoServicio;
    public int item_selection;
    public GoogleMap mMap;
    @SDBindView(R.id.progress_custom_texview)
    TextView txvNumero;
    /**
     * These hold the surcharge state from before subSetRecargoHorario overwrites it.
     */
    private BeanRespConsTarifaRecargoHorario tmpRecargo;
    private boolean tmpTieneRecargo;
    private int tmpTipoIncremento;
    private double tmpValorRecargoIncremento;
    private String tmpTarifa;
    /**
     * This is set from the tarifa field whenever a surcharge is applied or cleared.
     */
    double tarifaConRecargo;
    private TextView msgReservaLine1;
    private TextView msgReservaLine2;

    /**
     * Builds a map marker from an inflated layout rendered to a bitmap. type is a drawable
     * resource id. mMap must already be set, or addMarker throws a NullPointerException.
     */
    private Marker subAddMarkerCustom(LatLng latLng, int type, boolean isLoading) {
        Marker marcador;
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The view is inflated with no parent because it is only drawn to a bitmap and never
        // attached.
        View customMarkerView = inflater.inflate(R.layout.custom_marker_fav, null);
        ImageView markerImageView = (ImageView) customMarkerView.findViewById(R.id.cmf_imv_icon);

        // While loading, the star overlay is hidden so only the icon shows.
        if (isLoading) {
            View markerstar = customMarkerView.findViewById(R.id.cmf_imv_star);
            markerstar.setVisibility(View.GONE);
        }

        markerImageView.setImageResource(type);

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(SDUtilMap.createDrawableFromView(this, customMarkerView)));
        marcador = mMap.addMarker(markerOptions);
        return marcador;
    }
    private void subBackToSolicitarServicio() {
        subResultActivityOk();
    }

    /**
     * Clears the stored in-progress service by writing an empty value under "ServicioCurso".
     */
    private void subBorrarPrefServicio() {
        SDPreference.fnWrite(this.context, "ServicioCurso", "");
    }

    /**
     * Loads the payment types. The first one is the default. An empty list makes get(0) throw,
     * which the catch only logs, so the payment id stays unset.
     */
    private void subCargarListaTipoPago() {
        try {

            DaoMaestros daoMaestros = new DaoMaestros(this.getContext());
            itemsTipoPago = (daoMaestros.fnAllTipoPago());
            adapterTipoPago = new AdapterTipoPago(itemsTipoPago, this);
            adapterTipoPago.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object selectedRow) {
                    itemBeanTipoPago = (BeanTipoPago) selectedRow;

                    beanServicioDetalle.setIdTipoPago(itemBeanTipoPago.getIdTipoPago());
                    subSetTextIconTipoPago(itemBeanTipoPago.getIdTipoPago(), itemBeanTipoPago.getDescripcion());
                    subSetVisibilityLytFactura(itemBeanTipoPago.getIdTipoPago());
                    dialogTipoPago.dismiss();
                    // Id 7 opens the payment-method screen, after the dialog has already been
                    // closed.
                    if (beanServicioDetalle.getIdTipoPago()==7){
                        goToMetodoPago();
                    }
                }

            });
            lvTipoPagoR.setAdapter(adapterTipoPago);

            beanServicioDetalle.setIdTipoPago(itemsTipoPago.get(0).getIdTipoPago());

            // Both payment selectors are hidden even though the list and the default are loaded.
            btnTipoPago.setVisibility(View.GONE);
            lyttodoTipoPago.setVisibility(View.GONE);

        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "error <subCargarListaTipoServicio>: " + e.getMessage());
        }
    }

    public void subCargarListaTipoServicio() {
        try {

            subTarifaGrupo();

            // item_selection must be a valid index into listTarifaGrupo. Each group's first
            // vehicle-service is its default, so an empty group throws and the catch below only
            // logs it.
            listDetalleTipoServicio = listTarifaGrupo.get(item_selection).getListTipoVehServicio();
            beanDetalleTipoServicio = listDetalleTipoServicio.get(0);
            // The surcharge defaults are set before subObtenerTipoServicio runs, so that call sees
            // this group's surcharge.
            subSetRecargoDefaul();
            subObtenerTipoServicio();

            Log.i("LIST_SERVICIOS", "LISTA: "+BeanMapper.toJson(listTarifaGrupo));
            adapterTipoServicio = new AdapterTipoServicioV3(listTarifaGrupo, this, false);
            adapterTipoServicio.setSelectedItem(item_selection);

            adapterTipoServicio.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object selectedRow) {

                    // The adapter's own selected index is stored back so a reload of the list
                    // reopens on the same group.
                    item_selection = adapterTipoServicio.getSelected_item();
                    adapterTipoServicio.setSelectedItem(item_selection);

                    lvTipoServicioR.getAdapter().notifyDataSetChanged();
                    beanTarifaGrupo = (BeanTarifaGrupoV3) selectedRow;
                    Log.e(TAG, "onItemSelected:11 "+BeanMapper.toJson(beanTarifaGrupo));
                    listDetalleTipoServicio=beanTarifaGrupo.getListTipoVehServicio();
                    beanDetalleTipoServicio=listDetalleTipoServicio.get(0);
                    // This follows the same order as the initial load: the surcharge first, then
                    // the service type, then the labels, the detail and the route redraw.
                    subSetRecargoDefaul();
                    subObtenerTipoServicio();
                    subSetTextIconTipoServ(beanDetalleTipoServicio.getIdTipoServicio(), beanDetalleTipoServicio.getTipoServicio(), beanDetalleTipoServicio.getTarifa(),beanDetalleTipoServicio.getDescuento());
                    reConfigDetailService();
                    subPrintRouteAndZoom(true);
                    // The dialog is dismissed last, after the route for the new selection has been
                    // requested.
                    dialogTipoServ.dismiss();
                }

            });
            lvTipoServicioR.setAdapter(adapterTipoServicio);

        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "error <subCargarListaTipoServicio>: " + e.getMessage());
        }
    }

    /**
     * Applies the surcharge from a reservation fare query. Only the first vehicle-service of the
     * response's first group is read, so an empty list throws here; nothing in this method catches
     * it or a NumberFormatException from a non-numeric tarifa.
     */
    private void subSetRecargoHorario(BeanResponseConsultarTarifaV3 responseConsultaTarde){
         BeanRespConsTarifaTipoVehiculoServicio bean= responseConsultaTarde.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0);
        // The current surcharge, flags and fare are copied into the tmp fields before anything
        // below overwrites them.
        tmpRecargo=beanDetalleTipoServicio.getRecargo();
        tmpTieneRecargo=beanServicioDetalle.isTieneRecargo();
        tmpTipoIncremento=beanServicioDetalle.getTipoIncremento();
        tmpValorRecargoIncremento=beanServicioDetalle.getValorRecargoIncremento();
        tmpTarifa=beanDetalleTipoServicio.getTarifa();
        // There are three outcomes. A surcharge that is active and has an hourly value is applied.
        // A missing surcharge clears everything. A surcharge without an hourly value, or marked
        // inactive, leaves the selection as it was.
        if(bean.getRecargo()!=null){
            BeanRespConsTarifaRecargoHorario recargo_new= bean.getRecargo();
            if(recargo_new.getRecargoHorario()!=null){
                if(recargo_new.isTieneRecargo()){
                    double tarifa_ = Double.parseDouble(bean.getTarifa());
                    double recargo = Double.parseDouble(recargo_new.getRecargoHorario());
                    tarifaConRecargo=tarifa_;
                    beanDetalleTipoServicio.setRecargo(recargo_new);
                    beanServicioDetalle.setTieneRecargo(true);
                    beanServicioDetalle.setValorRecargoIncremento(Double.parseDouble(recargo_new.getRecargoHorario()));
                    beanServicioDetalle.setTipoIncremento(recargo_new.getTipoIncremento());
                    beanDetalleTipoServicio.setTarifa(String.valueOf(tarifaConRecargo));

                    // Passing false shows the two reservation lines instead of the immediate-trip
                    // title.
                    setearInfoRecargo(recargo_new,false);
                }
            }
        }else{
            tarifaConRecargo= Double.parseDouble(bean.getTarifa());
            beanDetalleTipoServicio.setRecargo(null);
            beanServicioDetalle.setTieneRecargo(false);
            beanServicioDetalle.setTipoIncremento(0);
            beanServicioDetalle.setValorRecargoIncremento(0);
            beanDetalleTipoServicio.setTarifa(bean.getTarifa());
            subBorrarMensajeRecargo(false);
        }

    }
    /**
     * Copies the selected vehicle-service's surcharge into the service detail. When getRecargo()
     * is null nothing is touched, so the detail keeps whatever the previous selection set.
     */
    private void subSetRecargoDefaul(){
        if(beanDetalleTipoServicio.getRecargo()!=null){
            if (beanDetalleTipoServicio.getRecargo().isTieneRecargo()) {
                beanServicioDetalle.setTieneRecargo(true);
                // A missing hourly value counts as a zero increment rather than failing the parse.
                if(beanDetalleTipoServicio.getRecargo().getRecargoHorario()!=null){
                    beanServicioDetalle.setValorRecargoIncremento(Double.parseDouble(beanDetalleTipoServicio.getRecargo().getRecargoHorario()));
                }else{
                    beanServicioDetalle.setValorRecargoIncremento(0);
                }
                beanServicioDetalle.setTipoIncremento(beanDetalleTipoServicio.getRecargo().getTipoIncremento());
                tarifaConRecargo= Double.parseDouble(beanDetalleTipoServicio.getTarifa());
            } else {
                beanServicioDetalle.setTieneRecargo(false);
                beanServicioDetalle.setTipoIncremento(0);
                beanServicioDetalle.setValorRecargoIncremento(0);
                beanDetalleTipoServicio.setTarifa(beanDetalleTipoServicio.getTarifa());
            }
        }
    }

    /**
     * An empty vehicle list hides the menu and returns early, so no adapter is set and the service
     * detail's vehicle type is not changed.
     */
    private void subCargarListaTipoVehiculo() {
        try {

            DaoMaestros daoMaestros = new DaoMaestros(this.getContext());
            itemsTipoVehiculo = daoMaestros.fnAllTipoVehiculo();

            if (itemsTipoVehiculo.size() == 0) {
                lytMenuTipoVehiculo.setVisibility(View.GONE);
                return;
            }


            adapterTipoVehiculo = new AdapterTipoVehiculo(itemsTipoVehiculo, this);
            adapterTipoVehiculo.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object selectedRow) {
                    // The list is refreshed before the new row is read. The adapter is expected to
                    // have already recorded the selection.
                    rvTipoVehiculo.getAdapter().notifyDataSetChanged();
                    itemTipoVehiculo = (BeanTipoVehiculo) selectedRow;
                    beanServicioDetalle.setTipoVehiculo(itemTipoVehiculo.getIdTipoVehiculo());

                }

            });
            rvTipoVehiculo.setAdapter(adapterTipoVehiculo);

            // The first vehicle type is the default until the user picks another.
            beanServicioDetalle.setTipoVehiculo(itemsTipoVehiculo.get(0).getIdTipoVehiculo());
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "error <subCargarListaTipoServicio>: " + e.getMessage());
        }
    }

    /**
     * This loads the same groups into the two-column grid and shows the immediate-trip surcharge
     * message. Unlike subCargarListaTipoServicio, this path does not call subSetRecargoDefaul, so
     * the service detail keeps its surcharge fields.
     */
    public void subCargarTipoServicios() {
        try {
            subTarifaGrupo();
            listDetalleTipoServicio = listTarifaGrupo.get(item_selection).getListTipoVehServicio();
            beanDetalleTipoServicio = listDetalleTipoServicio.get(0);
            subObtenerTipoServicio();

            // With no surcharge, a title left from an earlier selection is cleared.
            if (beanDetalleTipoServicio.getRecargo()!=null){
                setearInfoRecargo(beanDetalleTipoServicio.getRecargo(), true);
            }else{
                subBorrarMensajeRecargo(true);
            }

            Log.e(TAG, "subCargarTipoServicios: "+BeanMapper.toJson(listTarifaGrupo));
            subSetTextIconTipoServ(beanDetalleTipoServicio.getIdTipoServicio(), beanDetalleTipoServicio.getTipoServicio(), beanDetalleTipoServicio.getTarifa(),beanDetalleTipoServicio.getDescuento());

            adapterTipoServicio = new AdapterTipoServicioV3(listTarifaGrupo, this, true);
            adapterTipoServicio.setSelectedItem(item_selection);

            adapterTipoServicio.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object selectedRow) {

                    item_selection = adapterTipoServicio.getSelected_item();
                    adapterTipoServicio.setSelectedItem(item_selection);
                    beanTarifaGrupo = (BeanTarifaGrupoV3) selectedRow;
                    Log.e(TAG, "onItemSelected: "+BeanMapper.toJson(beanTarifaGrupo));
                    listDetalleTipoServicio=beanTarifaGrupo.getListTipoVehServicio();
                    beanDetalleTipoServicio=listDetalleTipoServicio.get(0);
                    subSetTextIconTipoServ(beanDetalleTipoServicio.getIdTipoServicio(), beanDetalleTipoServicio.getTipoServicio(), beanDetalleTipoServicio.getTarifa(),beanDetalleTipoServicio.getDescuento());

                    if (beanDetalleTipoServicio.getRecargo()!=null){
                        setearInfoRecargo(beanDetalleTipoServicio.getRecargo(), true);
                    }else{
                        subBorrarMensajeRecargo(true);
                    }

                    subObtenerTipoServicio();
                    reConfigDetailService();
                    subPrintRouteAndZoom(true);
                }

            });
            rvTipoServicio.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            rvTipoServicio.setAdapter(adapterTipoServicio);


        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "error <subCargarListaTipoServicio>: " + e.getMessage());
        }
    }
    /**
     * Only the AloTaxi client shows surcharge messages. isAutoselect true uses the single title
     * line, and false uses the two reservation lines. A null or empty message leaves its view as
     * it was instead of hiding it.
     */
    private void setearInfoRecargo(BeanRespConsTarifaRecargoHorario mRecargo, boolean isAutoselect){
        if (Client.isAloTaxi(context)){
            if(isAutoselect) {
                if (mRecargo.getMensajeInmediato() != null) {
                    if(!mRecargo.getMensajeInmediato().isEmpty()) {
                        txttitle_recargo.setVisibility(View.VISIBLE);
                        txttitle_recargo.setText(mRecargo.getMensajeInmediato());
                    }
                }
            }else{
                if (mRecargo.getMensajeReservaLine1() != null) {
                    if(!mRecargo.getMensajeReservaLine1().isEmpty()) {
                        msgReservaLine1.setText(mRecargo.getMensajeReservaLine1());
                        msgReservaLine1.setVisibility(View.VISIBLE);
                    }
                }
                if (mRecargo.getMsgReservaLine2() != null) {
                    if(!mRecargo.getMsgReservaLine2().isEmpty()) {
                        msgReservaLine2.setText(mRecargo.getMsgReservaLine2());
                        msgReservaLine2.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }

    /**
     * This mirrors setearInfoRecargo. The same isAutoselect flag chooses which views are emptied
     * and hidden.
     */
    private void subBorrarMensajeRecargo(boolean isAutoselect){
        if (Client.isAloTaxi(context)){
            if(isAutoselect) {
                txttitle_recargo.setVisibility(View.GONE);
                txttitle_recargo.setText("");
            }else{
                msgReservaLine1.setText("");
                msgReservaLine1.setVisibility(View.GONE);
                msgReservaLine2.setText("");
                msgReservaLine2.setVisibility(View.GONE);
            }
        }

    }

    private void subChangeTextContador(String tiempo) {
        txvNumero.setText(tiempo);

    }

}
