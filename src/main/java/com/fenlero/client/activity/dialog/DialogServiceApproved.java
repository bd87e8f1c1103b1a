package com.fenlero.client.activity.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fenlero.client.R;

public class DialogServiceApproved extends DialogFragment {


    boolean primera_carga = true;

    private final String message;

    public DialogServiceApproved(String message) {
        this.message =  message;
    }

    // Used when the activity is recreated: the restored copy has no message and dismisses itself.
    // The message is deleted once read, so the recreated activity's own copy is empty too.
    public DialogServiceApproved() {
        this("");
    }



    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_service_approved);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        TextView textObro_modelo =  dialog.findViewById(R.id.txt_textobienvenida);
        TextView btnAceptar = dialog.findViewById(R.id.btn_acceso_map);



        // With an empty message the fragment is dismissed and the bare dialog is returned, without
        // text or a button listener.
        if (message.isEmpty()) {
            dismiss();
            return dialog;
        }

        textObro_modelo.setText( message );




        // The only way to close it, since it is not cancelable.
        btnAceptar.setOnClickListener(v -> dialog.dismiss());

        dialog.setCancelable(false);
        return dialog;
    }
}
