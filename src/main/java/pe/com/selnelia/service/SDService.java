/*
 * Base Service that acts as the caller for HTTP connections. It keeps per-request state keyed by a
 * long id, shows one shared progress dialog while requests run, and turns a stored result code
 * into a dialog plus a follow-up hook. Callers pass the same id to every method so the maps line
 * up. closeProgressDialog must be called once for each showProgressDialog, or the dialog stays
 * open.
 */
package pe.com.selnelia.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.HashMap;

import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.interfaces.SDHTTPConnection;
import pe.com.selnelia.util.ConfiguracionLib.EnumServerResponse;
import pe.com.selnelia.util.ConfiguracionLib.EnumTypeDialog;
import pe.com.selnelia.view.SDAlertDialogYesNoSystem;
import pe.com.selnelia.view.SDProgressDialogSystem;

public class SDService extends Service implements SDHTTPConnection {
    /**
     * Dialogo de progreso acumulado (Programar mejor)
     */
    protected SDProgressDialogSystem ioProgressDialog;
    /**
     * These count calls to showProgressDialog and closeProgressDialog. The dialog closes when the
     * two are equal, and neither counter is ever reset.
     */
    private int cantidadSolicitudesDialog = 0;
    private int cantidadSolicitudesDialogCompletado = 0;
    private HashMap<Long, HttpConexion> dicHttpConexion = new HashMap<Long, HttpConexion>();
    /**
     * Mensaje a mostrar con el resultado de la conexion
     */
    private HashMap<Long, String> dicHttpResultado = new HashMap<Long, String>();
    /**
     * Codigo del Resultado de la conexion
     */
    private HashMap<Long, Integer> dicIdHttpResultado = new HashMap<Long, Integer>();
    private boolean ibUsingDialogFragment = false;
    Handler handler;

    /*
     * Para terminar el dialogo
     */
    @Override
    public void closeProgressDialog(long id) {
        {
            cantidadSolicitudesDialogCompletado += 1;
            // Example: two shows set the count to 2. The first close brings completed to 1 and
            // only logs. The second brings it to 2, which dismisses and clears the dialog, so the
            // next show creates a new one.
            if (ioProgressDialog != null && cantidadSolicitudesDialog == cantidadSolicitudesDialogCompletado) { // SI SEAN IGUALES YA TERMINO
                ioProgressDialog.dismiss();
                ioProgressDialog = null;
            } else {// no sea el ultimo caso
                Log.e("TESTING",
                        "no cerrado, aun hay mas procesos por completar :3 ");
            }

        }

    }

    @Override
    public HttpConexion getHttpConexion(long id) {
        return dicHttpConexion.get(id);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Handler() binds to the looper of the calling thread. onCreate runs on the main thread,
        // so runOnUiThread posts run there. The handler must exist before a later
        // showProgressDialog posts a message update.
        handler = new Handler();
        super.onCreate();
    }

    @Override
    public void setHttpConexion(HttpConexion connection, long id) {
        dicHttpConexion.put(id, connection);
    }

    @Override
    public void setHttpResultado(String httpResultado, long id) {
        dicHttpResultado.put(id, httpResultado);
    }

    @Override
    public void setIdHttpResultado(int mIdHttpResultado, long id) {
        dicIdHttpResultado.put(id, mIdHttpResultado);
    }

    @Override
    public void setIdHttpResultado(EnumServerResponse enumServerResponse,
                                   long id) {
        dicIdHttpResultado.put(id, enumServerResponse.getValue());
    }

    @Override
    public void showProgressDialog(final String message, final long id) {
        cantidadSolicitudesDialog += 1;
        // Only the first concurrent request creates the dialog. Later requests post a message
        // change to the main thread and register their id with the same dialog.
        if (ioProgressDialog == null) {
            ioProgressDialog = new SDProgressDialogSystem(SDService.this,
                    message);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ioProgressDialog.setMessage(message);
                }
            });

        }
        ioProgressDialog.setProcess(id);
        ioProgressDialog.show();
    }

    @Override
    public void subHttpResultado(final long id) {
        // Codes that carry a message (OK_MSG, ERROR_MSG, ALGUNERROR) show a dialog typed
        // INFORMATION, ERROR or WARNING, and run the hook only if showDialog returns 1. OK_NOMSG,
        // ERROR_NOMSG and ERROR_SERVER run the hook directly.
        switch (getEnumIdHttpResultado(id)) {
            case OK_MSG:
                final SDAlertDialogYesNoSystem sdAlertDialogSystem = new SDAlertDialogYesNoSystem(SDService.this, getTitleDialog(),
                        getHttpResultado(id), EnumTypeDialog.INFORMATION);
                int intResponse = sdAlertDialogSystem.showDialog();
                if (intResponse == 1) {
                    subAccDesMensaje(id);
                }
                break;
            case OK_NOMSG:
                subAccDesMensaje(id);
                break;
            case ERROR_MSG:
                final SDAlertDialogYesNoSystem sdAlertDialogSystemError = new SDAlertDialogYesNoSystem(SDService.this, getTitleDialog(),
                        getHttpResultado(id), EnumTypeDialog.ERROR);
                int intResponseError = sdAlertDialogSystemError.showDialog();
                if (intResponseError == 1) {
                    subAccDesMensaje(id);
                }
                break;
            case ERROR_NOMSG:
                subAccDesMensaje(id);
                break;
            case ERROR_SERVER:
                subAccDesMensaje(id);
                break;
            case ALGUNERROR:
                final SDAlertDialogYesNoSystem sdAlertDialogSystemError2 = new SDAlertDialogYesNoSystem(SDService.this, getTitleDialog(),
                        getHttpResultado(id), EnumTypeDialog.WARNING);
                if (sdAlertDialogSystemError2.showDialog() == 1) {
                    subAccDesMensaje(id);
                }
                break;
        }

    }

    public EnumServerResponse getEnumIdHttpResultado(long id) {
        // An id with no stored code falls back to the value of ERROR_SERVER before the lookup.
        // getIdHttpResultado below does the same.
        return EnumServerResponse
                .get(dicIdHttpResultado.get(id) == null ? EnumServerResponse.ERROR_SERVER
                        .getValue() : dicIdHttpResultado.get(id));
    }

    public String getHttpResultado(long id) {
        return dicHttpResultado.get(id);
    }

    public EnumServerResponse getIdHttpResultado(long id) {
        return EnumServerResponse
                .get(dicIdHttpResultado.get(id) == null ? EnumServerResponse.ERROR_SERVER
                        .getValue() : dicIdHttpResultado.get(id));
    }

    /**
     * Hook run after a result has been handled. The base version only logs, and subclasses
     * override it to act on the id.
     */
    protected void subAccDesMensaje(long id) { // SOBREESCRIBIR CODIGO
        Log.v("PRO", getClass().getName()+ "=>Sobreescribir metodo subAccDesMensaje()");
    }

    public String getTitleDialog() {
        return "Informaci\u00f3n";
    }

    public boolean isUsingDialogFragment() {
        return ibUsingDialogFragment;
    }

    private void runOnUiThread(Runnable mRunnable) {
        handler.post(mRunnable);
    }
}
