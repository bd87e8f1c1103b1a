/*
 * Collects a client's consent to terms, privacy policy and advertising notices, starting the three
 * checkboxes from boolean extras of the launching intent. Tapping a document link opens it in
 * ActWebView, and the matching box is ticked when that screen returns. Continue requires the terms
 * box. It then either returns at once in confirmation-only mode, or sends the flags to the server
 * and waits for subAccDesMensaje. On success the flags are stored in SharedPreferences under keys
 * built from the client id, and the screen finishes with RESULT_OK. The static helpers read those
 * same per-client keys, so other screens can check consent without opening this one.
 */
package com.fenlero.client.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenlero.client.R;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.http.HttpActualizarFlagsAutorizacion;
import pe.com.renlerel.util.UtilClient;

/**
 * Acts as its own click listener, so one onClick serves both document links and the continue
 * button by comparing view identity.
 */
public class ActAutorizaciones extends SDCompactActivity implements View.OnClickListener {

    /**
     * Name of the preferences file; keys inside are a prefix plus the client id, e.g. client 42
     * gives terminos_42, privacidad_42 and publicidad_42.
     */
    private static final String PREF_AUTORIZACIONES = "autorizaciones_cliente";
    private static final String URL_TERMINOS      = "https://www.empresa-demo.example/informacion/terminosycondiciones.html";
    private static final String URL_PRIVACIDAD    = "https://www.empresa-demo.example/informacion/politicasdeprivacidad.html";
    /**
     * These request codes tell onActivityResult which document screen has returned.
     */
    private static final int    REQUEST_VER_TERMINOS  = 2001;
    private static final int    REQUEST_VER_PRIVACIDAD = 2002;
    /**
     * Passed to the HTTP task and compared in subAccDesMensaje to recognise this request's reply.
     */
    private static final int    PROCESS_ACTUALIZAR_AUTORIZACIONES = 1;

    // Extras de entrada y de resultado
    public static final String EXTRA_ID_CLIENTE                  = "extra_id_cliente";
    public static final String EXTRA_EMAIL                       = "extra_email";
    public static final String EXTRA_TERMINOS                    = "extra_acepta_terminos_condiciones";
    public static final String EXTRA_PRIVACIDAD                  = "extra_acepta_politicas_privacidad";
    public static final String EXTRA_PUBLICIDAD                  = "extra_acepta_notificacion_publicidad";
    /**
     * When true, continue returns the ticked flags without calling the server.
     */
    public static final String EXTRA_SOLO_CONFIRMACION           = "extra_solo_confirmacion";

