/*
 * Shows the detail of one past service, passed in as JSON, and lets the user rate its driver.
 * subSetControles inflates the layout, builds the driver photo URL, decodes the intent extra into
 * item and fills the views through verDetalleCarrera, then wires the star bar, the reason chips
 * and the rate button. A rating of three stars or less needs at least one reason chip, whose ids
 * collect in idsMotivos. The rate button packs the stars, the comment and the reasons into
 * ioBeanServicioCalif and sends them through HttpCalificarConductor. subAccDesMensaje handles the
 * reply: on success it swaps the form for the read-only rating and marks the service as rated, and
 * subResultActivityOkOrigin hands that flag back to the caller on back or close.
 */
package com.fenlero.client.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import pe.com.selnelia.GlideApp;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDMath;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.chip.ChipGroup;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.bean.BeanHistorialCarreraDet;
import pe.com.renlerel.bean.BeanMaestro;
import pe.com.renlerel.bean.BeanServicioCalif;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.tarifav2.BeanTarifaV2;
import pe.com.renlerel.http.HttpCalificarConductor;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Maestros;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilClient;
import pe.com.renlerel.util.UtilDatetime;

/**
 * Holds the rating form and the read-only rating together, and exactly one of viewCalificar and
 * viewRatingServicio is visible at a time. item.isCalificado() picks the first state, and a
 * successful rating reply moves the screen to the read-only one.
 */
public class ActHistorialServiciosDetalle extends SDCompactActivity{

    /**
     * CONSTRUCTOR
     */
    public ActHistorialServiciosDetalle(){
    }


    // ------------------------------------------------------------------
    // BEAN
    // ------------------------------------------------------------------
    BeanHistorialCarreraDet item = new BeanHistorialCarreraDet();

    private BeanServicioDet beanServicioDetalle = new BeanServicioDet();
    public BeanTarifaV2 beanTarifaGeneral;

    // ------------------------------------------------------------------
    // UI-ELEMENTS
    // ------------------------------------------------------------------
    @SDBindView(R.id.dlg_ly_hist_carr_parqueo)
    LinearLayout lyParqueo;
    @SDBindView(R.id.dlg_ly_hist_carr_peaje)
    LinearLayout lyPeaje;

