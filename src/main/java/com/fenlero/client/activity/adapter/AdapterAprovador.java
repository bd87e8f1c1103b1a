/*
 * Shows a list of BeanAprobador entries as rows whose name text is colored by each entry's
 * seleccionado flag, and lets a tap toggle that flag. onBindViewHolder fills the row and installs
 * the tap handler. The handler flips the flag on the shared bean, reports the new state to the
 * onItemClickListener registered through setOnItemClickListener, and rebinds that one row so its
 * color follows. Selection state lives in the beans of the list passed to the constructor, so
 * hayElementosSeleccionados and the caller see the same flags.
 */
package com.fenlero.client.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.List;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.util.SDUtil;
import pe.com.renlerel.bean.BeanAprobador;
import pe.com.renlerel.listener.OnItemSelectedListener;

public class AdapterAprovador extends RecyclerView.Adapter {
    private List<BeanAprobador> beanList;
    private SDCompactActivity context;
    public OnItemSelectedListener onItemSelectedListener;
    /**
     * Must be set with setOnItemClickListener before any row is tapped, because the tap handler
     * calls it without a null check.
     */
    private onItemClickListener listener;
    public int selected_item = 0;

    public interface onItemClickListener {
        void onItemClick(int position,int idCliente,String descripcion,Boolean isSelected, boolean aprobador);
    }


    public AdapterAprovador(List<BeanAprobador> beanList, SDCompactActivity context) {
        this.beanList = beanList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_aprovador, parent, false);
        return new RowViewHolder(view, this.listener);
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RowViewHolder vHolder = (RowViewHolder) holder;
        final BeanAprobador item = this.beanList.get(position);
        vHolder.txtdescripcion.setText(item.getNombreCompleto());

        // Selected rows use colorPrimary and the rest use black; both branches set a color, so a
        // recycled view never keeps the color of the row it showed before.
        if (item.isSeleccionado()) {
            vHolder.txtdescripcion.setTextColor(SDUtil.getColor(this.context, R.color.colorPrimary));
        } else {
            vHolder.txtdescripcion.setTextColor(SDUtil.getColor(this.context, R.color.md_black_1000));
        }

        // Set on every bind so the handler always refers to the bean and position this row now
        // shows.
        vHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the callback, so the isSelected argument carries the
                // new state; e.g. tapping an unselected row reports true.
                item.setSeleccionado(!item.isSeleccionado());
                listener.onItemClick(position, item.getIdCliente(), item.getDescripcion(),item.isSeleccionado(),item.isDobleaprobador());
                // Rebinding only this row repaints its text color from the updated flag.
                notifyItemChanged(position);
            }
        });

        vHolder.bean = item;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the index and rebinds every row.
     */
    public void setSelectedItem(int position) {
        selected_item = position;
        notifyDataSetChanged();
    }

    private void handleItemClick(int position) {
        BeanAprobador item = beanList.get(position);

        // Verificar si el item ya está seleccionado
        if (item.isSeleccionado()) {
            item.setSeleccionado(false);
        } else {
            item.setSeleccionado(true);
        }

        // Notificar al adaptador que los datos han cambiado
        notifyItemChanged(position);
    }

    /**
     * Returns true at the first bean whose flag is set, and false for an empty list or when no
     * flag is set; it reads the beans themselves, so it reflects taps made in the list.
     */
    public boolean hayElementosSeleccionados() {
        for (BeanAprobador item : beanList) {
            if (item.isSeleccionado()) {
                return true; // Se encontró un elemento seleccionado
            }
        }
        return false; // No se encontraron elementos seleccionados
    }

    // RowViewHolder interno
    private class RowViewHolder extends RecyclerView.ViewHolder {
        public TextView txtdescripcion;
        public BeanAprobador bean;
        public LinearLayout lyt_tipo_Servicio;

        public RowViewHolder(View itemView, final onItemClickListener listener) {
            super(itemView);
            this.txtdescripcion = (TextView) itemView.findViewById(R.id.item_icc_descripcion);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleItemClick(getAdapterPosition());
                }
            });
        }

    }
}