    @SDBindView(R.id.chk_autorizacion_terminos)
    CheckBox chkTerminos;
    @SDBindView(R.id.chk_autorizacion_privacidad)
    CheckBox chkPrivacidad;
    @SDBindView(R.id.chk_autorizacion_publicidad)
    CheckBox chkPublicidad;
    @SDBindView(R.id.txv_ver_terminos)
    TextView txvVerTerminos;
    @SDBindView(R.id.txv_ver_privacidad)
    TextView txvVerPrivacidad;
    @SDBindView(R.id.btn_autorizacion_continuar)
    Button btnContinuar;

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_autorizaciones);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));

        // Initial states come from the caller; a missing extra leaves the box unticked.
        chkTerminos.setChecked(getIntent().getBooleanExtra(EXTRA_TERMINOS, false));
        chkPrivacidad.setChecked(getIntent().getBooleanExtra(EXTRA_PRIVACIDAD, false));
        chkPublicidad.setChecked(getIntent().getBooleanExtra(EXTRA_PUBLICIDAD, false));

        txvVerTerminos.setOnClickListener(this);
        txvVerPrivacidad.setOnClickListener(this);
        btnContinuar.setOnClickListener(this);
    }

    @Override
    public void subAccDesMensaje(long process) {
        // Only replies to the authorization update are handled here.
        if (getHttpConexion(process).getIiProcessKey() == PROCESS_ACTUALIZAR_AUTORIZACIONES) {
            switch (getIdHttpResultado(process)) {
                case OK_MSG:
                case OK_NOMSG:
                    // Success stores the flags locally and closes the screen with the result.
                    devolverResultado();
                    break;
                case ERROR_MSG:
                case ERROR_NOMSG:
                case ERROR_SERVER:
                    // On any error the button is re-enabled so the user can retry; the screen
                    // stays open.
                    btnContinuar.setEnabled(true);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Al volver de ver un documento, marcar el checkbox correspondiente
        if (requestCode == REQUEST_VER_TERMINOS) {
            // Ticked whatever the result code, so opening the document and coming back counts as
            // having read it.
            chkTerminos.setChecked(true);
        } else if (requestCode == REQUEST_VER_PRIVACIDAD) {
            chkPrivacidad.setChecked(true);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == txvVerTerminos) {
            abrirDocumento(URL_TERMINOS, getString(R.string.autorizaciones_terminos), REQUEST_VER_TERMINOS);

        } else if (view == txvVerPrivacidad) {
            abrirDocumento(URL_PRIVACIDAD, getString(R.string.autorizaciones_privacidad), REQUEST_VER_PRIVACIDAD);

        } else if (view == btnContinuar) {
            confirmar();
        }
    }

    /**
     * The request code passed here decides which box onActivityResult ticks when the web view
     * returns.
     */
    private void abrirDocumento(String url, String title, int requestCode) {
        Intent intent = new Intent(this, ActWebView.class);
        intent.putExtra("com.fenlero.client.KEY_EXTRA_WEB_VIEW_URL", url);
        intent.putExtra("com.fenlero.client.KEY_EXTRA_WEB_VIEW_TITLE", title);
        intent.putExtra("com.fenlero.client.KEY_EXTRA_WEB_VIEW_WITH_TOOLBAR", "with_toolbar");
        startActivityForResult(intent, requestCode);
    }

    private void confirmar() {
        // Only the terms box is mandatory; privacy and advertising may stay unticked.
        if (!chkTerminos.isChecked()) {
            SDToast.showToastCustom(this, getString(R.string.autorizaciones_terminos_requeridos));
            return;
        }

        boolean soloConfirmacion = getIntent().getBooleanExtra(EXTRA_SOLO_CONFIRMACION, false);

        if (soloConfirmacion) {
            devolverResultado();
            return;
        }

        // The request carries the current checkbox states plus the id and email from the launching
        // intent; a missing id becomes 0.
        BeanClienteUsuario cliente = new BeanClienteUsuario();
        cliente.setIdCliente(getIntent().getIntExtra(EXTRA_ID_CLIENTE, 0));
        cliente.setEmail(getIntent().getStringExtra(EXTRA_EMAIL));
        cliente.setAceptaTerminosCondiciones(chkTerminos.isChecked());
        cliente.setAceptaPoliticasPrivacidad(chkPrivacidad.isChecked());
        cliente.setAceptaNotificacionPublicidad(chkPublicidad.isChecked());

        // Disabled so repeated taps cannot send again until subAccDesMensaje reports the outcome.
        btnContinuar.setEnabled(false);

        HttpActualizarFlagsAutorizacion http = new HttpActualizarFlagsAutorizacion(
                this, cliente, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_ACTUALIZAR_AUTORIZACIONES);
        http.execute();
    }

    /**
     * Stores the flags locally before finishing; with id 0 guardarFlagsLocales writes nothing, but
     * the result intent is still returned.
     */
    private void devolverResultado() {
        BeanClienteUsuario cliente = new BeanClienteUsuario();
        cliente.setIdCliente(getIntent().getIntExtra(EXTRA_ID_CLIENTE, 0));
        cliente.setAceptaTerminosCondiciones(chkTerminos.isChecked());
        cliente.setAceptaPoliticasPrivacidad(chkPrivacidad.isChecked());
        cliente.setAceptaNotificacionPublicidad(chkPublicidad.isChecked());
        guardarFlagsLocales(this, cliente);

        Intent result = new Intent();
        // Can be fixed to true because confirmar never reaches this point without the terms box
        // ticked.
        result.putExtra(EXTRA_TERMINOS,   true);
        result.putExtra(EXTRA_PRIVACIDAD, chkPrivacidad.isChecked());
        result.putExtra(EXTRA_PUBLICIDAD, chkPublicidad.isChecked());
        setResult(RESULT_OK, result);
        finish();
    }

    // ========================================
    // Helpers de SharedPreferences
    // Persisten los flags de autorización por cliente.
    // ========================================

    public static void guardarFlagsLocales(Context ctx, BeanClienteUsuario cliente) {
        // A null bean or id 0 writes nothing; otherwise all three keys go in one apply() call,
        // which saves asynchronously.
        if (cliente == null || cliente.getIdCliente() == 0) return;
        ctx.getSharedPreferences(PREF_AUTORIZACIONES, Context.MODE_PRIVATE).edit()
                .putBoolean("terminos_"  + cliente.getIdCliente(), cliente.isAceptaTerminosCondiciones())
                .putBoolean("privacidad_" + cliente.getIdCliente(), cliente.isAceptaPoliticasPrivacidad())
                .putBoolean("publicidad_" + cliente.getIdCliente(), cliente.isAceptaNotificacionPublicidad())
                .apply();
    }

    public static boolean tieneTerminosAceptados(Context ctx, int idCliente) {
        // Id 0 always reads as not accepted, and so does a client that was never saved.
        if (idCliente == 0) return false;
        return ctx.getSharedPreferences(PREF_AUTORIZACIONES, Context.MODE_PRIVATE)
                .getBoolean("terminos_" + idCliente, false);
    }

    /**
     * An absent key reads as false.
     */
    public static boolean tienePrivacidadAceptada(Context ctx, int idCliente) {
        return ctx.getSharedPreferences(PREF_AUTORIZACIONES, Context.MODE_PRIVATE)
                .getBoolean("privacidad_" + idCliente, false);
    }

    public static boolean tienePublicidadAceptada(Context ctx, int idCliente) {
        return ctx.getSharedPreferences(PREF_AUTORIZACIONES, Context.MODE_PRIVATE)
                .getBoolean("publicidad_" + idCliente, false);
    }
}