    @SDBindView(R.id.mp_dlg_reserva_view_recargo)
    View viewRecargo;
    @SDBindView(R.id.dlg_hist_carr_recargo_horario)
    TextView txtRecargoHorario;
    @SDBindView(R.id.dlg_hist_carr_tarifa_base)
    TextView txtTarifaBase;
    @SDBindView(R.id.dlg_hist_carr_tarifa_pactada)
    TextView txtPactado;
    @SDBindView(R.id.serv_c_txv_rating)
    TextView txvRatingConductor;
    @SDBindView(R.id.dlg_hist_carr_parqueo)
    TextView txtParqueo;
    @SDBindView(R.id.dlg_hist_carr_peaje)
    TextView txtPeaje;
    @SDBindView(R.id.dlg_hist_carr_totals)
    TextView txtTotalServicio;
    @SDBindView(R.id.dlg_hist_carr_dir_d)
    TextView txtDirDestino;
    @SDBindView(R.id.dlg_hist_carr_dir_o)
    TextView txtDirOrigen;
    @SDBindView(R.id.dlg_hist_carr_fserv)
    TextView txtDtfechaServicio;
    @SDBindView(R.id.dlg_hist_carr_num_serv)
    TextView txtNumServ;
    @SDBindView(R.id.dlg_hist_carr_tserv)
    TextView txtTipoServicio;
    @SDBindView(R.id.dlg_hist_carr_numero_movil)
    TextView txtNumeroMovil;
    @SDBindView(R.id.dlg_hist_carro)
    ImageView imgCarro;
    @SDBindView(R.id.dlg_hist_carr_photo)
    CircleImageView imgDriverPhoto;
    @SDBindView(R.id.dlg_hist_carr_imv_top_company_logo)
    ImageView imgMapa;
    @SDBindView(R.id.txt_observacion)
    TextView txt_observacion;
    @SDBindView(R.id.lyt_observacion)
    LinearLayout lyt_observacion;
    @SDBindView(R.id.txt_centro_costo)
    TextView txt_centro_costo;
    @SDBindView(R.id.lyt_centro_costo)
    LinearLayout lyt_centro_costo;
    @SDBindView(R.id.txt_telefono_conductor)
    TextView txt_telefono_conductor;
    @SDBindView(R.id.lyt_telefono_conductor)
    LinearLayout lyt_telefono_conductor;
    @SDBindView(R.id.txt_nombre_conductor)
    TextView txt_nombre_conductor;
    @SDBindView(R.id.lyt_nombre_conductor)
    LinearLayout lyt_nombre_conductor;
    @SDBindView(R.id.txt_usuario_creacion)
    TextView txt_usuario_creacion;
    @SDBindView(R.id.lyt_usuario_creacion)
    LinearLayout lyt_usuario_creacion;
    @SDBindView(R.id.txtTipo_pago)
    TextView txtTipo_pago;
    @SDBindView(R.id.txt_fecha)
    TextView txt_fecha;
    @SDBindView(R.id.txt_precio_total)
    TextView txt_precio_total;
    @SDBindView(R.id.txt_usuario_pasajero)
    TextView txt_usuario_pasajero;
    @SDBindView(R.id.lyt_usuario_pasajero)
    LinearLayout lyt_usuario_pasajero;
    @SDBindView(R.id.txtTipo_servicios)
    TextView txtTipo_servicios;
    @SDBindView(R.id.serv_c_txv_vehiculo)
    TextView txvVehiculoModelo;
    @SDBindView(R.id.dlg_hist_nombre_conductor)
    TextView txvNombreConductor;
    @SDBindView(R.id.dlg_hist_placa_vehiculo)
    TextView txvPlaca;
    @SDBindView(R.id.calificar_rtb_stars)
    MaterialRatingBar rtbConductorEstrellas;
    /**
     * Read-only stars. They are set from the item's service rating and overwritten with the stars
     * just sent after a successful reply.
     */
    @SDBindView(R.id.rtb_start_servicio_calificar)
    RatingBar rtb_start_servicio_calificar;
    @SDBindView(R.id.calificar_edt_comentario)
    EditText edtComantario;
    @SDBindView(R.id.calificar_chip_opciones)
    ChipGroup chpCloudOpciones;
    @SDBindView(R.id.id_lyt_tarifa)
    LinearLayout id_lyt_tarifa;

    @SDBindView(R.id.calificar_view_chip_opciones)
    View viewOpcionesCalificar;
    @SDBindView(R.id.calificar_btn_calificar)
    View btnCalificar;

    /**
     * Container of the rating form. It is hidden for services already rated and after a successful
     * rating reply.
     */
    @SDBindView(R.id.ahcd_viewCalificar)
    View viewCalificar;
    @SDBindView(R.id.ahcdc_nroMovil)
    View viewNroMovil;
    @SDBindView(R.id.dlg_hist_carr_promocion)
    View viewPromocion;
    @SDBindView(R.id.dlg_hist_carr_txv_promocion)
    TextView txtPromocion;

    /**
     * Shown in place of viewCalificar once the service counts as rated.
     */
    @SDBindView(R.id.ahcd_viewRatingServicio)
    View viewRatingServicio;

    private final String CALCULO_PACTADO = "3";

    /**
     * Process key passed to HttpCalificarConductor and matched again in subAccDesMensaje to
     * recognise the rating reply, so both uses must keep the same value.
     */
    private final int PROCESS_CALIFICAR_CONDUCTOR = 8;

    private final int PROCESS_SOLICITAR_PRECIO = 3;

    //Historial Bean de envío
    BeanServicioCalif ioBeanServicioCalif = new BeanServicioCalif();
    /**
     * Base URL for driver photos. It is built in subSetControles before verDetalleCarrera appends
     * the driver id and ".jpg" to it.
     */
    private String urlPhoto;

    final private int REQUEST_CODE_RECARGAR_HISTORIAL = 1;

    //COUNTAINOPCIONCALIFICAR
    private ArrayList<BeanMaestro> lstOpcionesCalificar;
    /**
     * Ids of the reason chips currently selected. The list is cleared each time the chips are
     * rebuilt, and its contents are sent as the rating's ids.
     */
    private ArrayList<Integer> idsMotivos = new ArrayList<>();

