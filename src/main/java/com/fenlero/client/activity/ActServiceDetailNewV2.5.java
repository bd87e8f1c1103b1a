package com.fenlero.client.activity;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterTipoServicioV2;
import com.fenlero.client.activity.adapter.place.AdapterTipoVehiculo;

import java.util.Arrays;
import java.util.List;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.SDDateTime;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanTipoVehiculo;
import pe.com.renlerel.bean.solicitarServicio.BeanDetalleTipoServicio;
import pe.com.renlerel.bean.tarifav2.BeanTarifaGrupo;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.listener.OnItemSelectedListener;

/**
 * Service detail screen that shows the route on a map and switches between a detail mode and a
 * driver-search mode, with pickers for service and vehicle types.
 */
public class ActServiceDetailNewV2 extends SDCompactActivity implements View.OnClickListener, OnMapReadyCallback {

    @SDBindView(R.id.det_serv_lyt_main)
    View viewMain;

    @SDBindView(R.id.det_serv_lyt_content_directions)
    LinearLayout viewDirecciones;

    @SDBindView(R.id.det_serv_lyt_marker)
    View viewMarker;

    @SDBindView(R.id.det_serv_lyt_pulsator)
    View viewPulsator;


    @SDBindView(R.id.det_serv_lyt_toolbar)
    View viewToolbar;

    @SDBindView(R.id.det_serv_lyt_search_driver)
    View viewSearchDriver;

    public BeanServicioDet beanServicioDetalle;
    public int horaSumar;
    public String fechaReserva;
    public String horaReserva;
    public String fechaReservaMinima;

    public AlertDialog dialogConductor;
    public SDDialogBottomSheet dialogPrice;

    /*Tipo Vehiculo*/
    public List<BeanTipoVehiculo> itemsTipoVehiculo;
    public BeanTipoVehiculo itemTipoVehiculo;

    @SDBindView(R.id.det_serv_rv_tipo_servicio)
    RecyclerView rvTipoServicio;
    private RecyclerView rvTipoVehiculo;
    private AdapterTipoServicioV2 adapterTipoServicio;
    private AdapterTipoVehiculo adapterTipoVehiculo;
    private ImageView edtDlgConductorFoto;
    private EditText edtDlgConductorCodigo;

    public BeanDetalleTipoServicio beanDetalleTipoServicio;

    public  SDDialogBottomSheet dialogTipoServ;
    public  List<BeanDetalleTipoServicio> listDetalleTipoServicio;
    //TipoVer2
    public int item_selection;
    public  RecyclerView lvTipoServicioR;
    public BeanTarifaGrupo beanTarifaGrupo;
    public  List<BeanTarifaGrupo> listTarifaGrupo;

    /*Search Vehiculo*/
    @SDBindView(R.id.progress_custom_texview)
    TextView txvNumero;

    //search driver
    private Marker markerOrigen;
    /**
     * Boxed, so it stays null until subConfigViewSearchDriver first runs.
     */
    private Boolean searchDriver;
    public GoogleMap mMap;

    private AlertDialog dlgConfirmarAnular;

    @SDBindView(R.id.det_serv_lyt_tipo_vehiculo)
    LinearLayout lytMenuTipoVehiculo;

