/*
 * Lets a client user pick a date range and a driver, page through that driver's service history
 * from the server, see the total amount, open a detail dialog for any row and request a report
 * download. subSetControles binds the views, puts today's date in both date fields and asks for
 * the driver list. Each HTTP task reports back through subAccDesMensaje, which routes by process
 * key: 4 for drivers, 5 for a history page, 3 for the download. The adapter shares
 * listHistoryCarrera, while pagina, isLoading and the two request beans carry state between the
 * search button, the scroll listener and the spinner.
 */
package com.fenlero.client.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterListServicios;
import com.fenlero.client.activity.adapter.AdapterSpinner;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import pe.com.selnelia.GlideApp;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.bean.BeanHistorialCarrera;
import pe.com.renlerel.bean.BeanHistorialCarreraDet;
import pe.com.renlerel.bean.BeanListConductor;
import pe.com.renlerel.bean.BeanRequestConductor;
import pe.com.renlerel.bean.BeanRequestDescargarReporte;
import pe.com.renlerel.bean.BeanResponseGetConductores;
import pe.com.renlerel.http.HttpDescargarReporte;
import pe.com.renlerel.http.HttpGetConductor;
import pe.com.renlerel.http.HttpPaginacionHistServicios;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilDatetime;

/**
 * Handles clicks on its own views, receives the BeanHistorialCarreraDet of a tapped row from the
 * adapter, and serves as the download listener passed to HttpDescargarReporte.
 */
