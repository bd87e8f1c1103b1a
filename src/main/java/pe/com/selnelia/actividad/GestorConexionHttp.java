package pe.com.selnelia.actividad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pe.com.selnelia.R;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib.EnumServerResponse;
import pe.com.selnelia.view.dialog.SDDialog;

/**
 * Estado de las conexiones HTTP de una pantalla (SDCompactActivity o SDFragment): cada
 * conexi&oacute;n, su mensaje y su c&oacute;digo por id de proceso, el di&aacute;logo de progreso
 * compartido y la entrega del resultado.
 * <p>
 * Los resultados se escriben desde el hilo de trabajo de la conexi&oacute;n, por eso los mapas
 * son sincronizados. Lo dem&aacute;s corre en el hilo principal.
 */
final class GestorConexionHttp {

    /** Recibe el resultado de un proceso (el subAccDesMensaje de la pantalla). */
    interface Receptor {
        void subAccDesMensaje(long id);
    }

    private final Map<Long, HttpConexion> dicHttpConexion = Collections.synchronizedMap(new HashMap<Long, HttpConexion>());
    /** Mensaje a mostrar con el resultado de la conexi&oacute;n. */
    private final Map<Long, String> dicHttpResultado = Collections.synchronizedMap(new HashMap<Long, String>());
    /** C&oacute;digo del resultado de la conexi&oacute;n. */
    private final Map<Long, Integer> dicIdHttpResultado = Collections.synchronizedMap(new HashMap<Long, Integer>());
    /** Procesos cuyo mensaje se est&aacute; mostrando: su conexi&oacute;n sigue registrada hasta entregarlo. */
    private final Set<Long> ioEnEspera = new HashSet<>();
    /** Procesos que la conexi&oacute;n quiso quitar mientras su mensaje estaba en pantalla. */
    private final Set<Long> ioPorQuitar = new HashSet<>();
    /** Un id por cada showProgressDialog a&uacute;n sin cerrar. */
    private final List<Long> ioProgresos = new ArrayList<>();
    private AlertDialog ioProgressDialog;
    private TextView txvProgreso;

    void setHttpConexion(HttpConexion poConexion, long id) {
        if (poConexion == null) {
            if (ioEnEspera.contains(id)) {
                ioPorQuitar.add(id);
            } else {
                dicHttpConexion.remove(id);
            }
        } else {
            ioPorQuitar.remove(id);
            dicHttpConexion.put(id, poConexion);
        }
    }

    HttpConexion getHttpConexion(long id) {
        return dicHttpConexion.get(id);
    }

    void setHttpResultado(String psMensaje, long id) {
        dicHttpResultado.put(id, psMensaje);
    }

    String getHttpResultado(long id) {
        return dicHttpResultado.get(id);
    }

    void setIdHttpResultado(int piCodigo, long id) {
        dicIdHttpResultado.put(id, piCodigo);
    }

    void setIdHttpResultado(EnumServerResponse peCodigo, long id) {
        dicIdHttpResultado.put(id, peCodigo.getValue());
    }

    /** Un proceso sin c&oacute;digo guardado cuenta como ERROR_SERVER. */
    EnumServerResponse getIdHttpResultado(long id) {
        Integer liCodigo = dicIdHttpResultado.get(id);
        return EnumServerResponse.get(liCodigo == null ? EnumServerResponse.ERROR_SERVER.getValue() : liCodigo);
    }

    /**
     * Muestra el di&aacute;logo de progreso (uno para todos los procesos; el &uacute;ltimo mensaje
     * queda a la vista).
     */
    void showProgressDialog(Context poContext, String psMensaje, long id) {
        ioProgresos.add(id);
        if (ioProgressDialog == null) {
            if (poContext == null || (poContext instanceof Activity && ((Activity) poContext).isFinishing())) {
                return;
            }
            View loVista = LayoutInflater.from(poContext).inflate(R.layout.sd_dialog_progreso, null);
            txvProgreso = loVista.findViewById(R.id.sd_progreso_txv_mensaje);
            ioProgressDialog = new AlertDialog.Builder(poContext).setView(loVista).setCancelable(false).create();
        }
        txvProgreso.setText(psMensaje);
        if (!ioProgressDialog.isShowing()) {
            ioProgressDialog.show();
        }
    }

    /** Cierra el di&aacute;logo cuando ya no queda ning&uacute;n proceso que lo haya pedido. */
    void closeProgressDialog(long id) {
        ioProgresos.remove(Long.valueOf(id));
        if (ioProgresos.isEmpty()) {
            subCerrarProgreso();
        }
    }

    /**
     * Entrega el resultado del proceso. Con OK_MSG, ERROR_MSG o ALGUNERROR primero muestra el
     * mensaje del servidor y entrega al aceptarlo; con los dem&aacute;s c&oacute;digos entrega al
     * instante. La conexi&oacute;n sigue disponible con getHttpConexion durante la entrega.
     */
    void subHttpResultado(Context poContext, final long id, final Receptor poReceptor) {
        EnumServerResponse leCodigo = getIdHttpResultado(id);
        String lsMensaje = getHttpResultado(id);
        boolean lbConMensaje = leCodigo == EnumServerResponse.OK_MSG || leCodigo == EnumServerResponse.ERROR_MSG
                || leCodigo == EnumServerResponse.ALGUNERROR;
        boolean lbPantallaActiva = poContext != null && !(poContext instanceof Activity && ((Activity) poContext).isFinishing());
        if (!lbConMensaje || lsMensaje == null || lsMensaje.trim().isEmpty() || !lbPantallaActiva) {
            poReceptor.subAccDesMensaje(id);
            return;
        }
        ioEnEspera.add(id);
        SDDialog.showAlertDialogListener(poContext, lsMensaje, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    poReceptor.subAccDesMensaje(id);
                } finally {
                    ioEnEspera.remove(id);
                    if (ioPorQuitar.remove(id)) {
                        dicHttpConexion.remove(id);
                    }
                }
            }
        });
    }

    /** Al destruir la pantalla. */
    void subCerrar() {
        ioProgresos.clear();
        subCerrarProgreso();
    }

    private void subCerrarProgreso() {
        if (ioProgressDialog != null) {
            try {
                ioProgressDialog.dismiss();
            } catch (RuntimeException e) {
                Log.e("GestorConexionHttp", "closeProgressDialog: " + e.getMessage());
            }
            ioProgressDialog = null;
            txvProgreso = null;
        }
    }
}
