/*
 * Supplies rows for a ListView-style widget, one per BeanRptaServicio, showing the driver's name,
 * vehicle type with color, plate and time value. getView reuses the recycled view when one is
 * given and otherwise inflates a new one, then fills its text fields from the item at that
 * position. The selected position is only stored and returned through its accessors.
 */
package com.fenlero.client.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlero.client.R;

import java.util.List;

import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.Utilitario;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.bean.BeanRptaServicio;

public class AdapterDrivers extends BaseAdapter{


    protected Activity activity;
    protected List<BeanRptaServicio> items;
    private int positionSelected;


    public AdapterDrivers(Activity activity, List<BeanRptaServicio> items) {
        this.activity = activity;
        this.items = items;
    }

    public AdapterDrivers(Activity activity, List<BeanRptaServicio> items, int positionSelected) {
        this.activity = activity;
        this.items = items;
        this.setPositionSelected(positionSelected);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids stay tied to an entry only while the list is
        // not reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;


        // Inflating only when no recycled view is passed keeps scrolling from creating a view per
        // row; inflating with a null parent means the root layout parameters from the XML are not
        // applied.
        if (convertView == null) {
            vi = activity.getLayoutInflater().inflate(R.layout.item_driver, null);
        }

        BeanRptaServicio item = items.get(position);

        ImageView imgFoto = (ImageView) vi.findViewById(R.id.item_driver_imv_foto);
        TextView txtNombre = (TextView) vi.findViewById(R.id.item_driver_txv_nombre);
        TextView txtTipoModelo = (TextView) vi.findViewById(R.id.item_driver_txv_modelo_color);
        TextView txtPlaca = (TextView) vi.findViewById(R.id.item_driver_txv_placa);
        TextView txtMinutos = (TextView) vi.findViewById(R.id.item_driver_min_aprox);

        /*CARGAMOS DATOS*/
        txtNombre.setText(item.getNombreCompleto().trim());

        // Each of these values is trimmed, so the name, vehicle type, color and plate must be
        // non-null on the bean.
        txtTipoModelo.setText(item.getTipovehiculo().trim() + " - " + item.getColor().trim());
        txtPlaca.setText("PLACA: " + item.getPlaca().trim());
        txtMinutos.setText(String.valueOf(item.getTiempo()).trim());

        String server;
        // The server base comes from the stored key_Server preference when the connection
        // parameter is key_pcCompany, and from the SERVER property otherwise; it is combined with
        // the driver id and .jpg to form the photo address.
        String key = SDPreference.fnRead(activity, "key_ParameterConnection");
        if (key.equals("key_pcCompany")) {
            server = SDPreference.fnRead(activity, "key_Server");
        } else {
            server = Utilitario.fnReadParamProperty(activity, "SERVER");
        }
        String fotoURL = Configuracion.fnUrl(Configuracion.EnumUrl.DESCARGARFOTOCONDUCTOR, server) + item.getIdConductor() + ".jpg";

        return vi;

    }


    public int getPositionSelected() {
        return positionSelected;
    }

    public void setPositionSelected(int positionSelected) {
        this.positionSelected = positionSelected;
    }
}
