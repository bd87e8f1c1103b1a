/*
 * Shows a non-cancelable confirmation dialog with a message and two buttons: decline closes it,
 * and accept runs the listener the caller passed in. The dialog is built in onCreateDialog from
 * the fields the constructor set, and when no listener is present it dismisses itself before any
 * view is wired.
 */
package com.fenlero.client.activity.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fenlero.client.R;

public class DialogPendingApprovals extends DialogFragment {

    /**
     * Attached as-is to the accept button, so that button does nothing here but call this
     * listener; closing the dialog is left to it.
     */
    View.OnClickListener onClickListener;

    private final String message;

    public DialogPendingApprovals(View.OnClickListener onClickListener, String message ) {
        this.onClickListener =onClickListener;
        this.message =  message;
    }

    // Used when the activity is recreated: the caller's listener is lost, so the restored copy
    // dismisses itself and the user asks again.
    public DialogPendingApprovals() {
        this(null, "");
    }



    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_pending_aprrovals);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout btnDecline = dialog.findViewById(R.id.lyt_decline);
        LinearLayout btnAccept = dialog.findViewById(R.id.lyt_accepted);

        TextView textBienvenida =  dialog.findViewById(R.id.txt_textobienvenida);

        if (onClickListener == null) {
            dismiss();
            return dialog;
        }

        textBienvenida.setText(message);

        // Decline only closes the dialog; nothing is reported back to the caller.
        btnDecline.setOnClickListener(v -> dialog.dismiss());
        btnAccept.setOnClickListener(onClickListener);


        // Set on the fragment, which applies it to the dialog, so back presses and outside taps do
        // not close it and one of the two buttons must be used.
        setCancelable(false);
        return dialog;
    }


}
