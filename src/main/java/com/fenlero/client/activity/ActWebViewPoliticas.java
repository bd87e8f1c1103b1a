package com.fenlero.client.activity;

import pe.com.renlerel.util.Parameters;

/**
 * Pol&iacute;tica de privacidad. Igual que ActWebView, pero la direcci&oacute;n no viene en el intent:
 * es el par&aacute;metro URL_POLITICAS_DE_PRIVACIDAD de los maestros. El t&iacute;tulo y la barra
 * siguen llegando como extras.
 */
public class ActWebViewPoliticas extends ActWebView {

    @Override
    protected String fnUrl() {
        return Parameters.UrlPoliticasDePrivacidad(this);
    }
}
