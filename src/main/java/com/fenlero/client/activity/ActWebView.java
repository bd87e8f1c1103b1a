package com.fenlero.client.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.fenlero.client.R;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.util.UtilClient;

/**
 * Muestra dentro de la app la p&aacute;gina web que le pasan (t&eacute;rminos, libro de
 * reclamaciones, buz&oacute;n de sugerencias, facturas, tarifas...).
 * <p>
 * Extras: KEY_EXTRA_WEB_VIEW_URL (la direcci&oacute;n), KEY_EXTRA_WEB_VIEW_TITLE (t&iacute;tulo de la
 * barra) y KEY_EXTRA_WEB_VIEW_WITH_TOOLBAR ("with_toolbar" muestra la barra con la flecha atr&aacute;s;
 * cualquier otro valor, p. ej. "no_toolbar", deja la p&aacute;gina a pantalla completa). Atr&aacute;s
 * vuelve por las p&aacute;ginas visitadas antes de cerrar.
 */
public class ActWebView extends SDCompactActivity {

    private static final String KEY_EXTRA_WEB_VIEW_URL = "com.fenlero.client.KEY_EXTRA_WEB_VIEW_URL";
    private static final String KEY_EXTRA_WEB_VIEW_TITLE = "com.fenlero.client.KEY_EXTRA_WEB_VIEW_TITLE";
    private static final String KEY_EXTRA_WEB_VIEW_WITH_TOOLBAR = "com.fenlero.client.KEY_EXTRA_WEB_VIEW_WITH_TOOLBAR";

    @SDBindView(R.id.awv_toolbar)
    Toolbar toolbar;
    @SDBindView(R.id.awv_progress)
    ProgressBar pgbCarga;
    @SDBindView(R.id.awv_webview)
    WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_web_view);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));

        if ("with_toolbar".equals(getIntent().getStringExtra(KEY_EXTRA_WEB_VIEW_WITH_TOOLBAR))) {
            setCompactToolbar(R.id.awv_toolbar, true);
            String lsTitulo = getIntent().getStringExtra(KEY_EXTRA_WEB_VIEW_TITLE);
            setTitle(lsTitulo != null ? lsTitulo : "");
        } else {
            toolbar.setVisibility(View.GONE);
        }

        // Los formularios (sugerencias, facturas, reportes) necesitan JavaScript y almacenamiento.
        WebSettings loAjustes = webView.getSettings();
        loAjustes.setJavaScriptEnabled(true);
        loAjustes.setDomStorageEnabled(true);
        loAjustes.setLoadWithOverviewMode(true);
        loAjustes.setUseWideViewPort(true);
        loAjustes.setBuiltInZoomControls(true);
        loAjustes.setDisplayZoomControls(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pgbCarga.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pgbCarga.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pgbCarga.setProgress(newProgress);
            }
        });

        String lsUrl = fnUrl();
        if (lsUrl == null || lsUrl.trim().isEmpty()) {
            SDToast.showToastCustom(this, getString(R.string.act_web_view_sin_url));
            finish();
            return;
        }
        webView.loadUrl(lsUrl.trim());
    }

    /** Direcci&oacute;n a mostrar: la del extra KEY_EXTRA_WEB_VIEW_URL. */
    protected String fnUrl() {
        return getIntent().getStringExtra(KEY_EXTRA_WEB_VIEW_URL);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }
}
