/*
 * Builds an alert dialog with SDDialogBuilder and lets the caller block until a button is pressed,
 * returning ACCEPTED or CANCEL. The constructor adds an accept button labelled from a string
 * resource, adds a cancel button only for non-informational types, and shows the dialog. endDialog
 * dismisses it, stores the result and posts to the handler that showDialog creates. That handler
 * marks the wait as ended and throws out of the nested Looper.loop, and showDialog catches the
 * throw. showDialog has to run before a click, because endDialog uses its handler.
 */
package pe.com.selnelia.view.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import pe.com.selnelia.R;
import pe.com.selnelia.util.ConfiguracionLib;

public class SDAlertDialog extends SDDialogBuilder {
    private Handler ioHandler;
    private int iiDialogResult;
    private boolean ibDialogFailed;
    private boolean ibDialogEnded;

    public static final int CANCEL = 0;
    public static final int ACCEPTED = 1;

    /**
     * Constructor de la clase SDAlertDialog.
     */
    public SDAlertDialog(Context poContext, String message, ConfiguracionLib.EnumTypeDialog peTypeDialog) {
        super(poContext, "", message);
        try {
            this.setPositiveButton((String) poContext.getText(R.string.sd_button_text_accept), new View.OnClickListener() {
                @Override
                public void onClick(View poView) {
                    endDialog(ACCEPTED);
                }
            });

            // Error, warning and information types get no negative button, so the only possible
            // result is ACCEPTED. Every other type, null included, also gets cancel.
            if(peTypeDialog == ConfiguracionLib.EnumTypeDialog.ERROR || peTypeDialog == ConfiguracionLib.EnumTypeDialog.WARNING || peTypeDialog == ConfiguracionLib.EnumTypeDialog.INFORMATION) {}
            else
                this.setNegativeButton((String) poContext.getText(R.string.sd_button_text_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View poView) {
                        endDialog(CANCEL);
                    }
                });

            getAlertDialog().show();
        } catch (Exception loEx) {
            loEx.printStackTrace();
            // On failure, showDialog returns CANCEL at once instead of entering the loop.
            ibDialogFailed = true;
        }
    }

    //Cierra el dialog y notifica el resultado al bucle de espera
    public void endDialog(int intentResult) {
        Log.v(getClass().getSimpleName(), "endDialog: (" + intentResult + ")");
        alertD.dismiss();
        // Set before posting, so the value is in place when the loop unwinds and showDialog
        // returns it.
        iiDialogResult = intentResult;
        Message loMessage = ioHandler.obtainMessage();
        ioHandler.sendMessage(loMessage);
    }

    //Espera en un bucle del Looper hasta que se cierre el dialog y devuelve el resultado.
    public int showDialog() {
        Log.v("SDAlertDialog", "<showDialog>");
        if (ibDialogFailed)
            return CANCEL;
        ibDialogEnded = false;
        // Bound to the calling thread's looper; handleMessage runs inside the Looper.loop call
        // below.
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
            // A RuntimeException that arrives before the handler ran is not the exit signal, so it
            // is rethrown.
            if (!ibDialogEnded)
                throw e;
        }
        return iiDialogResult;
    }

}
