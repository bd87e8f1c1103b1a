/*
 * Lists BeanClienteUsuario accounts as rows with name, email and a delete icon. The id of the
 * account in use is read from ApplicationClass in the constructor and again in swap, and each bind
 * compares the row's id with it to colour the name and hide the icon. Taps go to an
 * OnItemSelectedMultiListener with a code telling which part of the row was touched, plus the
 * row's bean. The stored id is cached, so a change of account is only reflected after swap.
 */
package com.fenlero.client.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;

import java.util.ArrayList;

import pe.com.selnelia.util.SDUtil;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.listener.OnItemSelectedMultiListener;

/**
 * Accounts stored on the device. A row tap reports code 1 (open or switch to the account), the
 * delete icon reports code 2. The account in use is shown in the primary colour and has no delete
 * icon.
 */
public class AdapterUsers extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Sent as the first argument to the listener so one callback can tell a row tap from a
     * delete-icon tap.
     */
    private static final int CODE_SELECCIONAR = 1;
    private static final int CODE_ELIMINAR = 2;

    //region ATRIBUTOS
    private Context context;
    private OnItemSelectedMultiListener onItemSelectedListener;
    private ArrayList<BeanClienteUsuario> beanList;
    /**
     * Id of the account in use, read when the list is set (the lookup reads the database).
     */
    private int idClienteActual;
    //endregion ATRIBUTOS

    public AdapterUsers(Context context, OnItemSelectedMultiListener onItemSelectedListener, ArrayList<BeanClienteUsuario> beanList) {
        this.context = context;
        this.onItemSelectedListener = onItemSelectedListener;
        this.beanList = beanList;
        // Cached here so binding does not query the application for every row.
        this.idClienteActual = fnIdClienteActual();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dos_lineas_accion, parent, false);
        return new RowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RowViewHolder holder = (RowViewHolder) viewHolder;
        BeanClienteUsuario bean = beanList.get(position);

        holder.txvNombre.setText(bean.getNombreCompleto());
        holder.txvCorreo.setText(bean.getEmail());

        // With no account in use the id is -1, so only a row whose own id is -1 would count as
        // current.
        boolean esActual = bean.getIdCliente() == idClienteActual;
        holder.txvNombre.setTextColor(SDUtil.getColor(context, esActual ? R.color.colorPrimary : R.color.primary_text));
        // INVISIBLE keeps the icon's space, so rows line up; it is set on every bind since a
        // recycled row may have shown the current account.
        holder.imgEliminar.setVisibility(esActual ? View.INVISIBLE : View.VISIBLE);

        holder.bean = bean;
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    /**
     * Shows a new account list, copied so later changes to the caller's list do not reach it.
     */
    public void swap(ArrayList<BeanClienteUsuario> list) {
        beanList = new ArrayList<>(list);
        // Re-read so rows bound after swap compare against the account in use now, not the one
        // from construction.
        idClienteActual = fnIdClienteActual();
        notifyDataSetChanged();
    }

    private int fnIdClienteActual() {
        BeanClienteUsuario actual = ApplicationClass.getInstance().getCurrentUsuario();
        // A missing current user becomes -1 instead of a null dereference.
        return actual == null ? -1 : actual.getIdCliente();
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {
        public TextView txvNombre;
        public TextView txvCorreo;
        public ImageView imgEliminar;
        public BeanClienteUsuario bean;

        public RowViewHolder(View convertView) {
            super(convertView);
            txvNombre = (TextView) convertView.findViewById(R.id.item_linea_titulo);
            txvCorreo = (TextView) convertView.findViewById(R.id.item_linea_detalle);
            imgEliminar = (ImageView) convertView.findViewById(R.id.item_linea_accion);
            // Icon and description are the same for every row, so they are set once per holder,
            // not on each bind.
            imgEliminar.setImageResource(android.R.drawable.ic_menu_delete);
            imgEliminar.setContentDescription(convertView.getContext().getString(R.string.adp_accion_eliminar));

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fires for every row, including the account already in use; the listener
                    // decides what code 1 means for that row.
                    onItemSelectedListener.onItemSelected(CODE_SELECCIONAR, bean);
                }
            });
            imgEliminar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An invisible view does not receive touches, so code 2 comes only from rows
                    // that are not the account in use.
                    onItemSelectedListener.onItemSelected(CODE_ELIMINAR, bean);
                }
            });
        }
    }
}
