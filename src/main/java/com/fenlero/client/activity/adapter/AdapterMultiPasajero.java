/*
 * Lists passengers in a RecyclerView, each row showing a time, a full name and a circular profile
 * photo loaded from the bean's photo URL with Glide. The adapter uses one layout and one holder
 * type, and reads the list it was given by position without copying it.
 */
package com.fenlero.client.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenlero.client.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import pe.com.renlerel.bean.tarifav3.BeanResponseListPasajero;

public class AdapterMultiPasajero extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //region ATRIBUTOS
    ArrayList<BeanResponseListPasajero>  beanList;
    /**
     * Passed to Glide.with, so image loads are tied to the lifecycle of this context.
     */
    private Context context;
    //endregion

    public AdapterMultiPasajero( ArrayList<BeanResponseListPasajero>  beanList, Context context ) {
        super();
        this.beanList = beanList;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // One layout serves every row, so viewType is ignored and each holder is a RowViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multy_pasajero, parent, false);

        return  new RowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        RowViewHolder holder = (RowViewHolder) viewHolder;

        // Read by position from the shared list; the list must not shrink without a notify call,
        // or this lookup can go out of range.
        BeanResponseListPasajero bean =  beanList.get(i);

        holder.txv_hora.setText( bean.getHora() );
        holder.txv_nombre_usuario.setText( bean.getNombreCompleto() );

        // The vector placeholder shows while the photo loads and also stays in place when the load
        // fails, so a row never shows the previous passenger's photo.
        Glide.with(context)
                .load( bean.urlFotoCliente )
                .placeholder( R.drawable.vector_client_holder )
                .error(R.drawable.vector_client_holder)
                .into( holder.img_profile );

        // Kept on the holder along with the views; no click listener reads it here.
        holder.bean = bean;

    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    private  class RowViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView img_profile;
        public TextView txv_nombre_usuario;
        public TextView txv_hora;
        public BeanResponseListPasajero bean;

        public RowViewHolder(View convertView) {

            super(convertView);

            img_profile = convertView.findViewById(R.id.img_profile);
            txv_nombre_usuario = convertView.findViewById(R.id.txv_nombre_usuario);
            txv_hora = convertView.findViewById(R.id.txv_hora);


        }
    }
}
