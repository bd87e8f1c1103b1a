package com.fenlero.client.oculto;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.fenlero.client.PruebaApp;
import com.fenlero.client.R;
import com.fenlero.client.activity.ActServiceBeforeCreateNew;
import com.fenlero.client.activity.ActServiceDetailNew;
import com.fenlero.client.activity.ActServiceProgress;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.SDPreference;

/** Base of the tests of the request screens that only the manifest's actions start, with the home screen's own extras. */
abstract class PruebaDetalle extends PruebaApp {

    /**
     * Logged in with the GPS at the origin, pickup and destination searched by name and Continue: the home screen quotes and opens its detail
     * screen; back on the home screen, starts the screen of the action with the extras the home screen handed over.
     */
    void abrirConLosDatosDelInicio(String accion) throws Exception {
        ActServiceBeforeCreateNew inicio = entrarComoCliente();
        PaqueteTest.ubicarEn(PaqueteTest.ORIGEN);
        app.esperarQue(() -> inicio.findViewById(R.id.pre_serv_btn_continue).isEnabled(), 30, "el mapa no mostró la posición");
        buscarLugar(R.id.pre_serv_lyt_dir_origen, "Plaza Mayor");
        tocar(R.id.pre_serv_btn_continue);
        buscarLugar(R.id.pre_serv_lyt_dir_destino, "Hospital");
        tocar(R.id.pre_serv_btn_continue);
        Bundle extras = app.esperar(ActServiceDetailNew.class, 30).getIntent().getExtras();
        app.atras();
        app.esperar(ActServiceBeforeCreateNew.class, 20).startActivity(resolver(new Intent(accion).putExtras(extras)));
        app.paso();
    }

    /** The service that the app keeps while it runs (pref ServicioCurso), as the server has it. */
    JsonObject servicioEnElServidor() {
        BeanServicioEnCurso enCurso = BeanMapper.fromJson(SDPreference.fnRead(RuntimeEnvironment.getApplication(), "ServicioCurso"), BeanServicioEnCurso.class);
        return servidor.fnServicio(enCurso.getIdServicio());
    }

    /** The plate that the trip screen shows once the server assigned a car. */
    String placaEnElViaje() {
        app.esperar(ActServiceProgress.class, 60);
        String[] placa = {null};
        app.esperarQue(() -> (placa[0] = app.textos().stream().filter(t -> t.matches("[A-Z]{3}-\\d{3}")).findFirst().orElse(null)) != null,
                40, "el viaje no muestra el conductor asignado");
        return placa[0];
    }

    /** As Android does for an action: the screen that the manifest registers for it. */
    static Intent resolver(Intent intent) {
        ActivityInfo pantalla = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        return intent.setComponent(new ComponentName(pantalla.packageName, pantalla.name));
    }
}
