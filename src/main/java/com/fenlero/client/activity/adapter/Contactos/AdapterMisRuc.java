/*
 * Lists BeanFactura rows, each showing company name and number in item_dos_lineas_accion plus one
 * action icon whose image and spoken label are fixed for the adapter's lifetime. Each row holder
 * keeps the bean it was last bound to. Its two click listeners pass that bean to the single
 * OnItemSelectedMultiListener, together with a code saying which part was tapped. The public
 * constructor supplies the delete icon and label, and subclasses pass their own through the
 * protected one. swap replaces the whole list and redraws every row.
 */
package com.fenlero.client.activity.adapter.Contactos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.ArrayList;

import pe.com.renlerel.bean.contacto.BeanFactura;
import pe.com.renlerel.listener.OnItemSelectedMultiListener;

/**
 * The client's tax ids (RUC): company name and number. The icon at the end of a row reports code
 * 0 (here: delete), a tap on the row reports code 1 (select). AdapterMisRucv2 is the same list
 * with an edit icon.
 */
public class AdapterMisRuc extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values go out as the first argument of onItemSelected. Listeners tell an icon tap from
     * a row tap only by them, so changing either value changes the meaning for every listener.
     */
    private static final int CODE_ACCION = 0;
    private static final int CODE_SELECCIONAR = 1;

    //region ATRIBUTOS
    private ArrayList<BeanFactura> beanList;
    /**
     * One listener serves all rows, and taps call it without a null check, so it must be set
     * before any row can be tapped.
     */
    private OnItemSelectedMultiListener onItemSelectedListener;
    /**
     * Read only in each holder's constructor, so the icon is applied once per created view, not on
     * every bind.
     */
    @DrawableRes
    private final int iconoAccion;
    @StringRes
    private final int textoAccion;
    //endregion ATRIBUTOS

    public AdapterMisRuc(ArrayList<BeanFactura> beanList, OnItemSelectedMultiListener onItemSelectedListener) {
        // The default action is delete.
        this(beanList, onItemSelectedListener, android.R.drawable.ic_menu_delete, R.string.adp_accion_eliminar);
    }

    /**
     * The list is kept by reference, unlike in swap, so changes the caller makes to it appear once
     * it notifies the adapter.
     */
    protected AdapterMisRuc(ArrayList<BeanFactura> beanList, OnItemSelectedMultiListener onItemSelectedListener,
                            @DrawableRes int iconoAccion, @StringRes int textoAccion) {
        this.beanList = beanList;
        this.onItemSelectedListener = onItemSelectedListener;
        this.iconoAccion = iconoAccion;
        this.textoAccion = textoAccion;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dos_lineas_accion, parent, false);
        return new RowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates RowViewHolder.
        RowViewHolder holder = (RowViewHolder) viewHolder;
        BeanFactura bean = beanList.get(position);
        holder.txvRazonSocial.setText(bean.getRazonSocial());
        holder.txvRuc.setText(bean.getRuc());
        // The click listeners are set once in the constructor. They read this field, so after
        // recycling they report the item the view now shows.
        holder.bean = bean;
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    /**
     * Shows a new list, copied so later changes to the caller's list do not reach it.
     */
    public void swap(ArrayList<BeanFactura> list) {
        beanList = new ArrayList<>(list);
        // The whole list changed, so every visible row is rebound.
        notifyDataSetChanged();
    }

    /**
     * Inner, non-static class, so it can read the enclosing adapter's icon, label and listener.
     */
    private class RowViewHolder extends RecyclerView.ViewHolder {
        public TextView txvRazonSocial;
        public TextView txvRuc;
        public ImageView imgAccion;
        public BeanFactura bean;

        public RowViewHolder(View convertView) {
            super(convertView);
            txvRazonSocial = (TextView) convertView.findViewById(R.id.item_linea_titulo);
            txvRuc = (TextView) convertView.findViewById(R.id.item_linea_detalle);
            imgAccion = (ImageView) convertView.findViewById(R.id.item_linea_accion);
            imgAccion.setImageResource(iconoAccion);
            // The label is resolved from its string resource so accessibility services announce
            // the action's name.
            imgAccion.setContentDescription(convertView.getContext().getString(textoAccion));

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemSelectedListener.onItemSelected(CODE_SELECCIONAR, bean);
                }
            });
            imgAccion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemSelectedListener.onItemSelected(CODE_ACCION, bean);
                }
            });
        }
    }
}
