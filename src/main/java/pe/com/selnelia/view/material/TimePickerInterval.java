package pe.com.selnelia.view.material;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import pe.com.selnelia.R;

/**
 * TimePicker de ruedas (modo spinner) cuyos minutos avanzan de N en N
 * ({@link #setTimePickerMinuteInterval(int)}). Hacia afuera siempre habla en minutos reales:
 * getMinute/getCurrentMinute, setMinute/setCurrentMinute y el OnTimeChangedListener. Un minuto que
 * no cae en el intervalo se sube al siguiente valor permitido (pasando a la hora siguiente si hace
 * falta).
 */
public class TimePickerInterval extends TimePicker {

    private int iiIntervalo = 1;
    private NumberPicker ioMinutePicker;

    public TimePickerInterval(Context context) {
        this(context, null);
    }

    public TimePickerInterval(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePickerInterval(Context context, AttributeSet attrs, int defStyleAttr) {
        // El estilo por defecto es de ruedas; el layout puede cambiarlo con android:timePickerMode.
        super(context, attrs, defStyleAttr, R.style.SDTimePickerSpinner);
        int liIdMinuto = Resources.getSystem().getIdentifier("minute", "id", "android");
        if (liIdMinuto != 0 && findViewById(liIdMinuto) instanceof NumberPicker) {
            ioMinutePicker = findViewById(liIdMinuto);
        }
    }

    /**
     * Minutos entre un valor y el siguiente de la rueda de minutos (1 = todos). Conserva la hora
     * mostrada, subida al siguiente valor permitido.
     */
    public void setTimePickerMinuteInterval(int minutes) {
        int liMinutoReal = getMinute();
        iiIntervalo = minutes < 1 || minutes > 60 ? 1 : minutes;
        if (ioMinutePicker != null) {
            int liValores = (60 + iiIntervalo - 1) / iiIntervalo;
            String[] lvValores = new String[liValores];
            for (int i = 0; i < liValores; i++) {
                lvValores[i] = String.format("%02d", i * iiIntervalo);
            }
            ioMinutePicker.setDisplayedValues(null);
            ioMinutePicker.setMinValue(0);
            ioMinutePicker.setMaxValue(liValores - 1);
            ioMinutePicker.setDisplayedValues(lvValores);
        }
        setMinute(liMinutoReal);
    }

    @Override
    public int getMinute() {
        return getIndiceMinuto() * getIntervalo();
    }

    @Override
    public Integer getCurrentMinute() {
        return getMinute();
    }

    @Override
    public void setMinute(int minute) {
        subSetMinutoReal(minute);
    }

    @Override
    public void setCurrentMinute(Integer currentMinute) {
        subSetMinutoReal(currentMinute);
    }

    /** Intervalo vigente: solo se aplica si se encontró la rueda de minutos. */
    private int getIntervalo() {
        return ioMinutePicker != null ? iiIntervalo : 1;
    }

    private void subSetMinutoReal(int minute) {
        int liIntervalo = getIntervalo();
        int liIndice = (minute + liIntervalo - 1) / liIntervalo;
        if (liIndice * liIntervalo >= 60) {
            // El siguiente valor permitido está en la hora siguiente.
            liIndice = 0;
            setCurrentHour((getCurrentHour() + 1) % 24);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) super.setMinute(liIndice);
        else super.setCurrentMinute(liIndice);
    }

    /** Valor de la rueda de minutos (posición, no minuto real). */
    private int getIndiceMinuto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return super.getMinute();
        return super.getCurrentMinute();
    }

    @Override
    public void setOnTimeChangedListener(final OnTimeChangedListener onTimeChangedListener) {
        if (onTimeChangedListener == null) {
            super.setOnTimeChangedListener(null);
            return;
        }
        super.setOnTimeChangedListener(new OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                onTimeChangedListener.onTimeChanged(view,
                        hourOfDay, minute * getIntervalo());
            }
        });
    }
}
