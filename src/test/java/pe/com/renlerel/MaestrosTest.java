package pe.com.renlerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenlero.client.PruebaApp;
import com.fenlero.client.activity.ActVerificarTelefono;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pe.com.renlerel.async.AsyncHttpGetDrivers;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanTracking;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.util.Util;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.kotlin.connect.CoroutineAsyncTask;
import pe.com.selnelia.util.SDPreference;

/** The business library's own logic: a failed batch of master data, the server address, one HTTP call end to end. */
public class MaestrosTest extends PruebaApp {

    /**
     * The Robolectric application: DaoMaestros, SDPreference and Util all get it, so a preference
     * written in one line is what the next call reads.
     */
    private final Context contexto = RuntimeEnvironment.getApplication();

    @Test
    public void unLoteFallidoDeLaDescargaNoDejaNada() {
        // The app runs up to the phone-check screen first, so the payment type table already holds
        // rows before the batch runs.
        iniciarHasta(ActVerificarTelefono.class);
        DaoMaestros dao = new DaoMaestros(contexto);
        List<Exception> errores = new ArrayList<>();
        // The DELETE would work alone, but the INSERT into a missing table fails. The batch must
        // return false and pass exactly one exception to the callback, and the three payment types
        // must still be there, so the DELETE is undone with the failed batch.
        assertFalse(dao.fnExecuteSqlBatch(Arrays.asList("DELETE FROM TRTipoPago", "INSERT INTO TablaQueNoExiste VALUES (1)"), errores::add));
        assertEquals(1, errores.size());
        assertEquals(3, dao.fnAllTipoPago().size());
    }

    @Test
    public void laDireccionGuardadaDelServidorVaAntesQueLaDelArchivo() {
        String delArchivo = Util.fnGetUrlServer(contexto);
        assertEquals("http://127.0.0.1:" + servidor.getPuerto() + "/", delArchivo);
        SDPreference.fnWrite(contexto, "key_UrlName", "http://servidor-guardado.example/");
        assertEquals("sin key_pcCompany no cuenta lo guardado", delArchivo, Util.fnGetUrlServer(contexto));
        // The stored address counts only once key_ParameterConnection equals key_pcCompany.
        SDPreference.fnWrite(contexto, "key_ParameterConnection", "key_pcCompany");
        assertEquals("http://servidor-guardado.example/", Util.fnGetUrlServer(contexto));
        // An empty stored address falls back to the file's address, even with key_pcCompany set.
        SDPreference.fnWrite(contexto, "key_UrlName", "");
        assertEquals(delArchivo, Util.fnGetUrlServer(contexto));
    }

    @Test
    public void conductoresCercanosDeIdaYVuelta() throws Exception {
        // Each returned driver must lie within 0.05 degrees of this centre in latitude and
        // longitude.
        BeanTracking centro = new BeanTracking();
        centro.setIdConductor("0");
        centro.setLatitud(-12.0464);
        centro.setLongitud(-77.0428);
        List<BeanGeneric> recibidos = new ArrayList<>();
        esperar(new AsyncHttpGetDrivers(contexto, centro, recibidos::add).execute());
        assertEquals(1, recibidos.size());
        List<Object> conductores = recibidos.get(0).getList();
        assertFalse(conductores.isEmpty());
        for (Object conductor : conductores) {
            // The list holds untyped objects, so each goes through JSON into a BeanTracking before
            // its fields are read.
            BeanTracking t = BeanMapper.fromJson(BeanMapper.toJson(conductor), BeanTracking.class);
            assertNotNull(t.getIdConductor());
            assertTrue(BeanMapper.toJson(conductor), Math.abs(t.getLatitud() + 12.0464) < 0.05 && Math.abs(t.getLongitud() + 77.0428) < 0.05);
        }

        // without an answer (nothing listens at the stored address) the map hears nothing
        int cerrado;
        // Port 0 takes a free port, and closing the socket at the end of the try leaves no one
        // listening there.
        try (java.net.ServerSocket libre = new java.net.ServerSocket(0)) {
            cerrado = libre.getLocalPort();
        }
        // Both keys are set so that the stored, closed address wins over the file's.
        SDPreference.fnWrite(contexto, "key_ParameterConnection", "key_pcCompany");
        SDPreference.fnWrite(contexto, "key_UrlName", "http://127.0.0.1:" + cerrado + "/");
        recibidos.clear();
        esperar(new AsyncHttpGetDrivers(contexto, centro, recibidos::add).execute());
        assertTrue(recibidos.isEmpty());
    }

    /**
     * Blocks the test until the task reports FINISHED, failing with the message once the limit of
     * 30 runs out.
     */
    private void esperar(CoroutineAsyncTask<?, ?, ?> tarea) {
        app.esperarQue(() -> tarea.getStatus() == CoroutineAsyncTask.Status.FINISHED, 30, "la consulta no terminó");
    }
}
