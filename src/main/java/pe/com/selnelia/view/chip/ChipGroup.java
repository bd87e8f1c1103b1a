package pe.com.selnelia.view.chip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

import java.util.List;

import pe.com.selnelia.R;

/**
 * Grupo de chips seleccionables (varios a la vez) que se acomodan en filas. Cada elemento de la
 * lista se muestra con su {@code toString()}; el listener recibe la posición del elemento en esa
 * lista.
 */
public class ChipGroup extends com.google.android.material.chip.ChipGroup {

    /** Avisos de selección por posición del elemento en la lista de {@link #addChips(List)}. */
    public interface ChipListener {
        void chipSelected(int index);

        void chipDeselected(int index);
    }

    private ChipListener ioListener;

    public ChipGroup(Context context) {
        super(context);
    }

    public ChipGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChipGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Agrega un chip por elemento, en el orden de la lista. */
    public void addChips(List<?> items) {
        for (int i = 0; i < items.size(); i++) {
            final int liPosicion = i;
            Chip loChip = new Chip(getContext());
            loChip.setChipDrawable(ChipDrawable.createFromAttributes(getContext(), null, 0,
                    R.style.Widget_MaterialComponents_Chip_Filter));
            loChip.setText(String.valueOf(items.get(i)));
            loChip.setCheckable(true);
            loChip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (ioListener == null) return;
                    if (isChecked) ioListener.chipSelected(liPosicion);
                    else ioListener.chipDeselected(liPosicion);
                }
            });
            addView(loChip);
        }
    }

    public void setListener(ChipListener listener) {
        this.ioListener = listener;
    }
}
