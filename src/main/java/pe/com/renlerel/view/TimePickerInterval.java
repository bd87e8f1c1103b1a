package pe.com.renlerel.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * El mismo TimePicker por intervalos de la librería bajo el nombre de renlerel (las pantallas lo
 * obtienen del mismo layout con uno u otro nombre, así que el layout declara esta clase).
 */
public class TimePickerInterval extends pe.com.selnelia.view.material.TimePickerInterval {

    public TimePickerInterval(Context context) {
        super(context);
    }

    public TimePickerInterval(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimePickerInterval(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
