package com.fenlero.client.historial;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenlero.client.R;
import com.fenlero.client.activity.ActMisReservas;
import com.fenlero.client.activity.ActServiceProgress;
import com.fenlero.client.activity.ActServicios;
import com.google.gson.JsonObject;

import org.junit.Test;

import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.SDPreference;

/** My services in progress (ActServicios, FragEnCurso); leaving a shared car. */
public class EnCursoTest extends PruebaViajes {

    @Test
    public void servicioEnCursoDelMenuAbreSuSeguimiento() throws Exception {
        entrarComoCliente();
        int id = pedir(idCliente(), 0, null);
        asignar(id);
        tocar(R.id.pre_serv_dmenu_btn_mis_servicios);
        ActServicios servicios = app.esperar(ActServicios.class, 10);
        tocarFila(servicios.findViewById(R.id.ar_listReserva), 0);
        // the list keeps the chosen service and closes; the home screen then opens its follow-up
        ActServiceProgress seguimiento = app.esperar(ActServiceProgress.class, 30);
        // The follow-up screen is only half the proof; the preference saved under this key must
        // name the same service.
        String guardado = SDPreference.fnRead(seguimiento, "ServicioCurso");
        // The raw stored text is the failure message, so a wrong id shows what was actually kept.
        assertEquals(guardado, id, BeanMapper.fromJson(guardado, BeanServicioEnCurso.class).getIdServicio());
    }

    @Test
    public void misViajesEnCursoAbreElSeguimiento() throws Exception {
        entrarComoCliente();
        asignar(pedir(idCliente(), 0, null));
        tocar(R.id.pre_serv_dmenu_btn_mis_reservas);
        ActMisReservas mis = app.esperar(ActMisReservas.class, 10);
        RecyclerView enCurso = mis.findViewById(R.id.frg_viajes_en_curso_rv_listHistorial);
        tocarFila(enCurso, 0);
        app.esperar(ActServiceProgress.class, 30);
    }

    @Test
    public void abandonarAutoCompartidoConMotivo() throws Exception {
        entrarComoCliente();
        JsonObject compartido = new JsonObject();
        JsonObject auto = new JsonObject();
        // A second client owns the service being shared, so the car joined is someone else's
        // request.
        int otro = crearCliente("luis.diaz@correo.example", CLAVE_CLIENTE, true).get("idCliente").getAsInt();
        auto.addProperty("idServicio", pedir(otro, 180, null));
        compartido.add("compartirAuto", auto);
        pedir(idCliente(), 120, compartido);
        tocar(R.id.pre_serv_dmenu_btn_mis_reservas);
        ActMisReservas mis = app.esperar(ActMisReservas.class, 10);
        ViewPager paginas = mis.findViewById(R.id.amv_viewPager);
        // The list is read only once page 1 is current, since the reservations list lives on that
        // page.
        app.esperarQue(() -> paginas.getCurrentItem() == 1, 20, "no se abrió la pestaña de reservas");
        RecyclerView lista = mis.findViewById(R.id.frg_reservas_rv_listHistorial);
        tocarFila(lista, 0);
        // The negative button of the reservation's dialog opens the list of reasons; the first
        // reason is picked and the positive button confirms.
        tocarBoton(DialogInterface.BUTTON_NEGATIVE);
        tocarFila(dialogo().findViewById(R.id.dlg_dts_cancel_list), 0);
        tocarBoton(DialogInterface.BUTTON_POSITIVE);
        // Success is judged by the server's own list of reservations emptying, not by the screen.
        esperarServidor(() -> reservas().size() == 0, "la reserva compartida no se dejó");
    }
}
