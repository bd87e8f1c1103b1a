/*
 * Lists the current client's reservations and lets the user move one to a new date and time
 * through a dialog. A listing request fills a RecyclerView; tapping a row stores that row and its
 * position and opens a dialog whose date and time pickers start at the row's service time.
 * Accepting the dialog checks that the chosen moment is after now plus a configured minimum number
 * of minutes, then sends an edit request. Both requests report back through subAccDesMensaje,
 * which uses the process key to decide whether to rebuild the list or replace only the edited row.
 * The fields fechaReserva, horaReserva, fechaReservaMinima and iiMinutosSumar are shared between
 * the pickers, their listeners and the accept button.
 */
package com.fenlero.client.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterEditarReservas;

import java.util.ArrayList;
import java.util.Calendar;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDDateTime;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.selnelia.view.picker.SDPickerUtil;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanHistorialCarrera;
import pe.com.renlerel.bean.BeanHistorialCarreraDet;
import pe.com.renlerel.bean.BeanRequestReserva;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.http.HttpEditarReservas;
import pe.com.renlerel.http.HttpListarReservas;
import pe.com.renlerel.listener.OnItemSelectedPositionListener;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.UtilClient;
import pe.com.renlerel.view.TimePickerInterval;

public class ActEditarReservas extends SDCompactActivity implements OnItemSelectedPositionListener {
    @SDBindView(R.id.ar_listReserva)
    RecyclerView rvListReservas;
    @SDBindView(R.id.ve_img)
    ImageView viewEmptyImage;
    @SDBindView(R.id.ve_title)
    TextView viewEmptyTitle;
    @SDBindView(R.id.ve_message)
    TextView viewEmptyMessage;
    @SDBindView(R.id.ar_layout_main)
    View viewMain;
    @SDBindView(R.id.ar_layout_loading)
    View viewLoading;
    @SDBindView(R.id.vl_message)
    TextView viewLoadingMessage;
    @SDBindView(R.id.ar_layout_empty)
    View viewEmpty;
    final Context context = this;
    /**
     * Process keys passed to each HTTP request and read back in subAccDesMensaje to tell a listing
     * result from an edit result.
     */
    private final int PROCESS_LISTAR_RESERVAS = 1;
    private final int PROCESS_EDITAR_RESERVAS = 2;
    /**
     * Rows shown in the list; starts empty so setAdapter still works when the first listing
     * response fails or is null.
     */
    private ArrayList<BeanHistorialCarreraDet> listCarreraDet = new ArrayList<>();
    private AdapterEditarReservas adapterEditarReservas;
    /**
     * Row picked in onItemSelected; the dialog pickers read their start values from it and the
     * edit request reads its id, payment type and date from it.
     */
    private BeanHistorialCarreraDet beanHistorialCarreraDet;
    public DatePicker drDatePickerNew;
    public TimePickerInterval drTimePickerNew;

    public AlertDialog dialogEditarReserva;
    public String fechaReservaMinima = "";
    /**
     * Date in dd/MM/yyyy form; joined with horaReserva by a space to give the value compared
     * against fechaReservaMinima.
     */
    public String fechaReserva = "";
    public String horaReserva = "";
    /**
     * Minimum minutes between now and an accepted reservation time, loaded once in
     * subSetControles.
     */
    public int iiMinutosSumar = 0;
    /**
     * updateIndex follows the last tapped row; editIndex is copied from it only when an edit is
     * sent, so the response replaces the row that was actually edited.
     */
    public int updateIndex = 0;
    private int editIndex = 0;
    public TextView txvInfoTiempoMinimoEdicion;
    public LinearLayout lytTiempoMinimoEdicion;
    /**
     * Minimum editing time from the first listed row; "0" or empty hides the dialog's notice.
     */
    public String tiempoMinimoEdicion = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // permitAll turns off StrictMode thread checks for the main thread, so disk or network
        // work there is not reported or penalised.
        StrictMode.ThreadPolicy policy =
                new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    @Override
    public void onItemSelected(Object obj, int position) {
        try {
            // A ClassCastException from a non-matching item is caught below and no dialog is
            // shown.
            beanHistorialCarreraDet = (BeanHistorialCarreraDet) obj;
            Log.e(TAG, " <onItemSelected> "+BeanMapper.toJson(beanHistorialCarreraDet));
            updateIndex = position;
            subShowDialogEditarReserva();
        } catch (Exception ex){
            Log.e(TAG, " <onItemSelected> "+ex.getMessage());
        }
    }

