package pe.com.selnelia.view;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import pe.com.selnelia.R;

/**
 * Diálogo de progreso que se muestra sobre cualquier pantalla (ventana del sistema), para las
 * solicitudes de un Service. Guarda el id de la última solicitud que lo mostró. Sin el permiso
 * SYSTEM_ALERT_WINDOW no se muestra (solo queda en el log).
 */
public class SDProgressDialogSystem extends AppCompatDialog {

    private static final String TAG = "SDProgressDialogSystem";

    private final TextView txvMensaje;
    private long ilProcess = -1;

    public SDProgressDialogSystem(Context poContext, String message) {
        super(poContext, R.style.SDDialogSystemTheme);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sd_view_progress_dialog);
        setCancelable(false);
        getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE);
        txvMensaje = findViewById(R.id.sd_view_progress_txv_mensaje);
        setMessage(message);
    }

    public void setMessage(String message) {
        txvMensaje.setText(message);
    }

    /** Solicitud (id de proceso) que muestra el diálogo. */
    public void setProcess(long id) {
        ilProcess = id;
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (WindowManager.BadTokenException e) {
            Log.e(TAG, "Proceso " + ilProcess + ": no se puede mostrar la ventana del sistema: " + e.getMessage());
        }
    }
}