    /*-----------------TIPO VEHICULO-------------------*/
    private void subCargarListaTipoVehiculo() {
        try {
            DaoMaestros daoMaestros = new DaoMaestros(getContext());

            // Recuperamos los items del DAO
            itemsTipoVehiculo = daoMaestros.fnAllTipoVehiculo();

            // Validación de lista vacía
            if (itemsTipoVehiculo.size() == 0) {
                // With no vehicle types the menu is hidden, and the bean's vehicle type is left as
                // it was.
                lytMenuTipoVehiculo.setVisibility(View.GONE);
                return;
            }

            adapterTipoVehiculo = new AdapterTipoVehiculo(itemsTipoVehiculo, ActServiceDetailNewV2.this);
            adapterTipoVehiculo.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object item) {
                    rvTipoVehiculo.getAdapter().notifyDataSetChanged();
                    itemTipoVehiculo = (BeanTipoVehiculo) item;
                    beanServicioDetalle.setTipoVehiculo(itemTipoVehiculo.getIdTipoVehiculo());
                }
            });
            rvTipoVehiculo.setAdapter(adapterTipoVehiculo);
            // Until the user picks a vehicle type, the first one is the default.
            beanServicioDetalle.setTipoVehiculo(itemsTipoVehiculo.get(0).getIdTipoVehiculo());

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "error <subCargarListaTipoServicio>: " + e.getMessage());
        }
    }

    /**
     * Cargar lista de tipos de servicio (Modalidades)
     * -
     */
    public void subCargarListaTipoServicio() {
        try {
            subTarifaGrupo();

            // item_selection must be a valid index into listTarifaGrupo, and the group's list must
            // not be empty; otherwise get() throws, the catch logs it, and no adapter is attached.
            listDetalleTipoServicio = listTarifaGrupo.get(item_selection).getListTipoVehServicio();
            beanDetalleTipoServicio = listDetalleTipoServicio.get(0);
            subObtenerTipoServicio();

            adapterTipoServicio = new AdapterTipoServicioV2(this.listTarifaGrupo, this, true);
            adapterTipoServicio.setSelectedItem(item_selection);
            adapterTipoServicio.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object item) {
                    item_selection = adapterTipoServicio.getSelected_item();
                    adapterTipoServicio.setSelectedItem(item_selection);
                    lvTipoServicioR.getAdapter().notifyDataSetChanged();
                    beanTarifaGrupo = (BeanTarifaGrupo) item;
                    listDetalleTipoServicio = beanTarifaGrupo.getListTipoVehServicio();
                    //inicializar en la posicion 0
                    beanDetalleTipoServicio = listDetalleTipoServicio.get(0);
                    subObtenerTipoServicio();
                    //cambiar texto tipo servicio
                    subSetTextIconTipoServ(
                            beanDetalleTipoServicio.getIdTipoServicio(),
                            beanDetalleTipoServicio.getNomServicio(),
                            beanDetalleTipoServicio.getTarifa(),
                            beanDetalleTipoServicio.getDescuento()
                    );

                    // The detail is reconfigured before the route is redrawn, and the picker
                    // dialog closes last, after the new selection is applied.
                    reConfigDetailService();

                    subPrintRouteAndZoom(true);
                    dialogTipoServ.dismiss();
                }
            });

            lvTipoServicioR.setAdapter(adapterTipoServicio);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "error <subCargarListaTipoServicio>: " + e.getMessage());
        }

    }

    /**
     * Cargar tipo de servicios
     * -
     */
    public void subCargarTipoServicios() {
        // Grid version of the service-type picker. Unlike the dialog list, it sets the label text
        // right away and has no dialog to dismiss.
        try {
            subTarifaGrupo();

            // Same index rule as subCargarListaTipoServicio. If it fails here, the grid stays
            // empty and the service label is not updated.
            listDetalleTipoServicio = listTarifaGrupo.get(item_selection).getListTipoVehServicio();
            beanDetalleTipoServicio = listDetalleTipoServicio.get(0);
            subObtenerTipoServicio();
            subSetTextIconTipoServ(
                    beanDetalleTipoServicio.getIdTipoServicio(),
                    beanDetalleTipoServicio.getNomServicio(),
                    beanDetalleTipoServicio.getTarifa(),
                    beanDetalleTipoServicio.getDescuento()
            );

            adapterTipoServicio = new AdapterTipoServicioV2(this.listTarifaGrupo, this, true);


            adapterTipoServicio.setSelectedItem(item_selection);
            adapterTipoServicio.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object item) {
                    item_selection = adapterTipoServicio.getSelected_item();
                    adapterTipoServicio.setSelectedItem(item_selection);

                    beanTarifaGrupo = (BeanTarifaGrupo) item;
                    listDetalleTipoServicio = beanTarifaGrupo.getListTipoVehServicio();
                    //inicializar en la posicion 0
                    beanDetalleTipoServicio = listDetalleTipoServicio.get(0);
                    //cambiar texto tipo servicio
                    subSetTextIconTipoServ(
                            beanDetalleTipoServicio.getIdTipoServicio(),
                            beanDetalleTipoServicio.getNomServicio(),
                            beanDetalleTipoServicio.getTarifa(),
                            beanDetalleTipoServicio.getDescuento()
                    );

                    subObtenerTipoServicio();
                    reConfigDetailService();
                    subPrintRouteAndZoom(true);
                }
            });


            // Two-column grid.
            rvTipoServicio.setLayoutManager(new GridLayoutManager(getActivity() ,2));
            rvTipoServicio.setAdapter(adapterTipoServicio);

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "error <subCargarListaTipoServicio>: " + e.getMessage());
        }

    }

    private void subChangeTextContador(String number) {
        txvNumero.setText(number);
    }

    private void subCompararFechasYGuardaServicio() {
        try {
            if (beanServicioDetalle.isAnticipada()) {//anticipadas
                fechaReservaMinima = SDDateTime.getCurrentStringDateAddTime(true, horaSumar);
                // The requested reservation gets 10 minutes of grace before it is checked against
                // the earliest allowed time: a 14:00 request is compared as 14:10, so a minimum of
                // up to 14:10 still passes.
                String fechaReservacompare = subSumarMinutosFecha(fechaReserva + " " + horaReserva, 10);
                System.out.println("subCompararFechas-Fecha reserva: " + fechaReserva);
                System.out.println("subCompararFechas-Hora reserva: " + horaReserva);
                System.out.println("subCompararFechas-Fecha Hora actual: " + fechaReservaMinima);
                System.out.println("subCompararFechas-Fecha Hora actual minutos sumados: " + fechaReservacompare);
                // This calls compareDate a second time only for logging, so any change to the
                // check below must be made here too.
                System.out.println("subCompararFechas-return fecha compareDate: " + SDDateTime.compareDate(fechaReservacompare, SDDateTime.FORMAT.DEFAULT_FORMAT_24H, fechaReservaMinima, SDDateTime.FORMAT.DEFAULT_FORMAT_24H));
                // A negative result counts as too early and only shows the minimum-hours message;
                // the service is not saved.
                if (SDDateTime.compareDate(fechaReservacompare, SDDateTime.FORMAT.DEFAULT_FORMAT_24H, fechaReservaMinima, SDDateTime.FORMAT.DEFAULT_FORMAT_24H) < 0) {
                    String msj = getString(R.string.mp_solicicar_servicio_horas_minimas).replace(getString(R.string.mp_solicicar_servicio_valor_remplazar), String.valueOf(horaSumar));
                    SDToast.showToastCustom(getContext(), msj);
                } else {
                    ApplicationClass.setAnswerEvent("Servicios reservados");

                    // Both reserved and immediate services are saved with the same argument 0;
                    // they differ only in the event name.
                    subHttpGuardarServicio_Ex2(0);
                }
            } else {//al momento
                ApplicationClass.setAnswerEvent("Servicios al momento");
                subHttpGuardarServicio_Ex2(0);
            }
        } catch (Exception ex) {
            Log.e(getContext().getClass().getSimpleName(), "ERROR <subCompararFechas> " + ex.getMessage());
        }
    }

    public void subConfig() {
                /*Obtenemos los data enviados*/
        if (!subObtenerExtras()) {
            finish();
            return;
        }
        subMotrarData();
    }

    private void subConfigViewSearchDriver(boolean detail) {
        // This is read outside the try, but only the detail branch uses it.
        int pb = (int) getResources().getDimension(R.dimen.map_margin_detail_bottom);

        try {
            viewMarker.setVisibility(View.GONE);

            // inicio centro de puntero de busqueda de conductor
            viewPulsator.setScaleX(0f);
            viewPulsator.setScaleY(0f);
            if (detail) {
                searchDriver = false;
                // inicio detalle
                viewToolbar.setVisibility(View.VISIBLE);
                viewMain.setVisibility(View.VISIBLE);
                viewDirecciones.setVisibility(View.VISIBLE);
                viewSearchDriver.setVisibility(View.GONE);
                // markerOrigen and mMap must already exist. If either is null, the catch prints
                // the error and the map padding and zoom are skipped.
                markerOrigen.setVisible(true);

                int pl = (int) getResources().getDimension(R.dimen.map_margin_detail_left);
                int pr = (int) getResources().getDimension(R.dimen.map_margin_detail_right);
                int pt = (int) getResources().getDimension(R.dimen.map_margin_detail_top);
                // Padding is set before the zoom, so the route is framed inside the area left free
                // by the toolbar and panels.
                mMap.setPadding(pl, pt, pr, pb);
                mMap.getUiSettings().setAllGesturesEnabled(true);
                subPrintRouteAndZoom(false);


            } else {
                searchDriver = true;
                // inicio centro de puntero de busqueda de conductor
                viewToolbar.setVisibility(View.GONE);
                viewMain.setVisibility(View.GONE);
                viewDirecciones.setVisibility(View.GONE);
                viewSearchDriver.setVisibility(View.VISIBLE);

                // Padding is cleared so the origin sits at the true map center under the search
                // marker.
                viewMarker.setPadding(0, 0, 0, 0);
                mMap.setPadding(0, 0, 0, 0);

                LatLng destination = new LatLng(beanServicioDetalle.getOrigenLatitud(), beanServicioDetalle.getOrigenLongitud());
                CameraPosition cameraPosition = new CameraPosition.Builder().target(destination).zoom(17.0f).build();
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                // Gestures are disabled so the user cannot pan away from the origin while a driver
                // is searched for. The detail branch turns them back on.
                mMap.getUiSettings().setAllGesturesEnabled(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private AlertDialog dlgNoTelefono;

    private void subCreateDialogCompletePhoneNumber() {
        SDDialogBuilder dialog = new SDDialogBuilder(context, getString(R.string.mp_dlg_nro_telefono));
        dialog.setPositiveButton(getString(R.string.mp_dlg_nro_telefono_ir), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dlgNoTelefono is assigned below before the dialog is shown, so it is set by the
                // time a click arrives.
                dlgNoTelefono.dismiss();
                startActivity(new Intent(getContext(), ActEditarPerfil.class));
            }
        });
        dlgNoTelefono = dialog.getAlertDialog();
        dlgNoTelefono.show();
    }
    private void subCreateDialoPrice() {
        SDDialogBottomSheet dialog = new SDDialogBottomSheet(this, R.layout.dialog_price, getString(R.string.mp_solicicar_servicio_price));

        dialog.findViewById(R.id.dp_viewCliente).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A 500 ms debounce blocks double taps. mLastClickTime is shared, so a tap on
                // either option blocks the other for that window. elapsedRealtime does not jump
                // when the wall clock is changed.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                irActivityCentroCosto("Cliente", "");
            }
        });
        dialog.findViewById(R.id.dp_viewEmpresa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                irActivityCentroCosto("Oficina", ApplicationClass.getInstance().getCurrentUsuario().getDescCentroCosto());
            }
        });

        dialog.setCancelable(true);
        dialogPrice = dialog;
    }
    private long mLastClickTime;


    private void subConfirmAnular() {
        SDDialogBuilder dialog = new SDDialogBuilder(context, getString(R.string.mp_act_search_conductor_cancelar_servicio));
        dialog.setPositiveButton(getString(R.string.mp_dialog_si), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlgConfirmarAnular.dismiss();
                subHttpAnularServicio_ex1();
            }
        });
        dialog.setNegativeButton(getString(R.string.mp_dialog_no), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlgConfirmarAnular.dismiss();
            }
        });
        dlgConfirmarAnular = dialog.getAlertDialog();
        dlgConfirmarAnular.show();
    }


    //region Contacto

    private EditText txtDialogDetalleContactoNameOrigen, txtDialogDetalleContactoPhoneOrigen, txtDialogDetalleContactoObsOrigen;

    private void subContactoOrigen() {
        // The reference is read by position as name, phone and observation. A comma inside a field
        // shifts the later values. String.split drops trailing empty parts, so "Ana,," gives only
        // a name. An empty reference still yields one empty element.
        List<String> lstRefOrigen = Arrays.asList(beanServicioDetalle.getReferencia().split(","));
        Log.e(TAG, "lstRefOrigen: " + lstRefOrigen);
        String nombre ="";
        String telefono = "";
        String observacion = "";
        if (lstRefOrigen.size() > 0) {
            nombre = lstRefOrigen.get(0);
        }

        if (lstRefOrigen.size() > 1) {
            telefono = lstRefOrigen.get(1);
        }

        if (lstRefOrigen.size() > 2) {
            observacion = lstRefOrigen.get(2);
        }

        txtDialogDetalleContactoNameOrigen.setText(nombre);
        txtDialogDetalleContactoPhoneOrigen.setText(telefono);
        txtDialogDetalleContactoObsOrigen.setText(observacion);
    }


    //endregion

    //region Conductor
    private void subCreateDialogConductor() {
        SDDialogBuilder dialog = new SDDialogBuilder(this, R.layout.dialog_conductor, R.string.mp_dlg_conductor_title);
        dialog.setPositiveButton(getString(R.string.mp_dlg_button_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code is trimmed. A blank entry keeps the stored code and driver as they
                // were, but the dialog still closes.
                String conductorCodigo = edtDlgConductorCodigo.getText().toString().trim();
                if (!conductorCodigo.isEmpty()) {
                    SDPreference.fnWrite(getContext(), "conductorCodigo", conductorCodigo);
                    beanServicioDetalle.setIdConductor(conductorCodigo);
                    subObtenerFotoConductor(conductorCodigo);
                }

                dialogConductor.dismiss();
            }
        });

        dialog.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel clears the saved code, the driver on the service and the photo, so the
                // next dialog opens empty.
                SDPreference.fnWrite(getContext(), "conductorCodigo", "");
                beanServicioDetalle.setIdConductor("");
                subObtenerFotoConductor("");
                edtDlgConductorCodigo.setText("");
                dialogConductor.dismiss();
            }
        });

        dialogConductor = dialog.getAlertDialog();
        edtDlgConductorFoto = (ImageView) dialog.findViewById(R.id.dlg_conductor_edt_foto);
        edtDlgConductorCodigo = (EditText) dialog.findViewById(R.id.dlg_conductor_edt_codigo);

        // A code saved earlier is restored into the field and its photo is loaded again.
        String conductorCodigo = SDPreference.fnRead(getContext(), "conductorCodigo");
        if (!conductorCodigo.isEmpty()) {
            subObtenerFotoConductor(conductorCodigo);
            edtDlgConductorCodigo.setText(conductorCodigo);
        }
    }
    //endregion
}
