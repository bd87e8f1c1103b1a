/*
 * Displays ride history entries as cards, where a null entry in the list is shown as a loading row
 * with an indeterminate progress bar. For real entries, onBindViewHolder fills the addresses, a
 * reformatted date, the price with its currency symbol and the payment labels. It also loads the
 * driver photo from urlPhoto plus the driver id, an optional star rating and a map preview image,
 * fetching both images through Glide. Taps pass the bound bean to the OnItemSelectedListener, and
 * revalue updates rating state in the shared list after a rating is made.
 */
package com.fenlero.client.activity.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import pe.com.selnelia.GlideApp;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.Utilitario;
import pe.com.renlerel.bean.BeanHistorialCarreraDet;
import pe.com.renlerel.estados.TipoPago;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.listener.OnLoadMoreListener;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

public class AdapterHistorialCarreras extends RecyclerView.Adapter {

    //X COMPROBAR QUE ES UN PEDIDO CARGADO EN PANTALLA
    private final int VIEW_ITEM = 1;
    //X COMPROBAR QUE ES UN PEDIDO PARA CARGAR LA BARRA DE PROGRESO
    private final int VIEW_PROG = 0;

    private OnLoadMoreListener onLoadMoreListener;
    private int lastVisibleItem;
    private int totalItemCount;
    private boolean loading;
    private int visibleThreshold = 2;
    public OnItemSelectedListener onItemSelectedListener;
    private ArrayList<BeanHistorialCarreraDet> listBean;
    /**
     * Base prefixed to the driver id and .jpg to form each photo address.
     */
    private String urlPhoto;
    private SDCompactActivity context;

