package com.fenlero.client.viaje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;
import com.fenlero.client.activity.ActCalificar;
import com.fenlero.client.activity.ActHistorialServicios;
import com.fenlero.client.activity.ActHistorialServiciosDetalle;
import com.fenlero.client.activity.ActServiceBeforeCreateNew;
import com.fenlero.client.activity.ActServiceProgress;
import com.fenlero.client.activity.ActServiceResume;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;
import pe.com.selnelia.util.Utilitario;

/** Jobs after the trip: the summary with the fare, rating the driver, favourites, sharing the app. */
public class FinViajeTest extends PruebaViaje {

    /** At the end of the trip the summary shows the fare the server charged and the trip's addresses. */
    @Test
    public void resumenConLaTarifa() throws Exception {
        alResumen();
        double total = servidor.fnServicio(servicio().getIdServicio()).get("total").getAsDouble();
        assertEquals(Utilitario.fnFormatDecimal(total, 2), texto(R.id.res_cal_txv_monto_total));
        assertTrue(texto(R.id.res_cal_txv_origen), texto(R.id.res_cal_txv_origen).toUpperCase().startsWith("PLAZA MAYOR"));
        assertTrue(texto(R.id.res_cal_txv_destino), texto(R.id.res_cal_txv_destino).toUpperCase().startsWith("HOSPITAL"));
    }

    /** Without stars the rating is refused (one star at least); with stars and a comment the server keeps them. */
    @Test
    public void calificarAlConductorEnElResumen() throws Exception {
        servidor.subParametro("MINIMA_PUNTUACION", "ON");
        alResumen();
        int id = servicio().getIdServicio();
        MaterialRatingBar estrellas = app.actual().findViewById(R.id.res_cal_rtb_stars);
        estrellas.setRating(0);
        tocar(R.id.res_cal_btn_terminar);
        assertEquals(ctx().getString(R.string.msg_ingrese_cantidad_estrellas), ShadowToast.getTextOfLatestToast());
        assertFalse(servidor.fnServicio(id).get("calificado").getAsBoolean());

        estrellas.setRating(4);
        escribir(R.id.res_cal_edt_comentario, "Muy amable");
        tocar(R.id.res_cal_btn_terminar);
        tocarEnDialogo(R.id.btn_cancel);
        app.esperar(ActServiceBeforeCreateNew.class, 30);
        JsonObject s = servidor.fnServicio(id);
        assertEquals(4, s.get("estrellas").getAsDouble(), 0);
        assertEquals("Muy amable", s.get("comentario").getAsString());
        assertNull(servicio());
    }

    /** The origin is saved as a favourite from the summary; on rating, the route is offered and saved too. */
    @Test
    public void guardarElOrigenYLaRutaComoFavoritos() throws Exception {
        alResumen();
        tocar(R.id.res_cal_btn_add_direc_favoritos);
        app.esperarQue(() -> servidor.fnFavoritos(CORREO_CLIENTE).size() == 1, 20, "no se guardó el origen");
        tocar(R.id.res_cal_btn_terminar);
        tocarEnDialogo(R.id.btn_aceptar);
        app.esperar(ActServiceBeforeCreateNew.class, 30);
        List<String> favoritos = servidor.fnFavoritos(CORREO_CLIENTE);
        assertEquals(2, favoritos.size());
        JsonObject origen = JsonParser.parseString(favoritos.get(0)).getAsJsonObject();
        JsonObject ruta = JsonParser.parseString(favoritos.get(1)).getAsJsonObject();
        assertFalse(origen.get("ruta").getAsBoolean());
        assertTrue(origen.get("nombreOrigen").getAsString().toUpperCase().startsWith("PLAZA MAYOR"));
        assertTrue(ruta.get("ruta").getAsBoolean());
        assertTrue(ruta.get("nombreDestino").getAsString().toUpperCase().startsWith("HOSPITAL"));
        assertEquals(origen.get("latitudOrigen").getAsDouble(), ruta.get("latitudOrigen").getAsDouble(), 1e-6);
    }

