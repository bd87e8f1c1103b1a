/*
 * Tests several accounts on one device, logging out, and deleting the account, each starting from
 * a signed-in client on the home screen. abrirCuentas, fila and abrirPerfil reach the accounts
 * list through the drawer and pick a row by its e-mail text. confirmar answers the confirmation
 * sheet that the logout and delete buttons open. Each test checks local storage through activo()
 * and DaoMaestros, and the server through servidor.cliente and the request paths in fnCaminos.
 */
package com.fenlero.client.ingreso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.PruebaApp;
import com.fenlero.client.R;
import com.fenlero.client.activity.ActChoose;
import com.fenlero.client.activity.ActCuentas;
import com.fenlero.client.activity.ActEditarPerfil;
import com.fenlero.client.activity.ActServiceBeforeCreateNew;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.dao.DaoMaestros;

/** Accounts on one device (ActCuentas), logging out, and deleting the account. */
public class SesionTest extends PruebaApp {

    /**
     * Returns the client stored as active on the device, or null once the session is gone.
     */
    private static BeanClienteUsuario activo() {
        return new DaoMaestros(RuntimeEnvironment.getApplication()).fnObtenerClienteActivo();
    }

    /** Drawer's profile button: the accounts screen, once its list is there. */
    private RecyclerView abrirCuentas() {
        // Must be called from the home screen that has the drawer button. It waits for ActCuentas,
        // then for at least one row, because rows may be bound after the activity opens.
        tocar(R.id.pre_serv_dmenu_btn_configurar_perfil);
        RecyclerView cuentas = app.esperar(ActCuentas.class, 10).findViewById(R.id.ac_listUser);
        app.esperarQue(() -> cuentas.getChildCount() > 0, 10, "no se listaron las cuentas");
        return cuentas;
    }

    /** The row of the account with that e-mail on the accounts screen. */
    private View fila(RecyclerView cuentas, String correo) {
        // Only rows the RecyclerView has laid out as children are searched. The e-mail only has to
        // appear somewhere in the detail line.
        for (int i = 0; i < cuentas.getChildCount(); i++) {
            View v = cuentas.getChildAt(i);
            if (((TextView) v.findViewById(R.id.item_linea_detalle)).getText().toString().contains(correo)) {
                return v;
            }
        }
        // Throwing AssertionError makes a missing row fail the test the same way a failed
        // assertion does.
        throw new AssertionError("no se lista la cuenta " + correo);
    }

    private ActEditarPerfil abrirPerfil(String correo) {
        fila(abrirCuentas(), correo).performClick();
        // paso runs the work queued by the click before the test waits for the profile screen.
        app.paso();
        return app.esperar(ActEditarPerfil.class, 10);
    }

    /** Taps accept (or cancel) on the confirmation sheet that is showing. */
    private void confirmar(boolean acepta) {
        // Uses the latest dialog, so this must be called right after the tap that opens the sheet.
        // Two calls in a row answer two sheets shown one after the other.
        Dialog hoja = ShadowDialog.getLatestDialog();
        assertTrue("no se pidió confirmación", hoja != null && hoja.isShowing());
        hoja.findViewById(acepta ? R.id.dialog_sheet_btnaccept : R.id.dialog_sheet_btncancel).performClick();
        app.paso();
    }

    @Test
    public void cerrarSesionDesdeElPerfilVuelveAElegirComoEntrar() throws Exception {
        entrarComoCliente();
        abrirPerfil(CORREO_CLIENTE);
        tocar(R.id.edtrp_btn_cerrar);
        // Cancelling leaves both the profile screen and the stored session in place.
        confirmar(false);
        assertTrue(app.actual() instanceof ActEditarPerfil);
        assertNotNull(activo());

        tocar(R.id.edtrp_btn_cerrar);
        confirmar(true);
        app.esperar(ActChoose.class, 60);
        assertNull("la sesión sigue guardada", activo());
        // The recorded request paths show that the app called wmCerrarSession on the server.
        assertTrue(servidor.fnCaminos().stream().anyMatch(c -> c.endsWith("Api/cliente/wmCerrarSession")));
    }

