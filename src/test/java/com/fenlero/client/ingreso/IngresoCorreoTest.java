package com.fenlero.client.ingreso;

import static org.junit.Assert.assertEquals;

import com.fenlero.client.PruebaApp;
import com.google.gson.JsonObject;

import org.junit.Test;

import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.dao.DaoMaestros;

/** Getting in e-mail first (ActVerCorreo). */
public class IngresoCorreoTest extends PruebaApp {

    @Test
    public void correoConocidoPideClaveYEntra() throws Exception {
        JsonObject registro = crearCliente(CORREO_CLIENTE, CLAVE_CLIENTE, true);
        entrarConCorreo(CORREO_CLIENTE, CLAVE_CLIENTE);
        BeanClienteUsuario guardado = new DaoMaestros(app.actual()).fnObtenerClienteActivo();
        assertEquals(registro.get("idCliente").getAsInt(), guardado.getIdCliente());
        assertEquals(CORREO_CLIENTE, guardado.getEmail());
    }
}
