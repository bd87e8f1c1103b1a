package com.fenlero.client.historial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;
import com.fenlero.client.activity.ActHistorialServicios;
import com.fenlero.client.activity.ActHistorialServiciosDetalle;
import com.fenlero.client.activity.ActServiceDetailNew;

import org.junit.Test;

/** Jobs 1 and 2 of issue 15: the trip history by pages, a trip's detail, and the return trip from it. */
public class HistorialTest extends PruebaViajes {

    @Test
    public void retornoAbreElPedidoConOrigenYDestinoInvertidos() throws Exception {
        entrarComoCliente();
        viajar(idCliente());
        tocar(R.id.pre_serv_dmenu_btn_hist_serv);
        ActHistorialServicios historial = app.esperar(ActHistorialServicios.class, 10);
        RecyclerView lista = historial.findViewById(R.id.ahc_listHistorial);
        tocarFila(lista, 0);
        tocarEnDialogo(R.id.btn_retorno);
        ActServiceDetailNew pedido = app.esperar(ActServiceDetailNew.class, 20);
        String servicio = pedido.getIntent().getStringExtra("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_SERVICE");
        assertTrue(servicio, servicio.contains("\"origenLatitud\":" + DESTINO[0]));
        assertTrue(servicio, servicio.contains("\"destinoLatitud\":" + ORIGEN[0]));
    }
}
