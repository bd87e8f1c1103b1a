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

/** The rules that beans carry and that jobs rest on (defaults, the active account, computed values). */
@RunWith(RobolectricTestRunner.class)
public class ReglasBeansTest {

    @Test
    public void valoresPorDefectoSoloRellenanLoNulo() {
        // the splash sends a client with defaults when nobody is logged in
        BeanClienteUsuario cliente = new BeanClienteUsuario();
        // The email is set first so the test can tell that a value already present survives, while
        // the null fields become an empty string and an empty list.
        cliente.setEmail("ana@correo.example");
        cliente.setDefaults();
        assertEquals("ana@correo.example", cliente.getEmail());
        assertEquals("", cliente.getTipoCliente());
        assertTrue(cliente.getLstQueryMaestro().isEmpty());
    }

    @Test
    public void servicioEnCursoTomaElClienteDeLaCuentaActiva() {
        Context contexto = RuntimeEnvironment.getApplication();
        BeanServicioDet det = new BeanServicioDet();
        det.setIdCliente(5);

        // No account is stored yet, so the client id comes from the detail: 5.
        BeanServicioEnCurso sinCuenta = new BeanServicioEnCurso();
        sinCuenta.copiarValores(contexto, new BeanRptaServicio(), det);
        assertEquals(5, sinCuenta.getIdCliente());

        BeanClienteUsuario activo = new BeanClienteUsuario();
        activo.setIdCliente(9);
        activo.setEmail("ana@correo.example");
        activo.setTipoCliente("P");
        // Once an account with id 9 and type "P" is saved, copiarValores takes both from it in
        // place of the detail's 5.
        new DaoMaestros(contexto).fnGrabarClienteApp(activo, null);
        BeanServicioEnCurso enCurso = new BeanServicioEnCurso();
        enCurso.copiarValores(contexto, new BeanRptaServicio(), det);
        assertEquals(9, enCurso.getIdCliente());
        assertEquals("P", enCurso.getTipoCliente());
    }

    @Test
    public void servicioSinDestinoSinDireccionOSinCoordenadas() {
        BeanServicioDet det = new BeanServicioDet();
        assertTrue(det.servicioSinDestino());
        // A blank address still counts as no destination, even with valid coordinates.
        det.setDirDestino("  ");
        det.setDestinoLatitud(-12.1210);
        det.setDestinoLongitud(-77.0300);
        assertTrue(det.servicioSinDestino());
        det.setDirDestino("Parque Central");
        assertFalse(det.servicioSinDestino());
        // Latitude and longitude of 0 count as missing, even with an address set.
        det.setDestinoLatitud(0);
        det.setDestinoLongitud(0);
        assertTrue(det.servicioSinDestino());
    }
}
