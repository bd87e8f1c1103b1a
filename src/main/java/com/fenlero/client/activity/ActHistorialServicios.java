/*
 * Shows the signed-in client's past services in a paged list and lets them open a detail view,
 * repeat a service or book its return trip. `subSetControles` binds the adapter to the shared
 * `data` list and requests the first page. Each scroll to the last row adds a null loading row and
 * requests the next page. `subAccDesMensaje` routes every HTTP result by its process key, either
 * into `setAdapter` or into fare handling. For a repeat or return trip, the bottom-sheet buttons
 * fill `lisDestinos` and `listMultiDestination` and request a fare. When the fare arrives,
 * `beanServicioDetalle` is built from `itemdetalle` and `isRetorno`, and `ActServiceDetailNew` is
 * started in place of this activity.
 */
package com.fenlero.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterHistorialCarreras;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import pe.com.selnelia.GlideApp;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.bean.BeanHistorialCarrera;
import pe.com.renlerel.bean.BeanHistorialCarreraDet;
import pe.com.renlerel.bean.BeanMultiDestination;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.tarifav3.BeanDestinos;
import pe.com.renlerel.bean.tarifav3.BeanRequestConsultarTarifa;
import pe.com.renlerel.bean.tarifav3.BeanRespConsTarifaTipoVehiculoServicio;
import pe.com.renlerel.bean.tarifav3.BeanResponseConsultarTarifaV3;
import pe.com.renlerel.bean.tarifav3.BeanTarifaGrupoV3;
import pe.com.renlerel.http.HttpCalcularTarifaV3;
import pe.com.renlerel.http.HttpPaginacionHistServicios;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilClient;
import pe.com.renlerel.util.UtilDatetime;

/**
 * The activity is passed to the adapter as its listener, and `onItemSelected` receives entries as
 * `Object`, casting them to `BeanHistorialCarreraDet`, so only that type may be delivered.
 */
public class ActHistorialServicios extends SDCompactActivity implements OnItemSelectedListener  {

    // Views por bind
    @SDBindView(R.id.ahc_layout_main) View viewMain;
    @SDBindView(R.id.ahc_layout_loading) View viewLoading;
    @SDBindView(R.id.ahc_layout_empty) View viewEmpty;
    @SDBindView(R.id.ahc_listHistorial) RecyclerView rvListHistorial;
    @SDBindView(R.id.img_back) ImageView img_back;

    // Views por programacion
    private CircleImageView imgDriverPhoto;
    private View viewPromocion;
    private TextView txtPromocion, txtNumServ, txtDirOrigen, txtDirDestino;
    private TextView txtDtfechaServicio, txtTipoServicio, txtTotalServicio, txtNumeroMovil;
    private TextView txtMovil, txtPactado, txtTarifaBase, txtRecargoHorario;
    private TextView txtPeaje, txtParqueo;
    private LinearLayout lyPeaje, lyParqueo;
    private AdapterHistorialCarreras adapterHistorialCarreras;
    private final int SIZE = 5;
    private final int YA_CALIFICADO = 0;
    private AlertDialog dialog;
    private View viewRecargo;

    private String urlPhoto;
    /**
     * These keys are given to each HTTP request and read back through `getIiProcessKey()` in
     * `subAccDesMensaje`, which is how a page response is told apart from a fare response.
     */
    private final int PROCESS_PAGINACION_SERVICIO = 5;
    private final int PROCESS_SOLICITAR_PRECIO = 3;

    private BeanHistorialCarreraDet beanHistorialCarreraDet = new BeanHistorialCarreraDet();
    /**
     * `pagina` starts at 1 and is incremented only in `setAdapter` when a non-empty page arrives,
     * so an empty or failed page leaves it unchanged and the same page is asked for again on the
     * next load.
     */
    private int pagina = 1;
    /**
     * Rows requested per page. `setAdapter` declares a local with the same name, which hides this
     * field there.
     */
    private int tamanio = 5;

    /**
     * True while a page request started by scrolling is in flight and a null loading row sits at
     * the end of `data`. The scroll listener checks it so that only one such request runs at a
     * time.
     */
    boolean isLoading = false;
    /**
     * Shared with the adapter by reference, so every change here must be followed by a `notify`
     * call. Its only null entry is the trailing loading row.
     */
    private ArrayList<BeanHistorialCarreraDet> data = new ArrayList<>();

