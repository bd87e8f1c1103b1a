/*
 * Drives the courier request end to end. ubicarEn feeds a fixed GPS position through Robolectric's
 * LocationManager shadow. The home screen's receiver dialog is validated and filled,
 * ActServicePackage shows the quote and takes references and instructions, and the service stored
 * on the test server is checked field by field. ORIGEN, ubicarEn and dialogoCon are
 * package-visible for use by other tests; BusquedaRecuperadaTest uses the first two.
 */
package com.fenlero.client.oculto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenlero.client.PruebaApp;
import com.fenlero.client.R;
import com.fenlero.client.activity.ActServiceDetailNew;
import com.fenlero.client.activity.ActServicePackage;
import com.fenlero.client.activity.ActServiceProgress;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Job: with the courier detail on (ACTIVAR_DIALOG_DETALLE_MOTO), the home screen asks for the receiver, quotes the
 * route, and the package screen (ActServicePackage) completes references and instructions before the request.
 */
public class PaqueteTest extends PruebaApp {

    /**
     * Latitude, then longitude, in degrees; ubicarEn reads index 0 as latitude and index 1 as
     * longitude.
     */
    static final double[] ORIGEN = {-12.0464, -77.0428};

    /** The device's GPS (a host) puts the person at the point. */
    static void ubicarEn(double[] punto) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // A fix with 5 m accuracy stamped with the current time.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(punto[0]);
        l.setLongitude(punto[1]);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        // The provider is enabled first; then the fix is pushed to the GPS provider.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(l);
    }

    @Test
    public void clienteEnviaUnPaquete() throws Exception {
        servidor.subParametro("ACTIVAR_DIALOG_DETALLE_MOTO", "ON");
        ubicarEn(ORIGEN);
        entrarComoCliente();
        tocar(R.id.pre_serv_btn_continue);
        elegirDestino("Hospital");
        tocar(R.id.pre_serv_btn_continue);

        // the receiver's dialog: an empty name is caught before the quote
        AlertDialog envio = (AlertDialog) dialogoCon(R.id.detalles_envio_txv_name_destino);
        // Confirming with the name still empty must be refused before any quote: the quote path
        // below must be absent.
        envio.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.paso();
        assertEquals("El nombre es obligatorio.", ShadowToast.getTextOfLatestToast());
        assertFalse(servidor.fnCaminos().contains("/api/tarifa/wmSolicitarPrecio_V3"));
        tocar(R.id.pre_serv_btn_continue);
        // The refused confirm left the dialog up, and it is still showing after Continue is tapped
        // again.
        assertTrue(envio.isShowing());
        ((EditText) envio.findViewById(R.id.detalles_envio_txv_name_destino)).setText("Luis Paz");
        ((EditText) envio.findViewById(R.id.detalles_envio_txv_phone_destino)).setText("912345678");
        ((EditText) envio.findViewById(R.id.detalles_envio_txv_comentario)).setText("Fragil");
        envio.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.paso();

        // the package screen shows the quote and the receiver from the dialog
        ActServicePackage paquete = app.esperar(ActServicePackage.class, 30);
        String total = ((TextView) paquete.findViewById(R.id.detalles_envio_txvTotalServicio)).getText().toString();
        // The total must look like "S/ 12.50" and must not be "S/ 0.00", so a real quote arrived.
        assertTrue(total, total.matches("S/ \\d+\\.\\d\\d") && !total.endsWith(" 0.00"));
        assertEquals("Luis Paz", texto(R.id.detalles_envio_txv_name_destino));
        assertEquals("912345678", texto(R.id.detalles_envio_txv_phone_destino));

        // a phone too short for the country is caught on the device
        escribir(R.id.detalles_envio_txv_phone_destino, "9988");
        // "9988" has only four digits, too short for the country, so the device refuses it with a
        // toast.
        tocar(R.id.detalles_envio_floating_save);
        assertEquals("El teléfono no tiene un formato válido.", ShadowToast.getTextOfLatestToast());

        escribir(R.id.detalles_envio_txv_name_destino, "Luisa Paz");
        escribir(R.id.detalles_envio_txv_phone_destino, "998877665");
        escribir(R.id.dde_edtRefOrigen, "Puerta azul");
        escribir(R.id.dde_edtInstruccionesDestino, "Entregar en mano");
        tocar(R.id.detalles_envio_floating_save);

        app.esperar(ActServiceDetailNew.class, 30);
        tocar(R.id.det_serv_btn_pedir_taxi);
        app.esperar(ActServiceProgress.class, 60);
        List<String> servicios = servidor.fnServicios();
        // The newest stored service is the last element of the server's list, parsed as JSON.
        JsonObject guardado = JsonParser.parseString(servicios.get(servicios.size() - 1)).getAsJsonObject();
        assertEquals("Luisa Paz", guardado.get("clienteCargo").getAsString());
        // The phone is saved with the +51 prefix: "998877665" becomes "+51998877665".
        assertEquals("+51998877665", guardado.get("numeroContacto").getAsString());
        assertEquals("Puerta azul", guardado.get("referencia").getAsString());
        assertEquals("Entregar en mano", guardado.get("instruccion").getAsString());
    }

    /** The dialog on screen that holds that view. */
    static Dialog dialogoCon(int id) {
        // Searches every dialog shown so far, not only the latest, and returns the first one still
        // showing that holds the id.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        // The failure message names the view by its resource entry name, e.g.
        // detalles_envio_txv_name_destino.
        throw new AssertionError("ningún diálogo con " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
    }

    /**
     * Reads a view of the current activity as a TextView, which EditText fields also are.
     */
    private String texto(int id) {
        return ((TextView) app.actual().findViewById(id)).getText().toString();
    }
}
