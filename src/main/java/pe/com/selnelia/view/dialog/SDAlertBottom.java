/*
 * Shows a bottom-sheet alert and lets the caller block until the user presses a button, then
 * returns ACCEPTED or CANCEL. The constructor shows the sheet at once and wires both buttons to
 * endDialog. showDialog then runs a nested Looper.loop on the calling thread. endDialog stores the
 * result and posts a message to the handler that showDialog created. That handler marks the dialog
 * ended and lets a RuntimeException leave handleMessage, and showDialog catches it to get out of
 * the loop. showDialog must therefore run before any button press, since endDialog posts to
 * ioHandler.
 */
package pe.com.selnelia.view.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import pe.com.selnelia.util.ConfiguracionLib;

public class SDAlertBottom extends SDDialogBottomSheet {
    private Handler ioHandler;
    private int iiDialogResult;
    private boolean ibDialogFailed;
    private boolean ibDialogEnded;

    public static final int CANCEL = 0;
    public static final int ACCEPTED = 1;

    /**
     * Constructor de la clase SDAlertBottom.
     */
    public SDAlertBottom(Context poContext, String message, ConfiguracionLib.EnumTypeDialog peTypeDialog) {
        // Layout 0 and a non-empty message make the parent use the app name as title and put the
        // message in the body.
        super(poContext, 0, "", message);
        try {
            show();
            //Asigna los eventos del dialog al presionar un botón positivo o cancelar
            this.setPositiveButton(btnAceptar.getText(), new View.OnClickListener() {
                @Override
                public void onClick(View poView) {
                    endDialog(ACCEPTED);
                }
            });

            this.setNegativeButton(btnCancelar.getText(), new View.OnClickListener() {
                @Override
                public void onClick(View poView) {
                    endDialog(CANCEL);
                }
            });

            // Informational types (error, warning, information) only offer accept, so the wait can
            // only end with ACCEPTED.
            if(peTypeDialog == ConfiguracionLib.EnumTypeDialog.ERROR || peTypeDialog == ConfiguracionLib.EnumTypeDialog.WARNING || peTypeDialog == ConfiguracionLib.EnumTypeDialog.INFORMATION)
                btnCancelar.setVisibility(View.GONE);
        } catch (Exception loEx) {
            loEx.printStackTrace();
            // A failed setup is remembered so showDialog returns CANCEL instead of waiting for a
            // click that cannot come.
            ibDialogFailed = true;
        }
    }

    //Cierra el dialog y notifica el resultado al bucle de espera
    public void endDialog(int intentResult) {
        Log.v(getClass().getSimpleName(), "endDialog: (" + intentResult + ")");
        dismiss();
        // The result is stored before the message is posted, so it is already set when showDialog
        // leaves the loop and returns it.
        iiDialogResult = intentResult;
        Message loMessage = ioHandler.obtainMessage();
        ioHandler.sendMessage(loMessage);
    }

    //Espera en un bucle del Looper hasta que se cierre el dialog y devuelve el resultado.
    public int showDialog() {
        Log.v("SDAlertBottom", "<showDialog>");
        if (ibDialogFailed)
            return CANCEL;
        ibDialogEnded = false;
        // A Handler built without a Looper binds to the current thread's looper, which is the one
        // Looper.loop runs below.
        ioHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ibDialogEnded = true;
                Looper.getMainLooper().quit();
                throw new RuntimeException();
            }
        };
        try {
            Looper.getMainLooper();
            Looper.loop();
        } catch (RuntimeException e) {
            // Only the exception raised after the handler has set ibDialogEnded is swallowed; any
            // other RuntimeException from the loop propagates.
            if (!ibDialogEnded)
                throw e;
        }
        return iiDialogResult;
    }

}