    private BeanServicioDet beanServicioDetalle = new BeanServicioDet();
    /**
     * Last tapped entry. The fare response arrives asynchronously, so `setdetalleServicio` reads
     * the route from here rather than from a parameter.
     */
    BeanHistorialCarreraDet itemdetalle = new BeanHistorialCarreraDet();
    /**
     * Filled with one route by the return or repeat button, sent as the fare request's destination
     * list, serialized into the next screen's intent, then cleared.
     */
    ArrayList<BeanDestinos> lisDestinos = new ArrayList<>();
    private BeanMultiDestination beanMultiDestination;
    private final ArrayList<BeanMultiDestination> listMultiDestination = new ArrayList<>();
    public BeanResponseConsultarTarifaV3 beanTarifaGeneral;
    BeanResponseConsultarTarifaV3 beanResponseConsultarTarifaV3 = new BeanResponseConsultarTarifaV3();
    private View lytTotalServicio;
    /**
     * Remembers which button started the fare request so that, when the response arrives,
     * `setdetalleServicio` knows whether to swap origin and destination.
     */
    private boolean isRetorno = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is used by both routes into `ActHistorialServiciosDetalle`. That screen
        // returns the entry as JSON plus a rated flag, and `revalue` updates the matching row.
        // `Boolean.parseBoolean` turns a missing flag into false.
        if (requestCode == 0){
            if (resultCode == Activity.RESULT_OK) {
                String stringBooleanCallif = data.getStringExtra("EXTRA_KEY_BEAN_SERVICIO_HISTORIAL_CALIFICADO");
                String stringBeanServicio = data.getStringExtra("EXTRA_KEY_BEAN_SERVICIO_HISTORIAL");
                boolean booleanCalif = Boolean.parseBoolean(stringBooleanCallif);
                BeanHistorialCarreraDet beanServicio = BeanMapper.fromJson(stringBeanServicio, BeanHistorialCarreraDet.class);
                adapterHistorialCarreras.revalue(beanServicio, booleanCalif);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemSelected(Object item) {
        // `setDefaults` runs on the tapped entry before it is stored in `itemdetalle`, so later
        // fare handling sees the defaulted values.
        BeanHistorialCarreraDet beanHistorialCarrera = (BeanHistorialCarreraDet) item;
        beanHistorialCarrera.setDefaults();
        itemdetalle = beanHistorialCarrera;
        // There are three outcomes. When this parameter is false, the bottom sheet with detail,
        // return, repeat and cancel opens. Otherwise, `mostrarDialogHistorialServicio` chooses
        // between the full detail activity and the in-place detail dialog.
        if (!Parameters.PARAMETER_MOSTRAR_DIALOG_RETORNO(ActHistorialServicios.this)){
          subGotoDialog_retorno(beanHistorialCarrera);
        }else {
            if (Parameters.mostrarDialogHistorialServicio(context)) {
                Intent intent = new Intent(ActHistorialServicios.this, ActHistorialServiciosDetalle.class);
                intent.putExtra("EXTRA_KEY_BEAN_SERVICIO_HISTORIAL", BeanMapper.toJson(beanHistorialCarrera));
                startActivityForResult(intent, 0);
            } else {
                subValidarDialogCreado(beanHistorialCarrera);
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        Parameters.mostrarDialogHistorialServicio(context);
    }

    @Override
    public void subAccDesMensaje(long idHttp) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");

        // Success codes are dispatched by process key. Error codes only undo the loading row of a
        // scroll-started page request, and fare errors get no handling here.
        switch (getIdHttpResultado(idHttp)) {
            case OK_MSG:
            case OK_NOMSG:
                if (getHttpConexion(idHttp).getIiProcessKey() == PROCESS_PAGINACION_SERVICIO) {
                    subLlenarAdapterHistCarreras(idHttp);
                }else if (getHttpConexion(idHttp).getIiProcessKey() == PROCESS_SOLICITAR_PRECIO) {
                    try {
                        // Cleared first so that a null response object reaches
                        // `subResponseCalcularTarifa` as null and shows the fare error toast.
                        beanResponseConsultarTarifaV3 = null;
                        if(getHttpConexion(idHttp).getHttpResponseObject() != null) {
                            beanResponseConsultarTarifaV3 = (BeanResponseConsultarTarifaV3) getHttpConexion(idHttp).getHttpResponseObject();
                            // Both fields are read from the same response. `beanTarifaGeneral`
                            // keeps it as a public field, and the other is passed on.
                            beanTarifaGeneral = (BeanResponseConsultarTarifaV3) getHttpConexion(idHttp).getHttpResponseObject();

                            if (beanResponseConsultarTarifaV3!=null){
                                List<BeanTarifaGrupoV3> listTarifaLA = beanResponseConsultarTarifaV3.getListTarifaGrupo();
                                List<BeanTarifaGrupoV3> listTarifaLAC = new ArrayList<>();
                                for (BeanTarifaGrupoV3 beanTarifaGrupoV3: listTarifaLA){
                                    // Only the first vehicle/service entry of each group is read.
                                    // A group with an empty list throws here, and the catch below
                                    // records it to Crashlytics. In that case
                                    // subResponseCalcularTarifa is not reached, no screen
                                    // opens and the fare error message is shown.
                                    BeanRespConsTarifaTipoVehiculoServicio beanRespConsTarifa = beanTarifaGrupoV3.getListTipoVehServicio().get(0);
                                    beanRespConsTarifa.getRecargo();
                                    listTarifaLAC.add(beanTarifaGrupoV3);
                                }
                                // `listTarifaLAC` holds each group that passed the `get(0)` read.
                                // After a complete loop that is every group, in the original
                                // order, and the new list is set on both fields.
                                beanResponseConsultarTarifaV3.setListTarifaGrupo(listTarifaLAC);
                                beanTarifaGeneral.setListTarifaGrupo(listTarifaLAC);
                            }
                        }

                        // Reached with null when the response object was null. Only a null
                        // argument shows the toast path.
                        subResponseCalcularTarifa(beanResponseConsultarTarifaV3);
                        Log.e(TAG, "subAccDesMensaje: respuesta calcular tarifa v3" + BeanMapper.toJson(beanResponseConsultarTarifaV3));

                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        SDToast.showToastCustom(this, getString(R.string.msg_no_pudo_registrar_tarifa_ruta));
                    }
                }
                break;

            case ERROR_MSG:
            case ERROR_NOMSG:
                // A failed page request clears the loading row only if one was added
                // (`isLoading`). Resetting the flag lets the next scroll to the bottom retry the
                // same `pagina`.
                if (getHttpConexion(idHttp).getIiProcessKey() == PROCESS_PAGINACION_SERVICIO && isLoading){
                    subQuitarFilaCarga();
                    isLoading = false;
                }
                break;
            case ERROR_SERVER:
                // A server error is not checked against a process key, so it also clears a loading
                // row when the failing request was a fare request.
                if (isLoading){
                    subQuitarFilaCarga();
                    isLoading = false;
                }
                break;
        }
    }

    /**
     * `isrefresh` is true for scroll-started loads, which append a null loading row first. The
     * first load passes false and adds no row. The request carries the current `pagina` and
     * `tamanio`, and its result comes back through `subAccDesMensaje`. An exception while building
     * it is only logged, and any loading row already added stays in place.
     */
    public void subHttpPaginacionServicios(boolean isrefresh) {
        try {
            if (isrefresh) {
                isLoading = true;//Cargando
                data.add(null);//Insertar al final del data el valor nulo
                // The loading row's index is the old size. For example, with 10 rows the null is
                // added at index 10 and `notifyItemInserted(10)` is sent.
                adapterHistorialCarreras.notifyItemInserted(data.size() - 1);
            }
            BeanHistorialCarrera beanHistorialCarrera = new BeanHistorialCarrera();
            beanHistorialCarrera.getListHistorialCarrera();
            beanHistorialCarrera.setIdCliente(String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente()));
            beanHistorialCarrera.setPagina(pagina);
            beanHistorialCarrera.setPaginaTamanio(tamanio);
            new HttpPaginacionHistServicios(this, beanHistorialCarrera, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
                    PROCESS_PAGINACION_SERVICIO).execute();
        }catch (Exception e) {
            Log.e(getClass().getSimpleName(), "subHttpPaginacionServicios.Exception:["+e.getMessage()+"]");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            finish();
        }catch (Exception ex){
            Log.e(getClass().getSimpleName(), "ERROR <subResultActivityOk>" + ex.getMessage());
        }
    }

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_historial_carreras);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(ActHistorialServicios.this));
        setCompactToolbar(R.id.ahc_toolbar, false);

