package pe.com.selnelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.fenlero.client.Pantallas;
import com.fenlero.client.PruebaApp;
import com.fenlero.client.activity.ActSplash;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.selnelia.util.ConfiguracionLib.EnumServerResponse;

/** The framework as the app's screens use it: HttpConexion delivery to the screen, with and without a network. */
public class ConexionTest extends PruebaApp {

    /** The splash screen as the app has it, noting what reaches its subAccDesMensaje before handling it. */
    public static class SplashQueAnota extends ActSplash {
        /**
         * Each entry holds, in order, the process key, the result id, the response object and the
         * result message; the tests read them by index 0 to 3.
         */
        final List<Object[]> recibidos = new ArrayList<>();

        @Override
        public void subAccDesMensaje(long process) {
            recibidos.add(new Object[]{getHttpConexion(process).getIiProcessKey(), getIdHttpResultado(process),
                    getHttpConexion(process).getHttpResponseObject(), getHttpResultado(process)});
            // The real handling still runs, so the splash carries on as usual after the call is
            // noted.
            super.subAccDesMensaje(process);
        }
    }

    @Test
    public void pantallaRecibeLaRespuestaConSuClave() {
        // setup() takes the activity through create, start and resume, and the splash begins its
        // download without further help.
        SplashQueAnota splash = Robolectric.buildActivity(SplashQueAnota.class).setup().get();
        app.esperarQue(() -> !splash.recibidos.isEmpty(), 30, "la descarga no llegó a la pantalla");
        Object[] recibido = splash.recibidos.get(0);
        // The reply arrives under process key 5 with OK_NOMSG, and its response is a
        // BeanClienteUsuario whose SQL list holds a statement naming 'TELEFONO_EMPRESA'.
        assertEquals(5, recibido[0]);
        assertEquals(EnumServerResponse.OK_NOMSG, recibido[1]);
        List<String> sql = ((BeanClienteUsuario) recibido[2]).getLstQueryMaestro();
        assertTrue(sql.stream().anyMatch(sentencia -> sentencia.contains("'TELEFONO_EMPRESA'")));
    }

    @Test
    public void sinRedNoSeConectaYLlegaComoError() {
        ConnectivityManager redes = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(redes).setActiveNetworkInfo(null);
        SplashQueAnota splash = Robolectric.buildActivity(SplashQueAnota.class).setup().get();
        String sinCobertura = splash.getString(R.string.sd_msg_fueracobertura);
        // the error message comes first; accepting it hands the result to the screen
        app.esperarQue(() -> ShadowDialog.getLatestDialog() != null && Pantallas.textos(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(sinCobertura), 30, "no se avisó la falta de red");
        // Nothing has been delivered while the dialog is still open.
        assertTrue(splash.recibidos.isEmpty());
        Dialog aviso = ShadowDialog.getLatestDialog();
        // Pantallas.buscar finds the dialog view carrying the accept text; clicking it and running
        // one step delivers the error.
        Pantallas.buscar(aviso.getWindow().getDecorView(), splash.getString(R.string.sd_button_text_accept)).performClick();
        app.paso();

        // Exactly one delivery: the same key 5, ERROR_MSG, and the out-of-coverage text as the
        // result message.
        assertEquals(1, splash.recibidos.size());
        assertEquals(5, splash.recibidos.get(0)[0]);
        assertEquals(EnumServerResponse.ERROR_MSG, splash.recibidos.get(0)[1]);
        assertEquals(sinCobertura, splash.recibidos.get(0)[3]);
        assertFalse(servidor.fnCaminos().toString(), servidor.fnCaminos().contains("/api/usuario/wmDescMaestClienteEX2"));
    }
}