    //ESTRELLAS
    private int estrellas_minimas = 0;

    //Flag para click en el botón calificar conductor
    private boolean flagClick = false;

    /**
     * Becomes true only after a successful rating reply. It is returned to the caller as the text
     * "true" or "false".
     */
    private boolean flagServicioCalificado = false;

    @Override
    public void onBackPressed() {
        try {
            // The result is set here, before the default back handling, so the caller also
            // receives the rated flag on the hardware back key. Failures are only logged, so back
            // navigation still proceeds.
            subResultActivityOkOrigin();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subResultActivityOk>"+ e.getMessage());
        }
        super.onBackPressed();
    }

    @Override
    public void subAccDesMensaje(long idHttp) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");

        // Only successful results are acted on. On any other result the rating form stays as it
        // was.
        switch (this.getIdHttpResultado(idHttp)) {
            case OK_MSG:
            case OK_NOMSG:

                // The process key tells which request this reply belongs to, and only the rating
                // request is handled.
                int liProcess = this.getHttpConexion(idHttp).getIiProcessKey();

                switch (liProcess) {
                    case PROCESS_CALIFICAR_CONDUCTOR:
                        flagClick = false;

                        viewCalificar.setVisibility(View.GONE);

                        // Shows the stars just sent, taken from the bean built on click, not a
                        // value read from the reply.
                        rtb_start_servicio_calificar.setRating((float) ioBeanServicioCalif.getEstrellas());

                        viewRatingServicio.setVisibility(View.VISIBLE);
                        flagServicioCalificado = true;
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void subSetControles() {
        //SET VIEW
        this.setContentView(R.layout.activity_historial_carreras_detalle);

                setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));

        //SET TOOLBAR (EN ACTIVITYS DE TIPO COMPACT)
        this.setCompactToolbar(R.id.ahcd_toolbar, false);

        //PROCESOS PARA OBTENER EL URL DE LA FOTO
        String urlApi = Util.fnGetUrlServer(this, Enums.ParamProperties.SERVER);
        // Must be built before verDetalleCarrera runs, because that method appends the driver id
        // to this base.
        this.urlPhoto = Configuracion.fnUrl(Configuracion.EnumUrl.DESCARGARFOTOCONDUCTOR, urlApi);

        //OBTENIENDO EL INPUT-BUNDLE
        Intent ioIntent = this.getIntent();
        // The caller passes the service as JSON under this key, and subResultActivityOkOrigin
        // echoes the same raw string back.
        String lsBean = ioIntent.getStringExtra("EXTRA_KEY_BEAN_SERVICIO_HISTORIAL");

        //ESTRELLAS MINIMAS
        estrellas_minimas = getEstrellasMinimas();

        //CAMBIANDO DE JSON ==> OBJECT ('BEAN-OBJECT')
        this.item = BeanMapper.fromJson(lsBean,BeanHistorialCarreraDet.class);
        // Fills the views from the decoded bean. This includes txtNumServ, whose text the rate
        // button later parses back into the service id.
        verDetalleCarrera(this.item);

        // ------------------------------------------------------------------
        // ACCION CLICK-UP EN RTB->OPCIONES-CALIFICACION
        // ------------------------------------------------------------------
        rtbConductorEstrellas.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                //SI ES MENOR A 1, SE FIJA EN 1
                if(rating < 1){
                    // A value under one is pushed back to one star. That change fires this
                    // listener again with 1, which then falls into the low-rating branch.
                    ratingBar.setRating(1);
                }

                //SI JALA BAJO LOS 3 PUNTOS, DEBE DARLE LAS OPCIONES DE CALIFICACION
                if(rating <= 3) {
                    //SE DEBE HACER VISIBLE LO CONTROLES
                    viewOpcionesCalificar.setVisibility(View.VISIBLE);
                    chpCloudOpciones.setVisibility(View.VISIBLE);
                    edtComantario.setVisibility(View.VISIBLE);

                    // Rebuilding the chips also clears idsMotivos, so any change within one to
                    // three stars drops the reasons picked before. For example, choosing a reason
                    // at 2 stars and then moving to 3 leaves no reason selected.
                    subConfigOpcionesCalificar();


                } else {
                    //SE DEBE OCULTAR LOS CONTROLES NO REQUERIDOS
                    viewOpcionesCalificar.setVisibility(View.GONE);
                    // Above three stars the reason controls are hidden and the click handler
                    // requires no reason.
                    edtComantario.setVisibility(View.GONE);
                    chpCloudOpciones.setVisibility(View.GONE);
                }
            }
        });

        // ------------------------------------------------------------------
        // INICIALIZANDO VALOR DEL RATINGBAR->OPCIONES DE USUARIO
        // ------------------------------------------------------------------
        rtbConductorEstrellas.setRating(Parameters.calificacionDefault(context));

        //CALIFICAR
        btnCalificar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // Two checks run in order. First comes the configured minimum (0 or 1 from
                // getEstrellasMinimas), then at least one reason when the rating is three or less.
                float valor = rtbConductorEstrellas.getRating();
                //Verificar si el Rating es menor a las estrellas minimas
                if (valor < estrellas_minimas) {
                    flagClick = false;
                    SDToast.showToastCustom(context,getString(R.string.msg_ingrese_cantidad_estrellas));
                } else {
                    //crea el bean con la cuantificación / valor
                    ioBeanServicioCalif = new BeanServicioCalif();
                    // The service id comes from the text verDetalleCarrera wrote into txtNumServ,
                    // not from item directly. parseInt throws if that text is not an integer.
                    ioBeanServicioCalif.setIdServicio(Integer.parseInt(txtNumServ.getText().toString()));
                    ioBeanServicioCalif.setObservacion(edtComantario.getText().toString().trim());
                    ioBeanServicioCalif.setEstrellas(valor);

                    // For example, 2 stars with no chip selected shows the toast and returns
                    // before any request. 2 stars with one chip, or 4 stars with none, goes on to
                    // send.
                    if (valor <= 3 && idsMotivos.isEmpty()) {
                        SDToast.showToastCustom(getContext(), "Debe seleccionar un comentario como mínimo");
                        return;
                    }
                    else
                        ioBeanServicioCalif.setIds(idsMotivos);



                    // The reply arrives later in subAccDesMensaje under
                    // PROCESS_CALIFICAR_CONDUCTOR.
                    subHttpCalifConductor();

                }
            }
        });

        // A parameter can hide the whole fare block from the client; otherwise the block is made
        // visible explicitly.
        if(Parameters.PAR_OCULTAR_TARIFA_CLIENTE(context)){
            id_lyt_tarifa.setVisibility(View.GONE);
        } else {
            id_lyt_tarifa.setVisibility(View.VISIBLE);
        }


        //eventos para los botones
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subResultActivityOkOrigin();
            }
        });
    }







    /**
     * Toolbar back image. It returns the result the same way the hardware back key does.
     */
    @SDBindView(R.id.img_back) ImageView img_back;
    /**
     * Rebuilds the reason chips from Maestros.opcionCalificar and resets the selection, then maps
     * chip positions back to option ids. Positions index lstOpcionesCalificar, the same list the
     * chips were added from, so both must keep the same order.
     */
    private void subConfigOpcionesCalificar() {
        //VERIFICANDO LA INFORMACION DE OPCIONES PARA CALIFICAR
        lstOpcionesCalificar = new ArrayList<>();
        lstOpcionesCalificar = Maestros.opcionCalificar(getContext());
        idsMotivos.clear();

        //CALIFICACION-USUARIO
        chpCloudOpciones.removeAllViews();

        //ADD YOUR CHOICES
        chpCloudOpciones.addChips(lstOpcionesCalificar);

        chpCloudOpciones.setListener(new ChipGroup.ChipListener() {

            // ------------------------------------------------------------------
            // Se esta eliminando el texto del Chip, buscar la posicion para identificar el valor
            // ------------------------------------------------------------------
            @Override
            public void chipDeselected(int position) {
                // The option value is parsed as an integer, so a non-numeric value throws here.
                // Only the first matching id is removed.
                int id = Integer.parseInt(lstOpcionesCalificar.get(position).getValue());

                for (int i = 0; i < idsMotivos.size(); i++)

                    if (idsMotivos.get(i) == id) {
                        idsMotivos.remove(i);
                        return;
                    }
            }

            @Override
            public void chipSelected(int position) {

                int id = Integer.parseInt(lstOpcionesCalificar.get(position).getValue());
                // Ids are appended in selection order, and this list is what setIds sends with the
                // rating.
                idsMotivos.add(id);
            }
        });
    }

    private boolean existEmpresa() {

        String rango = String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
        String[] empresasObligatorias = Parameters.empresasObligatorias(context).split(",");
        String[] rango1;
        if (empresasObligatorias.length > 0) {
            for (String aEmpresasObligatorias : empresasObligatorias) {
                rango1 = aEmpresasObligatorias.split("-");
                if (rango1[0].equalsIgnoreCase(rango))
                    return true;
            }
        }
        return false;
    }

    private boolean existEmpresaComentario() {
        String rango = String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
        String[] empresasObligatorias = Parameters.empresasObligatorias(context).split(",");
        String[] rango1;
        if (empresasObligatorias.length > 0) {
            for (String aEmpresasObligatorias : empresasObligatorias) {
                rango1 = aEmpresasObligatorias.split("-");
                if (rango1[0].equalsIgnoreCase(rango))
                    return rango1[1].equalsIgnoreCase("1");
            }
        }
        return false;
    }

    private int existEmpresaEstrellasMinimas() {
        String rango = String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
        String[] empresasObligatorias = Parameters.empresasObligatorias(context).split(",");
        String[] rango1;
        if (empresasObligatorias.length > 0) {
            for (String aEmpresasObligatorias : empresasObligatorias) {
                rango1 = aEmpresasObligatorias.split("-");
                if (rango1[0].equalsIgnoreCase(rango))
                    return Integer.parseInt(rango1[2]);
            }
        }
        return 0;
    }

    /**
     * Método para obtener el valor minimo de estrellas
     * */
    private int getEstrellasMinimas() {
        // Returns 1 when the minimum-score parameter is on, otherwise 0. With 0 the minimum check
        // in the click handler never blocks, because ratings below one are already pushed back to
        // one.
        if (Parameters.minimaPuntuacion1(context)) {
            return 1;
        } else {
            return 0;
        }

    }

    /**
     * Metodo para mostrar el simbolo del país segun la moneda
     *
     * @param symbol => Obtiene la moneda de la respuesta
     * */
    private String getMoney(String symbol) {
        // An empty symbol falls back to the app's default money string from R.string.ms_money; a
        // non-empty symbol is used as it is.
        if (!symbol.isEmpty())
            return symbol;
        else
            return  getString(R.string.ms_money);
    }
    // ------------------------------------------------------------------
    // Servicio para emitir la calificacion de conductor
    // ------------------------------------------------------------------
    private void subHttpCalifConductor() {
        try {

            // The JSON is built only for the log line; the request itself receives the bean.
            String beanLogin = BeanMapper.toJson(this.ioBeanServicioCalif);
            Log.i(this.getClass().getSimpleName(), "JSON:" + beanLogin);

            HttpCalificarConductor calificarConductor = new HttpCalificarConductor(this,
                    this.ioBeanServicioCalif,
                    ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
                    this.PROCESS_CALIFICAR_CONDUCTOR);

            // Anything thrown while building or starting the request is only logged, which leaves
            // the rating form in place.
            calificarConductor.execute();

        } catch (Exception ex) {
            Log.e(this.getClass().getSimpleName(), "Error <subHttpCalifConductor>: " + ex.getMessage());
        }
    }
    // ------------------------------------------------------------------------------------
    // resultado correcto del activity
    // ------------------------------------------------------------------------------------
    private void subResultActivityOkOrigin() {
        try {

            Intent ioIntent = new Intent();
            // The boolean travels as text, so the caller reads "true" or "false" under the
            // CALIFICADO key.
            String lsResultado = String.valueOf(flagServicioCalificado);
            // The original JSON goes back untouched, so the caller can tell which service the flag
            // refers to.
            ioIntent.putExtra("EXTRA_KEY_BEAN_SERVICIO_HISTORIAL",
                    this.getIntent().getStringExtra("EXTRA_KEY_BEAN_SERVICIO_HISTORIAL"));

            ioIntent.putExtra("EXTRA_KEY_BEAN_SERVICIO_HISTORIAL_CALIFICADO",
                    lsResultado);

            // The result is set before finish so that it reaches the caller.
            this.setResult(RESULT_OK, ioIntent);
            this.finish();

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subResultActivityOk>"+ e.getMessage());
        }
    }



    private void verDetalleCarrera(BeanHistorialCarreraDet item ) {
        // Chooses between the rating form and the read-only stars from the stored rated state,
        // keeping exactly one of them visible.
        if (item.isCalificado()) {
            viewCalificar.setVisibility(View.GONE);
            viewRatingServicio.setVisibility(View.VISIBLE);
        } else {
            viewCalificar.setVisibility(View.VISIBLE);
            viewRatingServicio.setVisibility(View.GONE);

        }
        // IMAGEN DEL CONDUCTOR
        GlideApp
                .with(context)
                .load(urlPhoto + item.getIdConductor() + ".jpg")
                .error(R.drawable.vector_driver_holder)
                .placeholder(R.drawable.vector_driver_holder)
                .into(imgDriverPhoto);

        // MAPA
        String urlServer = Util.fnGetUrlServer(context, Enums.ParamProperties.URL_SERVER);
        // Concatenating with an empty string turns a null preview into the text "null". The
        // placeholders get a fixed size: for example "/p?h=@alto&w=@ancho" becomes
        // "/p?h=237&w=640", and then the server URL is put in front.
        String urlPreview = "" + item.getUrlPreview();
        urlPreview = urlPreview.replace("@alto", "237");
        urlPreview = urlPreview.replace("@ancho", 640 + "");
        urlPreview = urlServer + urlPreview;

        Log.e("HistorialCarreras", "URL_FOTO_MAPA:[" + urlPreview + "]");
        GlideApp
                .with(context)
                .load(urlPreview)
                .error(R.drawable.map_placeholder)
                .placeholder(R.drawable.map_placeholder)
                .into(imgMapa);
        // With no promotion its row is hidden; otherwise the promotion code is formatted into the
        // localized template.
        if (item.getPromocion() == null) {
            viewPromocion.setVisibility(View.GONE);
        } else {
            String texto = String.format(getString(R.string.mp_historial_carreras_promocion), item.getPromocion().getCodigo());
            txtPromocion.setText(texto);
        }


        // Setear valores
        txtNumServ.setText(String.valueOf(item.getIdServicio()));
        txtDirOrigen.setText(item.getDirOrigen());
        txtDirDestino.setText(item.getDirDestino());
        // The stored service time is rendered with a day/month/year, hour:minute:second pattern.
        txtDtfechaServicio.setText(UtilDatetime.getTime(this,item.getDtfechaServicio(), "dd/MM/yyyy HH:mm:ss"));
        txtTipoServicio.setText(item.getTipoServicio());
        txtNumeroMovil.setText(item.getIdMovil());

        // Parqueo y peaje
        lyParqueo.setVisibility(View.GONE);
        // The parking and toll rows are hidden here whatever the item holds.
        lyPeaje.setVisibility(View.GONE);

        // The total shows the currency symbol, or the default from getMoney, followed by the
        // amount formatted by fnFormatDecimal to two decimals.
        txtTotalServicio.setText(String.format("%s%s", getMoney(item.getCurrencySymbol()),
                String.valueOf(Utilitario.fnFormatDecimal(item.getTotalServicio(), 2))));

        // Un rating entero se muestra con un decimal
        String datosRating = SDMath.roundStr(item.getRatingConductor(),1);
        // A one-character result is padded with ".0". For example "4" becomes "4.0" while "4.5" is
        // kept; "10" has two characters and is left as it is.
        String ratingConductor = datosRating.length() == 1 ? (datosRating+".0") : datosRating;
        txvRatingConductor.setText(ratingConductor);

        //Telefono del conductor
        if (item.getTelefonoConductor() == null || item.getTelefonoConductor().isEmpty())
            lyt_telefono_conductor.setVisibility(View.GONE);
        else
            txt_telefono_conductor.setText(item.getTelefonoConductor());

        //Usuario de creacion
        if (item.getNombreCliente() == null || item.getNombreCliente().isEmpty())
            lyt_usuario_creacion.setVisibility(View.GONE);
        else
            txt_usuario_creacion.setText(item.getNombreCliente());

        //Observacion
        if (item.getObservacion() == null || item.getObservacion().isEmpty() || "-space-".equals(item.getObservacion()))
            lyt_observacion.setVisibility(View.GONE);
        else
            txt_observacion.setText(item.getObservacion());

        //Centro de costo
        if (item.getCentroCostroCodigo() == null || item.getCentroCostroCodigo().isEmpty())
            lyt_centro_costo.setVisibility(View.GONE);
        else
            txt_centro_costo.setText(item.getCentroCostroCodigo());

        //Nombre del conductor
        if (item.getNombreConductor() == null || item.getNombreConductor().isEmpty())
            lyt_nombre_conductor.setVisibility(View.GONE);
        else
            txt_nombre_conductor.setText(item.getNombreConductor());

        //Pasajero
        if (item.getPasajero() == null || item.getPasajero().isEmpty())
            lyt_usuario_pasajero.setVisibility(View.GONE);
        else
            txt_usuario_pasajero.setText(item.getPasajero());

        //Vehiculo y placa
        txvVehiculoModelo.setText(String.format("%s %s", item.getVehiculoMarca(),
                item.getVehiculoModelo()));
        txvPlaca.setText(item.getPlacaMovil());

        //Fecha de servicio
        String[] inFecha = String.valueOf(item.getDtfechaServicio()).split(" ");
        // The stored value must hold a date and a time separated by a space. The time part is cut
        // to its first five characters (HH:mm:ss becomes HH:mm) and is shown before the date part.
        String time = inFecha[1].substring(0,5);
        String date = inFecha[0];
        String fecha = time +" "+ date;

        txt_fecha.setText(fecha);

        // Setear valores
        txt_precio_total.setText(String.format("%s%s", getMoney(item.getCurrencySymbol()),
                String.valueOf(Utilitario.fnFormatDecimal(item.getTotalServicio(), 2))));

        // Conductor
        txvNombreConductor.setText(item.getNombreConductor());

        //Rating
        rtb_start_servicio_calificar.setRating((float) item.getRatingServicio());

        //Controles ocultos por defecto
        txtPactado.setVisibility(View.GONE);
        // The agreed-fare text and the vehicle number row start hidden, and nothing in this class
        // shows them again.
        viewNroMovil.setVisibility(View.GONE);

        //FORMA DE PAGO
        if(item.getTipoPago() == 1) {
            // Each payment code handled here gets a fixed label. Any other code leaves the label
            // from the layout untouched.
            txtTipo_pago.setText("VALE");
        } else if(item.getTipoPago() == 2) {
            txtTipo_pago.setText("EFECTIVO");
        }else if(item.getTipoPago() == 4) {
            txtTipo_pago.setText("ABONO");
        }else if(item.getTipoPago() == 26){
            txtTipo_pago.setText("YAPE");
        }else if(item.getTipoPago() == 6){
            txtTipo_pago.setText("VALE ELECTRONICO");
        }else if(item.getTipoPago() == 27){
            txtTipo_pago.setText("PLIN");
        }

        //Tipo servicio
        txtTipo_servicios.setText(item.getTipoServicio());


        // Recargo
        if (item.isTieneRecargo()) {
            // When the service has a surcharge, the base fare and the time surcharge are shown
            // with the same currency and two-decimal format as the total; otherwise the whole
            // block is hidden.
            viewRecargo.setVisibility(View.VISIBLE);
            txtTarifaBase.setText(String.format("%s%s", getMoney(item.getCurrencySymbol()),
                    Utilitario.fnFormatDecimal(item.getTarifaBase(), 2)));
            txtRecargoHorario.setText(String.format("%s%s", getMoney(item.getCurrencySymbol()),
                    Utilitario.fnFormatDecimal(item.getRecargoHorario(), 2)));
        } else
            viewRecargo.setVisibility(View.GONE);

    }
}