        // The scroll listener casts the layout manager to `LinearLayoutManager`, so this must stay
        // a linear manager.
        rvListHistorial.setLayoutManager(new LinearLayoutManager(this));
        String urlServerPhotoDriver = Util.fnGetUrlServer(ActHistorialServicios.this, Enums.ParamProperties.SERVER);
        // Base URL for driver photos. Both the adapter and `verDetalleCarrera` append the driver
        // id and ".jpg" to it.
        urlPhoto = Configuracion.fnUrl(Configuracion.EnumUrl.DESCARGARFOTOCONDUCTOR, urlServerPhotoDriver);
        adapterHistorialCarreras = new AdapterHistorialCarreras(data, ActHistorialServicios.this, urlPhoto, this);
        rvListHistorial.setAdapter(adapterHistorialCarreras);
        subHttpPaginacionServicios(false);
        rvListHistorial.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager =(LinearLayoutManager) recyclerView.getLayoutManager();
                // The next page loads when the last fully visible row is the last index of `data`.
                // For example, with 5 rows this means position 4. With an empty list both sides
                // are -1, since `RecyclerView.NO_POSITION` is -1, so a scroll callback on an empty
                // list also starts a load.
                if (!isLoading && linearLayoutManager!=null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == data.size()-1){
                    subHttpPaginacionServicios(true);
                    isLoading = true;
                }
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Falls back to the `ms_money` string when the symbol is empty. The argument must not be null,
     * because `isEmpty` is called on it directly.
     */
    private String getMoney(String r) {
        if (!r.isEmpty()) {
            return r;
        } else {
            return getString(R.string.ms_money);
        }
    }

