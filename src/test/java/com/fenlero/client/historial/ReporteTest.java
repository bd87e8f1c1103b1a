/*
 * Covers the company reports: a user made with crearCliente's third argument true signs in by
 * e-mail, makes a trip and opens the report screens from the drawer. The driver report loads its
 * drivers, lists the chosen dates' trips with a total and writes a spreadsheet to Downloads; a
 * start date after the end date is refused before any query. The expense report is a web page
 * loaded from the local server.
 */
package com.fenlero.client.historial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;
import com.fenlero.client.activity.ActReporteConductor;
import com.fenlero.client.activity.ActWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.zip.ZipFile;

/** The company's driver and expense report by dates, its download, and the web report. */
public class ReporteTest extends PruebaViajes {

    /**
     * One e-mail shared by the three tests; each creates the client afresh.
     */
    static final String EMPLEADO = "jorge.salas@andinos.example";

    @Test
    public void reportePorFechasMuestraTotalYSeDescarga() throws Exception {
        crearCliente(EMPLEADO, CLAVE_CLIENTE, true);
        entrarConCorreo(EMPLEADO, CLAVE_CLIENTE);
        int id = viajar(idCliente());
        tocar(R.id.pre_serv_dmenu_btn_reportes);
        ActReporteConductor reporte = app.esperar(ActReporteConductor.class, 10);
        Spinner conductores = reporte.findViewById(R.id.snp_conductores);
        // The drivers arrive after the screen opens; the spinner must end with exactly one entry.
        app.esperarQue(() -> conductores.getAdapter() != null && conductores.getAdapter().getCount() == 1, 20, "no llegaron los conductores");
        app.correr(500);
        tocar(R.id.btn_search);
        RecyclerView lista = reporte.findViewById(R.id.rcv_settlement);
        // With the default dates the list must hold exactly one row, the trip just made.
        app.esperarQue(() -> lista.getAdapter().getItemCount() == 1, 20, "no llegaron los viajes de hoy");
        // Only the currency prefix of the total is checked, not its amount.
        assertTrue(texto(reporte.getWindow().getDecorView(), R.id.txt_total).startsWith("S/."));
        View descargar = reporte.findViewById(R.id.btn_descargar_reporte);
        // The download button must be visible once the search has rows.
        assertEquals(View.VISIBLE, descargar.getVisibility());

        tocar(R.id.btn_descargar_reporte);
        // The report is written to the public Downloads folder under this fixed name.
        File archivo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Reporte_Conductor.xlsx");
        app.esperarQue(archivo::isFile, 20, "no se descargó el reporte");
        // An .xlsx file is a zip; the first sheet's XML must hold the trip id as inline text.
        try (ZipFile libro = new ZipFile(archivo)) {
            String hoja = new String(libro.getInputStream(libro.getEntry("xl/worksheets/sheet1.xml")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(hoja, hoja.contains("<t>" + id + "</t>"));
        }
    }

    @Test
    public void fechaDeInicioPosteriorAlFinNoSeConsulta() throws Exception {
        crearCliente(EMPLEADO, CLAVE_CLIENTE, true);
        entrarConCorreo(EMPLEADO, CLAVE_CLIENTE);
        viajar(idCliente());
        tocar(R.id.pre_serv_dmenu_btn_reportes);
        ActReporteConductor reporte = app.esperar(ActReporteConductor.class, 10);
        // Only the end date is moved, to yesterday; the check relies on the start field's default
        // being later than that.
        Calendar ayer = Calendar.getInstance();
        ayer.add(Calendar.DAY_OF_MONTH, -1);
        tocar(R.id.lyt_final_Date);
        ((DatePickerDialog) dialogo()).updateDate(ayer.get(Calendar.YEAR), ayer.get(Calendar.MONTH), ayer.get(Calendar.DAY_OF_MONTH));
        ((DatePickerDialog) dialogo()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the picker's callback write the chosen date into the screen before searching.
        app.paso();
        tocar(R.id.btn_search);
        app.correr(1000);
        // The screen refuses the range with this toast.
        assertEquals("La fecha de inicio no puede ser mayor que la fecha de fin.", ShadowToast.getTextOfLatestToast());
        // No rows means the search never reached the server.
        assertEquals(0, ((RecyclerView) reporte.findViewById(R.id.rcv_settlement)).getAdapter().getItemCount());
    }

    @Test
    public void reporteWebDeGastosDeLaEmpresa() throws Exception {
        crearCliente(EMPLEADO, CLAVE_CLIENTE, true);
        entrarConCorreo(EMPLEADO, CLAVE_CLIENTE);
        tocar(R.id.main_dmenu_btn_reporte_gastos);
        ActWebView web = app.esperar(ActWebView.class, 10);
        String url = shadowOf((WebView) web.findViewById(R.id.awv_webview)).getLastLoadedUrl();
        // The page must come from the local server's port and carry the company id as the last
        // query parameter.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + servidor.getPuerto() + "/") && url.endsWith("idEmpresa=10"));
    }
}