    @Override
    protected void subAccDesMensaje(long idHttp) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        // The HTTP result kind selects the branch, and within each branch the process key set when
        // the request was built decides what to do.
        switch (getIdHttpResultado(idHttp)) {
            case OK_MSG:
            case OK_NOMSG:
                if(getHttpConexion(idHttp).getIiProcessKey() == PROCESS_LISTAR_RESERVAS){
                    subLlenarAdapterReservas(idHttp);
                }
                else if(getHttpConexion(idHttp).getIiProcessKey() == PROCESS_EDITAR_RESERVAS){
                    updateReserva(idHttp);
                    Log.e(TAG, "<Edicion de Resera Correcta>"+getHttpConexion(idHttp).getHttpResponseMessage());
                }
                break;
            case ERROR_MSG:
            case ERROR_NOMSG:
                if(getHttpConexion(idHttp).getIiProcessKey() == PROCESS_LISTAR_RESERVAS){
                    // On a failed listing the adapter is still rebuilt, which ends the loading
                    // state and shows the empty view when there are no rows.
                    subLlenarAdapterReservas(idHttp);
                    Log.e(getClass().getSimpleName(), "volverLlenarAdaperReserva");
                }
                else if(getHttpConexion(idHttp).getIiProcessKey() == PROCESS_EDITAR_RESERVAS){
                    Log.e(TAG, "<Edicion de Resera Incorrecta>"+getHttpConexion(idHttp).getHttpResponseMessage());
                }
                break;
        }
    }

    @Override
    protected void subSetControles() {
        // The layout has to be set first because configInitView and the layout manager use views
        // from it.
        setContentView(R.layout.activity_editar_reservas);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
        setCompactToolbar(R.id.ar_toolbar, true);
        configInitView();
        rvListReservas.setLayoutManager(new LinearLayoutManager(this));
        loading(true, 0);
        subHttpListarReservas();
        // Minutes are loaded before the dialog is filled, since subSetValueDialogEditarReserva and
        // the accept check both add iiMinutosSumar to the current time.
        subObtenerMinutosMinimosReserva();
        // The dialog is built once here and only refilled and shown on each row tap.
        subCreateDialogEdicionReserva();
    }

    private void configInitView() {
        viewEmptyImage.setImageResource(R.drawable.ic_view_reserva);
        viewLoadingMessage.setText(getString(R.string.mp_reservas_reserva_loading));
        viewEmptyTitle.setText(getString(R.string.mp_reservas_no_reservas));
        viewEmptyMessage.setText("");
    }

    private void subShowDialogEditarReserva() {
        subSetValueDialogEditarReserva();
        dialogEditarReserva.show();
    }

    public void subCreateDialogEdicionReserva() {
        // The dialog and its pickers are created once; later taps reuse the same picker instances.
        SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_editar_reserva, R.string.mp_dlg_reserva_edicion);
        builder.setPositiveButton(getString(R.string.mp_dialog_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //comparar las fechas
                    boolean resultado;
                    // Rereads the date picker so fechaReserva matches it even when the user never
                    // changed the date.
                    getFechaReservaCalendar();
                    // For example, with iiMinutosSumar at 30 and the time now 10:00, the minimum
                    // is 10:30, so a chosen 10:45:59 passes and 10:15:59 is rejected.
                    fechaReservaMinima = SDDateTime.getStringDateAddMinutes(SDDateTime.getCurrentStringDate(), iiMinutosSumar);

                    System.out.println("Fecha Hora Actual: "+SDDateTime.getCurrentStringDate());
                    System.out.println("Fecha Hora ReservaMinima: "+fechaReservaMinima);
                    System.out.println("Fecha Hora Reserva: "+fechaReserva+" "+ horaReserva);
                    resultado = SDDateTime.Before(fechaReservaMinima, SDDateTime.FORMAT.DEFAULT_FORMAT_24H, fechaReserva+" "+ horaReserva, SDDateTime.FORMAT.DEFAULT_FORMAT_24H);
                    System.out.println("return fecha Before: "+resultado);

                    if (resultado) {
                        //Actualiza la fecha del servicio seleccionado
                        String fechaAnterior = beanHistorialCarreraDet.getDtfechaServicio();
                        // The new date is written to the row only while subHttpEditarReserva
                        // copies it into the request; the old value is restored afterwards so the
                        // list keeps it until the server's response replaces the row in
                        // updateReserva.
                        beanHistorialCarreraDet.setDtfechaServicio(fechaReserva+" "+ horaReserva);
                        editIndex = updateIndex;
                        dialogEditarReserva.dismiss();
                        subHttpEditarReserva();
                        beanHistorialCarreraDet.setDtfechaServicio(fechaAnterior);
                    } else {
                        String msg = getString(R.string.mp_solicicar_servicio_editar_horas_minimas);
                        SDToast.showToastCustom(getContext(), msg);
                    }

                } catch (Exception e) {
                    Log.e(getContext().getClass().getSimpleName(), "ERROR: comparando fechas > " + e.getMessage());
                }
            }
        });
        builder.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogEditarReserva.dismiss();
            }
        });
        dialogEditarReserva = builder.getAlertDialog();
        drTimePickerNew = (TimePickerInterval) builder.findViewById(R.id.dlg_reserva_n_time_picker);
        drDatePickerNew = (DatePicker) builder.findViewById(R.id.dlg_reserva_n_date_picker);

        // Sets the minute step of the time picker from the configured reservation interval.
        int intervalo = Parameters.intervaloMinutosReserva(context);
        drTimePickerNew.setTimePickerMinuteInterval(intervalo);

        SDPickerUtil.setFontTimePicker(this, drTimePickerNew);
        SDPickerUtil.setFontDatePicker(this, drDatePickerNew);

        txvInfoTiempoMinimoEdicion = (TextView)builder.findViewById(R.id.dlg_reserva_n_txv_informacion);
        lytTiempoMinimoEdicion = (LinearLayout)builder.findViewById(R.id.dlg_reserva_tiempo_edicion_minimo);
    }

    private void getFechaReservaCalendar() {
        int ano = drDatePickerNew.getYear();
        // DatePicker months count from 0, so the value is increased by one before formatting.
        int mes = drDatePickerNew.getMonth();
        int dia = drDatePickerNew.getDayOfMonth();

        String sdia;
        String smes;
        // Day and month are zero-padded to two digits, so day 5 with month index 2 gives "05/03/"
        // followed by the year.
        sdia = (dia < 10) ? "0" + String.valueOf(dia) : String.valueOf(dia);

        smes = ((++mes) < 10) ? "0" + String.valueOf(mes) : String.valueOf(mes);
        fechaReserva = sdia + "/" + smes + "/" + ano;
        Log.v("onDateChanged", "fecha reserva: " + fechaReserva);
    }

    private void subSetValueDatePicker() {
        int dia;
        int mes;
        int ano;

        // Only the date part before the first space is used; an empty value or one longer than 10
        // characters falls back to today.
        String fecha = beanHistorialCarreraDet.getDtfechaServicio().trim();
        fecha = fecha.split(" ")[0];
        if (fecha.isEmpty() || fecha.length() > 10) {
            final Calendar c = Calendar.getInstance();
            dia = c.get(Calendar.DAY_OF_MONTH);
            mes = c.get(Calendar.MONTH);
            ano = c.get(Calendar.YEAR);
        } else {
            String[] arrFecha = fecha.split("/");
            dia = Integer.parseInt(arrFecha[0]);
            // The stored month counts from 1, and the picker counts from 0.
            mes = Integer.parseInt(arrFecha[1]) - 1;
            ano = Integer.parseInt(arrFecha[2]);
        }
        // The listener recomputes fechaReserva on every date change; init itself sets no value in
        // fechaReserva.
        drDatePickerNew.init(ano, mes, dia, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int ano, int mes, int dia) {
                getFechaReservaCalendar();
            }
        });
    }

    /**
     * Set value of the time picker
     */
    private void subSetValueTimePicker() {
        String hora = "";
        // The time part is the text after the first space of the row's service date.
        if (!beanHistorialCarreraDet.getDtfechaServicio().trim().isEmpty()) {
            hora = beanHistorialCarreraDet.getDtfechaServicio().trim().split(" ")[1];
        }
        int hh;
        int mm;
        Calendar cal = Calendar.getInstance();
        // Without a stored time the picker starts at now plus the minimum minutes, the earliest
        // time the accept check allows.
        if (hora.isEmpty()) {
            cal.setTime(SDDateTime.getCurrentDate());
            cal.add(Calendar.MINUTE, iiMinutosSumar);
            hh = cal.get(Calendar.HOUR_OF_DAY);
            mm = cal.get(Calendar.MINUTE);
        } else {
            String[] arrHora = hora.split(":");
            hh = Integer.parseInt(arrHora[0]);
            mm = Integer.parseInt(arrHora[1]);
        }
        drTimePickerNew.setCurrentHour(hh);
        drTimePickerNew.setCurrentMinute(mm);
        drTimePickerNew.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hour, int minute) {
                String shour;
                shour = (hour < 10) ? "0" + String.valueOf(hour) : String.valueOf(hour);

                String sminute;
                sminute = (minute < 10) ? "0" + String.valueOf(minute) : String.valueOf(minute);

                // Seconds are always written as 59, so a chosen 10:45 becomes "10:45:59" in the
                // value compared and sent.
                horaReserva = shour + ":" + sminute + ":59";
                Log.v("setOnTimeCha", "hora reserva: " + horaReserva);
                Log.v("setOnTimeCha", "hora actual : " + fechaReservaMinima);
            }
        });
        // The listener is registered after the picker values are set, so horaReserva is built here
        // from what the picker now holds.
        hh = drTimePickerNew.getHour();
        mm = drTimePickerNew.getMinute();
        String shour;
        shour = (hh < 10) ? "0" + String.valueOf(hh) : String.valueOf(hh);

        String sminute;
        sminute = (mm < 10) ? "0" + String.valueOf(mm) : String.valueOf(mm);
        horaReserva = shour + ":" + sminute + ":59";
        Log.v("setOnTimeCha", "hora actual : " + horaReserva);
    }

    private void subSetValueDialogEditarReserva() {
        // Defaults are set from now plus the minimum minutes first; the picker setup that follows
        // then overwrites horaReserva with the row's time.
        fechaReservaMinima = SDDateTime.getCurrentStringDateAddMinutes(iiMinutosSumar);
        fechaReserva = fechaReservaMinima.split(" ")[0];
        horaReserva = SDDateTime.convertToString(SDDateTime.getCurrentDateAddMinutes(iiMinutosSumar), SDDateTime.FORMAT.HOUR_24K);

        Log.i(this.getClass().getSimpleName(), "INFO horaReserva: " + horaReserva);
        Log.i(this.getClass().getSimpleName(), "INFO fechaReserva: " + fechaReserva);
        Log.i(this.getClass().getSimpleName(), "INFO fechaReservaMinima: " + fechaReservaMinima);

        //configurar los date picker
        subSetValueDatePicker();
        subSetValueTimePicker();
        subSetTiempoMinimoEdicionReserva();
    }

    public void subObtenerMinutosMinimosReserva(){
        iiMinutosSumar = Parameters.minutosMinimoReserva(context);
    }

    private void subSetTiempoMinimoEdicionReserva(){
        // An empty value or "0" hides the notice; any other value replaces each "?" in the notice
        // text.
        if((tiempoMinimoEdicion.equals("0")) || tiempoMinimoEdicion.isEmpty()){
            lytTiempoMinimoEdicion.setVisibility(View.GONE);
        }
        else {
            txvInfoTiempoMinimoEdicion.setText(txvInfoTiempoMinimoEdicion.getText().toString().replace("?", String.valueOf(tiempoMinimoEdicion)));
        }
    }


    private void subLlenarAdapterReservas(long idHttp) {
        try {
            BeanHistorialCarrera historialCarrera = (BeanHistorialCarrera) getHttpConexion(idHttp).getHttpResponseObject();

            Log.e(TAG,"historialCarrera : "+BeanMapper.toJson(historialCarrera));
            //el tiempo minimo de edicion se toma del primer elemento de la lista
            if(historialCarrera != null)
            {
                listCarreraDet = historialCarrera.getListHistorialCarrera();
                // Only the first row supplies the minimum editing time; with an empty list get(0)
                // throws, but listCarreraDet is already replaced, so the empty list is still
                // shown.
                tiempoMinimoEdicion = listCarreraDet.get(0).getTiempoMinimoEdicion();
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "error <subLlenarAdapterReserva>: " + e.getMessage());
        }

        // Runs even after an exception or a null response, reusing the previous list, so the
        // loading state always ends.
        setAdapter(listCarreraDet);
    }

    private void setAdapter(ArrayList<BeanHistorialCarreraDet> listCarreraDet) {
        try{
            int count = listCarreraDet.size();
            // A new adapter is built on each call, with this activity passed in, and the row count
            // picks the main or the empty view.
            adapterEditarReservas = new AdapterEditarReservas(listCarreraDet, this);
            rvListReservas.setAdapter(adapterEditarReservas);
            loading(false, count);
        }catch (Exception ex){
            Log.e(TAG, "ERROR <setAdapter> "+ex.getMessage());
        }
    }

    private void updateReserva(long idHttp){
        BeanHistorialCarrera historialCarrera = (BeanHistorialCarrera) getHttpConexion(idHttp).getHttpResponseObject();
        // The edit response is expected to hold the updated row as the first item of its list.
        BeanHistorialCarreraDet carreraDet = historialCarrera.getListHistorialCarrera().get(0);

        // The row at editIndex is replaced with the server's copy, and the list is redrawn.
        listCarreraDet.set(editIndex, carreraDet);
        setAdapter(listCarreraDet);

        adapterEditarReservas.notifyItemChanged(editIndex);
    }

    private void loading(boolean show, int items) {
        // While loading, both the list and the empty view are hidden; afterwards the list shows if
        // there is at least one row, otherwise the empty view.
        if (show) {
            viewMain.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.GONE);
        } else {
            if (items > 0) {
                viewMain.setVisibility(View.VISIBLE);
                viewEmpty.setVisibility(View.GONE);
            } else {
                viewMain.setVisibility(View.GONE);
                viewEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    private void subHttpListarReservas() {
        BeanRequestReserva requestReserva = new BeanRequestReserva();
        // The client id of the current user is sent as text; the process key makes the result go
        // to the listing branch of subAccDesMensaje.
        requestReserva.setIdcliente(String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente()));
        try {
            new HttpListarReservas(context, requestReserva, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_LISTAR_RESERVAS).execute();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subHttpListarReservas>: " + e.getMessage());
        }
    }

    private void subHttpEditarReserva(){
        try {
            BeanClienteUsuario usuario;
            usuario = ApplicationClass.getInstance().getCurrentUsuario();
            BeanServicioDet servicioDet = new BeanServicioDet();
            servicioDet.setIdCliente(usuario.getIdCliente());
            // The service date comes from the selected row, which holds the newly chosen date only
            // during the accept button's call to this method.
            servicioDet.setDtfechaServicio(beanHistorialCarreraDet.getDtfechaServicio());
            servicioDet.setIdServicio(beanHistorialCarreraDet.getIdServicio());
            servicioDet.setIdTipoPago(beanHistorialCarreraDet.getTipoPago());
            new HttpEditarReservas(this, servicioDet, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_EDITAR_RESERVAS).execute();
        } catch (Exception ex){
            Log.e(TAG, "ERROR <subHttpEditarReserva>: "+ex.getMessage());
        }
    }
}
