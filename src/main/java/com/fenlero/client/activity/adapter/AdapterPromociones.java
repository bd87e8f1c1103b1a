/*
 * Lists promotions in a RecyclerView with name, description, expiry text, code, value and an
 * optional quantity block. A tap on a row reports its bean and records that row's adapter position
 * as the selected item, which removeSelectedItem later uses to delete the row. removeAt and
 * removeSelectedItem change the list in place and send targeted notifications, so the rows after
 * the removed one are rebound.
 */
package com.fenlero.client.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.ArrayList;

import pe.com.selnelia.util.SDMath;
import pe.com.renlerel.bean.promocion.BeanPromocion;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.UtilDatetime;

public class AdapterPromociones extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //region Atributos
    private ArrayList<BeanPromocion> lstBean;
    /**
     * Adapter position of the last tapped row; it starts at 0 and is set by the click listener or
     * by setSelectedItem.
     */
    private int selectedItem;
    public OnItemSelectedListener onItemSelectedListener;
    /**
     * Set in onCreateViewHolder from the parent view and used in onBindViewHolder for string
     * resources.
     */
    public Context context;
    //endregion Atributos

    //region Constructor
    public AdapterPromociones(ArrayList<BeanPromocion> list,OnItemSelectedListener onItemSelectedListener) {
        // Stores the caller's list by reference; the remove methods change that same list.
        setLstBean(list);
        this.onItemSelectedListener = onItemSelectedListener;
    }
    //endregion Constructor

    @Override
    public int getItemCount() {
        return getLstBean().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BeanPromocion bean = getLstBean().get(position);
        // setDefaults is called on the bean before its getters are read.
        bean.setDefaults();
        RowViewHolder row = (RowViewHolder)holder;

        row.item_promociones_nombre.setText(bean.getNombre());
        row.item_promociones_descripcion.setText(bean.getDescripcion());

        // The end date and the pattern string are both passed to UtilDatetime, and the result
        // follows the mp_detalle_vence_el text and a space.
        String fecha = UtilDatetime.getDateConcat2(bean.getFechaFin(),"yyyyMMdd kk:mm");
        row.item_promociones_fecha.setText(context.getString(R.string.mp_detalle_vence_el).concat(" ").concat(fecha));

        // Mode 1 shows the value as an amount after the ms_money string; any other mode shows the
        // value as a double followed by %.
        if(bean.getI057_ModalidadPromocion()==1){
            row.item_promociones_valor.setText(String.format("%s%s", context.getString(R.string.ms_money), SDMath.parseString(bean.getValorPromocion())));
        }else{
            row.item_promociones_valor.setText(SDMath.parseString(bean.getValorPromocion().doubleValue()).concat("%"));
        }

        // A quantity of 0 hides the whole quantity block; otherwise the block is shown again,
        // since recycled rows may have hidden it, and shows total and consumed counts.
        if(bean.getCantidad()==0){
            row.item_promociones_view_cantidad.setVisibility(View.GONE);
        }else{
            row.item_promociones_view_cantidad.setVisibility(View.VISIBLE);
            row.item_promociones_cantidad.setText(String.valueOf(bean.getCantidad()));
            row.item_promociones_consumido.setText(String.valueOf(bean.getConsumido()));
        }

        // The code is shown in upper case no matter how it is stored.
        row.item_promociones_codigo.setText(bean.getCodigo().toUpperCase());

        row.bean = bean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promocion, parent, false);

        RowViewHolder vh = new RowViewHolder(view);
        // Assigned here because the constructor takes no Context; RecyclerView creates a holder
        // before binding it, so context is set before the first onBindViewHolder.
        context = parent.getContext();
        return vh;
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {

        public TextView item_promociones_nombre;
        public TextView item_promociones_descripcion;
        public TextView item_promociones_fecha;
        public TextView item_promociones_codigo;
        public TextView item_promociones_valor;
        public View item_promociones_view_cantidad;
        public TextView item_promociones_cantidad;
        public TextView item_promociones_consumido;
        public BeanPromocion bean;

        public RowViewHolder(View convertView) {
            super(convertView);

            //region findViewById
            item_promociones_nombre = (TextView) convertView.findViewById(R.id.item_promociones_nombre);
            item_promociones_descripcion = (TextView) convertView.findViewById(R.id.item_promociones_descripcion);
            item_promociones_fecha = (TextView) convertView.findViewById(R.id.item_promociones_fecha);
            item_promociones_codigo = (TextView) convertView.findViewById(R.id.item_promociones_codigo);
            item_promociones_valor = (TextView) convertView.findViewById(R.id.item_promociones_valor);
            item_promociones_view_cantidad = convertView.findViewById(R.id.item_promociones_view_cantidad);
            item_promociones_cantidad = (TextView) convertView.findViewById(R.id.item_promociones_cantidad);
            item_promociones_consumido = (TextView) convertView.findViewById(R.id.item_promociones_consumido);
            //endregion findViewById

            convertView.setOnClickListener(new View.OnClickListener() {
                // The listener fires before the selection is stored, so a listener that calls
                // removeSelectedItem from inside onItemSelected will still see the previous
                // selection.
                @Override
                public void onClick(View v) {
                    onItemSelectedListener.onItemSelected(bean);
                    setSelectedItem(getAdapterPosition());
                }
            });
        }
    }

    public ArrayList<BeanPromocion> getLstBean() {
        return lstBean;
    }

    public void setLstBean(ArrayList<BeanPromocion> lstBean) {
        this.lstBean = lstBean;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     * After a removal the rows from position on shift up one place, so the range from position is
     * rebound as well. For example, removing position 1 from 5 items leaves 4 and notifies a range
     * starting at 1 with count 4. An out-of-range position throws, and the exception is printed
     * and ignored.
     */
    public void removeAt(int position) {
        try {
            getLstBean().remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getLstBean().size());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Works like removeAt but uses selectedItem, which stays unchanged after the removal.
     */
    public void removeSelectedItem() {
        try {
            getLstBean().remove(selectedItem);
            notifyItemRemoved(selectedItem);
            notifyItemRangeChanged(selectedItem, getLstBean().size());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
