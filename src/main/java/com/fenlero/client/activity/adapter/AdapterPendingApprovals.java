/*
 * Shows the services awaiting approval in a RecyclerView, each row with the origin address,
 * destination address and client name. Rows that need double approval get a grey background and
 * all others a white one. A tap on a row hands its bound bean to the selection listener. The list
 * is kept by reference and never changed here.
 */
package com.fenlero.client.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.ArrayList;

import pe.com.renlerel.bean.pendingapprovals.BeanServicePendingApprovals;
import pe.com.renlerel.listener.OnItemSelectedListener;

public class AdapterPendingApprovals extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Final reference to the caller's list; the caller can still add or remove items and then
     * notify this adapter.
     */
    private final ArrayList<BeanServicePendingApprovals> beanServicePendingApprovals;
    /**
     * Public, so it can be swapped at runtime; every tap reads it at that moment.
     */
    public OnItemSelectedListener onItemSelectedListener;
    public Context context;

    public AdapterPendingApprovals(ArrayList<BeanServicePendingApprovals> beanServicePendingApprovals,
                                   Context context,
                                   OnItemSelectedListener onItemSelectedListener) {

        super();
        this.beanServicePendingApprovals = beanServicePendingApprovals;
        this.onItemSelectedListener = onItemSelectedListener;
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A single row layout is used, so viewType plays no part.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pending_approvals, parent, false);

        return new RowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Looked up by position in the caller's list; position must be below getItemCount.
        BeanServicePendingApprovals bean = beanServicePendingApprovals.get(position);
        RowViewHolder rowViewHolder = (RowViewHolder)holder;

        rowViewHolder.item_PendingOrigin.setText(bean.getDireccionOrigen());
        rowViewHolder.item_PendingDestination.setText(bean.getDireccionDestino());
        rowViewHolder.item_PendingName.setText(bean.getNombreCliente());

        // Both branches set a color, so a recycled row never keeps the grey of a double-approval
        // item it showed before.
        if(bean.DobleAprobador){
            rowViewHolder.lyt_item_ruteo.setBackgroundColor(Color.parseColor("#D6D6D6"));
        }else{
            rowViewHolder.lyt_item_ruteo.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        // Set last; a tap on the row reports this bean through the click listener attached in the
        // holder.
        rowViewHolder.bean = bean;
    }



    @Override
    public int getItemCount() {
        return beanServicePendingApprovals.size();
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {
        public final TextView item_PendingOrigin;
        public final TextView item_PendingDestination;
        public final TextView item_PendingName;
        public LinearLayout lyt_item_ruteo;
        public BeanServicePendingApprovals bean;

        /**
         * The views are looked up once per holder, and the click listener sends whichever bean was
         * bound most recently, so one holder can serve many positions.
         */
        public RowViewHolder(View convertView) {
            super(convertView);

            //region findViewById

            item_PendingOrigin = (TextView) convertView.findViewById(R.id.item_PendingOrigin);
            item_PendingDestination = (TextView) convertView.findViewById(R.id.item_PendingDestination);
            item_PendingName = (TextView) convertView.findViewById(R.id.item_PendingName);
            lyt_item_ruteo = (LinearLayout) convertView.findViewById(R.id.lyt_item_ruteo);


            //endregion

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemSelectedListener.onItemSelected(bean);
                }
            });
        }
    }
}
