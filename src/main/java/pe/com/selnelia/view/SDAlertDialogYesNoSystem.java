package pe.com.selnelia.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.res.ResourcesCompat;

import pe.com.selnelia.R;
import pe.com.selnelia.util.ConfiguracionLib;

/**
 * Diálogo de mensaje que se muestra sobre cualquier pantalla (ventana del sistema), para usarlo
 * desde un Service. Se muestra al construirse; {@link #showDialog()} bloquea al llamador (bucle
 * anidado del Looper) hasta que se pulsa un botón y devuelve {@link #ACCEPTED} o {@link #CANCEL}.
 * ERROR, WARNING e INFORMATION solo tienen el botón aceptar.
 * <p>
 * La ventana del sistema necesita el permiso SYSTEM_ALERT_WINDOW; sin él el mensaje sale en un
 * toast y showDialog devuelve ACCEPTED en seguida.
 */
public class SDAlertDialogYesNoSystem extends AppCompatDialog {

    public static final int CANCEL = 0;
    public static final int ACCEPTED = 1;

    private static final String TAG = "SDAlertDialogYesNoSystem";

    private final String isMessage;
    private int iiDialogResult = CANCEL;
    private boolean ibMostrado = false;
    private boolean ibTerminado = false;
    private boolean ibEsperando = false;
    private final Handler ioHandler;

    /** Termina el bucle anidado de showDialog. */
    private static class FinDialogo extends RuntimeException {
    }

    public SDAlertDialogYesNoSystem(Context poContext, String title, String message, ConfiguracionLib.EnumTypeDialog peTypeDialog) {
        super(poContext, R.style.SDDialogSystemTheme);
        this.isMessage = message;
        ioHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                throw new FinDialogo();
            }
        };

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_universal);
        setCancelable(false);
        getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE);

        Typeface loFuente = ResourcesCompat.getFont(getContext(), R.font.font);
        TextView txvTitle = findViewById(R.id.txv_title);
        TextView txvBody = findViewById(R.id.txv_body);
        Button btnAceptar = findViewById(R.id.btn_aceptar);
        Button btnCancelar = findViewById(R.id.btn_cancel);

        txvTitle.setText(title);
        txvTitle.setTypeface(loFuente, Typeface.BOLD);
        txvBody.setText(message);
        txvBody.setTypeface(loFuente);

        btnAceptar.setText(R.string.sd_button_text_accept);
        btnAceptar.setTypeface(loFuente, Typeface.BOLD);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endDialog(ACCEPTED);
            }
        });
        if (peTypeDialog == ConfiguracionLib.EnumTypeDialog.ERROR || peTypeDialog == ConfiguracionLib.EnumTypeDialog.WARNING
                || peTypeDialog == ConfiguracionLib.EnumTypeDialog.INFORMATION) {
            btnCancelar.setVisibility(View.GONE);
        } else {
            btnCancelar.setText(R.string.sd_button_text_cancel);
            btnCancelar.setTypeface(loFuente, Typeface.BOLD);
            btnCancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    endDialog(CANCEL);
                }
            });
        }

        try {
            show();
            ibMostrado = true;
        } catch (WindowManager.BadTokenException e) {
            Log.e(TAG, "No se puede mostrar la ventana del sistema: " + e.getMessage());
        }
    }

    /** Cierra el diálogo y termina la espera de showDialog con el resultado. */
    private void endDialog(int result) {
        iiDialogResult = result;
        ibTerminado = true;
        dismiss();
        if (ibEsperando) ioHandler.sendMessage(ioHandler.obtainMessage());
    }

    /**
     * Espera, atendiendo los demás eventos, hasta que se pulse un botón.
     *
     * @return ACCEPTED o CANCEL
     */
    public int showDialog() {
        if (!ibMostrado) {
            SDToast.showToastCustom(getContext(), isMessage);
            return ACCEPTED;
        }
        if (ibTerminado) return iiDialogResult;
        ibEsperando = true;
        try {
            Looper.loop();
        } catch (FinDialogo e) {
            // Se pulsó un botón.
        }
        ibEsperando = false;
        return iiDialogResult;
    }
}
