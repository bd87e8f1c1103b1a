/*
 * Draws concentric waves behind the children that grow from the centre and fade out. start() runs
 * a linear animator from 0 to 1 every 4 seconds, repeating forever; each update stores the
 * progress and forces a redraw. onDraw turns that progress into four circles, each offset by a
 * quarter cycle. Detaching from the window cancels the animator, and nothing is drawn again until
 * start() is called.
 */
package pe.com.selnelia.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import pe.com.selnelia.R;

/**
 * RelativeLayout que dibuja, detrás de sus hijos, ondas circulares que salen del centro, crecen
 * hasta el borde y se desvanecen (animación de "buscando"). {@link #start()} la inicia.
 */
public class SDPulsatorLayout extends RelativeLayout {

    private static final int CANTIDAD_ONDAS = 4;
    private static final long DURACION_MS = 4000;

    private final Paint ioPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int iiColor;
    private float ifProgreso = 0f;
    private ValueAnimator ioAnimator;

    public SDPulsatorLayout(Context context) {
        this(context, null);
    }

    public SDPulsatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SDPulsatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips onDraw by default; without this call no waves would appear.
        setWillNotDraw(false);
        ioPaint.setStyle(Paint.Style.FILL);
        iiColor = ContextCompat.getColor(context, R.color.sd_color_pulsator);
    }

    /** Color de las ondas. */
    public void setColor(@ColorInt int color) {
        iiColor = color;
        invalidate();
    }

    /** Inicia (o reinicia) la animación, que se repite sin fin. */
    public void start() {
        // Cancels the old animator so two animators never drive the progress at once.
        if (ioAnimator != null) ioAnimator.cancel();
        ioAnimator = ValueAnimator.ofFloat(0f, 1f);
        ioAnimator.setDuration(DURACION_MS);
        ioAnimator.setRepeatCount(ValueAnimator.INFINITE);
        ioAnimator.setInterpolator(new LinearInterpolator());
        ioAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ifProgreso = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        ioAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animator from redrawing a detached view; after reattaching, waves
        // return only on a new start().
        if (ioAnimator != null) ioAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws nothing before start() or after a cancel, because isStarted is then false.
        if (ioAnimator == null || !ioAnimator.isStarted()) return;
        float lfCx = getWidth() / 2f;
        float lfCy = getHeight() / 2f;
        float lfRadioMax = Math.min(getWidth(), getHeight()) / 2f;
        // Takes the color's own alpha byte, e.g. 128 for 0x80FF0000, so the waves never become
        // more opaque than the chosen color.
        int liAlfaColor = (iiColor >>> 24);
        for (int i = 0; i < CANTIDAD_ONDAS; i++) {
            // Cada onda va desfasada una fracción del ciclo.
            float lfFase = (ifProgreso + (float) i / CANTIDAD_ONDAS) % 1f;
            ioPaint.setColor(iiColor);
            // Alpha falls linearly to 0 as the wave reaches the edge; at progress 0.9, wave 1 has
            // phase 0.15, radius 0.15 of the maximum and alpha (int)(128 × 0.85) = 108.
            ioPaint.setAlpha((int) (liAlfaColor * (1f - lfFase)));
            canvas.drawCircle(lfCx, lfCy, lfRadioMax * lfFase, ioPaint);
        }
    }
}
