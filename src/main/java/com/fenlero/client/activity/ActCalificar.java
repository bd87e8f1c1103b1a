/*
 * Rating screen for a finished service. It parses the stored service JSON, shows the driver's name
 * and photo, and keeps the chosen star value in cantStars. Rating builds one observation string
 * from the ticked improvement tags followed by the comment, and sends it with the stars through
 * HttpCalificarConductor. Whatever the server replies, subAccDesMensaje ends the flow through
 * subTerminarServicio. If no service can be read, the screen finishes without showing data.
 */
package com.fenlero.client.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenlero.client.R;

import de.hdodenhof.circleimageview.CircleImageView;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import pe.com.selnelia.GlideApp;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.bean.BeanServicioCalif;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.http.HttpCalificarConductor;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Util;

/**
 * Rating screen for the current service, read from preference "ServicioCurso". It sends the stars,
 * the improvement tags and the comment, then clears the service and returns to
 * ActServiceBeforeCreateNew.
 */
public class ActCalificar extends SDCompactActivity {

    //region Widgets
    @SDBindView(R.id.calificar_btn_calificar)
    Button btnCalificar;

    /**
     * Improvement tags; each ticked box adds its label in brackets to the observation sent with
     * the rating.
     */
    @SDBindView(R.id.calificar_chb_calidad_auto)
    CheckBox chbMejorasCalidadAuto;
    @SDBindView(R.id.calificar_chb_conduccion)
    CheckBox chbMejorasConduccion;
    @SDBindView(R.id.calificar_chb_servicio)
    CheckBox chbMejorasServicio;
    @SDBindView(R.id.calificar_chb_tiempo_llegada)
    CheckBox chbMejorasTiempoLlegada;

    @SDBindView(R.id.calificar_edt_comentario)
    EditText edtComentario;

    @SDBindView(R.id.calificar_imv_conductor_foto)
    CircleImageView imvConductorFoto;

    @SDBindView(R.id.calificar_imv_top_company_logo)
    ImageView imvTopCompanyLogo;

    /**
     * Container of the tags; its listener below may scroll the content to the bottom.
     */
    @SDBindView(R.id.calificar_lyt_mejoras)
    LinearLayout lytMejoras;

    /**
     * Rating changes are copied into cantStars, which drives validation and the value sent.
     */
    @SDBindView(R.id.calificar_rtb_stars)
    MaterialRatingBar rtbStars;

    @SDBindView(R.id.calificar_scv_content)
    ScrollView scvContent;

    @SDBindView(R.id.calificar_txv_conductor_nombre)
    TextView txvConductorNombre;

