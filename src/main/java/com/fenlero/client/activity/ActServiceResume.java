/*
 * Shows the end-of-trip summary for the service saved as JSON under the "ServicioCurso"
 * preference. The passenger can rate the driver and optionally save the route or the origin as a
 * favorite; the code then closes the service on the server and returns to the service-request
 * flow. Setup loads the stored service into ioBeanServicioEnCurso, asks the server for its state,
 * and fills the views from that bean. Each HTTP request is tagged with a PROCESS_* key, and its
 * result comes back through subAccDesMensaje, which picks the next step, a retry dialog or the
 * exit. flagClick keeps one finish chain in flight, and excluirPinSeguridad, set from the state
 * response, decides whether the PIN dialog appears.
 */
package com.fenlero.client.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.ImageViewCompat;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;

import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import pe.com.selnelia.GlideApp;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.bean.BeanDestino;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanServicioCalif;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanTerminarCalificar;
import pe.com.renlerel.bean.BeanVerificaValeElectronico;
import pe.com.renlerel.bean.BeanVerificarTerminoServicio;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.http.HttpCalificarConductor;
import pe.com.renlerel.http.HttpCrearValeElectronico;
import pe.com.renlerel.http.HttpTerminarCalificar;
import pe.com.renlerel.http.HttpVerificarEstadoServicio;
import pe.com.renlerel.http.place.HttpSaveFavoritos;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

public class ActServiceResume extends SDCompactActivity {

    /**
     * Value of getFormaCalculo in the state response that makes the agreed-fare label visible,
     * checked for one client flavor in subValidarRespBeanVerifServ.
     */
    private final String CALCULO_PACTADO = "3";
    /**
     * Process keys attached to each request and read back through getIiProcessKey in
     * subAccDesMensaje and subVolverAConsultar; they must stay distinct, since two equal keys
     * would send both responses down the same case.
     */
    private final int PROCESS_CALIFICAR_CONDUCTOR=8;
    private final int PROCESS_SAVE_PLACES = 9;
    private final int PROCESS_SAVE_PLACE_ORIGEN = 10;
    private final int PROCESS_TERMINAR_CALIFICAR=7;
    private final int PROCESS_VALE_ELECTRONICO_CREAR=3;
    private final int PROCESS_VALIDAR_ESTADO_SERVICIO = 4;

    @SDBindView(R.id.activity_act_resumen_detalle_servicio)
    View LytDetalleServicio;
    @SDBindView(R.id.activity_act_resumen_detalle_destinos)
    View LytDetalleDestinos;
    @SDBindView(R.id.activity_act_resumen_servicio_lyt)
    LinearLayout LytResumenServicio;
    @SDBindView(R.id.activity_act_resumen_servicio_observaciones_lyt)
    LinearLayout LytResumenServicioObservaciones;

    @SDBindView(R.id.view_ld_logo_dark)
    ImageView imvLogoDarkServiceResume;
    @SDBindView(R.id.res_cal_edt_comentario)
    EditText edtComantario;
    @SDBindView(R.id.activity_act_resumen_observacion_back)
    ImageButton btnBack;
    @SDBindView(R.id.res_cal_txv_monto_total)
    TextView txvMontoTotal;
    @SDBindView(R.id.res_cal_txv_curencySymbol)
    TextView txvCurrencySymbol;
    @SDBindView(R.id.res_cal_btn_terminar)
    Button btnTerminarOVerificar;
    @SDBindView(R.id.res_cal_btn_observacion_enviar)
    Button btnEnviar;
    @SDBindView(R.id.activity_act_resumen_cantidad_estrellas)
    TextView txvCantidadEstrellas;
    @SDBindView(R.id.activity_act_resumen_calificar_observacion)
    EditText edtObservaciones;
    @SDBindView(R.id.res_cal_btn_compartir_app)
    Button btnCompartirApp;
    @SDBindView(R.id.res_cal_btn_add_direc_favoritos)
    Button btnAddDirecFavoritos;


    @SDBindView(R.id.res_cal_txv_origen)
    TextView txvOrigen;
    @SDBindView(R.id.res_cal_txv_destino)
    TextView txvDestino;

    @SDBindView(R.id.res_cal_imv_foto)
    ImageView imvFotoConductor;
    @SDBindView(R.id.res_cal_rtb_stars)
    MaterialRatingBar rtbConductorEstrellas;
    @SDBindView(R.id.dlg_res_cal_inf_txv_nombre)
    TextView txvNombre;
    @SDBindView(R.id.dlg_res_cal_inf_txv_modelo_color)
    TextView txvModeloColor;
    @SDBindView(R.id.dlg_res_cal_inf_txv_placa)
    TextView txvPlaca;
    @SDBindView(R.id.dlg_res_cal_inf_txv_movil)
    TextView txtMovil;
    @SDBindView(R.id.dlg_res_cal_inf_txv_id_movil)
    TextView txtIdMovil;

    @SDBindView(R.id.activity_act_resumen_calificar_detalle_expand)
    LinearLayout lytMontosAdicionalesTitle;
    @SDBindView(R.id.activity_act_resumen_calificar_detalle_expand_imv_arrow)
    ImageView imvArrow;
    @SDBindView(R.id.activity_act_resumen_calificar_detalle_content)
    LinearLayout lytMontosAdicionalesContent;