    @Test
    public void elServidorFuerzaElCierreYSeAvisaAlEntrar() throws Exception {
        crearCliente(CORREO_CLIENTE, CLAVE_CLIENTE, true);
        // PAR_FORZAR_LOGOUT "ON" makes the server force a logout, and MENSAJE_FORZAR_LOGOUT
        // supplies the text the app shows in its warning dialog.
        servidor.subParametro("PAR_FORZAR_LOGOUT", "ON");
        servidor.subParametro("MENSAJE_FORZAR_LOGOUT", "Vuelva a ingresar con su correo");
        ingresarConCorreo(CORREO_CLIENTE, CLAVE_CLIENTE);
        // the home screen opens and closes the session at once; the app starts again on the choice screen
        app.esperarQue(() -> app.actual() instanceof ActChoose && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.txt_textoCerarSesion) != null,
                60, "no se avisó del cierre");
        assertTrue(servidor.fnCaminos().stream().anyMatch(c -> c.endsWith("Api/cliente/wmCerrarSession")));
        Dialog aviso = ShadowDialog.getLatestDialog();
        assertEquals("Vuelva a ingresar con su correo", ((TextView) aviso.findViewById(R.id.txt_textoCerarSesion)).getText().toString());
        assertNull(activo());
        // Accepting must close the warning. paso runs the click first.
        aviso.findViewById(R.id.btn_aceptar).performClick();
        app.paso();
        assertTrue(!aviso.isShowing());
    }

    @Test
    public void segundaCuentaSeAgregaYSeCambiaEntreAmbas() throws Exception {
        String otro = "luis.paz@correo.example";
        crearCliente(otro, "clave777", true);
        entrarComoCliente();
        // The first account's id is kept to check the switch back to it later.
        int primera = activo().getIdCliente();
        abrirCuentas();
        // The add button leads to ActChoose. E-mail sign-in there takes two steps: validate the
        // e-mail, then enter the password.
        tocar(R.id.ac_addUser);
        app.esperar(ActChoose.class, 10);
        tocar(R.id.correo_electronico);
        escribir(R.id.edt_correo_val, otro);
        tocar(R.id.btn_validar_correo);
        // The e-mail layout becoming GONE is the signal that the e-mail was accepted and the
        // password field is next.
        app.esperarQue(() -> app.actual().findViewById(R.id.lyt_correo).getVisibility() == View.GONE, 30, "no se pidió la contraseña");
        escribir(R.id.edt_contra_val, "clave777");
        tocar(R.id.btn_validar_contraseña);
        app.esperar(ActServiceBeforeCreateNew.class, 60);
        assertEquals(otro, activo().getEmail());

        RecyclerView cuentas = abrirCuentas();
        // Both signed-in accounts are now listed on the device.
        assertEquals(2, cuentas.getChildCount());
        fila(cuentas, CORREO_CLIENTE).performClick();
        // Tapping the first account's row switches the active client. The switch is checked in
        // storage and in ApplicationClass's current user.
        app.esperarQue(() -> activo().getIdCliente() == primera, 30, "no se cambió de cuenta");
        assertEquals(primera, ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
        // the other account is removed from the device only, after its confirmation
        fila(cuentas, otro).findViewById(R.id.item_linea_accion).performClick();
        app.paso();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_aceptar).performClick();
        app.paso();
        // Only one client is left in fnListarClientesAlo, while the server still has the removed
        // one.
        assertEquals(1, new DaoMaestros(app.actual()).fnListarClientesAlo().size());
        assertNotNull(servidor.cliente(otro));
    }

    @Test
    public void eliminarLaCuentaPideDosConfirmaciones() throws Exception {
        entrarComoCliente();
        abrirPerfil(CORREO_CLIENTE);
        tocar(R.id.edtrp_btn_eliminar_cuenta);
        // Deletion asks twice. Cancelling the second sheet must leave the account on the server.
        confirmar(true);
        confirmar(false);
        assertNotNull(servidor.cliente(CORREO_CLIENTE));

        tocar(R.id.edtrp_btn_eliminar_cuenta);
        confirmar(true);
        // Accepting both sheets deletes the account on the server and the device and returns to
        // ActChoose.
        confirmar(true);
        app.esperar(ActChoose.class, 60);
        assertNull("el servidor no eliminó la cuenta", servidor.cliente(CORREO_CLIENTE));
        assertNull("la cuenta eliminada sigue en el equipo", activo());
    }
}
