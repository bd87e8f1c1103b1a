package com.fenlero.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.util.UtilNotification;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.bean.promocion.BeanPromocion;
import pe.com.renlerel.bean.push.BeanNotificationOS;
import pe.com.renlerel.util.UtilClient;

/**
 * Esta activity se encarga de mostrar al pasajero el mensaje recibido por Notificación.
 * Luego de que el pasajero lee el mensaje se le redirige según el tipo de mensaje.
 */

@Deprecated
public class ActAlertMensaje extends SDCompactActivity {

    private Intent intent;
    private BeanNotificationOS beanMensajePush = new BeanNotificationOS();
    private BeanPromocion beanPromocion;
    /**
     * Local marker type set when the notification JSON cannot be parsed. It sends
     * validarTipoMensaje into its error branch.
     */
    private final int TIPO_MENSAJE_ERROR = 404;

    @SDBindView(R.id.alert_mensaje_btn_continuar)
    Button btnAceptar;
    @SDBindView(R.id.alert_mensaje_txv_cuerpo)
    TextView txvCuerpo;
    @SDBindView(R.id.alert_mensaje_txv_title)
    TextView txvTitle;
    @SDBindView(R.id.alert_mensaje_lyt_web_view)
    LinearLayout lytWebView;
    @SDBindView(R.id.alert_mensaje_wbv_promocion)
    WebView wbvPromocion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // For custom clients, the window flags are applied before super.onCreate.
        if (UtilClient.fnIfClientIsCustom(this))
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        super.onCreate(savedInstanceState);

    }

    /**
     * Back is ignored. The only way out is the accept button, which always opens another screen
     * and finishes this one.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void subAccDesMensaje(long idTask) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");

        switch (getIdHttpResultado(idTask)) {
            case OK_MSG:
            case OK_NOMSG:
                break;
            case ERROR_MSG:
                break;
            case ERROR_NOMSG:
                break;
        }
    }

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_alert_mensaje);

        // Must run before subMostrarContenidoWebView, which reads the type of the parsed message.
        obtenerPutExtras();
        subMostrarContenidoWebView();

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validarTipoMensaje(beanMensajePush.getType());
            }
        });

    }

    /**
     * Recupera el objeto ( en formato JSON ) de la notificación enviada desde el backend
     */
    private void obtenerPutExtras() {
        // The launching intent must carry extras. This call sits outside the try.
        String jsonNotificacion = getIntent().getExtras()
                .getString("MensajeAlerta");

        Log.v(getClass().getSimpleName(), "Json : " + jsonNotificacion);

        try {
            // Any parse failure, including a missing "MensajeAlerta" string, falls into the catch
            // and becomes an error message.
            beanMensajePush = BeanMapper.fromJson(jsonNotificacion, BeanNotificationOS.class);
            txvCuerpo.setText(beanMensajePush.getBody());
            txvTitle.setText(beanMensajePush.getTitle());
        } catch (Exception e) {
            /***Cualquier error, mostrar en el titulo el nombre de la app.***/
            beanMensajePush = new BeanNotificationOS();
            beanMensajePush.setType(TIPO_MENSAJE_ERROR);
            txvCuerpo.setText(getString(R.string.mp_alert_mensaje_no_datos));
            txvTitle.setText(getString(R.string.mg_company_name));
        }

    }

    /**
     * Del String JSON recuperado del PutExtras, se convierte a objeto BeanPromociones
     *
     * @return true si se deserealizó correctamente
     */
    private boolean subDeserealizarBeanPromociones() {
        try {
            beanPromocion = BeanMapper.fromJson(beanMensajePush.getValue(), BeanPromocion.class);
            // The URL is loaded inside the try. A null promotion or URL makes this return false,
            // so the web view is hidden.
            wbvPromocion.loadUrl(beanPromocion.getUrlPromocion());
            return true;
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "ERROR <subDeserealizarBeanPromociones>:" + ex.getMessage());
        }
        return false;
    }

    /**
     * Para el caso de Promociones con Web View, mostrar por pantalla el recurso enviado en la
     * notificación ( imagen, web, etc ).
     */
    private void subMostrarContenidoWebView() {
        // Only type 9 touches the web view. For other types its visibility stays as the layout
        // sets it.
        if (beanMensajePush.getType() == 9) {
            if (subDeserealizarBeanPromociones())
                lytWebView.setVisibility(View.VISIBLE);
            else
                lytWebView.setVisibility(View.GONE);
        }
    }

    /**
     * Redirecciona al cliente a la pantalla de progreso, de resumen o de solicitar servicio
     * según el tipo de mensaje recibido.
     *
     * @param tipoMensaje iTipoPush del objeto BeanMensajePush. Se identifica el tipo de mensaje
     *                    recibido para efectos de redireccionar a la activity o mostrar el mensaje correspondiente.
     */
    private void validarTipoMensaje(int tipoMensaje) {
        //Borrando notificacion de la barra de notificaciones, para dar el alcanze de que se leyo.
        UtilNotification.subClearNotification(ActAlertMensaje.this, beanMensajePush.getIdNotification());

        Log.v(getClass().getSimpleName(), "INFO <validarTipoMensaje> tipoMensaje : " + tipoMensaje);

        switch (tipoMensaje) {
            case 2:
                intent = new Intent(this, ActServiceProgress.class);
                break;
            case 4:
                intent = new Intent(this, ActServiceProgress.class);
                break;
            case 5:
                intent = new Intent(this, ApplicationClass.getInstance().flujoServiceResume());
                break;
            case 6:
                intent = new Intent(this, ActServiceProgress.class);
                break;
            case 7:
                intent = new Intent(this, ActServiceProgress.class);
                break;
            case 8:
                Log.e(TAG, "PUSH_TIPO_RESUMEN_SERVICIO");
                intent = new Intent(this, ApplicationClass.getInstance().flujoServiceResume());
                break;
            case 9:
                intent = new Intent(this, ApplicationClass.getInstance().flujoServiceBeforeCreate());
                break;
            case 10:
                Log.e(TAG, "PUSH_TIPO_PAGO_CAMBIADO");
                intent = new Intent(this, ApplicationClass.getInstance().flujoServiceResume());
                break;
            case TIPO_MENSAJE_ERROR:
                SDToast.showToastCustom(this, getString(R.string.msg_lo_sentimos_error_recibir_datos));
                UtilNotification.subBorrarPrefServicioCurso(this);
                intent = new Intent(this, ApplicationClass.getInstance().flujoServiceBeforeCreate());
                break;
            default:
                Log.e(getClass().getSimpleName(), "idTipoMensaje: " + tipoMensaje);
                SDToast.showToastCustom(this, getString(R.string.msg_lo_sentimos_error_recibir_datos));
                UtilNotification.subBorrarPrefServicioCurso(this);
                intent = new Intent(this, ApplicationClass.getInstance().flujoServiceBeforeCreate());
                break;
        }

        // Every switch branch assigns intent, so it is never null here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
