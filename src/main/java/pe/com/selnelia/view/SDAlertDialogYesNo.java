package pe.com.selnelia.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.res.ResourcesCompat;

import pe.com.selnelia.R;
import pe.com.selnelia.SieMultiDexApplication;
import pe.com.selnelia.util.ConfiguracionLib;

/**
 * Diálogo de mensaje con el diseño universal de la librería (dialog_universal). Se muestra al
 * construirse. El título es el nombre de la aplicación. ERROR, WARNING e INFORMATION solo tienen
 * el botón aceptar; cualquier otro tipo (también null) tiene además cancelar. Ambos botones
 * cierran el diálogo mientras quien lo usa no les ponga otro listener.
 */
public class SDAlertDialogYesNo extends AppCompatDialog {

    private final Button btnAccept;
    private final Button btnCancel;

    public SDAlertDialogYesNo(Context poContext, String message, ConfiguracionLib.EnumTypeDialog peTypeDialog) {
        super(poContext);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_universal);
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Typeface loFuente = ResourcesCompat.getFont(poContext, R.font.font);
        TextView txvTitle = findViewById(R.id.txv_title);
        TextView txvBody = findViewById(R.id.txv_body);
        btnAccept = findViewById(R.id.btn_aceptar);
        btnCancel = findViewById(R.id.btn_cancel);

        txvTitle.setText(SieMultiDexApplication.getInstance().getNameApp());
        txvTitle.setTypeface(loFuente, Typeface.BOLD);
        txvBody.setText(message);
        txvBody.setTypeface(loFuente);

        View.OnClickListener loCerrar = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        };
        btnAccept.setText(R.string.sd_button_text_accept);
        btnAccept.setTypeface(loFuente, Typeface.BOLD);
        btnAccept.setOnClickListener(loCerrar);
        if (peTypeDialog == ConfiguracionLib.EnumTypeDialog.ERROR || peTypeDialog == ConfiguracionLib.EnumTypeDialog.WARNING
                || peTypeDialog == ConfiguracionLib.EnumTypeDialog.INFORMATION) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setText(R.string.sd_button_text_cancel);
            btnCancel.setTypeface(loFuente, Typeface.BOLD);
            btnCancel.setOnClickListener(loCerrar);
        }

        show();
    }

    /** Botón aceptar, para ponerle la acción. */
    public Button getBtnAccept() {
        return btnAccept;
    }
}
