/*
 * Exercises the client's trip history end to end: each test signs in, makes finished trips on the
 * server through the base class's helpers, opens the history from the home drawer and works its
 * list, the row's dialog and the screens it opens. The list is filled a page at a time, so the
 * first test makes one trip more than a page holds. The dialog's buttons lead either to the trip's
 * detail, where an unrated trip can be rated, or to a new request with the route reversed.
 */
package com.fenlero.client.historial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;
import com.fenlero.client.activity.ActHistorialServicios;
import com.fenlero.client.activity.ActHistorialServiciosDetalle;
import com.fenlero.client.activity.ActServiceDetailNew;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The trip history by pages, a trip's detail, and the return trip from it. */
public class HistorialTest extends PruebaViajes {

    @Test
    public void historialPorPaginasYDetalleConFotoDelConductor() throws Exception {
        entrarComoCliente();
        int primero = 0;
        // Six trips are one more than the first page's five rows, so the oldest trip can only show
        // up on the second page.
        for (int i = 0; i < 6; i++) {
            int id = viajar(idCliente());
            // Only the first pass (i == 0) stores its id; later passes keep it, so primero ends as
            // the oldest trip's id.
            primero = i == 0 ? id : primero;
        }
        tocar(R.id.pre_serv_dmenu_btn_hist_serv);
        ActHistorialServicios historial = app.esperar(ActHistorialServicios.class, 10);
        RecyclerView lista = historial.findViewById(R.id.ahc_listHistorial);
        // The count must be exactly five: a sixth row here would mean the list did not stop at a
        // page.
        app.esperarQue(() -> lista.getAdapter().getItemCount() == 5, 20, "no llegó la primera página");
        // scrolling to the end shows the loading row, then the second page (the oldest trip) in its place
        lista.scrollToPosition(4);
        lista.scrollBy(0, 50);
        // A count of six alone could still be the loading row; row 5 counts as a trip only once
        // its view type matches row 0's, which is an ordinary trip row.
        app.esperarQue(() -> lista.getAdapter().getItemCount() >= 6
                && lista.getAdapter().getItemViewType(5) == lista.getAdapter().getItemViewType(0), 20, "no llegó la segunda página");

        // Row 5 is the oldest trip, the one whose id primero holds.
        tocarFila(lista, 5);
        // The row opens a dialog; tocarEnDialogo taps the view with this id in the newest shown
        // dialog that has it.
        tocarEnDialogo(R.id.btn_detalle);
        ActHistorialServiciosDetalle detalle = app.esperar(ActHistorialServiciosDetalle.class, 10);
        // The detail's service number must be primero, which ties row 5 to the first trip made.
        assertEquals(String.valueOf(primero), texto(detalle.getWindow().getDecorView(), R.id.dlg_hist_carr_num_serv));
        ImageView foto = detalle.findViewById(R.id.dlg_hist_carr_photo);
        // The photo arrives after the screen opens, so the test waits until the view holds a
        // decoded bitmap.
        app.esperarQue(() -> foto.getDrawable() instanceof BitmapDrawable, 20, "no llegó la foto del conductor");
    }

    @Test
    public void retornoAbreElPedidoConOrigenYDestinoInvertidos() throws Exception {
        entrarComoCliente();
        viajar(idCliente());
        tocar(R.id.pre_serv_dmenu_btn_hist_serv);
        ActHistorialServicios historial = app.esperar(ActHistorialServicios.class, 10);
        RecyclerView lista = historial.findViewById(R.id.ahc_listHistorial);
        // Only one trip exists, so row 0 is that trip.
        tocarFila(lista, 0);
        tocarEnDialogo(R.id.btn_retorno);
        ActServiceDetailNew pedido = app.esperar(ActServiceDetailNew.class, 20);
        // The request screen receives the service as a JSON string extra, read here as raw text.
        String servicio = pedido.getIntent().getStringExtra("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_SERVICE");
        // pedir saved the trip from ORIGEN to DESTINO, so the return must start at DESTINO;
        // -12.0970 concatenates as "-12.097", the form the JSON is expected to carry.
        assertTrue(servicio, servicio.contains("\"origenLatitud\":" + DESTINO[0]));
        assertTrue(servicio, servicio.contains("\"destinoLatitud\":" + ORIGEN[0]));
    }

    /**
     * A trip made for the client elsewhere (not from this phone) is unrated, so its detail offers the
     * rating. Few stars need a reason; with one, the server keeps the stars and the comment, and the form gives way
     * to the stars given.
     */
    @Test
    public void calificarDesdeElDetalle() throws Exception {
        entrarComoCliente();
        int id = viajar(idCliente());
        tocar(R.id.pre_serv_dmenu_btn_hist_serv);
        RecyclerView lista = app.esperar(ActHistorialServicios.class, 10).findViewById(R.id.ahc_listHistorial);
        tocarFila(lista, 0);
        tocarEnDialogo(R.id.btn_detalle);
        ActHistorialServiciosDetalle detalle = app.esperar(ActHistorialServiciosDetalle.class, 10);
        // The trip was never rated, so the detail shows the rating form.
        assertTrue(detalle.findViewById(R.id.ahcd_viewCalificar).isShown());

        ((RatingBar) detalle.findViewById(R.id.calificar_rtb_stars)).setRating(2);
        tocar(R.id.calificar_btn_calificar);
        // Two stars with no reason picked only raise this toast.
        assertEquals("Debe seleccionar un comentario como mínimo", ShadowToast.getTextOfLatestToast());
        // The server still has the trip unrated, so the rejected tap sent nothing.
        assertFalse(servidor.fnServicio(id).get("calificado").getAsBoolean());

        // The reasons are the children of this group; checking the first one is enough to pass the
        // rule.
        ViewGroup motivos = detalle.findViewById(R.id.calificar_chip_opciones);
        ((CompoundButton) motivos.getChildAt(0)).setChecked(true);
        escribir(R.id.calificar_edt_comentario, "Manejo brusco");
        app.correr(1100);
        tocar(R.id.calificar_btn_calificar);
        // Rating is sent in the background; the test lets the app run until the server marks the
        // trip rated.
        app.esperarQue(() -> servidor.fnServicio(id).get("calificado").getAsBoolean(), 20, "no se calificó");
        // A further 500 ms lets the screen swap the form for the stars given.
        app.correr(500);
        assertTrue(detalle.findViewById(R.id.rtb_start_servicio_calificar).isShown());
        JsonObject s = servidor.fnServicio(id);
        // A delta of 0 demands exactly the two stars set above.
        assertEquals(2, s.get("estrellas").getAsDouble(), 0);
        assertEquals("Manejo brusco", s.get("comentario").getAsString());
    }
}