    @SDBindView(R.id.calificar_txv_gracias)
    TextView txvGracias;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void subAccDesMensaje(long process) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        Log.v(getClass().getSimpleName(), "process:[" + process + "]");
        Log.v(getClass().getSimpleName(), "getIdHttpResultado():[" + getIdHttpResultado(process) + "]");
        // Only this request's reply is handled, and every result case leads to the same ending.
        if (getHttpConexion(process).getIiProcessKey() == PROCESS_CALIFICAR_CONDUCTOR) {
            switch (getIdHttpResultado(process)) {
                case OK_NOMSG:
                    break;
                case OK_MSG:
                    break;
                case ERROR_NOMSG:
                    break;
                case ERROR_MSG:
                    break;
                case ERROR_SERVER:
                    break;
            }
            // Runs for success and error alike, so a failed send still clears the service and
            // leaves the screen.
            subTerminarServicio();
        }
    }

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_act_calificar);

        btnCalificar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subBtnCalificarClick();
            }
        });

        rtbStars.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                subRtbStarChange(rating);
            }
        });

        // When the reported system UI flags are 0, the scroll view jumps to the bottom so the tags
        // and comment area are in view.
        lytMejoras.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (visibility == 0) {
                    scvContent.fullScroll(View.FOCUS_DOWN);
                }
            }
        });

        // For direct-taxi clients the comment box starts hidden; subBtnCalificarClick shows it for
        // low ratings.
        if (Client.isTaxiDirecto(context)) {
            edtComentario.setVisibility(View.GONE);
        }

        String strFormat = String.format(
                getString(R.string.mp_act_calificar_gracias), getString(R.string.app_name));
        txvGracias.setText(strFormat);

        subConfigureWidgetRatingBar();

        // May call finish() when no service is stored, but execution still continues, so the logo
        // step below runs anyway.
        subObtenerDatosServicio();

        // The top logo is shown only when the configured client code matches one specific
        // EnumNexusClients entry.
        if (Util.fnGetCodNexusClientProperties(this)
                .equals(Enums.EnumNexusClients.FASTINY.getCodNexusClient(this))) {
            imvTopCompanyLogo.setVisibility(View.VISIBLE);
        } else {
            imvTopCompanyLogo.setVisibility(View.GONE);
        }
    }
    //endregion

    //region Variables privadas
    private BeanServicioEnCurso ioBeanServicioEnCurso;
    private StringBuilder stringBuilder;
    /**
     * Passed to the HTTP task and compared in subAccDesMensaje.
     */
    private int PROCESS_CALIFICAR_CONDUCTOR = 1;
    /**
     * Set once the request has started; after that, further taps send nothing.
     */
    private boolean pressBtnCalificar = false;
    /**
     * Stays 0 until the user picks stars, and the click handler refuses values at or below 0.
     */
    private double cantStars;
    //endregion

    @Override
    public void onBackPressed() {
        // El botón atrás está deshabilitado en esta pantalla
    }

    //region Subrutinas
    private void subBtnCalificarClick() {
        if (cantStars <= 0) {
            SDToast.showToastCustom(this, getString(R.string.msg_ingrese_cantidad_estrellas));
            return;
        }

        // For direct-taxi clients a tap may only adjust the comment box and then return. With 2
        // stars or fewer, a hidden box is shown; above 2, a visible box is hidden. E.g. 1.5 stars
        // with the box hidden needs two taps: the first reveals the box, the second sends.
        if (cantStars <= 2.0) {
            if (Client.isTaxiDirecto(context) && edtComentario.getVisibility() != View.VISIBLE) {
                edtComentario.setVisibility(View.VISIBLE);
                return;
            }
        } else {
            if (cantStars > 2.0) {
                if (Client.isTaxiDirecto(context) && edtComentario.getVisibility() != View.GONE) {
                    edtComentario.setVisibility(View.GONE);
                    return;
                }
            }
        }

        // Blocks a second send while the first reply is pending or after it has arrived.
        if (!pressBtnCalificar) {
            subHttpCalificarServicio();
        }
    }

    /**
     * Cargar la imagen del conductor usando GlideApp
     */
    private void subCargarFotoConductor() {
        String pcServer;
        String location;

        // The host comes from the stored key_Server value when the connection parameter is
        // key_pcCompany, otherwise from the SERVER property.
        if (SDPreference.fnRead(this, "key_ParameterConnection").equals("key_pcCompany")) {
            pcServer = SDPreference.fnRead(this, "key_Server");
        } else {
            pcServer = Utilitario.fnReadParamProperty(this, "SERVER");
        }

        // The photo URL is the download base for that host followed by the driver id and .jpg,
        // e.g. driver 57 gives a URL ending in 57.jpg.
        location = Configuracion.fnUrl(Configuracion.EnumUrl.DESCARGARFOTOCONDUCTOR, pcServer) +
                ioBeanServicioEnCurso.getIdConductor() + ".jpg";

        // Glide shows the driver placeholder while loading and also when the download fails.
        GlideApp.with(context)
                .load(location)
                .error(R.drawable.vector_driver_holder)
                .placeholder(R.drawable.vector_driver_holder)
                .into(imvConductorFoto);
    }

    private void subConfigureWidgetRatingBar() {
        // Layer 2 of the rating bar's layered drawable is tinted with the primary colour using
        // SRC_ATOP.
        LayerDrawable stars = (LayerDrawable) rtbStars.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Appends to the builder that subHttpCalificarServicio creates, so it must run after that
     * builder is reset. E.g. two ticked boxes labelled A and B append "[A] [B] ".
     */
    private void subGetMejoras() {
        String caNombres = "";

        caNombres = chbMejorasCalidadAuto.isChecked() ? "[" + chbMejorasCalidadAuto.getText() + "] " : "";
        stringBuilder.append(caNombres);
        caNombres = chbMejorasConduccion.isChecked() ? "[" + chbMejorasConduccion.getText() + "] " : "";
        stringBuilder.append(caNombres);
        caNombres = chbMejorasServicio.isChecked() ? "[" + chbMejorasServicio.getText() + "] " : "";
        stringBuilder.append(caNombres);
        caNombres = chbMejorasTiempoLlegada.isChecked() ? "[" + chbMejorasTiempoLlegada.getText() + "] " : "";
        stringBuilder.append(caNombres);
    }

    private void subHttpCalificarServicio() {
        try {
            stringBuilder = new StringBuilder();

            subGetMejoras();

            // The comment follows the tags directly, so both form one observation string; a hidden
            // comment box still adds whatever text it holds.
            stringBuilder.append(edtComentario.getText().toString());

            BeanServicioCalif beanServicioCalif = new BeanServicioCalif();
            beanServicioCalif.setIdServicio(ioBeanServicioEnCurso.getIdServicio());
            beanServicioCalif.setObservacion(stringBuilder.toString());
            beanServicioCalif.setEstrellas(cantStars);

            // The JSON is built only for the log line; the HTTP task receives the bean itself.
            String jsonCalifCond = BeanMapper.toJson(beanServicioCalif);
            Log.i(getClass().getSimpleName(), "JSON:" + jsonCalifCond);

            HttpCalificarConductor httpCalificarConductor =
                    new HttpCalificarConductor(this, beanServicioCalif,
                            ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_CALIFICAR_CONDUCTOR);
            // The task runs asynchronously, and its outcome arrives later in subAccDesMensaje.
            httpCalificarConductor.execute();
            // Evita enviar la calificación más de una vez
            pressBtnCalificar = true;
        } catch (Exception e) {
            // An exception thrown before the flag is set leaves it false, so a later tap retries
            // the send.
            Log.e(getClass().getSimpleName(), "Error <subHttpCalifConductor>: " + e.getMessage());
        }
    }

    /**
     * Called only after the bean has been parsed, since both steps read ioBeanServicioEnCurso.
     */
    private void subMostrarDatosServicio() {
        // cargar la foto del conductor
        subCargarFotoConductor();
        txvConductorNombre.setText(ioBeanServicioEnCurso.getNombreCompleto().trim());
    }

    private void subObtenerDatosServicio() {
        try {
            // An empty value, which subTerminarServicio writes when clearing, finishes the screen
            // without showing data.
            String jsonServicio = SDPreference.fnRead(context, "ServicioCurso");
            Log.i(getClass().getSimpleName(), "subObtenerDatosServicio.jsonServicio: [" + jsonServicio + "]");

            if (jsonServicio != null && !jsonServicio.isEmpty()) {
                // A parse that yields null, or one that throws, also closes the screen.
                ioBeanServicioEnCurso = BeanMapper.fromJson(jsonServicio, BeanServicioEnCurso.class);

                if (ioBeanServicioEnCurso != null) {
                    subMostrarDatosServicio();
                } else finish();
            } else finish();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "Exception: [" + e.getMessage() + "]");
            finish();
        }
    }

    private void subRtbStarChange(float rating) {
        // Going through the float's decimal text keeps the value as displayed, e.g. 0.1f becomes
        // 0.1 rather than 0.10000000149.
        cantStars = Double.parseDouble(Float.toString(rating));
    }

    /**
     * After clearing, a reopened rating screen finds an empty value and finishes at once.
     */
    private void subTerminarServicio() {
        // Eliminamos el JSON del servicio en curso
        SDPreference.fnWrite(context, "ServicioCurso", "");

        // Volvemos a estado de pedir mobile
        Intent intent = new Intent(this, ActServiceBeforeCreateNew.class);
        // CLEAR_TOP removes the activities above an existing ActServiceBeforeCreateNew rather than
        // stacking another copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        // Ends this screen after launching the next one, since back is ignored and there is no
        // other way out once data is shown.
        finish();
    }
    //endregion
}
