package com.fenlero.client.activity.intro;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.fenlero.client.R;

/**
 * Transici&oacute;n de las p&aacute;ginas de la introducci&oacute;n: la p&aacute;gina que sale se
 * desvanece, y su imagen y su texto se desplazan m&aacute;s lento que la p&aacute;gina (paralaje).
 */
public class OnboardingPageTransformer implements ViewPager.PageTransformer {

    /** Desplazamiento m&aacute;ximo de la imagen respecto de la p&aacute;gina, 48dp. */
    private final float ifParalaje;

    public OnboardingPageTransformer(Context context) {
        ifParalaje = 48 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        View imagen = page.findViewById(R.id.ivOnBoarding);
        View texto = page.findViewById(R.id.tvDesc);
        if (position <= -1f || position >= 1f) {
            // Fuera de la vista: se deja lista para volver a entrar.
            page.setAlpha(0f);
            return;
        }
        float lfVisible = 1f - Math.abs(position);
        page.setAlpha(lfVisible);
        if (imagen != null) {
            imagen.setTranslationX(position * ifParalaje);
        }
        if (texto != null) {
            texto.setTranslationX(position * ifParalaje / 2f);
            texto.setAlpha(lfVisible);
        }
    }
}
