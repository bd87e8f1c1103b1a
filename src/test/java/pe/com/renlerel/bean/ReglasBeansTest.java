package pe.com.renlerel.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pe.com.renlerel.dao.DaoMaestros;

/** The rules that beans carry and that jobs rest on (defaults, copies, computed values). */
@RunWith(RobolectricTestRunner.class)
public class ReglasBeansTest {

    @Test
    public void valoresPorDefectoSoloRellenanLoNulo() {
        // the splash sends a client with defaults when nobody is logged in
        BeanClienteUsuario cliente = new BeanClienteUsuario();
        cliente.setEmail("ana@correo.example");
        cliente.setDefaults();
        assertEquals("ana@correo.example", cliente.getEmail());
        assertEquals("", cliente.getTipoCliente());
        assertTrue(cliente.getLstQueryMaestro().isEmpty());
    }

    @Test
    public void servicioEnCursoJuntaRespuestaPedidoYCuentaActiva() {
        Context contexto = RuntimeEnvironment.getApplication();
        BeanRptaServicio rpta = new BeanRptaServicio();
        rpta.setIdServicio(41);
        rpta.setIdConductor("103");
        rpta.setNombreCompleto("Ana Flores Rios");
        rpta.setTelefonoMovil("+51911000103");
        rpta.setPlaca("CDE-303");
        BeanServicioDet det = new BeanServicioDet();
        det.setIdCliente(5);
        det.setDirOrigen("Plaza Mayor");
        det.setDirDestino("Parque Central");
        det.setDestinoLatitud(-12.1210);
        det.setDestinoLongitud(-77.0300);
        det.setIdTipoPago(2);

        BeanServicioEnCurso sinCuenta = new BeanServicioEnCurso();
        sinCuenta.copiarValores(contexto, rpta, det);
        assertEquals(5, sinCuenta.getIdCliente());

        BeanClienteUsuario activo = new BeanClienteUsuario();
        activo.setIdCliente(9);
        activo.setEmail("ana@correo.example");
        activo.setTipoCliente("P");
        new DaoMaestros(contexto).fnGrabarClienteApp(activo, null);
        BeanServicioEnCurso enCurso = new BeanServicioEnCurso();
        enCurso.copiarValores(contexto, rpta, det);
        assertEquals(41, enCurso.getIdServicio());
        assertEquals("103", enCurso.getIdConductor());
        assertEquals("+51911000103", enCurso.getCelular());
        assertEquals("CDE-303", enCurso.getPlaca());
        assertEquals("Plaza Mayor", enCurso.getDirOrigen());
        assertEquals("Parque Central", enCurso.getDirDestino());
        assertEquals(-77.0300, enCurso.getDestinoLongitud(), 1e-9);
        assertEquals(2, enCurso.getIdTipoPago());
        assertEquals(9, enCurso.getIdCliente());
        assertEquals("P", enCurso.getTipoCliente());
    }

    @Test
    public void servicioSinDestinoSinDireccionOSinCoordenadas() {
        BeanServicioDet det = new BeanServicioDet();
        assertTrue(det.servicioSinDestino());
        det.setDirDestino("  ");
        det.setDestinoLatitud(-12.1210);
        det.setDestinoLongitud(-77.0300);
        assertTrue(det.servicioSinDestino());
        det.setDirDestino("Parque Central");
        assertFalse(det.servicioSinDestino());
        det.setDestinoLatitud(0);
        det.setDestinoLongitud(0);
        assertTrue(det.servicioSinDestino());
    }
}
