/*
 * Shows service types in a horizontal strip where one card is highlighted. The selected card grows
 * from the inactive to the active width and keeps full size, full opacity and a colour tied to its
 * service type, while the others shrink, dim and turn gray or white. selected_item starts at 0, so
 * the first type is highlighted before any tap. A tap stores the new position, reports the bean
 * and rebinds every row, which is what moves the highlight.
 */
package com.fenlero.client.activity.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.List;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.renlerel.bean.BeanTipoServicio;
import pe.com.renlerel.estados.TipoServicios;
import pe.com.renlerel.listener.OnItemSelectedListener;

public class AdapterTipoServicioHorizontal extends RecyclerView.Adapter {

    public int selected_item = 0;

    private List<? extends BeanTipoServicio> beanList;
    /**
     * The click handler calls this directly, so it must be set through setOnItemSelectedListener
     * before a row can be tapped.
     */
    private OnItemSelectedListener onItemSelectedListener;

    private SDCompactActivity context;

    float ACT_WIDTH = 0f;
    float INACT_WIDTH = 0f;

    /**
     * context must be an SDCompactActivity, because it is cast to one. ACT_WIDTH and INACT_WIDTH
     * are the selected and unselected card widths in pixels, since they are written straight into
     * layout widths.
     */
    public AdapterTipoServicioHorizontal(List<? extends BeanTipoServicio> beanList, Context context, float ACT_WIDTH, float INACT_WIDTH) {
        this.beanList = beanList;
        this.setOnItemSelectedListener(onItemSelectedListener);
        this.context = (SDCompactActivity) context;
        this.ACT_WIDTH = ACT_WIDTH;
        this.INACT_WIDTH = INACT_WIDTH;
    }

    @Override
    public int getItemCount() {
        return this.beanList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RowViewHolder rowViewHolder = (RowViewHolder) holder;
        BeanTipoServicio bean = beanList.get(position);

        if (position == getSelectedItem()) {
            rowViewHolder.itm_tsp_imagen.setImageAlpha(255);

            // The selected card's width is animated from INACT_WIDTH to ACT_WIDTH on every bind,
            // including rebinds after scrolling, because the animation always starts from the
            // inactive width.
            configMain(rowViewHolder.itm_tsp_main, true);

            // Text and icon share one colour resource, picked from the service type id.
            rowViewHolder.itm_tsp_descripcion.setTextColor(context.getColor(context, TipoServicios.subBackgroundTipoServicioTaxiAlo45(bean.getIdTipoServicio())));
            rowViewHolder.itm_tsp_imagen.setColorFilter(context.getColor(context, TipoServicios.subBackgroundTipoServicioTaxiAlo45(bean.getIdTipoServicio())));

            rowViewHolder.itm_tsp_imagen.animate().scaleX(1.0f ).scaleY(1.0f).translationY(0).setDuration(150).start();
            rowViewHolder.itm_tsp_descripcion.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
        } else {
            // Unselected cards shrink to 90% and move 15 pixels down over 150 ms, and their icon
            // drops to alpha 155 of 255.
            rowViewHolder.itm_tsp_imagen.animate().scaleX(0.9f).scaleY(0.9f).translationY(15).setDuration(150).start();
            rowViewHolder.itm_tsp_descripcion.animate().scaleX(0.9f).scaleY(0.9f).setDuration(150).start();

            rowViewHolder.itm_tsp_imagen.setImageAlpha(155);

            // An unselected card of type 9 stays gray; any other unselected card turns white when
            // the selected card is of type 9, and gray otherwise. Reading the selected bean
            // requires selected_item to be a valid index, so it must be kept in range if the list
            // shrinks.
            if (bean.getIdTipoServicio() == 9) {
                rowViewHolder.itm_tsp_descripcion.setTextColor(context.getColor(context, R.color.colorTextGray));
                rowViewHolder.itm_tsp_imagen.setColorFilter(context.getColor(context, R.color.colorTextGray));
            } else if (beanList.get(this.getSelectedItem()).getIdTipoServicio() == 9) {
                rowViewHolder.itm_tsp_descripcion.setTextColor(context.getColor(context, R.color.md_white_1000));
                rowViewHolder.itm_tsp_imagen.setColorFilter(context.getColor(context, R.color.md_white_1000));
            } else {
                rowViewHolder.itm_tsp_descripcion.setTextColor(context.getColor(context, R.color.colorTextGray));
                rowViewHolder.itm_tsp_imagen.setColorFilter(context.getColor(context, R.color.colorTextGray));
            }

            // Unlike the selected card, an unselected card's width is set directly, with no
            // animation.
            configMain(rowViewHolder.itm_tsp_main, false);
        }
        rowViewHolder.itm_tsp_descripcion.setText(bean.getDescripcion());
        rowViewHolder.bean = bean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tipo_servicio_horizontal, parent, false);
        return new RowViewHolder(v);
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {
        public BeanTipoServicio bean;
        public ImageView itm_tsp_imagen;
        public TextView itm_tsp_descripcion;
        public View itm_tsp_main;

        public RowViewHolder(View v) {
            super(v);
            this.itm_tsp_main = v.findViewById(R.id.lytMain);
            this.itm_tsp_imagen = (ImageView) v.findViewById(R.id.itm_tsh_imagen);
            this.itm_tsp_descripcion = (TextView) v.findViewById(R.id.itm_tsh_descripcion);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the position before notifying means a listener calling
                    // getSelectedItem sees this tap. notifyDataSetChanged then rebinds all rows,
                    // so the old highlight shrinks and the new one grows.
                    setSelectedItem(getAdapterPosition());
                    onItemSelectedListener.onItemSelected(bean);
                    notifyDataSetChanged();
                }
            });
        }
    }

    private void configMain(View itm_tsp_main, boolean enabled) {
        if (enabled) {
            updateWidth(itm_tsp_main, INACT_WIDTH, ACT_WIDTH);
        } else {
            itm_tsp_main.getLayoutParams().width = (int) INACT_WIDTH;
        }
    }

    public OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public int getSelectedItem() {
        return selected_item;
    }

    public void setSelectedItem(int selected_item) {
        this.selected_item = selected_item;
    }

    /**
     * Runs a 150 ms float animation and, on each frame, rounds the value and reapplies it as the
     * view's width, which triggers a new layout. For example, animating from 100 to 160 gives a
     * width of 130 at the midpoint.
     */
    private void updateWidth(View view, float from, float to) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(150);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = Math.round(value);
                view.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.start();
    }
}
