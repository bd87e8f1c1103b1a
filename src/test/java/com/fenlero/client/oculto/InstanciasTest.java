package com.fenlero.client.oculto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.PruebaApp;
import com.fenlero.client.R;
import com.fenlero.client.activity.ActChoose;
import com.fenlero.client.activity.ActSplash;
import com.fenlero.client.activity.ActVerCorreo;
import com.fenlero.client.activity.ActVerificarTelefono;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;

import pe.com.selnelia.util.SDPreference;

/**
 * Job: switch the backend instance (hidden login of the e-mail screen, ten taps on the splash logo); each
 * instance's address comes from the settings file.
 */
public class InstanciasTest extends PruebaApp {

    private static final String DESCARGA = "api/usuario/wmDescMaestClienteEX2";

    private boolean pidio(String prefijo) {
        return servidor.fnCaminos().contains(prefijo + DESCARGA);
    }

    @Test
    public void nueveToquesEnElLogoPasanADesarrollo() {
        ActSplash splash = iniciarHasta(ActSplash.class);
        View logo = splash.findViewById(R.id.splash_logo);
        // the count starts at 1, so the ninth tap reaches 10
        for (int i = 0; i < 8; i++) {
            logo.performClick();
        }
        app.paso();
        assertEquals("", SDPreference.fnRead(splash, "PREF_KEY_INSTANCIA"));
        logo.performClick();
        assertEquals("Instancia DESARROLLO", ShadowToast.getTextOfLatestToast());
        // the app starts again from its launcher and talks to the development address of the settings
        app.esperarQue(() -> pidio("/desarrollo/"), 60, "la descarga no fue a la instancia de desarrollo");
        app.esperar(ActVerificarTelefono.class, 60);
    }

    @Test
    public void claveDeMantenimientoEligeLaInstancia() {
        ActVerCorreo correo = abrirVerCorreo();
        // a password of another month is not the maintenance key: nothing opens
        Calendar otroMes = Calendar.getInstance();
        otroMes.add(Calendar.MONTH, -1);
        assertEquals(null, entrarComoMantenimiento(DateFormat.format("yyyyhhMM", otroMes).toString()));

        elegir(entrarComoMantenimiento(DateFormat.format("yyyyhhMM", new Date()).toString()), 1);
        app.esperarQue(() -> pidio("/certificacion/"), 60, "la descarga no fue a la instancia de certificación");
        correo = abrirVerCorreo();
        TextView instancia = correo.findViewById(R.id.aca_txvInstancia);
        assertEquals("CERTIFICACION", instancia.getText().toString());

        // the picker opens on the stored instance; production goes back to the plain address
        RecyclerView lista = entrarComoMantenimiento(DateFormat.format("yyyyhhMM", new Date()).toString());
        assertTrue(((android.widget.RadioButton) lista.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.item_opcion_simple_rdb)).isChecked());
        int antes = servidor.fnCaminos().size();
        elegir(lista, 0);
        app.esperarQue(() -> servidor.fnCaminos().subList(antes, servidor.fnCaminos().size()).contains("/" + DESCARGA),
                60, "la descarga no volvió a producción");
        correo = abrirVerCorreo();
        assertEquals(View.GONE, correo.findViewById(R.id.aca_txvInstancia).getVisibility());
        assertFalse(servidor.fnCaminos().subList(antes, servidor.fnCaminos().size()).contains("/certificacion/" + DESCARGA));
    }

    /** From the launcher (or a restart) to the e-mail login screen, as a person goes. */
    private ActVerCorreo abrirVerCorreo() {
        if (app.actual() == null) {
            servidor.subParametro("USE_SMS_CONFIRMATION", "OFF");
            iniciarHasta(ActVerificarTelefono.class);
            escribir(R.id.avt_edt_telefono, "987654321");
            tocar(R.id.btn_sign_siguiente);
        }
        app.esperar(ActChoose.class, 60);
        tocar(R.id.correo_electronico);
        return app.esperar(ActVerCorreo.class, 30);
    }

    /** Types the maintenance e-mail and the password, then taps the instance button; the picker's list. */
    private RecyclerView entrarComoMantenimiento(String clave) {
        escribir(R.id.edt_correo_val, "admin@instancia.example");
        escribir(R.id.edt_contra_val, clave);
        tocar(R.id.btn_validar_instancia);
        Dialog hoja = ShadowDialog.getLatestDialog();
        if (hoja == null || !hoja.isShowing() || hoja.findViewById(R.id.dlg_instancia_list) == null) {
            return null;
        }
        RecyclerView lista = hoja.findViewById(R.id.dlg_instancia_list);
        lista.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        lista.layout(0, 0, 600, 1200);
        return lista;
    }

    private void elegir(RecyclerView lista, int posicion) {
        lista.findViewHolderForAdapterPosition(posicion).itemView.performClick();
        Dialog hoja = ShadowDialog.getLatestDialog();
        hoja.findViewById(R.id.dialog_sheet_btnaccept).performClick();
        assertEquals(posicion == 0 ? "PRODUCCION" : "CERTIFICACION",
                SDPreference.fnRead(RuntimeEnvironment.getApplication(), "PREF_KEY_INSTANCIA"));
        app.paso();
    }
}