    @Test
    public void compartirLaApp() throws Exception {
        alResumen();
        tocar(R.id.res_cal_btn_compartir_app);
        assertEquals(Intent.ACTION_CHOOSER, ultimoFuera().getAction());
        Intent texto = ultimoFuera().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Pide tu taxi con nuestra app: https://play.google.com/store/apps/details?id=com.fenlero.client",
                texto.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The driver finishes the trip while the app is closed, and the app starts again; gives the trip's id. */
    private int terminarConLaAppCerrada() throws Exception {
        servidor.subRetenerServicios(true);
        enViaje();
        int id = servicio().getIdServicio();
        app.cerrarApp();
        conductorHasta(7);
        app.iniciar();
        return id;
    }

    /**
     * A trip that the driver finished while the app was closed is rated on the next start (ActCalificar, which has
     * no way back); the history's detail then shows the trip rated, without the rating form.
     */
    @Test
    public void calificarElViajeTerminadoConLaAppCerrada() throws Exception {
        int id = terminarConLaAppCerrada();
        ActCalificar calificar = app.esperar(ActCalificar.class, 60);
        app.atras();
        assertTrue(app.actual() == calificar);
        ((MaterialRatingBar) calificar.findViewById(R.id.calificar_rtb_stars)).setRating(4);
        tocar(R.id.calificar_btn_calificar);
        app.esperar(ActServiceBeforeCreateNew.class, 30);
        assertEquals(4, servidor.fnServicio(id).get("estrellas").getAsDouble(), 0);
        assertNull(servicio());

        tocar(R.id.pre_serv_dmenu_btn_hist_serv);
        RecyclerView lista = app.esperar(ActHistorialServicios.class, 10).findViewById(R.id.ahc_listHistorial);
        fila(lista, 0).performClick();
        app.paso();
        tocarEnDialogo(R.id.btn_detalle);
        ActHistorialServiciosDetalle detalle = app.esperar(ActHistorialServiciosDetalle.class, 10);
        assertEquals(String.valueOf(id), texto(R.id.dlg_hist_carr_num_serv));
        assertFalse(detalle.findViewById(R.id.ahcd_viewCalificar).isShown());
        assertEquals(4, ((android.widget.RatingBar) detalle.findViewById(R.id.rtb_start_servicio_calificar)).getRating(), 0);
    }

    /** On the start's rating screen, rating without touching the stars asks for them: nothing is sent, the screen stays. */
    @Test
    public void calificarSinEstrellasAlIniciarPideLasEstrellas() throws Exception {
        int id = terminarConLaAppCerrada();
        ActCalificar calificar = app.esperar(ActCalificar.class, 60);
        tocar(R.id.calificar_btn_calificar);
        app.correr(1000);
        assertEquals(ctx().getString(R.string.msg_ingrese_cantidad_estrellas), ShadowToast.getTextOfLatestToast());
        assertFalse(servidor.fnServicio(id).get("calificado").getAsBoolean());
        assertTrue(app.actual() == calificar);
    }

    /** A worker of the stand-in's company 10 (electronic voucher among its payment types) and her security PIN. */
    static final String EMPLEADA = "rosa.huaman@andinos.example";
    static final String PIN = "4321";

    /** Paid with the electronic voucher, the summary asks the PIN; with it, the rating closes the trip and the server keeps the voucher. */
    @Test
    public void cerrarConPinYValeElectronico() throws Exception {
        ActServiceResume resumen = alResumenConValeElectronico(PIN);
        int id = servicio().getIdServicio();
        pin(PIN);
        calificarYTerminar();
        app.esperar(ActServiceBeforeCreateNew.class, 30);
        JsonObject s = servidor.fnServicio(id);
        assertEquals("VE-" + id, s.get("vale").getAsString());
        assertTrue(s.get("calificado").getAsBoolean());
        assertTrue(resumen.isFinishing() || resumen.isDestroyed());
    }

    /** A wrong PIN is refused by the server: no voucher, no rating, the PIN is asked again on the summary. */
    @Test
    public void pinEquivocadoSeRechaza() throws Exception {
        ActServiceResume resumen = alResumenConValeElectronico(PIN);
        int id = servicio().getIdServicio();
        AlertDialog primero = pin("1111");
        calificarYTerminar();
        TextView aviso = dialogoCon(R.id.txv_body).findViewById(R.id.txv_body);
        app.esperarQue(() -> aviso.getText().toString().equals("El PIN de seguridad no es correcto"), 20, "no se avisó: " + aviso.getText());
        tocarEnDialogo(R.id.btn_aceptar);
        assertTrue("no se volvió a pedir el PIN", primero.isShowing());
        assertEquals("", servidor.fnServicio(id).get("vale").getAsString());
        assertFalse(servidor.fnServicio(id).get("calificado").getAsBoolean());
        assertTrue(app.actual() == resumen);
    }

    /**
     * A worker without PIN or DNI: the server leaves the PIN out, the summary asks none, and the rating closes the
     * trip with the voucher.
     */
    @Test
    public void cerrarSinPinNiDniConValeElectronico() throws Exception {
        alResumenConValeElectronico(null);
        int id = servicio().getIdServicio();
        // the summary's status check is answered once its progress dialog closes
        app.esperarQue(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.sd_progreso_txv_mensaje) != null),
                20, "no llegó la verificación del servicio");
        assertTrue("se pidió el PIN", ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.dlg_res_cal_edt_pin) != null));
        calificarYTerminar();
        app.esperar(ActServiceBeforeCreateNew.class, 30);
        assertEquals("VE-" + id, servidor.fnServicio(id).get("vale").getAsString());
        assertTrue(servidor.fnServicio(id).get("calificado").getAsBoolean());
    }

    /**
     * The worker (her PIN, when she has one, saved on the server as the profile screen saves it) asks for a taxi paid
     * with the electronic voucher, fills her company's fields, and rides to the summary.
     */
    ActServiceResume alResumenConValeElectronico(String pin) throws Exception {
        int idCliente = crearCliente(EMPLEADA, CLAVE_CLIENTE, true).get("idCliente").getAsInt();
        if (pin != null) {
            JsonObject perfil = new JsonObject();
            perfil.addProperty("idCliente", idCliente);
            perfil.addProperty("pinSeguridad", pin);
            llamar("api/usuario/wmEditarPerfil", perfil);
        }
        intervaloSeguimiento(1);
        servidor.subRetenerServicios(true);
        ActServiceBeforeCreateNew home = entrarConCorreo(EMPLEADA, CLAVE_CLIENTE);
        ubicarEn(ORIGEN);
        app.esperarQue(() -> home.findViewById(R.id.pre_serv_btn_continue).isEnabled(), 30, "el mapa no mostró la posición");
        cotizar();
        app.correr(1500);
        tocar(R.id.det_serv_lyt_tipo_pago);
        RecyclerView tipos = dialogoCon(R.id.dlg_tipo_pago_rlist).findViewById(R.id.dlg_tipo_pago_rlist);
        for (int i = 0; i < tipos.getAdapter().getItemCount(); i++) {
            TextView nombre = fila(tipos, i).findViewById(R.id.item_opcion_simple_rdb);
            if (nombre.getText().toString().equals("Vale electronico")) {
                fila(tipos, i).performClick();
            }
        }
        app.paso();
        assertEquals("Vale electronico", texto(R.id.det_serv_txv_tipo_pago));
        app.correr(1500);
        tocar(R.id.det_serv_btn_pedir_taxi);
        datosDeEmpresa();
        app.esperar(ActServiceProgress.class, 60);
        app.esperarQue(() -> servicio() != null && servicio().getPlaca() != null && !servicio().getPlaca().isEmpty(), 40,
                "no se asignó un conductor");
        assertEquals(6, servicio().getIdTipoPago());
        conductorHasta(14);
        return app.esperar(ActServiceResume.class, 30);
    }

    /** The PIN dialog that the summary opens: the PIN typed and registered; returns the dialog. */
    AlertDialog pin(String pin) {
        AlertDialog dialogo = (AlertDialog) dialogoCon(R.id.dlg_res_cal_edt_pin);
        ((EditText) dialogo.findViewById(R.id.dlg_res_cal_edt_pin)).setText(pin);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.paso();
        assertFalse(dialogo.isShowing());
        return dialogo;
    }

    /** Five stars, finish, and the route not kept as a favourite. */
    void calificarYTerminar() {
        ((MaterialRatingBar) app.actual().findViewById(R.id.res_cal_rtb_stars)).setRating(5);
        tocar(R.id.res_cal_btn_terminar);
        tocarEnDialogo(R.id.btn_cancel);
    }
}
