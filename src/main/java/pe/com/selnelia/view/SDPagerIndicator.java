/*
 * Draws a row of dots for a ViewPager, one per page, centred inside the padding, with the current
 * page's dot larger and opaque. setupWithViewPager reads the page count and current item once,
 * then registers a listener that updates the current index and redraws on each page change.
 * onMeasure sizes the view from that count, and onDraw places the dots from the measured size, so
 * the count must be set before layout for the width to fit. The page count is read only in
 * setupWithViewPager.
 */
package pe.com.selnelia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import pe.com.selnelia.R;

/**
 * Indicador de páginas de un ViewPager: un punto por página; el de la página actual es más grande
 * y de color pleno (colorAccent del tema), los demás del mismo color atenuado.
 */
public class SDPagerIndicator extends View {

    private final Paint ioPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float ifRadio;
    private final float ifRadioSeleccionado;
    private final float ifSeparacion;
    private int iiColor;
    private int iiCantidad = 0;
    private int iiActual = 0;

    public SDPagerIndicator(Context context) {
        this(context, null);
    }

    public SDPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SDPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float lfDensidad = getResources().getDisplayMetrics().density;
        // Sizes are given in dp and turned into pixels; at density 2 the radius is 7 px, the
        // selected radius 10 px and the spacing 32 px.
        ifRadio = 3.5f * lfDensidad;
        ifRadioSeleccionado = 5f * lfDensidad;
        ifSeparacion = 16f * lfDensidad;
        TypedValue loValor = new TypedValue();
        // With resolveRefs true a color reference resolves to its final value, so data holds the
        // color int; if the theme lacks the attribute, dark gray is used.
        iiColor = context.getTheme().resolveAttribute(R.attr.colorAccent, loValor, true)
                ? loValor.data : Color.DKGRAY;
    }

    /**
     * Enlaza el indicador al ViewPager, que ya debe tener su adapter: toma la cantidad de páginas y
     * sigue la página seleccionada.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        // Without an adapter the count is 0, and onDraw draws nothing.
        iiCantidad = viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
        iiActual = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                iiActual = position;
                invalidate();
            }
        });
        // The width depends on the page count, so a new layout is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One spacing slot per page; 4 pages at 32 px give 128 px plus padding, and the height
        // fits the selected dot's diameter.
        int liAncho = (int) (iiCantidad * ifSeparacion) + getPaddingLeft() + getPaddingRight();
        int liAlto = (int) (2 * ifRadioSeleccionado) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(liAncho, widthMeasureSpec), resolveSize(liAlto, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (iiCantidad <= 0) return;
        float lfAnchoPuntos = iiCantidad * ifSeparacion;
        // Centres the row of slots in the content width, then adds half a slot so each dot sits
        // mid-slot; width 200, no padding, 4 slots of 32 px give 36 + 16 = 52, so the dots fall at
        // 52, 84, 116 and 148.
        float lfX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - lfAnchoPuntos) / 2f + ifSeparacion / 2f;
        float lfY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < iiCantidad; i++) {
            boolean lbActual = i == iiActual;
            ioPaint.setColor(iiColor);
            // setColor also resets the alpha, so the alpha must be set after it: the current dot
            // is opaque and the others use 90 of 255.
            ioPaint.setAlpha(lbActual ? 255 : 90);
            canvas.drawCircle(lfX + i * ifSeparacion, lfY, lbActual ? ifRadioSeleccionado : ifRadio, ioPaint);
        }
    }
}
