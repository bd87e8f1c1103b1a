package com.fenlero.client.activity;

import android.animation.ValueAnimator;
import android.content.Context;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

/**
 * Icono de la barra que pasa de men&uacute; (hamburguesa) a flecha atr&aacute;s y vuelve, animado.
 * Al crearlo queda como indicador "home as up" de la barra; sin barra (null) solo guarda su estado.
 */
public class MenuArrowDrawable extends DrawerArrowDrawable {

    private static final long DURACION_MS = 300;
    private ValueAnimator ioAnimador;

    public MenuArrowDrawable(Context context, ActionBar actionBar) {
        super(context);
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(this);
        }
    }

    /** pbFlecha true anima hacia la flecha; false, hacia el men&uacute;. Sin efecto si ya est&aacute; ah&iacute;. */
    public void animateDrawable(boolean pbFlecha) {
        float lfDestino = pbFlecha ? 1f : 0f;
        if (ioAnimador != null) {
            ioAnimador.cancel();
        }
        if (getProgress() == lfDestino) {
            return;
        }
        ioAnimador = ValueAnimator.ofFloat(getProgress(), lfDestino);
        ioAnimador.setDuration(DURACION_MS);
        ioAnimador.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Float) animation.getAnimatedValue());
            }
        });
        ioAnimador.start();
    }
}
