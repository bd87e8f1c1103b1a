package com.fenlero.client.oculto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlero.client.PruebaApp;
import com.fenlero.client.R;
import com.fenlero.client.activity.ActAutorizaciones;
import com.fenlero.client.activity.ActLoginCorporativoV2;
import com.fenlero.client.activity.ActServiceBeforeCreateNew;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.dao.DaoMaestros;

/**
 * Job: with the company's parameter MAIN_LOGIN_CORPORATIVO on, the splash opens the corporate login by
 * company code, worker code and password; the terms follow, then the home screen.
 */
public class LoginCorporativoV2Test extends PruebaApp {

    @Test
    public void trabajadorEntraConSuCodigo() throws Exception {
        crearCliente("jorge.salas@andinos.example", CLAVE_CLIENTE, false);
        servidor.subParametro("MAIN_LOGIN_CORPORATIVO", "ON");
        iniciarHasta(ActLoginCorporativoV2.class);

        // a missing field is caught on the device
        escribir(R.id.act_lgc_edt_cod_cliente, "ANDINOS");
        escribir(R.id.act_lgc_edt_cod_usuario, "T002");
        tocar(R.id.act_lgc_btn_ingresar);
        assertTrue(app.actual() instanceof ActLoginCorporativoV2);
        // a wrong password is the server's no
        escribir(R.id.act_lgc_edt_password, "otra");
        tocar(R.id.act_lgc_btn_ingresar);
        app.correr(1500);
        assertTrue(app.actual() instanceof ActLoginCorporativoV2);

        escribir(R.id.act_lgc_edt_password, CLAVE_CLIENTE);
        tocar(R.id.act_lgc_btn_ingresar);
        app.esperar(ActAutorizaciones.class, 30);
        tocar(R.id.chk_autorizacion_terminos);
        tocar(R.id.btn_autorizacion_continuar);
        app.esperar(ActServiceBeforeCreateNew.class, 60);
        BeanClienteUsuario cliente = new DaoMaestros(RuntimeEnvironment.getApplication()).fnObtenerClienteActivo();
        assertEquals("jorge.salas@andinos.example", cliente.getEmail());
    }
}