public class ActReporteConductor extends SDCompactActivity
        implements View.OnClickListener, OnItemSelectedListener, HttpDescargarReporte.DescargaArchivoListener {

    @SDBindView(R.id.txv_StartDate)
    TextView txv_StartDate;


    /**
     * Total amount row: hidden during setup and made visible once a history page request succeeds.
     */
    @SDBindView(R.id.ly_total_Monto)
    LinearLayout ly_total_Monto;

    /**
     * Read only when a date picker opens and never updated afterwards, so every picker starts on
     * the date the activity was created, not on the date already shown in the field.
     */
    private Calendar calendar = Calendar.getInstance();
    public Date  courremt = new Date();
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Computed once at construction in yyyy-MM-dd form and written into both date fields, so a
     * fresh screen searches a single day, today.
     */
    public String formattedDate = dateFormat.format(courremt);
    @SDBindView(R.id.lyt_start_Date)
    LinearLayout lyt_start_Date;
    @SDBindView(R.id.lyt_final_Date)
    LinearLayout lyt_final_Date;
    @SDBindView(R.id.txv_finalDate)
    TextView txv_finalDate;
    @SDBindView(R.id.rcv_settlement)
    RecyclerView rcv_settlement;
    private AdapterListServicios adapterHistorialCarreras;

    private View lytTotalServicio;
    private CircleImageView imgDriverPhoto;
    /**
     * Backing list shared with adapterHistorialCarreras. While a next page loads, its last element
     * is a null used as the loading row, and that null is removed before the new rows are
     * appended.
     */
    private ArrayList<BeanHistorialCarreraDet> listHistoryCarrera = new ArrayList<>();
    private LinearLayout lyPeaje;
    private LinearLayout lyParqueo;
    private View viewRecargo;
    private View viewPromocion;
    private TextView txtNumServ, txtDirOrigen, txtDirDestino,  txtDtfechaServicio,
            txtTipoServicio,txtNumeroMovil,txtMovil,txtPactado, txtPeaje, txtParqueo, txtTotalServicio,txtPromocion,txtRecargoHorario,txtTarifaBase;

    /**
     * True from the moment a next-page request adds the loading row until its response or error
     * removes it. The scroll listener checks it so that only one page is fetched at a time.
     */
    boolean isLoading = false;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * pagina is the next page to request and grows by one only when a page comes back with rows.
     * tamanio is the page size sent with every history request.
     */
    private int pagina = 1, tamanio = 9;

    /**
     * Process keys that subAccDesMensaje compares with getIiProcessKey to tell which request a
     * result belongs to.
     */
    private final int PROCESS_PAGINACION_SERVICIO = 5;
    private final int PROCCES_GET_CONDUCTOR = 4;

    private final int YA_CALIFICADO = 0;
    public boolean consultar = false;
    @SDBindView(R.id.btn_search)
    LinearLayout btn_search;
    private AlertDialog dialog;
    @SDBindView(R.id.back_view)
    ImageView back_view;
    /**
     * Base URL for driver photos, built during setup. verDetalleCarrera appends the driver id and
     * .jpg to it.
     */
    private String urlPhoto;
    @SDBindView(R.id.btn_descargar_reporte)
    Button btn_descargar_reporte;
    private final int PROCCES_DESCARGAR_REPORTE = 3;

    @SDBindView(R.id.snp_conductores)
    Spinner snp_conductores;
    /**
     * Replaced by the server list in subObtenerConductore. Spinner positions index straight into
     * it.
     */
    ArrayList<BeanListConductor> listConductors = new ArrayList<>();
    /**
     * Request bean reused for every history call. The spinner writes the driver, a new search
     * writes the dates, and every call writes the client id, page and size.
     */
    BeanHistorialCarrera beanHistorialCarrera = new BeanHistorialCarrera();
    /**
     * Download request kept between calls. The driver id comes from the spinner; dates, user id
     * and company id are written just before sending.
     */
    BeanRequestDescargarReporte beanRequestDescargarReporte = new BeanRequestDescargarReporte();

    private LinearLayout lyt_observacion, lyt_centro_costo, lyt_usuario_pasajero;
    private TextView centro_costo, txtpasajero,txt_observacion;

    /**
     * A search restarts at page 1 and reattaches the adapter. Opening either date picker hides the
     * download button, which only shows again after a search returns rows.
     */
    public void onClick(View view) {
        if (view == btn_search) {
            pagina = 1;
            rcv_settlement.setAdapter(adapterHistorialCarreras);
            subHttpPaginacionServicios(false);
        } else if (view == lyt_start_Date) {
            showDatePickerDialog(txv_StartDate);
            btn_descargar_reporte.setVisibility(View.GONE);
        } else if (view == lyt_final_Date) {
            showDatePickerDialog(txv_finalDate);
            btn_descargar_reporte.setVisibility(View.GONE);
        } else if (view == back_view) {
            finish();
        } else if (view == btn_descargar_reporte) {
            subHttpDescargaLiquidacion();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK is handled. The updated row arrives as JSON under
        // EXTRA_KEY_BEAN_SERVICIO_HISTORIAL and goes to the adapter's revalue.
        if(requestCode == 0 && resultCode == RESULT_OK){

            BeanHistorialCarreraDet beanHistorialCarreraDet = BeanMapper.fromJson(data.getStringExtra("EXTRA_KEY_BEAN_SERVICIO_HISTORIAL"), BeanHistorialCarreraDet.class);

            adapterHistorialCarreras.revalue(beanHistorialCarreraDet);
        }
    }

    //region CARGA INICIAL
    private void showDatePickerDialog(final TextView textView) {
        try {
            final int year = calendar.get(Calendar.YEAR);
            final int month = calendar.get(Calendar.MONTH);
            final int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

            // The chosen date is written into the given TextView as yyyy-MM-dd. Calendar months
            // are zero-based, so month index 2 with day 5 is written with -03-05.
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDayOfMonth) {
                    Calendar todayCalendar = Calendar.getInstance();
                    Calendar selectedCalendar = Calendar.getInstance();
                    selectedCalendar.set(selectedYear, selectedMonth, selectedDayOfMonth);

                    // A date later than the current moment is replaced by today's date and a toast
                    // is shown, so the field does not keep a future date.
                    if (selectedCalendar.after(todayCalendar)) {
                        Toast.makeText(getApplicationContext(), "No se puede seleccionar una fecha mayor a la de hoy.", Toast.LENGTH_SHORT).show();
                        String todayDate = String.format(Locale.getDefault(), "%04d-%02d-%02d", todayCalendar.get(Calendar.YEAR), todayCalendar.get(Calendar.MONTH) + 1, todayCalendar.get(Calendar.DAY_OF_MONTH));
                        textView.setText(todayDate);
                    } else {
                        String date = String.format(Locale.getDefault(), "%04d-%02d-%02d", selectedYear, selectedMonth + 1, selectedDayOfMonth);
                        textView.setText(date);
                    }
                }
            }, year, month, dayOfMonth).show();
        } catch (Exception e) {
            e.getMessage();
        }
    }
    //endregion

    @Override
    protected void subSetControles() {
    //region CONTROLS
        setContentView(R.layout.activity_act_list_servicios);
        txv_StartDate.setText(formattedDate);
        txv_finalDate.setText(formattedDate);
        lyt_final_Date.setOnClickListener(this);
        lyt_start_Date.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        back_view.setOnClickListener(this);
        btn_descargar_reporte.setOnClickListener(this);
        ly_total_Monto.setVisibility(View.GONE);
        // The driver list is requested during setup. Its result fills the spinner by way of
        // subAccDesMensaje and subObtenerConductore.
        subHttpGetConductores();
    //endregion

    //region LISTAR RECYCLERVIEW
    rcv_settlement.setLayoutManager(new LinearLayoutManager(this));
    //endregion

    //region CONFIGURACION
        urlPhoto = Configuracion.fnUrl(Configuracion.EnumUrl.DESCARGARFOTOCONDUCTOR, Util.fnGetUrlServer(this, Enums.ParamProperties.SERVER));
    //endregion

        //region SPINNER
        snp_conductores.setOnTouchListener(new View.OnTouchListener() {
            // Hides the keyboard when the spinner is touched. Returning false lets the spinner
            // still handle the touch and open its list.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardHide();
                return false;
            }
        });

        // Selecting a driver hides the download button, copies the driver's name and id into the
        // history request and copies the id into the download request. The position indexes
        // listConductors, the same list given to the spinner adapter.
        snp_conductores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                btn_descargar_reporte.setVisibility(View.GONE);
                BeanListConductor selectedBeanListConductor = listConductors.get(position);
                beanHistorialCarrera.setNombreConductor(selectedBeanListConductor.getNombreCompleto());
                beanHistorialCarrera.setIdconductor(selectedBeanListConductor.getIdconductor());
                beanRequestDescargarReporte.setIdConductor(selectedBeanListConductor.getIdconductor());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //endregion

        adapterHistorialCarreras = new AdapterListServicios(listHistoryCarrera, this, this);
        // Attached over listHistoryCarrera itself, so every add, remove or clear on that list is
        // followed by a notify call in the paging code.
        rcv_settlement.setAdapter(adapterHistorialCarreras);

    }

    //region APIREST PAGINACION
    public void subHttpPaginacionServicios(boolean esPaginando) {
        // Both fields are parsed as yyyy-MM-dd. If the start is after the end, or either date is
        // after now, a toast is shown and the method returns before the list or page change.
        // Today's date parses to midnight, so it passes the check.
        try {
            String startDateText = txv_StartDate.getText().toString();
            String endDateText = txv_finalDate.getText().toString();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date startDate = sdf.parse(startDateText);
            Date endDate = sdf.parse(endDateText);
            Date today = new Date();

            if (startDate.after(endDate)) {
                Toast.makeText(context, "La fecha de inicio no puede ser mayor que la fecha de fin.", Toast.LENGTH_SHORT).show();
                return;
            }
            if (startDate.after(today) || endDate.after(today)) {
                Toast.makeText(context, "Una de las fechas supera la fecha actual.", Toast.LENGTH_SHORT).show();
                return;
            }
            // A new search (esPaginando false) empties the shared list and restarts at page 1. A
            // next page instead appends a null as the loading row, notifies its insertion and sets
            // isLoading.
            if(esPaginando == false) {
                listHistoryCarrera.clear();
                pagina = 1;
            }else{
                isLoading = true;
                listHistoryCarrera.add(null);
                adapterHistorialCarreras.notifyItemInserted(listHistoryCarrera.size() - 1);
            }

            // Dates are written only on a new search. Later pages therefore keep the range of the
            // search that started them, even if the fields were edited in between.
            if (!esPaginando) {
                beanHistorialCarrera.setFechaInicio(txv_StartDate.getText().toString());
                beanHistorialCarrera.setFechaFin(txv_finalDate.getText().toString());
            }
            // Client id, page number and page size are set on every call. The task runs
            // asynchronously and its result comes back through subAccDesMensaje under key 5.
            String idCliente = String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
            beanHistorialCarrera.setIdCliente(idCliente);
            beanHistorialCarrera.setPagina(pagina);
            beanHistorialCarrera.setPaginaTamanio(tamanio);
            new HttpPaginacionHistServicios(this, beanHistorialCarrera, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_PAGINACION_SERVICIO).execute();

        } catch (Exception e) {{
            Log.e(getClass().getSimpleName(), "subHttpPaginacionServicios.Exception:[" + e.getMessage() + "]");
        }
        }
    }
    //endregion

    private void setAdapter(ArrayList<BeanHistorialCarreraDet> lists) {
        // The listener from the previous response is removed before a new one is added, so only
        // one scroll listener is active.
        rcv_settlement.removeOnScrollListener(scrollListener);
        // When no page is loading and the last fully visible position equals the last index of the
        // list, the next page is requested. Example: after a first page of 9 rows, position 8
        // becoming fully visible asks for page 2, which first adds the loading row at index 9.
        rcv_settlement.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                try {
                    super.onScrollStateChanged(recyclerView, newState);
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                try {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (!isLoading) {
                        if (manager != null && manager.findLastCompletelyVisibleItemPosition() == listHistoryCarrera.size() - 1) {
                            subHttpPaginacionServicios(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            // A null row list from the response is handled the same as an empty one.
            if (lists == null) {
                lists = new ArrayList<>();
            }

            // A non-empty page shows the download button, drops the loading row if this was a next
            // page, appends the rows and advances pagina. Example: 9 rows plus the loading row
            // make 10, the removal leaves 9, adding 9 gives 18, and pagina goes from 2 to 3.
            if (lists.size() > 0) {
                btn_descargar_reporte.setVisibility(View.VISIBLE);
                if (isLoading) {
                    // The loading row is always last, so removing index size-1 removes it, and the
                    // new size equals the position it held for notifyItemRemoved.
                    listHistoryCarrera.remove(listHistoryCarrera.size() - 1);
                    int scrollPosicion = listHistoryCarrera.size();
                    adapterHistorialCarreras.notifyItemRemoved(scrollPosicion);
                }
                listHistoryCarrera.addAll(lists);
                adapterHistorialCarreras.notifyDataSetChanged();
                pagina++;
                isLoading = false;
            } else {
                // An empty search hides the download button; an empty next page (isLoading) keeps
                // it for the rows already shown.
                if (!isLoading) btn_descargar_reporte.setVisibility(View.GONE);
                if (isLoading) {
                    listHistoryCarrera.remove(listHistoryCarrera.size() - 1);
                    int scrollPosicion = listHistoryCarrera.size();
                    adapterHistorialCarreras.notifyItemRemoved(scrollPosicion);
                }
            }

            // Cleared on every path, including an empty next page, so scrolling can request again.
            // An empty page leaves pagina unchanged, so reaching the end again asks for the same
            // page.
            if (isLoading) {
                isLoading = false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @SDBindView(R.id.txt_total)
    TextView txt_total;
    /**
     * Reads the history response for this process, shows its total amount and then hands its rows
     * to setAdapter. setAdapter sits outside the try, so the rows are still added if showing the
     * total throws.
     */
    private void subLlenarAdapterHistCarreras(long intIdProcess) {
        BeanHistorialCarrera beanHistorialCarrera = (BeanHistorialCarrera) getHttpConexion(intIdProcess).getHttpResponseObject();
        try {
            // The #.## pattern drops trailing zeros and keeps at most two decimals, using the
            // default locale's separator. For example, 12.0 shows as S/.12 and 12.5 as S/.12.5.
            DecimalFormat df = new DecimalFormat("#.##");
            double costoFormateado = beanHistorialCarrera.getTotalMonto();
            String costoFormateadoStr = df.format(costoFormateado);
            txt_total.setText("S/." + costoFormateadoStr);
            Log.e(TAG, "subLlenarAdapterHistCarreras: " +  BeanMapper.toJson(listHistoryCarrera));
        }catch (Exception e){
            Log.e(getClass().getSimpleName(), "error <subLlenarAdapterHistCarreras>" + ": " +e.getMessage());
        }
        setAdapter(beanHistorialCarrera.getListHistorialCarrera());
    }

    //region APIREST DE CONDUCTORES
    public void subHttpGetConductores() {
        // Drivers are requested for the current user's company, and the response is routed back
        // under key 4.
        int idEmpresa = ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa();
        BeanRequestConductor beanRequestConductor = new BeanRequestConductor();
        beanRequestConductor.setIdEmpresa(idEmpresa);
        new HttpGetConductor(context, beanRequestConductor, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCCES_GET_CONDUCTOR).execute();
    }
    //endregion

    @Override
    public void onItemSelected(Object o) {
        // Called by the adapter with the tapped row. setDefaults runs on the row before the dialog
        // reads its fields.
        BeanHistorialCarreraDet beanHistorialCarreraDet = (BeanHistorialCarreraDet) o;
        beanHistorialCarreraDet.setDefaults();
        subValidarDialogCreado(beanHistorialCarreraDet);
    }

    @Override
    public void subAccDesMensaje(long intIdProcess) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        try {
            // On success, results are routed by process key: 5 shows the total row and fills the
            // list, and 4 fills the driver spinner. On an error for a history page, or on
            // ERROR_SERVER for any process, a pending loading row is removed and isLoading cleared
            // so scrolling can try again.
            switch (getIdHttpResultado(intIdProcess)) {
                case OK_MSG:
                case OK_NOMSG: {
                    if (getHttpConexion(Long.valueOf(intIdProcess)).getIiProcessKey() == PROCESS_PAGINACION_SERVICIO) {
                        ly_total_Monto.setVisibility(View.VISIBLE);
                        subLlenarAdapterHistCarreras(intIdProcess);
                    } else if (getHttpConexion(Long.valueOf(intIdProcess)).getIiProcessKey() == PROCCES_GET_CONDUCTOR) {
                        subObtenerConductore(intIdProcess);
                    }
                    break;
                }
                case ERROR_MSG:
                case ERROR_NOMSG: {
                    if (getHttpConexion(Long.valueOf(intIdProcess)).getIiProcessKey() == PROCESS_PAGINACION_SERVICIO) {
                        if (isLoading) {
                            listHistoryCarrera.remove(listHistoryCarrera.size() - 1);
                            adapterHistorialCarreras.notifyItemRemoved(listHistoryCarrera.size());
                            isLoading = false;
                        }
                    } else if (getHttpConexion(Long.valueOf(intIdProcess)).getIiProcessKey() == PROCCES_GET_CONDUCTOR) {

                    }
                    break;
                }
                case ERROR_SERVER: {
                    if (isLoading) {
                        listHistoryCarrera.remove(listHistoryCarrera.size() - 1);
                        adapterHistorialCarreras.notifyItemRemoved(listHistoryCarrera.size());
                        isLoading = false;
                    }
                    break;
                }
            }if (getHttpConexion(intIdProcess).getIiProcessKey() == PROCCES_DESCARGAR_REPORTE) {
                dialog_descarga();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    //region ACCION RESPONSE CONDUCTOR
    private void subObtenerConductore(long intIdProcess) {
        try {
            // Replaces listConductors with the server list and builds a new spinner adapter from
            // it. The spinner's selection listener then reads drivers from this same list.
            BeanResponseGetConductores beanResponseGetConductores = (BeanResponseGetConductores) getHttpConexion(Long.valueOf(intIdProcess)).getHttpResponseObject();
            listConductors = beanResponseGetConductores.getListConductor();
            AdapterSpinner adapterSpinner = new AdapterSpinner(this, listConductors);
            snp_conductores.setAdapter(adapterSpinner);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "error <subObtenerConductore>" + ": " + e.getMessage());
        }

    }
    //endregion

    //region DIALOG VER DETALLES
    private String getMoney(String pcCurrencySymbol) {
        // An empty currency symbol falls back to the ms_money string resource.
        return (!pcCurrencySymbol.isEmpty()) ? pcCurrencySymbol : getString(R.string.ms_money);
    }
    /**
     * A new dialog and new view references are created on every tap. They must exist before
     * verDetalleCarrera fills them, which sets the order of these two calls.
     */
    private void subValidarDialogCreado(BeanHistorialCarreraDet beanHistorialCarreraDet) {
        subCreateDialogVerDetalles();
        verDetalleCarrera(beanHistorialCarreraDet);
    }

    private void subCreateDialogVerDetalles() {
        SDDialogBuilder lQDlgCarreras = new SDDialogBuilder(this, R.layout.dialog_historial_carreras);
        lQDlgCarreras.setCancelable(true);
        lQDlgCarreras.setTitleEmpty(true);
        dialog = lQDlgCarreras.getAlertDialog();

        imgDriverPhoto = lQDlgCarreras.findViewById(R.id.dlg_hist_carr_photo);
        viewPromocion = lQDlgCarreras.findViewById(R.id.dlg_hist_carr_promocion);
        txtPromocion = lQDlgCarreras.findViewById(R.id.dlg_hist_carr_txv_promocion);
        txtNumServ = lQDlgCarreras.findViewById(R.id.dlg_hist_carr_num_serv);
        txtDirOrigen = lQDlgCarreras.findViewById(R.id.dlg_hist_carr_dir_o);
        txtDirDestino = lQDlgCarreras.findViewById(R.id.dlg_hist_carr_dir_d);
        txtDtfechaServicio = lQDlgCarreras.findViewById(R.id.dlg_hist_carr_fserv);
        txtTipoServicio = lQDlgCarreras.findViewById(R.id.dlg_hist_carr_tserv);
        lyPeaje = lQDlgCarreras.findViewById(R.id.dlg_ly_hist_carr_peaje);
        txtPeaje = lQDlgCarreras.findViewById(R.id.dlg_hist_carr_peaje);
        lyParqueo = lQDlgCarreras.findViewById(R.id.dlg_ly_hist_carr_parqueo);
        txtParqueo = lQDlgCarreras.findViewById(R.id.dlg_hist_carr_parqueo);
        txtTotalServicio = lQDlgCarreras.findViewById(R.id.dlg_hist_carr_totals);
        txtNumeroMovil = lQDlgCarreras.findViewById(R.id.dlg_hist_carr_numero_movil);
        txtMovil = lQDlgCarreras.findViewById(R.id.dlg_hist_carr_conductor);
        txtPactado = lQDlgCarreras.findViewById(R.id.dlg_hist_carr_tarifa_pactada);
        viewRecargo = lQDlgCarreras.findViewById(R.id.mp_dlg_reserva_view_recargo);
        txtRecargoHorario = lQDlgCarreras.findViewById(R.id.dlg_hist_carr_recargo_horario);
        txtTarifaBase = lQDlgCarreras.findViewById(R.id.dlg_hist_carr_tarifa_base);
        lytTotalServicio = lQDlgCarreras.findViewById(R.id.dlg_hist_carr_total_servicio);
        centro_costo = lQDlgCarreras.findViewById(R.id.txt_centro_costo);
        txtpasajero = lQDlgCarreras.findViewById(R.id.txt_usuario_pasajero);
        txt_observacion = lQDlgCarreras.findViewById(R.id.txt_observacion);
        lyt_observacion = lQDlgCarreras.findViewById(R.id.lyt_observacion);
        lyt_centro_costo = lQDlgCarreras.findViewById(R.id.lyt_centro_costo);
        lyt_usuario_pasajero = lQDlgCarreras.findViewById(R.id.lyt_usuario_pasajero);
        // Agreed fare, vehicle number and driver rows are hidden in every dialog, even though
        // verDetalleCarrera still sets the vehicle number text.
        txtPactado.setVisibility(View.GONE);
        txtNumeroMovil.setVisibility(View.GONE);
        txtMovil.setVisibility(View.GONE);
    }
    private void verDetalleCarrera(BeanHistorialCarreraDet beanHistorialCarreraDet) {
        try {
            // The photo URL is the configured base plus the row's driver id and .jpg. The driver
            // placeholder shows while loading and when the load fails.
            GlideApp.with(context)
                    .load(urlPhoto + beanHistorialCarreraDet.getIdConductor() + ".jpg")
                    .error(R.drawable.vector_driver_holder)
                    .placeholder(R.drawable.vector_driver_holder)
                    .into(imgDriverPhoto);
            // With no promotion the promotion view is hidden. Otherwise its code is formatted into
            // the mp_historial_carreras_promocion string.
            if (beanHistorialCarreraDet.getPromocion() == null) {
                viewPromocion.setVisibility(View.GONE);
            } else {
                txtPromocion.setText(String.format(getString(R.string.mp_historial_carreras_promocion), beanHistorialCarreraDet.getPromocion().getCodigo()));
            }
            txtNumServ.setText(String.valueOf(beanHistorialCarreraDet.getIdServicio()));
            // Passenger, cost centre and observation rows are each hidden when their text is empty
            // and filled in otherwise.
            if(beanHistorialCarreraDet.getPasajero().isEmpty() == true){
                lyt_usuario_pasajero.setVisibility(View.GONE);
            }else{
                txtpasajero.setText(beanHistorialCarreraDet.getPasajero());
            }
            if(beanHistorialCarreraDet.getCentroCostroCodigo().isEmpty() == true){
                lyt_centro_costo.setVisibility(View.GONE);
            }else{
                centro_costo.setText(beanHistorialCarreraDet.getCentroCostroCodigo());
            }
            if(beanHistorialCarreraDet.getObservacion().isEmpty() == true){
                lyt_observacion.setVisibility(View.GONE);
            }else{
                txt_observacion.setText(beanHistorialCarreraDet.getObservacion());
            }

            txtDirOrigen.setText(beanHistorialCarreraDet.getDirOrigen());
            txtDirDestino.setText(beanHistorialCarreraDet.getDirDestino());
            // The service date is rendered through UtilDatetime.getTime with the dd/MM/yyyy
            // HH:mm:ss pattern.
            txtDtfechaServicio.setText(UtilDatetime.getTime(this, beanHistorialCarreraDet.getDtfechaServicio(), "dd/MM/yyyy HH:mm:ss"));
            txtTipoServicio.setText(beanHistorialCarreraDet.getTipoServicio());
            txtNumeroMovil.setText(beanHistorialCarreraDet.getIdMovil());
            // The total is the symbol from getMoney followed by the amount passed through
            // Utilitario.fnFormatDecimal with 2 decimals.
            txtTotalServicio.setText(String.format("%s%s", getMoney(beanHistorialCarreraDet.getCurrencySymbol()), String.valueOf(Utilitario.fnFormatDecimal(beanHistorialCarreraDet.getTotalServicio(), 2))));

            dialog.show();
            // The surcharge section is set after the dialog is shown. With a surcharge, it shows
            // the base fare and the time surcharge in the same symbol and two-decimal form;
            // otherwise it is hidden.
            if (beanHistorialCarreraDet.isTieneRecargo()) {
                viewRecargo.setVisibility(View.VISIBLE);
                txtTarifaBase.setText(String.format("%s%s", getMoney(beanHistorialCarreraDet.getCurrencySymbol()), Utilitario.fnFormatDecimal(beanHistorialCarreraDet.getTarifaBase(), 2)));
                txtRecargoHorario.setText(String.format("%s%s", getMoney(beanHistorialCarreraDet.getCurrencySymbol()), Utilitario.fnFormatDecimal(beanHistorialCarreraDet.getRecargoHorario(), 2)));
            } else {
                viewRecargo.setVisibility(View.GONE);
            }


        }catch (Exception e){
            e.getMessage();
        }
    }

    AlertDialog dlgPermissionNotification;
    /**
     * Builds the download request from the dates now in the fields, the client id as user id, the
     * company id and the driver id set by the spinner, then runs it under key 3.
     */
    public void subHttpDescargaLiquidacion() {
        int idCliente = ApplicationClass.getInstance().getCurrentUsuario().getIdCliente();
        Log.e(TAG, "subHttpDescargaLiquidacion: " + idCliente);
        int idEmpresa = ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa();

        beanRequestDescargarReporte.setFechaInicio(txv_StartDate.getText().toString());
        beanRequestDescargarReporte.setFechaFin(txv_finalDate.getText().toString());
        beanRequestDescargarReporte.setIdUsuario(idCliente);
        beanRequestDescargarReporte.setIdEmpresa(idEmpresa);


        new HttpDescargarReporte(context, beanRequestDescargarReporte, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCCES_DESCARGAR_REPORTE).execute();
    }

    /**
     * Builds a one-button notice with the mp_detalle_descarga text. The button dismisses the
     * dialog through the field, which is assigned before show, so it is set by the time the button
     * can be pressed.
     */
    public void dialog_descarga( ){
        SDDialogBuilder sdDialogBuilder = new SDDialogBuilder(context, getString(R.string.mp_detalle_descarga));
        sdDialogBuilder.setPositiveButton("Aceptar", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlgPermissionNotification.dismiss();
            }

        });
        dlgPermissionNotification = sdDialogBuilder.getAlertDialog();
        dlgPermissionNotification.show();
    }

    /**
     * Called by HttpDescargarReporte on success. The message it passes is appended to the toast
     * text.
     */
    @Override
    public void onDescargaExitosa(String message) {
        Toast.makeText(this, "Archivo descargado: " + message, Toast.LENGTH_LONG).show();
    }

    /**
     * Called by HttpDescargarReporte when the download fails, and shows a short error toast.
     */
    @Override
    public void onDescargaFallida() {
        Toast.makeText(this, "Error al descargar el archivo", Toast.LENGTH_SHORT).show();
    }
    //endregion
}
