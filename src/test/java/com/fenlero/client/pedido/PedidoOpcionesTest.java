package com.fenlero.client.pedido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;
import com.fenlero.client.activity.ActPromociones;
import com.fenlero.client.activity.ActServiceDetailNew;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;

/** The quote screen: swap the points, promotion, payment. */
public class PedidoOpcionesTest extends PruebaPedido {

    /** The swap button re-quotes the way back, and the taxi is asked from the old destination. */
    @Test
    public void invertirOrigenYDestino() throws Exception {
        servidor.subParametro("INVERTIR_DIRECCIONES_CLIENTE", "ON");
        alMapaConUbicacion();
        cotizar("Plaza Mayor", "Hospital");
        tocar(R.id.btn_invertir);
        app.esperarQue(() -> texto(R.id.det_serv_txv_dir_origen).startsWith("Hospital Nacional"), 20, "no se invirtió la ruta");
        assertTrue(texto(R.id.det_serv_txv_dir_destino), texto(R.id.det_serv_txv_dir_destino).startsWith("Plaza Mayor"));

        app.correr(1500); // the screen ignores a second tap within a second
        tocar(R.id.det_serv_btn_pedir_taxi);
        app.esperarQue(() -> !servidor.fnServicios().isEmpty(), 20, "no se pidió el taxi");
        String pedido = servidor.fnServicios().get(0);
        assertTrue(pedido, pedido.contains("\"origenLatitud\":-12.058") && pedido.contains("\"destinoLatitud\":-12.045"));
    }

    /**
     * From the quote, a promo code is added on the promotions screen (an unknown and an expired one are
     * refused with the server's reason), the promotion is chosen and the quote comes back 10% lower (the server rounds the discount).
     */
    @Test
    public void aplicarCodigoPromocional() throws Exception {
        alMapaConUbicacion();
        cotizar("Plaza Mayor", "Hospital");
        double antes = tarifa();
        tocar(R.id.det_serv_lyt_detalle_promocion);
        app.esperar(ActPromociones.class, 10);
        app.esperarQue(() -> app.textos().contains(app.actual().getString(R.string.mp_promociones_empty_title)), 10, "sin lista vacía");

        tocar(R.id.ap_addProcmocion);
        AlertDialog codigo = (AlertDialog) dialogoCon(R.id.dp_code);
        for (String[] caso : new String[][]{{"NOEXISTE", "El código de promoción no existe."}, {"VERANO", "La promoción ha vencido."}}) {
            ((EditText) codigo.findViewById(R.id.dp_code)).setText(caso[0]);
            codigo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TextInputLayout error = codigo.findViewById(R.id.dp_code_msg);
            app.esperarQue(() -> error.getError() != null && caso[1].contentEquals(error.getError()), 10, "sin error para " + caso[0]);
        }
        ((EditText) codigo.findViewById(R.id.dp_code)).setText("VIAJA10");
        codigo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView lista = app.actual().findViewById(R.id.ap_listPromociones);
        app.esperarQue(() -> !codigo.isShowing() && lista.getAdapter() != null && lista.getAdapter().getItemCount() == 1, 10, "no se activó");
        fila(lista, 0).performClick();

        app.esperar(ActServiceDetailNew.class, 10);
        app.esperarQue(() -> Math.abs(tarifa() - antes * 0.9) <= 0.05, 20, "la tarifa no bajó 10% de " + antes);
    }

    /** The payment row lists the client's stored payment types; the one chosen goes with the request. */
    @Test
    public void elegirFormaDePago() throws Exception {
        alMapaConUbicacion();
        cotizar("Plaza Mayor", "Hospital");
        assertEquals("Efectivo", texto(R.id.det_serv_txv_tipo_pago));
        tocar(R.id.det_serv_lyt_tipo_pago);
        RecyclerView tipos = dialogoCon(R.id.dlg_tipo_pago_rlist).findViewById(R.id.dlg_tipo_pago_rlist);
        tipos.measure(1000, 1000);
        tipos.layout(0, 0, 1000, 1000);
        assertEquals(3, tipos.getAdapter().getItemCount());
        tipos.findViewHolderForAdapterPosition(1).itemView.performClick();
        app.paso();
        assertEquals("Yape", texto(R.id.det_serv_txv_tipo_pago));

        app.correr(1500);
        tocar(R.id.det_serv_btn_pedir_taxi);
        app.esperarQue(() -> !servidor.fnServicios().isEmpty(), 20, "no se pidió el taxi");
        assertTrue(servidor.fnServicios().get(0), servidor.fnServicios().get(0).contains("\"idTipoPago\":26"));
    }
}
