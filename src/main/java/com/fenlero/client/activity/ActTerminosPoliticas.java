/*
 * Shows a help menu whose three entries each open an in-app web screen. The terms and
 * complaints-book entries open ActWebView with a URL taken from Parameters. The privacy entry
 * opens ActWebViewPoliticas with no URL extra. Every entry passes a title and the "with_toolbar"
 * flag, and subSetControles registers this activity as the click listener for all three views.
 */
package com.fenlero.client.activity;

import android.content.Intent;
import android.view.View;

import com.fenlero.client.R;

import pe.com.selnelia.actividad.SDMapActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.UtilClient;

public class ActTerminosPoliticas extends SDMapActivity implements View.OnClickListener {

    @SDBindView(R.id.pre_serv_dmenu_btn_terminos_condiciones)
    View dMenuButtonTerminosYCondiciones;
    @SDBindView(R.id.pre_serv_dmenu_btn_politicas_privacidad)
    View dMenuButtonPoliticasDePrivacidad;
    @SDBindView(R.id.lyt_libro_reclamaciones)
    View lyt_libro_reclamaciones;

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_terminos_politicas);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
        setCompactToolbar(R.id.av_toolbar, true);
        dMenuButtonTerminosYCondiciones.setOnClickListener(this);
        dMenuButtonPoliticasDePrivacidad.setOnClickListener(this);
        lyt_libro_reclamaciones.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent mIntent = null;
        // Matches the clicked view by identity against the bound fields. Only these three views
        // are registered in subSetControles, so one branch sets the intent.
        if (v == dMenuButtonTerminosYCondiciones) {
            mIntent = new Intent(this, ActWebView.class);
            mIntent.putExtra("com.fenlero.client.KEY_EXTRA_WEB_VIEW_URL",
                    Parameters.UrlTerminosYCondiciones(context));
            mIntent.putExtra("com.fenlero.client.KEY_EXTRA_WEB_VIEW_TITLE",
                    getString(R.string.mp_ayuda_terminos_y_condiciones));
            mIntent.putExtra("com.fenlero.client.KEY_EXTRA_WEB_VIEW_WITH_TOOLBAR", "with_toolbar");
        } else if (v == dMenuButtonPoliticasDePrivacidad) {
            // Unlike the other two entries, this one sends only the title and toolbar flag, with
            // no URL extra.
            mIntent = new Intent(this, ActWebViewPoliticas.class);
            mIntent.putExtra("com.fenlero.client.KEY_EXTRA_WEB_VIEW_TITLE",
                    getString(R.string.mp_ayuda_politicas_privacidad));
            mIntent.putExtra("com.fenlero.client.KEY_EXTRA_WEB_VIEW_WITH_TOOLBAR", "with_toolbar");
        } else if (v == lyt_libro_reclamaciones) {
            mIntent = new Intent(this, ActWebView.class);
            mIntent.putExtra("com.fenlero.client.KEY_EXTRA_WEB_VIEW_URL",
                    Parameters.urlLibroReclamaciones(context));
            mIntent.putExtra("com.fenlero.client.KEY_EXTRA_WEB_VIEW_TITLE",
                    getString(R.string.mp_ayuda_libro_reclamos));
            mIntent.putExtra("com.fenlero.client.KEY_EXTRA_WEB_VIEW_WITH_TOOLBAR", "with_toolbar");
        }

        startActivity(mIntent);
    }
}