    @SDBindView(R.id.dlg_res_cal_res_serv_final_txv_tserv)
    TextView dlgTxvTipoServicio;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_txv_tpago)
    TextView dlgTxvTipoPago;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_lyt_montos_adicionales)
    LinearLayout dlgLytMontosAdicionalesTitle;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_lyt_parqueo)
    LinearLayout dlgLytParqueo;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_txv_parqueo)
    TextView dlgTxvMontoParqueo;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_lyt_peaje)
    LinearLayout dlgLytPeaje;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_txv_peaje)
    TextView dlgTxvMontoPeaje;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_lyt_otros)
    LinearLayout dlgLytOtros;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_txv_otros)
    TextView dlgTxvMontoOtros;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_lyt_espera)
    LinearLayout dlgLytEspera;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_txv_espera)
    TextView dlgTxvMontoEspera;

    @SDBindView(R.id.dlg_res_cal_res_serv_final_lyt_tiempo_espera)
    LinearLayout dlgLytTotalTiempoEspera;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_txv_tiempo_espera)
    TextView dlgTxvTotalTiempoEspera;

    @SDBindView(R.id.dlg_res_cal_res_serv_final_lyt_det_destinos) LinearLayout dlgLytDetalleDestinos;

    @SDBindView(R.id.layout_card_precio)
    LinearLayout lytPrecio;

    @SDBindView(R.id.res_cal_txv_tarifa_pactada)
    TextView txvTarifaPactada;

    /**
     * True while a rating/finish request chain is in flight. It is set just before
     * subValidarTerminarCalificarVale so that repeated taps do not send duplicates. It is reset to
     * false on responses and on failed validations so the button works again.
     */
    private boolean flagClick;
    /**
     * Favorite being saved; subAccDesMensaje writes the server-assigned id into this same
     * instance, so it must not be replaced between sending a save request and receiving its
     * response.
     */
    private BeanFavorito beanFavorito;
    /**
     * Rating payload; rebuilt on each submit tap and reused unchanged when a retry resends the
     * rating or finish request.
     */
    BeanServicioCalif ioBeanServicioCalif = new BeanServicioCalif();
    BeanTerminarCalificar ioBeanTerminarCalificar = new BeanTerminarCalificar();
    private Context ioContext = this;
    /**
     * Replaced by the bean parsed from the stored JSON in subCargarPreferenciaServicioCurso; if no
     * JSON is stored, this empty default stays in place while the dialog that closes the screen
     * waits for its button.
     */
    private BeanServicioEnCurso ioBeanServicioEnCurso = new BeanServicioEnCurso();
    private Context thisContext = this;
    private EditText edtPinSeguridad;
    private AlertDialog dialogPinSeguridad;
    private AlertDialog dialogInfoConductor;

    /**
     * PIN typed in the security dialog, sent as the Dni field of the finish-and-rate request; it
     * stays empty until the dialog is confirmed, and is cleared when the state response excludes
     * the PIN.
     */
    private String isPinSeguridad = "";

    private int contIntentos = 0;
    /**
     * Lowest rating accepted by the submit button for flavors other than the one that opens the
     * observations panel; either 0 or 1, from getEstrellasMinimas.
     */
    private int estrellas_minimas = 0;

    /**
     * Copied from the state-verification response; when true, subShowDlgPinSeguridad clears the
     * PIN instead of showing the dialog.
     */
    private boolean excluirPinSeguridad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lifts all StrictMode thread-policy checks for the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().
                permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Read once here; the submit button compares the rating against this cached value.
        estrellas_minimas = getEstrellasMinimas();

        subBorrarNotificacion();
    }

    @Override
    public void onBackPressed() {
        // El retroceso está deshabilitado en esta pantalla
    }

    /**
     * Single callback for every request result. Most success keys end in subTerminarServicio, and
     * the state check continues in subValidarRespBeanVerifServ. Saving a route continues to the
     * finish chain, while saving an origin only confirms with a toast. Example: a rating response
     * with OK_NOMSG clears the stored service and opens the request flow.
     */
    @Override
    public void subAccDesMensaje(long iIdProcess) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        Log.v(getClass().getSimpleName(), "process: " + iIdProcess);

        switch (getIdHttpResultado(iIdProcess)) {
            case OK_MSG:
            case OK_NOMSG:
                // Both success kinds share this path; the process key says which request answered.
                int processKey = getHttpConexion(iIdProcess).getIiProcessKey();
                switch (processKey) {
                    case PROCESS_VALE_ELECTRONICO_CREAR:
                        flagClick = false;
                        subTerminarServicio();
                        break;
                    case PROCESS_VALIDAR_ESTADO_SERVICIO:
                        flagClick = false;
                        subValidarRespBeanVerifServ(iIdProcess);
                        break;
                    case PROCESS_TERMINAR_CALIFICAR:
                        flagClick = false;
                        subTerminarServicio();
                        break;
                    case PROCESS_CALIFICAR_CONDUCTOR:
                        flagClick = false;
                        subTerminarServicio();
                        break;
                    case PROCESS_SAVE_PLACES:
                        // Route-favorite save: the response value is the server id, parsed as an
                        // int (non-numeric text throws NumberFormatException). It is stored on
                        // beanFavorito and saved locally, then the rating/finish chain continues;
                        // flagClick is not set on this path.
                        BeanGeneric beanGeneric = (BeanGeneric) getHttpConexion(iIdProcess).getHttpResponseObject();
                        beanFavorito.setIdClienteFavorito(Integer.parseInt(beanGeneric.getValue()));

                        DaoMaestros daoMaestros = new DaoMaestros(ActServiceResume.this);
                        daoMaestros.fnGrabarFavoritoRuta(beanFavorito);
                        SDToast.showToastCustom(ActServiceResume.this, getString(R.string.mp_act_frag_servicio_curso_ruta_ok));

                        subValidarTerminarCalificarVale();
                        break;
                    case PROCESS_SAVE_PLACE_ORIGEN:
                        // Origin-favorite save only stores the favorite and confirms it; it does
                        // not start the finish chain, so the user stays on this screen.
                        BeanGeneric beanGeneric2 = (BeanGeneric) getHttpConexion(iIdProcess).getHttpResponseObject();
                        beanFavorito.setIdClienteFavorito(Integer.parseInt(beanGeneric2.getValue()));

                        DaoMaestros daoMaestros2 = new DaoMaestros(ActServiceResume.this);
                        daoMaestros2.fnGrabarFavorito(beanFavorito);
                        SDToast.showToastCustom(ActServiceResume.this, getString(R.string.mp_act_search_place_fav, beanFavorito.getNombreOrigen()));
                        break;
                    default:
                        break;
                }
                break;

            // A server message on the finish-and-rate request asks for the PIN again, or clears it
            // when the PIN is excluded. On the rating request the service is closed locally
            // anyway. Other keys only reset flagClick.
            case ERROR_MSG:
                flagClick = false;
                if (getHttpConexion(iIdProcess).getIiProcessKey() == PROCESS_TERMINAR_CALIFICAR)
                    subShowDlgPinSeguridad();
                else if (getHttpConexion(iIdProcess).getIiProcessKey() == PROCESS_CALIFICAR_CONDUCTOR){
                    flagClick = false;
                    subTerminarServicio();
                }
                break;

            // Failures without a message: the three finish requests get a retry dialog, the state
            // check gets its own retry dialog, and favorite saves only report the problem by
            // toast.
            case ERROR_NOMSG:
                flagClick = false;
                switch (getHttpConexion(iIdProcess).getIiProcessKey()) {
                    case PROCESS_VALE_ELECTRONICO_CREAR:
                        subVolverAConsultar(iIdProcess);
                        break;
                    case PROCESS_VALIDAR_ESTADO_SERVICIO:
                        subVolverAValidar();
                        break;
                    case PROCESS_TERMINAR_CALIFICAR:
                        subVolverAConsultar(iIdProcess);
                        break;
                    case PROCESS_CALIFICAR_CONDUCTOR:
                        subVolverAConsultar(iIdProcess);
                        break;
                    case PROCESS_SAVE_PLACES:
                        Toast.makeText(ActServiceResume.this, getString(R.string.msg_problema_guardar_favorito), Toast.LENGTH_LONG).show();

                        break;
                    case PROCESS_SAVE_PLACE_ORIGEN:
                        SDToast.showToastCustom(ActServiceResume.this, getString(R.string.msg_problema_guardar_favorito));
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Builds the screen. subCargarPreferenciaServicioCurso must run before the views are filled,
     * because it replaces ioBeanServicioEnCurso with the stored service. The PIN dialog is created
     * before any response can ask to show it.
     */
    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_service_resume);

        setStatusBarDark(false);

        // Toggles the extra-amounts panel. The animation keeps translationY at 0 and only acts as
        // a 200 ms delay; afterwards the visibility flips and the arrow switches between the
        // expand icon with dark tint and the collapse icon with primary tint.
        lytMontosAdicionalesTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lytMontosAdicionalesContent.getVisibility() == View.VISIBLE) {
                    lytMontosAdicionalesContent.animate().translationY(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            lytMontosAdicionalesContent.setVisibility(View.GONE);
                            lytMontosAdicionalesContent.clearAnimation();
                            imvArrow.setImageDrawable(getDrawable(ioContext, R.drawable.png_expand_arrow_24));
                            imvArrow.setColorFilter(getColor(ioContext, R.color.colorDark));
                        }
                    });
                } else {
                    lytMontosAdicionalesContent.animate().translationY(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            lytMontosAdicionalesContent.setVisibility(View.VISIBLE);
                            lytMontosAdicionalesContent.clearAnimation();
                            imvArrow.setImageDrawable(getDrawable(ioContext, R.drawable.png_collapse_arrow_24));
                            imvArrow.setColorFilter(getColor(ioContext, R.color.colorPrimary));
                        }
                    });
                }
            }
        });

        // For this client flavor the tint is removed so the logo drawable shows its own colors.
        if (Client.isMiTaxi(context)) {
            imvLogoDarkServiceResume.setImageResource(R.drawable.png_company_logo_dark_service_resume);
            ImageViewCompat.setImageTintList(imvLogoDarkServiceResume, null);
        }

        subCargarPreferenciaServicioCurso();
        subCreateDialogPinSeguridad();
        subCargarDatosServicio();

        txvNombre.setText(ioBeanServicioEnCurso.getNombreCompleto());
        txvModeloColor.setText(ioBeanServicioEnCurso.getTipovehiculo().trim() + " - " +
                ioBeanServicioEnCurso.getColor().trim());
        txvPlaca.setText(ioBeanServicioEnCurso.getPlaca());

        // Only two client flavors show the driver's id next to the mobile label; the others hide
        // both views.
        if (Client.isTaxiAlo45(context) || Client.isMiTaxi(context)) {
            txtMovil.setVisibility(View.VISIBLE);
            txtIdMovil.setVisibility(View.VISIBLE);
            txtIdMovil.setText(ioBeanServicioEnCurso.getIdConductor());
        } else {
            txtMovil.setVisibility(View.GONE);
            txtIdMovil.setVisibility(View.GONE);
        }

        rtbConductorEstrellas.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
            }
        });

        rtbConductorEstrellas.setRating(Parameters.calificacionDefault(context));

        subCreateDialogInfo();

        // Submit path: up to three checks run in order, and any failure resets flagClick and
        // returns without sending. If all pass, a fresh rating payload is built from the comment
        // box and the stars, and subFavoritoRuta decides whether to offer saving the route first.
        btnTerminarOVerificar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float rating = rtbConductorEstrellas.getRating();

                //validacion de comentario obligatorio segun la configuracion de la empresa cuando es taxi level
                if (Client.isLevelTaxi(context) && existEmpresa()) {
                    if(existEmpresaComentario() && rating <=existEmpresaEstrellasMinimas()){
                        if (edtComantario.getText().toString().equals("")){
                            flagClick = false;
                            SDToast.showToastCustom(context, getString(R.string.msg_añadir_comentario));
                            return;
                        }
                    }
                }

                //validacion para comentario si la calificacion es menor o igual a 3 cuando es taxSat
                if (Client.isTaxSat(context) && rating <= 3) {
                    if (edtComantario.getText().toString().isEmpty()) {
                        flagClick = false;
                        SDToast.showToastCustom(context, getString(R.string.msg_añadir_comentario));
                        return;
                    }
                }

                // For this flavor a rating of 2 or less is not sent yet. The observations panel
                // replaces the summary, showing the star count truncated to an int (2.5 shows 2),
                // and btnEnviar sends it. Other flavors refuse ratings below estrellas_minimas.
                if (Client.isTaxiAlo45(context)) {
                    if (rating <= 2) {
                        flagClick = false;
                        LytResumenServicio.setVisibility(View.GONE);
                        LytResumenServicioObservaciones.setVisibility(View.VISIBLE);
                        txvCantidadEstrellas.setText(String.format(getString(R.string.mp_resumen_serv_final_numero_estrellas), String.valueOf((int) rating)));
                        return;
                    }
                } else {
                    if (rating < estrellas_minimas) {
                        flagClick = false;
                        SDToast.showToastCustom(context, getString(R.string.msg_ingrese_cantidad_estrellas));
                        return;
                    }
                }

                ioBeanServicioCalif = new BeanServicioCalif();
                ioBeanServicioCalif.setIdServicio(ioBeanServicioEnCurso.getIdServicio());
                ioBeanServicioCalif.setObservacion(edtComantario.getText().toString().trim());
                ioBeanServicioCalif.setEstrellas(rating);

                subFavoritoRuta();
            }
        });

        // Sends from the observations panel using its own text box instead of edtComantario; no
        // rating checks run here.
        btnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float rating = rtbConductorEstrellas.getRating();

                ioBeanServicioCalif = new BeanServicioCalif();
                ioBeanServicioCalif.setIdServicio(ioBeanServicioEnCurso.getIdServicio());
                ioBeanServicioCalif.setObservacion(edtObservaciones.getText().toString().trim());
                ioBeanServicioCalif.setEstrellas(rating);

                subFavoritoRuta();
            }
        });

        // Returns to the summary and clears the observation so a later visit starts empty; the
        // rating is kept.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LytResumenServicio.setVisibility(View.VISIBLE);
                LytResumenServicioObservaciones.setVisibility(View.GONE);
                edtObservaciones.setText("");
            }
        });

        btnCompartirApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mensaje;

                // One flavor has its own share text; the chooser title is a fixed string.
                if (Client.isMiTaxi(context))
                    mensaje = Parameters.mensajeCompartirAppMitaxi(context);
                else
                    mensaje = Parameters.mensajeCompartirApp(context);

                Util.fnShareText(ActServiceResume.this, "" + mensaje, "Compartir con");
            }
        });

        // Saves only the origin as a favorite; the result is handled under
        // PROCESS_SAVE_PLACE_ORIGEN.
        btnAddDirecFavoritos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFavoritoOrigen();
            }
        });

        // Hidden by default; subValidarRespBeanVerifServ may show it once the state response
        // arrives.
        txvTarifaPactada.setVisibility(View.GONE);
        subObtenerFotoConductor();
        // These two flavors hide the price card entirely.
        if (Client.isGo506(context) || Client.isTaxisCTG(context)) {
            lytPrecio.setVisibility(View.GONE);
        }
        if(Parameters.hideButtonAddFavoriteTerminoApp(context)) btnAddDirecFavoritos.setVisibility(View.GONE);
        if(Parameters.showButtonShareApp(context)) btnCompartirApp.setVisibility(View.VISIBLE); else btnCompartirApp.setVisibility(View.GONE);

        // Parameter-driven visibility for the destinations section and the service-detail section.
        if (Parameters.ocultarDetalleDestinos(context)){
            LytDetalleDestinos.setVisibility(View.GONE);
        }else{
            LytDetalleDestinos.setVisibility(View.VISIBLE);
        }

        if (Parameters.ocultarDetallesDelServicio(context)){
            LytDetalleServicio.setVisibility(View.GONE);
        }else{
            LytDetalleServicio.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Fills the summary card; String.valueOf turns a null address into the text "null", and the
     * total is formatted to 2 decimals.
     */
    private void subCargarDatosServicio() {
        txvOrigen.setText(String.valueOf(ioBeanServicioEnCurso.getDirOrigen()));
        txvDestino.setText(String.valueOf(ioBeanServicioEnCurso.getDirDestino()));
        txvCurrencySymbol.setText(getMoney(ioBeanServicioEnCurso.getCurrencySymbol()));
        txvMontoTotal.setText(Utilitario.fnFormatDecimal(ioBeanServicioEnCurso.getTotalPagar(), 2));
    }

    /**
     * Fills the service-detail rows. The extra-amounts title starts hidden and becomes visible
     * when any row is shown. Parking, toll, other and waiting amounts show only when non-zero;
     * waiting minutes show only when not null, blank or "0". Example: parking 0 and toll 2.5 give
     * a visible title with only the toll row. An invoice flag appends a suffix to the service
     * type.
     */
    private void subCargarDatosServicioDlg() {
        dlgTxvTipoPago.setText(Util.fnGetDescriptionTipoPago(this, ioBeanServicioEnCurso.getIdTipoPago()));
        dlgTxvTipoServicio.setText(Util.fnGetDescriptionTipoServicio(this, ioBeanServicioEnCurso.getTipoServicio()));
        dlgLytMontosAdicionalesTitle.setVisibility(View.GONE);
        if (ioBeanServicioEnCurso.isFactura()) {
            dlgTxvTipoServicio.setText(dlgTxvTipoServicio.getText() + getString(R.string.mp_resumen_serv_final_factura));
        }
        if (ioBeanServicioEnCurso.getTotalParqueo() == 0) {
            dlgLytParqueo.setVisibility(View.GONE);
        } else {
            dlgLytMontosAdicionalesTitle.setVisibility(View.VISIBLE);
            dlgLytParqueo.setVisibility(View.VISIBLE);
            dlgTxvMontoParqueo.setText(Utilitario.fnFormatDecimal(ioBeanServicioEnCurso.getTotalParqueo(), 2));
        }
        if (ioBeanServicioEnCurso.getTotalPeaje() == 0) {
            dlgLytPeaje.setVisibility(View.GONE);
        } else {
            dlgLytMontosAdicionalesTitle.setVisibility(View.VISIBLE);
            dlgLytPeaje.setVisibility(View.VISIBLE);
            dlgTxvMontoPeaje.setText(Utilitario.fnFormatDecimal(ioBeanServicioEnCurso.getTotalPeaje(), 2));
        }
        if (ioBeanServicioEnCurso.getTotalOtro() == 0) {
            dlgLytOtros.setVisibility(View.GONE);
        } else {
            dlgLytMontosAdicionalesTitle.setVisibility(View.VISIBLE);
            dlgLytOtros.setVisibility(View.VISIBLE);
            dlgTxvMontoOtros.setText(Utilitario.fnFormatDecimal(ioBeanServicioEnCurso.getTotalOtro(), 2));
        }
        if (ioBeanServicioEnCurso.getTotalEspera() == 0) {
            dlgLytEspera.setVisibility(View.GONE);
        } else {
            dlgLytMontosAdicionalesTitle.setVisibility(View.VISIBLE);
            dlgLytEspera.setVisibility(View.VISIBLE);
            dlgTxvMontoEspera.setText(Utilitario.fnFormatDecimal(ioBeanServicioEnCurso.getTotalEspera(), 2));
        }
        if (ioBeanServicioEnCurso.getTotalMinutosEspera()==null){
            dlgLytTotalTiempoEspera.setVisibility(View.GONE);
        }else {
            if ((ioBeanServicioEnCurso.getTotalMinutosEspera().trim().equals(""))
                    || (ioBeanServicioEnCurso.getTotalMinutosEspera().trim().equals("0"))) {
                dlgLytTotalTiempoEspera.setVisibility(View.GONE);
            } else {
                dlgLytMontosAdicionalesTitle.setVisibility(View.VISIBLE);
                dlgLytTotalTiempoEspera.setVisibility(View.VISIBLE);
                // The raw, untrimmed value is passed, so " 5" fails to parse and shows "0".
                dlgTxvTotalTiempoEspera.setText(subValidarTiempoEspera(ioBeanServicioEnCurso.getTotalMinutosEspera()));
            }
        }
    }

    /**
     * Adds one inflated row per destination to dlgLytDetalleDestinos, showing the addresses, the
     * wait, and the fare to 2 decimals. It never clears the container, so each call appends
     * another full set of rows.
     */
    private void cargarListaDestinos() {
        for (int i = 0; i < ioBeanServicioEnCurso.getListBeanDestino().size(); i++) {
            BeanDestino beanDestino = ioBeanServicioEnCurso.getListBeanDestino().get(i);

            View viewItemDestinos = getLayoutInflater().inflate(R.layout.item_destinos, null);
            TextView txvOrigen = viewItemDestinos.findViewById(R.id.item_destino_origen);
            TextView txvDestino = viewItemDestinos.findViewById(R.id.item_destino_destino);
            TextView txvEspera = viewItemDestinos.findViewById(R.id.item_destino_espera);
            TextView txvPrecio = viewItemDestinos.findViewById(R.id.item_destino_precio);

            txvOrigen.setText(String.valueOf(beanDestino.getDirOrigen()));
            txvDestino.setText(String.valueOf(beanDestino.getDirDestino()));

            String dlgTxvTotalTiempoEspera1 = String.valueOf(beanDestino.getEspera());
            txvEspera.setText(dlgTxvTotalTiempoEspera1);

            txvPrecio.setText(Utilitario.fnFormatDecimal(beanDestino.getTarifa(), 2));

            dlgLytDetalleDestinos.addView(viewItemDestinos);
            dlgLytDetalleDestinos.invalidate();
        }
    }

    /**
     * True when there are no destinations, which sends the submit straight to the finish chain.
     * For one client flavor it always returns false, so the route-favorite path is always tried
     * there.
     */
    private boolean validateListEmpty(List beanList) {
        if (Client.isTaxisPe(context)) return false;
        return beanList == null || beanList.size() < 1;
    }

    /**
     * Parameters.empresasObligatorias is a comma-separated list of
     * "companyId-commentFlag-minStars" entries. This returns true when any entry's first part
     * equals the user's company id, ignoring case. Splitting an empty string still gives one empty
     * entry, so the length check never skips the loop. Example: "12-1-3,40-0-2" with company 40
     * gives true.
     */
    private boolean existEmpresa() {
        boolean resultado = false;
        String idEmpresa = String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
        String[] cadena = Parameters.empresasObligatorias(context).split(",");

        if (cadena.length > 0) {
            for (String empresa : cadena) {
                String[] atributos = empresa.split("-");
                if (atributos[0].equalsIgnoreCase(idEmpresa)) {
                    resultado = true;
                    break;
                }
            }
        }
        return resultado;
    }

    /**
     * Same lookup as existEmpresa, returning true only when the matching entry's second part is
     * "1"; a matching entry without "-" throws ArrayIndexOutOfBoundsException. Example:
     * "12-1-3,40-0-2" gives false for company 40 and true for company 12.
     */
    private boolean existEmpresaComentario() {
        boolean resultado = false;
        String idEmpresa = String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
        String[] cadena = Parameters.empresasObligatorias(context).split(",");

        if (cadena.length > 0) {
            for (String empresa : cadena) {
                String[] atributos = empresa.split("-");
                if (atributos[0].equalsIgnoreCase(idEmpresa)) {
                    resultado = atributos[1].equalsIgnoreCase("1") ? true : false;
                    break;
                }

            }
        }
        return resultado;
    }

    /**
     * Same lookup, returning the matching entry's third part as an int, or 0 when no entry
     * matches. A matching entry with fewer than three parts, or with a non-numeric third part,
     * throws. Example: "12-1-3,40-0-2" with company 40 gives 2.
     */
    private int existEmpresaEstrellasMinimas() {
        int resultado = 0;
        String idEmpresa = String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
        String[] cadena = Parameters.empresasObligatorias(context).split(",");

        if (cadena.length > 0) {
            for (String empresa : cadena) {
                String[] atributos = empresa.split("-");
                if (atributos[0].equalsIgnoreCase(idEmpresa)) {
                    resultado = Integer.parseInt(atributos[2]);
                    break;
                }
            }
        }
        return resultado;
    }

    /**
     * Returns 1 when Parameters.minimaPuntuacion1 is set and 0 otherwise, so the minimum check can
     * only refuse a zero-star rating.
     */
    private int getEstrellasMinimas() {
        int minimoEstrellas = 0;

        boolean clienteTien = Parameters.minimaPuntuacion1(context);

        if (clienteTien)
            minimoEstrellas = 1;

        return minimoEstrellas;
    }

    /**
     * Builds an origin-only favorite from the current service and sends it; the response stores
     * the server id into this same beanFavorito.
     */
    private void saveFavoritoOrigen() {
        beanFavorito = new BeanFavorito();
        beanFavorito = getBeanFavorito();
        new HttpSaveFavoritos(getContext(), beanFavorito, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_SAVE_PLACE_ORIGEN)
                .execute();
    }

    /**
     * Falls back to the ms_money string when the service has no currency symbol (null or empty).
     */
    private String getMoney(String a){
        return a!=null && !a.isEmpty() ? a : getString(R.string.ms_money);
    }

    /**
     * True when the client type is exactly "C"; a null type throws.
     */
    private boolean isCorporativo() {
        return ioBeanServicioEnCurso.getTipoCliente().equals("C");
    }

    /**
     * Origin-only favorite: address, reference, coordinates and client id come from the service,
     * and it is marked as a favorite, not a route.
     */
    public BeanFavorito getBeanFavorito(){
        BeanFavorito b = new BeanFavorito();
        b.setNombreOrigen(ioBeanServicioEnCurso.getDirOrigen());
        b.setReferenciaDireccionOrigen(ioBeanServicioEnCurso.getReferencia());
        b.setLatitudOrigen(ioBeanServicioEnCurso.getOrigenLatitud());
        b.setLongitudOrigen(ioBeanServicioEnCurso.getOrigenLongitud());
        b.setIdCliente(ioBeanServicioEnCurso.getIdCliente());
        b.setRuta(false);
        b.setFavorito(true);
        return b;
    }

    /**
     * Cancels this app's notification with id 8, if one is still showing.
     */
    private void subBorrarNotificacion() {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(8);
    }

    /**
     * An empty string marks that no service is in progress, which
     * subCargarPreferenciaServicioCurso checks with isEmpty.
     */
    private void subBorrarPrefServicioCurso() {
        SDPreference.fnWrite(context, "ServicioCurso", "");
    }

    /**
     * Empty JSON shows a dialog whose button finishes the activity. Otherwise the bean is parsed
     * and given its defaults, and the state check is sent; its response may still redirect away
     * from this screen.
     */
    private void subCargarPreferenciaServicioCurso() {
        String jsonServicio = SDPreference.fnRead(context, "ServicioCurso");
        Log.v(getClass().getSimpleName(), "<onCreate> jsonServicio = " + jsonServicio);

        if (jsonServicio.isEmpty()) {
            SDDialog.showAlertDialogListener(context, getString(R.string.mp_resumen_serv_final_no_registro_servicio), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } else {
            ioBeanServicioEnCurso = BeanMapper.fromJson(jsonServicio, BeanServicioEnCurso.class);
            ioBeanServicioEnCurso.setDefaults();
            subHttpVerificarEstadoServicio();
        }
    }

    /**
     * Only fills the detail rows; no separate dialog is built here.
     */
    private void subCreateDialogInfo() {
        subCargarDatosServicioDlg();
    }

    /**
     * Builds the PIN dialog once. The register button refuses a blank trimmed entry with a toast;
     * otherwise it stores the entry in isPinSeguridad and closes the dialog. The dialog itself
     * sends no request.
     */
    private void subCreateDialogPinSeguridad() {
        SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_resumen_calificar_pin, R.string.mp_resumen_serv_final_codigo_verificar);

        builder.setPositiveButton(getString(R.string.mp_dlg_button_registrar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtPinSeguridad.getText().toString().trim().isEmpty() || edtPinSeguridad.getText().toString().trim() == "")
                    SDToast.showToastCustom(thisContext, getString(R.string.mp_resumen_serv_final_hint_condigo_verificar));
                else {
                    isPinSeguridad = edtPinSeguridad.getText().toString().trim();
                    dialogPinSeguridad.dismiss();
                }
            }
        });
        dialogPinSeguridad = builder.getAlertDialog();
        edtPinSeguridad = builder.findViewById(R.id.dlg_res_cal_edt_pin);
    }

    /**
     * With no destinations, goes straight to the finish chain. Otherwise it builds a route
     * favorite from the origin and the last destination. If DaoMaestros.fnValidateFavoritoRuta
     * accepts it, the user is asked whether to save it, and either answer continues to the finish
     * chain. Any exception while building it also falls back to the finish chain. Each path checks
     * flagClick first.
     */
    private void subFavoritoRuta() {
        if (validateListEmpty(ioBeanServicioEnCurso.getListBeanDestino())) {
            if (!flagClick) {
                flagClick = true;
                subValidarTerminarCalificarVale();
            }
        } else {
            try {
                int iIdCliente = ApplicationClass.getInstance().getCurrentUsuario().getIdCliente();

                beanFavorito = new BeanFavorito();
                beanFavorito.setIdCliente(iIdCliente);
                beanFavorito.setNombreOrigen(ioBeanServicioEnCurso.getDirOrigen());
                beanFavorito.setDescripcionOrigen(getString(R.string.mp_resumen_serv_final_origen_text));
                beanFavorito.setLatitudOrigen(ioBeanServicioEnCurso.getOrigenLatitud());
                beanFavorito.setLongitudOrigen(ioBeanServicioEnCurso.getOrigenLongitud());

                // Uses the last destination as the route's end; an empty list gives index -1,
                // which throws into the catch below.
                BeanDestino beanDestino = ioBeanServicioEnCurso.getListBeanDestino().get(ioBeanServicioEnCurso.getListBeanDestino().size() - 1);
                beanFavorito.setNombreDestino(beanDestino.getDirDestino());
                beanFavorito.setDescripcionDestino(getString(R.string.mp_resumen_serv_final_destino_text));
                beanFavorito.setLatitudDestino(beanDestino.getDestinoLat());
                beanFavorito.setLongitudDestino(beanDestino.getDestinoLong());

                DaoMaestros daoMaestros = new DaoMaestros(this);
                if (daoMaestros.fnValidateFavoritoRuta(beanFavorito))
                    SDDialog.showAlertDialogListener(context, getString(R.string.mp_act_frag_servicio_curso_ruta_dialog), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    beanFavorito.setRuta(true);
                                    beanFavorito.setEstado(true);
                                    // The response is handled by the PROCESS_SAVE_PLACES case, which then
                                    // continues with the finish request.
                                    new HttpSaveFavoritos(ActServiceResume.this, beanFavorito, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_SAVE_PLACES)
                                            .execute();
                                }
                            }, new View.OnClickListener() {
                                // Declining the route save still sends the rating.
                                @Override
                                public void onClick(View view) {
                                    if (!flagClick) {
                                        flagClick = true;
                                        subValidarTerminarCalificarVale();
                                    }
                                }
                            }
                    );
                else {
                    if (!flagClick) {
                        flagClick = true;
                        subValidarTerminarCalificarVale();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!flagClick) {
                    flagClick = true;
                    subValidarTerminarCalificarVale();
                }
            }
        }
    }


    /**
     * CLEAR_TOP removes screens above an existing progress screen before this one finishes.
     */
    private void subGoToServicioEnCurso() {
        Intent intent = new Intent(ioContext, ActServiceProgress.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
        finish();
    }

    /**
     * Opens the request flow chosen by ApplicationClass, clearing screens above it; the stored
     * service is left as is.
     */
    public void subGoToSolicitaServicio() {
        Intent intent = new Intent(ioContext, ApplicationClass.getInstance().flujoServiceBeforeCreate());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
        finish();
    }

    /**
     * States 2, 4 and 6 return to the in-progress screen. State 14 stays here and may ask for the
     * PIN. Any other state leaves the screen as is.
     */
    private void subGotoActiviyCorrespondiente() {
        int iiFlagEstado = ioBeanServicioEnCurso.getFlagEstado();

        switch (iiFlagEstado) {
            case 2:
            case 4:
            case 6:
                subGoToServicioEnCurso();
                break;

            case 14:
                subValidarTipoPago();
                break;
        }
    }

    /**
     * Rating-only request. Its response finishes the service on success and also on a server error
     * message, and offers a retry otherwise. Exceptions while building the request are only
     * logged.
     */
    private void subHttpCalifConductor() {
        try {
            String jsonBeanServicioEnCurso = BeanMapper.toJson(ioBeanServicioCalif);
            Log.i(getClass().getSimpleName(), "JSON:" + jsonBeanServicioEnCurso);

            new HttpCalificarConductor(this, ioBeanServicioCalif, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_CALIFICAR_CONDUCTOR).execute();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpCalifConductor>: " + e.getMessage());
        }
    }

    /**
     * Finish-and-rate request for payment type 6. It wraps the current PIN and service id together
     * with the rating payload set by subValidarTerminarCalificarVale. A retry sends whatever PIN
     * is held at that moment, which may have been entered since the first attempt.
     */
    private void subHttpTerminarCalificar() {
        try {
            BeanVerificaValeElectronico beanVerificaValeElectronico = new BeanVerificaValeElectronico();
            beanVerificaValeElectronico.setDni(isPinSeguridad);
            beanVerificaValeElectronico.setIdServicio(ioBeanServicioEnCurso.getIdServicio());

            ioBeanTerminarCalificar.setBeanVerificaValeElectronico(beanVerificaValeElectronico);

            String json = BeanMapper.toJson(ioBeanTerminarCalificar);
            Log.v(getClass().getSimpleName(), "<subHttpTerminarCalificar> json : " + json);
            new HttpTerminarCalificar(context, ioBeanTerminarCalificar, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_TERMINAR_CALIFICAR).execute();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpTerminarCalificar>: " + e.getMessage());
        }
    }

    /**
     * Sends the service id with an empty Dni. Success finishes the service, and failure offers a
     * retry through subVolverAConsultar.
     */
    private void subHttpValeElectronicoCrear() {
        try {
            BeanVerificaValeElectronico beanVerificaValeElectronico = new BeanVerificaValeElectronico();
            beanVerificaValeElectronico.setDni("");
            beanVerificaValeElectronico.setIdServicio(ioBeanServicioEnCurso.getIdServicio());

            String json = BeanMapper.toJson(beanVerificaValeElectronico);
            Log.v(getClass().getSimpleName(), "<subHttpValeElectronicoCrear> json : " + json);
            new HttpCrearValeElectronico(context, beanVerificaValeElectronico, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_VALE_ELECTRONICO_CREAR).execute();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpValeElectronicoCrear>: " + e.getMessage());
        }
    }

    /**
     * Asks the server whether the stored service is still active. The reply is handled in
     * subValidarRespBeanVerifServ, and a failure without a message offers subVolverAValidar.
     */
    private void subHttpVerificarEstadoServicio() {
        try {
            BeanVerificarTerminoServicio beanVerificarTerminoServicio = new BeanVerificarTerminoServicio();
            beanVerificarTerminoServicio.setIdServicio(ioBeanServicioEnCurso.getIdServicio());
            beanVerificarTerminoServicio.setIdConductor(ioBeanServicioEnCurso.getIdConductor());

            BeanMapper.toJson(beanVerificarTerminoServicio);

            new HttpVerificarEstadoServicio(context, beanVerificarTerminoServicio, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_VALIDAR_ESTADO_SERVICIO).execute();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpObtenerVersionApp>: " + e.getMessage());
        }
    }


    /**
     * The URL is the DESCARGARFOTOCONDUCTOR base for the configured server, plus the driver id and
     * ".jpg"; for example, id 123 gives base + "123.jpg". The placeholder stays if loading fails.
     */
    private void subObtenerFotoConductor() {
        String onlyUrl = Util.fnGetUrlServer(context, Enums.ParamProperties.SERVER);

        String urlImage = Configuracion.fnUrl(Configuracion.EnumUrl.DESCARGARFOTOCONDUCTOR, onlyUrl) + ioBeanServicioEnCurso.getIdConductor() + ".jpg";
        GlideApp.with(context)
                .load(urlImage)
                .error(R.drawable.vector_driver_holder)
                .placeholder(R.drawable.vector_driver_holder)
                .into(imvFotoConductor);
    }

    /**
     * When the server has excluded the PIN, any held PIN is cleared instead of asking for one.
     */
    private void subShowDlgPinSeguridad() {
        if (excluirPinSeguridad)
            isPinSeguridad = "";
        else
            dialogPinSeguridad.show();
    }

    /**
     * Clears the stored service first so a later launch does not treat it as in progress, records
     * the rate flag, then opens the request flow and finishes.
     */
    private void subTerminarServicio() {
        subBorrarPrefServicioCurso();
        Util.fnRateDriveWrite(this, true);

        Intent intent = new Intent(ioContext, ApplicationClass.getInstance().flujoServiceBeforeCreate());

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
        finish();
    }

    /**
     * Stores excluirPinSeguridad before routing, since routing may reach subShowDlgPinSeguridad.
     * Result "1" routes by the service state, and "2" only logs and keeps the screen. "3" and any
     * other value clear the stored service and open the request flow. Afterwards, for one flavor,
     * the agreed-fare label shows when getFormaCalculo equals CALCULO_PACTADO.
     */
    private void subValidarRespBeanVerifServ(long iIdProcess) {
        BeanVerificarTerminoServicio mBeanVerificarTerminoServicio = (BeanVerificarTerminoServicio) getHttpConexion(iIdProcess).getHttpResponseObject();

        excluirPinSeguridad = mBeanVerificarTerminoServicio.isExcluirPin();
        String sResultado = mBeanVerificarTerminoServicio.getResultado();


        switch (sResultado) {
            case "1":
                Log.i(getClass().getSimpleName(), "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_ACTIVO");
                subGotoActiviyCorrespondiente();
                break;

            case "2":
                Log.i(getClass().getSimpleName(), "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_YA_TERMINADO");
                break;

            case "3":
                Log.i(getClass().getSimpleName(), "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_YA_TERMINADO");
                subBorrarPrefServicioCurso();
                subGoToSolicitaServicio();
                break;

            default:
                subBorrarPrefServicioCurso();
                subGoToSolicitaServicio();
                break;
        }
        if (Client.isVets(context))
            if(mBeanVerificarTerminoServicio.getFormaCalculo().equals(CALCULO_PACTADO)){
            txvTarifaPactada.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Payment type 6 sends the combined finish-and-rate request carrying the PIN; every other type
     * sends the rating alone.
     */
    private void subValidarTerminarCalificarVale() {
        if (ioBeanServicioEnCurso.getIdTipoPago() == 6) {
            ioBeanTerminarCalificar.setBeanServicioCalif(ioBeanServicioCalif);
            subHttpTerminarCalificar();
        } else
            subHttpCalifConductor();
    }

    /**
     * Validar tiempo de Espera
     */
    private String subValidarTiempoEspera(String iiTipoOperacion) {
        // Normalizes the waiting minutes: "007" gives "7" and "-3" gives "0". Text that does not
        // parse as an int, such as "2.5" or " 5", also gives "0".
        try {
            int input = Integer.parseInt(iiTipoOperacion);
            if (input < 0) {
                iiTipoOperacion = "0";
            } else iiTipoOperacion = String.valueOf(input);
            return iiTipoOperacion;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subValidarTiempoEspera>:" + e.getMessage());
            return iiTipoOperacion = "0";
        }

    }

    /**
     * Only payment type 6 needs the PIN at this point; other types do nothing.
     */
    private void subValidarTipoPago() {
        if (ioBeanServicioEnCurso.getIdTipoPago() == 6)
            subShowDlgPinSeguridad();
    }

    /**
     * Shows a retry dialog. On confirm it resends the request whose process constant equals the
     * process key of the connection passed in, and does nothing for any other value.
     */
    private void subVolverAConsultar(final long iIdProcess) {
        // The key is read now and captured as final, so the dialog's later click resends the
        // request that failed.
        final int processKey = getHttpConexion(iIdProcess).getIiProcessKey();
        SDDialog.showAlertDialogListener(context, getString(R.string.msg_inconveniente_realizar_accion), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (processKey == PROCESS_VALE_ELECTRONICO_CREAR)
                    subHttpValeElectronicoCrear();
                else if (processKey == PROCESS_TERMINAR_CALIFICAR)
                    subHttpTerminarCalificar();
                else if (processKey == PROCESS_CALIFICAR_CONDUCTOR)
                    subHttpCalifConductor();
            }
        });
    }

    /**
     * Retry dialog for the state check; confirming sends the check again, and nothing else moves
     * the screen until it is answered.
     */
    private void subVolverAValidar() {
        SDDialog.showAlertDialogListener(context, getString(R.string.msg_existe_servicio_memoria), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subHttpVerificarEstadoServicio();
            }
        });
    }

}