    public AdapterHistorialCarreras(ArrayList<BeanHistorialCarreraDet> listBean, OnItemSelectedListener onItemSelectedListener, String urlPhoto, SDCompactActivity context) {
        this.listBean = listBean;
        this.onItemSelectedListener = onItemSelectedListener;
        this.urlPhoto = urlPhoto;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_historial_carreras, parent, false);
            return new RowViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_historial_carreras_loading, parent, false);
            return new ProgressViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        return listBean.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null element is typed VIEW_PROG and bound as a progress row; any other element is
        // VIEW_ITEM.
        return (listBean.get(position) != null) ? VIEW_ITEM : VIEW_PROG;
    }

    /**
     * Returns the given currency code when it is non-empty and the ms_money string otherwise;
     * codigo must be non-null since isEmpty is called on it.
     */
    private String getMoney(String codigo) {
        if (!codigo.isEmpty()) {
            return codigo;
        }
        return context.getString(R.string.ms_money);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RowViewHolder) {
            BeanHistorialCarreraDet item = listBean.get(position);
            // Called before any field of the bean is read below.
            item.setDefaults();
            RowViewHolder vHolder = (RowViewHolder) holder;
            vHolder.hs_origen.setText(item.getDirOrigen());
            vHolder.hs_destino.setText(item.getDirDestino());
            vHolder.origen.setText(item.getDirOrigen());
            vHolder.destino.setText(item.getDirDestino());
            vHolder.hs_tipo_pago.setText(TipoPago.subMetodoPagoName(context, item.getTipoPago()));
            Log.e("HistorialCarreras", "item.getDtfechaServicio() = " + item.getDtfechaServicio());
            // The service date is split on spaces. It needs at least two tokens and a second token
            // of 5 or more characters, otherwise an exception is thrown here; e.g. a second token
            // 14:05:30 gives 14:05, placed before " - " and the first token.
            String[] parts = String.valueOf(item.getDtfechaServicio()).split(" ");
            String fecha = parts[1].substring(0, 5) + " - " + parts[0];
            vHolder.hs_fecha.setText(fecha);
            // The amount is formatted by fnFormatDecimal with 2 decimals and appended to the
            // symbol chosen by getMoney.
            vHolder.hs_precio.setText(getMoney(item.getCurrencySymbol()).concat(String.valueOf(Utilitario.fnFormatDecimal(item.getTotalServicio(), 2))));
            // Payment codes 1, 2, 4, 26, 6 and 27 each map to a fixed label; any other code clears
            // the text so a recycled row does not keep an older label.
            if (item.getTipoPago() == 1) {
                vHolder.txtTipo_pago.setText("VALE");
            } else if (item.getTipoPago() == 2) {
                vHolder.txtTipo_pago.setText("EFECTIVO");
            } else if (item.getTipoPago() == 4) {
                vHolder.txtTipo_pago.setText("ABONO");
            } else if (item.getTipoPago() == 26) {
                vHolder.txtTipo_pago.setText("YAPE");
            } else if (item.getTipoPago() == 6) {
                vHolder.txtTipo_pago.setText("VALE ELECTRONICO");
            } else if (item.getTipoPago() == 27) {
                vHolder.txtTipo_pago.setText("PLIN");
            } else {
                vHolder.txtTipo_pago.setText("");
            }

            Log.i(getClass().getSimpleName(), "IDSERVICIO:[" + item.getIdServicio() + "]" + " URL DE FOTOGRAFIA CONDUCTOR:[" + urlPhoto + item.getIdConductor() + ".jpg]");
            // Glide shows the driver placeholder while the photo loads and also when the request
            // fails.
            GlideApp.with(context).load(urlPhoto + item.getIdConductor() + ".jpg").error(R.drawable.vector_driver_holder).placeholder(R.drawable.vector_driver_holder).into(vHolder.hs_icon);

            // With star display on, a rated entry shows the RatingBar set to its rating and hides
            // the not-rated text, while an unrated entry shows that text instead; with it off, the
            // whole star card is hidden.
            if (Parameters.verEstrellasResumen(context)) {
                if (item.isCalificado()) {
                    vHolder.hs_estrellas.setRating((float) item.getRatingServicio());
                    vHolder.hs_sin_calificar.setVisibility(View.GONE);
                    vHolder.hs_estrellas.setVisibility(View.VISIBLE);
                } else {
                    vHolder.hs_sin_calificar.setVisibility(View.VISIBLE);
                    vHolder.hs_estrellas.setVisibility(View.GONE);
                }
            } else {
                vHolder.hs_cardEstrella.setVisibility(View.GONE);
            }
            try {
                // In the preview path @alto is replaced with 237 and @ancho with 640; the path is
                // then prefixed with the URL_SERVER base and URL-decoded as UTF-8. A null preview
                // becomes the text null rather than throwing. Any exception is printed, and the
                // map image is left as it was.
                String map = Util.fnGetUrlServer(context, Enums.ParamProperties.URL_SERVER) + String.valueOf(item.getUrlPreview()).replace("@alto", "237").replace("@ancho", "640");
                String url = URLDecoder.decode(map, "UTF-8");
                Log.e("HistorialCarreras", "URL_FOTO_MAPA:[" + url + "]");
                GlideApp.with(context).load(url).error(R.drawable.map_placeholder).placeholder(R.drawable.map_placeholder).into(vHolder.hs_map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Visibility is set in both branches so a recycled row matches the current setting.
            if (Parameters.PAR_OCULTAR_TARIFA_CLIENTE(context.getApplicationContext())) {
                vHolder.hs_precio.setVisibility(View.GONE);
            } else {
                vHolder.hs_precio.setVisibility(View.VISIBLE);
            }
            // Stored for the click handler of RowViewHolder.
            vHolder.bean = item;
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Acts only when estado is true: every non-null entry with the same idServicio is marked rated
     * and given the item's rating, and null loading entries are skipped. No notify call is made,
     * so the change shows once those rows are bound again.
     */
    public void revalue(BeanHistorialCarreraDet item, boolean estado) {
        Log.e("dev", "revalue: " + estado);
        Log.e("dev", "revalue: " + BeanMapper.toJson(item));
        if (estado) {
            for (BeanHistorialCarreraDet beanHistorialCarreraDet : listBean) {
                if (beanHistorialCarreraDet != null && beanHistorialCarreraDet.getIdServicio() == item.getIdServicio()) {
                    beanHistorialCarreraDet.setCalificado(true);
                    beanHistorialCarreraDet.setRatingServicio(item.getRatingServicio());
                }
            }
        }
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {
        public TextView hs_origen;
        public TextView hs_destino;
        public TextView hs_fecha;
        public TextView hs_precio;
        public ImageView hs_map;
        public CircleImageView hs_icon;
        public TextView hs_tipo_pago;
        public RatingBar hs_estrellas;
        public TextView hs_sin_calificar;
        public CardView hs_cardEstrella;
        public LinearLayout lytPrecio;
        public BeanHistorialCarreraDet bean;
        public TextView txtTipo_pago;
        public TextView origen;
        public TextView destino;

        public RowViewHolder(View itemView) {
            super(itemView);
            this.hs_origen = (TextView) itemView.findViewById(R.id.item_hs_origen);
            this.hs_destino = (TextView) itemView.findViewById(R.id.item_hs_destino);
            this.hs_fecha = (TextView) itemView.findViewById(R.id.item_hs_fecha);
            this.hs_precio = (TextView) itemView.findViewById(R.id.item_hs_precio);
            this.hs_map = (ImageView) itemView.findViewById(R.id.item_hs_map);
            this.hs_icon = (CircleImageView) itemView.findViewById(R.id.item_hs_icon);
            this.hs_tipo_pago = (TextView) itemView.findViewById(R.id.item_hs_tipo_pago);
            this.hs_estrellas = (RatingBar) itemView.findViewById(R.id.item_hs_servicio_calificado);
            this.hs_sin_calificar = (TextView) itemView.findViewById(R.id.item_hs_sin_calificar);
            this.hs_cardEstrella = (CardView) itemView.findViewById(R.id.item_hs_cv_estrellas);
            this.lytPrecio = (LinearLayout) itemView.findViewById(R.id.lyt_precio);
            this.txtTipo_pago = (TextView) itemView.findViewById(R.id.txtTipo_pago);
            this.origen = (TextView) itemView.findViewById(R.id.txt_origen);
            this.destino = (TextView) itemView.findViewById(R.id.txt_destino);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the bean stored at the latest bind of this holder.
                    onItemSelectedListener.onItemSelected(bean);
                }
            });
        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }
}