    private void subQuitarFilaCarga() {
        // Removes the last entry only if it is the null loading row, so calling this with no
        // loading row does nothing. `notifyItemRemoved(data.size())` is sent after the removal,
        // which is the removed row's old index.
        if (!data.isEmpty() && data.get(data.size() - 1) == null) {
            data.remove(data.size() - 1);
            adapterHistorialCarreras.notifyItemRemoved(data.size());
        }
    }

    /**
     * Merges one page response into `data`, treating a null list as empty. A non-empty page is
     * appended and advances `pagina`. An empty page is read as the end of the data, so only the
     * loading row is dropped.
     */
    private void setAdapter(ArrayList<BeanHistorialCarreraDet> alistHistorialServicios) {
        if (alistHistorialServicios == null) {
            alistHistorialServicios = new ArrayList<>();
        }

        int tamanio = alistHistorialServicios.size();

        Log.e("size", String.valueOf(tamanio));

        try {
            String jsonBeanHistorialCarrera = BeanMapper.toJson(alistHistorialServicios);
            Log.e(getClass().getSimpleName(), "BeanHistorialServicio  - " + jsonBeanHistorialCarrera);
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "BeanHistorialServicio  - " + ex.getMessage());
        }

        if (tamanio > 0) {
            if (isLoading) {
                // Removes the last entry without checking it, on the assumption that `isLoading`
                // is true only while the loading row is last. For example, with 5 rows plus the
                // null, index 5 is removed and `notifyItemRemoved(5)` is sent.
                data.remove(data.size() - 1);//Borra el elemento null en la lista y en el recyclerview
                int scrollPosition = data.size();
                adapterHistorialCarreras.notifyItemRemoved(scrollPosition);
                Log.e("isloading" , "entra aqui 1");
            }

            data.addAll(alistHistorialServicios);
            // `notifyDataSetChanged` redraws the whole list instead of reporting only the inserted
            // range.
            adapterHistorialCarreras.notifyDataSetChanged();
            this.pagina++;
            isLoading = false;
        } else {
            if (isLoading) {
                data.remove(data.size() - 1);//Borra el elemento null en la lista y en el recyclerview
                int scrollPosition = data.size();
                adapterHistorialCarreras.notifyItemRemoved(scrollPosition);
                Log.e("isloading" , "entra aqui 2");
            }
        }
        // Ensures that any page response, empty or not, leaves the scroll listener free to load
        // again.
        if (isLoading) {
            isLoading = false;
        }
    }

    /**
     * Builds a new detail dialog on every call and rebinds all the dialog view fields to it.
     * `verDetalleCarrera` writes into those fields, so this must run first, which
     * `subValidarDialogCreado` guarantees.
     */
    private void subCreateDialogVerDetalles(){

        SDDialogBuilder alertDialogBuilder = new SDDialogBuilder(this, R.layout.dialog_historial_carreras);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setTitleEmpty(true);
        dialog = alertDialogBuilder.getAlertDialog();

        imgDriverPhoto = (CircleImageView) alertDialogBuilder.findViewById(R.id.dlg_hist_carr_photo);
        viewPromocion = alertDialogBuilder.findViewById(R.id.dlg_hist_carr_promocion);
        txtPromocion = (TextView) alertDialogBuilder.findViewById(R.id.dlg_hist_carr_txv_promocion);
        txtNumServ = (TextView) alertDialogBuilder.findViewById(R.id.dlg_hist_carr_num_serv);
        txtDirOrigen = (TextView) alertDialogBuilder.findViewById(R.id.dlg_hist_carr_dir_o);
        txtDirDestino = (TextView) alertDialogBuilder.findViewById(R.id.dlg_hist_carr_dir_d);
        txtDtfechaServicio = (TextView) alertDialogBuilder.findViewById(R.id.dlg_hist_carr_fserv);
        txtTipoServicio = (TextView) alertDialogBuilder.findViewById(R.id.dlg_hist_carr_tserv);
        lyPeaje  = (LinearLayout) alertDialogBuilder.findViewById(R.id.dlg_ly_hist_carr_peaje);
        txtPeaje = (TextView) alertDialogBuilder.findViewById(R.id.dlg_hist_carr_peaje);
        lyParqueo  =  (LinearLayout) alertDialogBuilder.findViewById(R.id.dlg_ly_hist_carr_parqueo);
        txtParqueo = (TextView) alertDialogBuilder.findViewById(R.id.dlg_hist_carr_parqueo);

        txtTotalServicio = (TextView) alertDialogBuilder.findViewById(R.id.dlg_hist_carr_totals);
        txtNumeroMovil = (TextView) alertDialogBuilder.findViewById(R.id.dlg_hist_carr_numero_movil);
        txtMovil = (TextView) alertDialogBuilder.findViewById(R.id.dlg_hist_carr_conductor);

        txtPactado = (TextView) alertDialogBuilder.findViewById(R.id.dlg_hist_carr_tarifa_pactada);
        viewRecargo = alertDialogBuilder.findViewById(R.id.mp_dlg_reserva_view_recargo);
        txtRecargoHorario = (TextView) alertDialogBuilder.findViewById(R.id.dlg_hist_carr_recargo_horario);
        txtTarifaBase = (TextView) alertDialogBuilder.findViewById(R.id.dlg_hist_carr_tarifa_base);
        lytTotalServicio = alertDialogBuilder.findViewById(R.id.dlg_hist_carr_total_servicio);
        // The agreed-fare, vehicle-number and driver views are always hidden, although
        // `verDetalleCarrera` still sets text on the vehicle-number view.
        txtPactado.setVisibility(View.GONE);
        txtNumeroMovil.setVisibility(View.GONE);
        txtMovil.setVisibility(View.GONE);
    }

    /**
     * A null response or a failed cast produces an empty list, which `setAdapter` treats as a
     * final empty page, while still clearing any loading row.
     */
    private void subLlenarAdapterHistCarreras(long idHttp) {
        ArrayList<BeanHistorialCarreraDet> alistHistorialServicios = new ArrayList<>();
        try {
            BeanHistorialCarrera bhc  = (BeanHistorialCarrera)getHttpConexion(idHttp).getHttpResponseObject();
            if (bhc!=null){
                alistHistorialServicios =  bhc.getListHistorialCarrera();
            }
        }catch (Exception e){
            Log.e(getClass().getSimpleName(), "error <subLlenarAdapterHistCarreras>: " + e.getMessage());
        }

        setAdapter(alistHistorialServicios);
    }

    private void subValidarDialogCreado(BeanHistorialCarreraDet beanHistorialCarrera) {
        subCreateDialogVerDetalles();
        verDetalleCarrera(beanHistorialCarrera);
    }

    /**
     * Fills the newly built dialog from one entry. The photo URL is `urlPhoto`, then the driver
     * id, then ".jpg", so driver id 42 loads `urlPhoto` followed by "42.jpg". The placeholder
     * drawable is used while it loads or if it fails.
     */
    private void verDetalleCarrera(BeanHistorialCarreraDet beanDetalle) {

        GlideApp.with(context)
                .load(urlPhoto + beanDetalle.getIdConductor() + ".jpg")
                .error(R.drawable.vector_driver_holder)
                .placeholder(R.drawable.vector_driver_holder)
                .into(imgDriverPhoto);

        // Promocion
        if (beanDetalle.getPromocion()==null) {
            // The promotion row is hidden only when there is no promotion. Because the dialog is
            // rebuilt for each tap, no earlier visibility carries over.
            viewPromocion.setVisibility(View.GONE);
        }else{
            String promocion = String.format(getString(R.string.mp_historial_carreras_promocion),beanDetalle.getPromocion().getCodigo() );
            txtPromocion.setText(promocion);
        }

        // Nro de servicio
        txtNumServ.setText(String.valueOf(beanDetalle.getIdServicio()));
        txtDirOrigen.setText(beanDetalle.getDirOrigen());
        txtDirDestino.setText(beanDetalle.getDirDestino());
        txtDtfechaServicio.setText(UtilDatetime.getTime(this, beanDetalle.getDtfechaServicio(), "dd/MM/yyyy HH:mm:ss"));
        txtTipoServicio.setText(beanDetalle.getTipoServicio());

        txtNumeroMovil.setText(beanDetalle.getIdMovil());

        // The total is the currency symbol, or the `ms_money` fallback when the symbol is empty,
        // followed by the amount formatted to two decimals.
        String mGetMoney = getMoney(beanDetalle.getCurrencySymbol());
        String mPrecio= String.valueOf(Utilitario.fnFormatDecimal(beanDetalle.getTotalServicio(), 2));
        txtTotalServicio.setText(String.format("%s%s", mGetMoney, mPrecio));

        // The dialog is shown before the surcharge section is filled, so those views are updated
        // while it is already visible.
        dialog.show();

        // When there is a surcharge, the base fare and the time surcharge appear under the same
        // currency rule as the total. Otherwise, the whole section is hidden.
        if (beanDetalle.isTieneRecargo()) {
            viewRecargo.setVisibility(View.VISIBLE);
            txtTarifaBase.setText(String.format("%s%s", getMoney(beanDetalle.getCurrencySymbol()), Utilitario.fnFormatDecimal(beanDetalle.getTarifaBase(), 2)));
            txtRecargoHorario.setText(String.format("%s%s", getMoney(beanDetalle.getCurrencySymbol()), Utilitario.fnFormatDecimal(beanDetalle.getRecargoHorario(), 2)));
        } else {
            viewRecargo.setVisibility(View.GONE);
        }

    }


    /**
     * Opens a bottom sheet for one entry. Its detail button opens the same detail screen as the
     * direct path in `onItemSelected`. Its return and repeat buttons each prepare the shared route
     * lists and request a fare. Every button dismisses the sheet.
     */
    public void subGotoDialog_retorno(BeanHistorialCarreraDet item){
        Log.e(TAG, "subGoToCamposDinamicos: "+BeanMapper.toJson(item));
        BottomSheetDialog bottomSheetDialogAddTarjeta = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);

        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_retorno,
                (LinearLayout) this.findViewById(R.id.layoutcontainer));

        Button btn_detalle = view.findViewById(R.id.btn_detalle);
        Button btn_retorno = view.findViewById(R.id.btn_retorno);
        Button btn_cancelar = view.findViewById(R.id.btn_cancelar);
        Button btn_repetir_servicio = view.findViewById(R.id.btn_repetir_servicio);

        btn_detalle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActHistorialServicios.this, ActHistorialServiciosDetalle.class);
                intent.putExtra("EXTRA_KEY_BEAN_SERVICIO_HISTORIAL", BeanMapper.toJson(item));
                startActivityForResult(intent, 0);
                bottomSheetDialogAddTarjeta.dismiss();
            }
        });

        // Return trip: the route's start is the old destination and its end is the old origin. The
        // multi-destination entry is the old destination point with its address, and `isRetorno`
        // is passed as true.
        btn_retorno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BeanDestinos destino = new BeanDestinos();
                destino.setDestinoLatitud(item.getOrigenLat());
                destino.setDestinoLongitud(item.getOrigenLong());

                destino.setOrigenLatitud(item.getDestinoLat());
                destino.setOrigenLongitud(item.getDestinoLong());

                lisDestinos.clear();
                lisDestinos.add(0,destino);

                listMultiDestination.clear();

                beanMultiDestination = new BeanMultiDestination(item.getDestinoLat(),item.getDestinoLong(),item.getDirDestino(),"");

                listMultiDestination.add(0,beanMultiDestination);
                subHttpCalcularTarifa(item,true);
                bottomSheetDialogAddTarjeta.dismiss();
            }
        });

        // Repeat: the route keeps its original direction, the multi-destination entry is the old
        // origin point with its address, and `isRetorno` is false.
        btn_repetir_servicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BeanDestinos destino = new BeanDestinos();
                destino.setDestinoLatitud(item.getDestinoLat());
                destino.setDestinoLongitud(item.getDestinoLong());

                destino.setOrigenLatitud(item.getOrigenLat());
                destino.setOrigenLongitud(item.getOrigenLong());

                lisDestinos.clear();
                lisDestinos.add(0,destino);

                listMultiDestination.clear();

                beanMultiDestination = new BeanMultiDestination(item.getOrigenLat(),item.getOrigenLong(),item.getDirOrigen(),"");

                listMultiDestination.add(0,beanMultiDestination);
                subHttpCalcularTarifa(item,false);
                bottomSheetDialogAddTarjeta.dismiss();
            }
        });
        btn_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialogAddTarjeta.dismiss();
            }
        });

        bottomSheetDialogAddTarjeta.setCancelable(true);
        bottomSheetDialogAddTarjeta.setContentView(view);
        bottomSheetDialogAddTarjeta.show();
    }

    /**
     * Stores `isRetorno` for the response handler, then requests a fare for the route already
     * placed in `lisDestinos` by the calling button. The top-level coordinates are swapped for a
     * return trip so that they match that route. The answer arrives in `subAccDesMensaje` under
     * `PROCESS_SOLICITAR_PRECIO`.
     */
    public void subHttpCalcularTarifa(BeanHistorialCarreraDet item, boolean isRetorno) {
        this.isRetorno = isRetorno;
        BeanRequestConsultarTarifa beanPedirTarifa = new BeanRequestConsultarTarifa();
        beanPedirTarifa.setListDestino(lisDestinos);
        beanPedirTarifa.setIdTipoServicio(-1);
        beanPedirTarifa.setIdTipoPago(0);
        beanPedirTarifa.setFechaServicio("");
        beanPedirTarifa.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
        beanPedirTarifa.setIdEmpresa(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
        beanPedirTarifa.setIdPromoActivacion(0);
        beanPedirTarifa.setPorTiempo(false);
        beanPedirTarifa.setSinDestino(false);
        beanPedirTarifa.setPrimeraConsulta(false);
        beanPedirTarifa.setSeleccionoTipoPago(false);
        beanPedirTarifa.setAnticipada(false);
        beanPedirTarifa.setModoReserva(Configuracion.SERVICIO_TIPO_SMARTPHONE);
        if (isRetorno) {
            beanPedirTarifa.setOrigenLatitud(item.getDestinoLat());
            beanPedirTarifa.setOrigenLongitud(item.getDestinoLong());
            beanPedirTarifa.setDestinoLatitud(item.getOrigenLat());
            beanPedirTarifa.setDestinoLongitud(item.getOrigenLong());
        } else {
            beanPedirTarifa.setOrigenLatitud(item.getOrigenLat());
            beanPedirTarifa.setOrigenLongitud(item.getOrigenLong());
            beanPedirTarifa.setDestinoLatitud(item.getDestinoLat());
            beanPedirTarifa.setDestinoLongitud(item.getDestinoLong());
        }
        new HttpCalcularTarifaV3(context, beanPedirTarifa, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_SOLICITAR_PRECIO).execute();
    }

    /**
     * A null response means the fare was missing, so only the error toast is shown and this screen
     * stays open.
     */
    private void subResponseCalcularTarifa(BeanResponseConsultarTarifaV3 beanResponseConsultarTarifaV3) {
        Log.e("pablo", "onActivityResult: pablo88");
        if(beanResponseConsultarTarifaV3!= null) {
            subGoToDetailService(beanResponseConsultarTarifaV3);
        }else{
            SDToast.showToastCustom(this, getString(R.string.msg_no_pudo_registrar_tarifa_ruta));
        }
    }

    /**
     * Builds the service bean, then serializes it, the fare and both route lists into the intent.
     * The lists are cleared only after they have been turned into JSON strings, so the intent
     * keeps their contents. Note that the "Extra_lista_multidestino" key carries `lisDestinos` and
     * "lista_destino_v3" carries `listMultiDestination`. `finish` removes this screen, so back
     * does not return to the history.
     */
    private void subGoToDetailService(BeanResponseConsultarTarifaV3 beanTarifaCalculadaV3) {
        Log.e("pablo", "onActivityResult: pablo66");
        try {
            setdetalleServicio(isRetorno);
            String jsonDestinos = BeanMapper.toJson(lisDestinos);
            String jsonMultiDestinos = BeanMapper.toJson(listMultiDestination);
            Intent intent = new Intent(ActHistorialServicios.this, ActServiceDetailNew.class);
            String beanTarifaApp = BeanMapper.toJson(beanTarifaCalculadaV3);
            intent.putExtra("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_SERVICE", BeanMapper.toJson(beanServicioDetalle));
            intent.putExtra("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_TARIFA", beanTarifaApp);
            intent.putExtra("Extra_lista_multidestino", jsonDestinos);
            intent.putExtra("lista_destino_v3", jsonMultiDestinos);
            Log.e("beanTarifa", "subGoToDetailService: " + BeanMapper.toJson(beanTarifaCalculadaV3));
            lisDestinos.clear();
            listMultiDestination.clear();
            Log.e(TAG, "subGoToDetailService: 231313" + BeanMapper.toJson(beanTarifaCalculadaV3));
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "subGoToDetailService.EXCEPTION:[" + e.getMessage() + "]");
        }
    }

    /**
     * Copies the route from `itemdetalle` into the reused `beanServicioDetalle`, swapping origin
     * and destination (coordinates and addresses, in both field sets) when `isRetorno` is true.
     * For example, a trip from A to B becomes B to A. Districts are set to empty, and the client
     * and company ids come from the current user.
     */
    public void setdetalleServicio(boolean isRetorno){
        Log.e(TAG, "setdetalleServicio: "+BeanMapper.toJson(itemdetalle));
        if(isRetorno) {
            beanServicioDetalle.setDestinoLatitud(itemdetalle.getOrigenLat()); //DESTINO_LATITUD
            beanServicioDetalle.setDestinoLongitud(itemdetalle.getOrigenLong());
            beanServicioDetalle.setOrigenLatitud(itemdetalle.getDestinoLat());
            beanServicioDetalle.setOrigenLongitud(itemdetalle.getDestinoLong());
            beanServicioDetalle.setDirOrigen(itemdetalle.getDirDestino());
            beanServicioDetalle.setDirDestino(itemdetalle.getDirOrigen());
            beanServicioDetalle.setMOrigenDireccion(itemdetalle.getDirDestino());
            beanServicioDetalle.setMOrigenDistrito("");
            beanServicioDetalle.setMOrigenLatitud(itemdetalle.getDestinoLat());
            beanServicioDetalle.setMOrigenLongitud(itemdetalle.getDestinoLong());
            beanServicioDetalle.setMDestinoDireccion(itemdetalle.getDirOrigen());
            beanServicioDetalle.setMDestinoDistrito("");
            beanServicioDetalle.setMDestinoLatitud(itemdetalle.getOrigenLat());
            beanServicioDetalle.setMDestinoLongitud(itemdetalle.getOrigenLong());
        }else{
            beanServicioDetalle.setDestinoLatitud(itemdetalle.getDestinoLat()); //DESTINO_LATITUD
            beanServicioDetalle.setDestinoLongitud(itemdetalle.getDestinoLong());
            beanServicioDetalle.setOrigenLatitud(itemdetalle.getOrigenLat());
            beanServicioDetalle.setOrigenLongitud(itemdetalle.getOrigenLong());
            beanServicioDetalle.setDirOrigen(itemdetalle.getDirOrigen());
            beanServicioDetalle.setDirDestino(itemdetalle.getDirDestino());
            beanServicioDetalle.setMOrigenDireccion(itemdetalle.getDirOrigen());
            beanServicioDetalle.setMOrigenDistrito("");
            beanServicioDetalle.setMOrigenLatitud(itemdetalle.getOrigenLat());
            beanServicioDetalle.setMOrigenLongitud(itemdetalle.getOrigenLong());
            beanServicioDetalle.setMDestinoDireccion(itemdetalle.getDirDestino());
            beanServicioDetalle.setMDestinoDistrito("");
            beanServicioDetalle.setMDestinoLatitud(itemdetalle.getDestinoLat());
            beanServicioDetalle.setMDestinoLongitud(itemdetalle.getDestinoLong());
        }
        beanServicioDetalle.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
        beanServicioDetalle.setIdEmpresa(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
    }
}
