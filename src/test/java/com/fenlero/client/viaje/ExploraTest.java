package com.fenlero.client.viaje;

import com.fenlero.client.PruebaApp;
import com.fenlero.client.R;
import com.fenlero.client.activity.*;

import org.junit.Test;

public class ExploraTest extends PruebaApp {
    @Test
    public void explorar() {
        servidor.subParametro("USE_SMS_CONFIRMATION", "OFF");
        iniciarHasta(ActVerificarTelefono.class);
        escribir(R.id.avt_edt_telefono, "987 654 321");
        tocar(R.id.btn_sign_siguiente);
        app.esperar(ActChoose.class, 20);
        System.out.println("CHOOSE " + app.textos());
        tocar(R.id.correo_electronico);
        app.esperar(ActVerCorreo.class, 20);
        System.out.println("VERCORREO " + app.textos());
        escribir(R.id.edt_correo_val, "ana.torres@correo.example");
        tocar(R.id.btn_validar_correo);
        app.correr(3000);
        System.out.println("AFTER " + app.actual().getClass().getSimpleName() + " " + app.textos());
        escribir(R.id.regp_edt_nombre2, "Ana");
        escribir(R.id.regp_edt_apellido, "Torres");
        escribir(R.id.regp_edt_dni, "44556677");
        escribir(R.id.regp_edt_contrasena, "clave123");
        escribir(R.id.regp_edt_repet_contraseña, "clave123");
        tocar(R.id.btn_new_registro);
        for (int i = 0; i < 6; i++) {
            app.correr(2000);
            System.out.println("PASO " + app.actual().getClass().getSimpleName() + " " + app.textos());
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) System.out.println("DIALOGO " + d);
        }
    }
}
