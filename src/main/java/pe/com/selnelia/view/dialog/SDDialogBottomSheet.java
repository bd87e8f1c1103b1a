/*
 * A BottomSheetDialog that inflates a dialog layout configured by the application, or dialog_sheet
 * when none is set. It fills that layout with either a title plus message or a caller layout, and
 * offers accept and cancel buttons in a button bar. The content is built in the constructor, so
 * the button setters can run right after construction. Drag and expand settings are applied in an
 * OnShowListener that reads the current flags when the sheet appears. With hideAfterClick set, a
 * button dismisses the sheet before calling its listener.
 */
package pe.com.selnelia.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import pe.com.selnelia.R;
import pe.com.selnelia.SieMultiDexApplication;
import pe.com.selnelia.view.SDToast;

public class SDDialogBottomSheet extends BottomSheetDialog {

    /**
     * Package-visible so subclasses in this package can read and hide the buttons, as
     * SDAlertBottom does.
     */
    Button btnAceptar, btnCancelar;
    private View viewButton;
    /**
     * While false, the peek height is set to the full sheet height when the sheet is shown.
     */
    private boolean enabledDrag = false;
    private boolean expanded = false;
    private Context context;
    /**
     * When true, each button dismisses the sheet before running its listener.
     */
    private boolean hideAfterClick = false;


    public SDDialogBottomSheet(Context poContext, String message){
        this(poContext, 0, "", message);
    }

    public SDDialogBottomSheet(Context poContext, int layoutId){
        this(poContext, layoutId, "", "");
    }

    public SDDialogBottomSheet(Context poContext, int layoutId, String title){
        this(poContext, layoutId, title, "");
    }

    public SDDialogBottomSheet(Context poContext, int layoutId, String title, String message) {

        super(poContext, R.style.BottomSheetDialogTheme);
        context = poContext;
        // Back presses and outside touches do not close the sheet; only code or a button listener
        // does.
        setCancelable(false);

        create(layoutId, title, message);
        setOnShow();
    }

    @Override
    public void create() {
        // The keyboard starts hidden, and this is set before the dialog is created.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.create();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Needs the content view from the constructor; the head is made visible even if create hid
        // it for an empty title.
        TextView tvDialogTitle = findViewById(R.id.dialog_sheet_title);
        tvDialogTitle.setText(title);

        LinearLayout llHead = findViewById(R.id.dialog_sheet_head);
        llHead.setVisibility(View.VISIBLE);
    }


    private void create(int layoutId, String title, String message) {
        int idLayout = SieMultiDexApplication.getInstance().getLayoutDialog();

        // An application value of 0 means no layout is configured, so the library default is used.
        if(idLayout == 0)
            idLayout = R.layout.dialog_sheet;

        View sheetView = getLayoutInflater().inflate(idLayout, null);
        setContentView(sheetView);

        viewButton = sheetView.findViewById(R.id.dialog_sheet_view_button);
        btnAceptar = sheetView.findViewById(R.id.dialog_sheet_btnaccept);
        btnCancelar = sheetView.findViewById(R.id.dialog_sheet_btncancel);

        TextView tvDialogTitle = sheetView.findViewById(R.id.dialog_sheet_title);

        // A non-empty message shows the app name as title and the message in the body, ignoring
        // layoutId. With an empty message, e.g. new SDDialogBottomSheet(ctx, R.layout.x), the
        // empty title hides the head and llMain is replaced by layout x.
        if(!message.isEmpty()){
            tvDialogTitle.setText(SieMultiDexApplication.getInstance().getNameApp());

            TextView tvlabelMessage = sheetView.findViewById(R.id.dialog_sheet_body);
            tvlabelMessage.setText(message);
        } else {

            tvDialogTitle.setText(title);

            LinearLayout llHead = sheetView.findViewById(R.id.dialog_sheet_head);
            if (title.isEmpty())
                llHead.setVisibility(View.GONE);

            // With layoutId 0 and an empty message, the main area is filled with a second copy of
            // the sheet layout itself.
            int idLayoutInflater = idLayout;
            if(layoutId != 0)
                idLayoutInflater = layoutId;
            View layoutInflater = getLayoutInflater().inflate(idLayoutInflater, null);
            LinearLayout llMain = sheetView.findViewById(R.id.dialog_sheet_main);
            llMain.removeAllViews();
            llMain.addView(layoutInflater, 0);
        }


        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) sheetView.getParent());
        // Dragging snaps the sheet back to expanded and reaching the collapsed state dismisses it.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int newState) {
                SDToast.showToastCustom(context,"NewState = " + newState);
                switch (newState){
                    case BottomSheetBehavior.STATE_DRAGGING:
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        break;

                    case BottomSheetBehavior.STATE_COLLAPSED:
                        dismiss();
                        break;
                }
            }

            @Override
            public void onSlide(View view, float v) {
                float slideOffset = v;
                SDToast.showToastCustom(context,"slideOffset = " + slideOffset);
            }
        });
    }

    /**
     * The flag is read inside the show listener, so it takes effect on the next show.
     */
    public void enabledDrag(boolean enabledDrag) {
        this.enabledDrag = enabledDrag;
        setOnShow();
    }

    public void hideAfterClick(boolean hideAfterClick) {
        this.hideAfterClick = hideAfterClick;
    }

    public void hideNegativeButton(){
        btnCancelar.setVisibility(View.GONE);
    }

    public void hidePositiveButton(){
        btnAceptar.setVisibility(View.GONE);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        setOnShow();
    }

    /**
     * The listener must not be null, since the click calls it without a check.
     */
    public void setNegativeButton(CharSequence text, final View.OnClickListener onNegativeButton) {
        viewButton.setVisibility(View.VISIBLE);
        btnCancelar.setVisibility(View.VISIBLE);

        btnCancelar.setText(text);
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hideAfterClick)
                    dismiss();
                onNegativeButton.onClick(v);
            }
        });
    }

    @SuppressWarnings("unused")
    public void setNegativeButtonText(CharSequence text){
        btnCancelar.setText(text);
    }

    private void setOnShow() {
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The Material container that holds the content is looked up to reach its
                // BottomSheetBehavior.
                FrameLayout bottomSheet = ((BottomSheetDialog) dialog).findViewById(com.google.android.material.R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View view, int newState) {
                        switch (newState){
                            case BottomSheetBehavior.STATE_EXPANDED:
                                view.requestLayout();
                                break;

                            // A hidden sheet is dismissed so the dialog does not stay open and
                            // invisible.
                            case BottomSheetBehavior.STATE_HIDDEN:
                                dismiss();
                                break;
                        }
                    }

                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {}
                });

                if(!enabledDrag)
                    behavior.setPeekHeight(bottomSheet.getHeight());

                if(expanded)
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }

    public void setPositiveButton(CharSequence text, final View.OnClickListener onPositiveButton) {
        viewButton.setVisibility(View.VISIBLE);
        btnAceptar.setVisibility(View.VISIBLE);

        // In default-dialog mode the accept text takes the app's accent color; Color.parseColor
        // throws IllegalArgumentException for a malformed string.
        if(SieMultiDexApplication.getInstance().isDefaultDialog()){
            String color = SieMultiDexApplication.getInstance().getColorAccent();
            btnAceptar.setTextColor(Color.parseColor(color));
        }

        btnAceptar.setText(text);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hideAfterClick)
                    dismiss();
                onPositiveButton.onClick(v);
            }
        });
    }

    @SuppressWarnings("unused")
    public void setPositiveButtonText(CharSequence text){
        btnAceptar.setText(text);
    }

    public void showNegativeButton(){
        btnCancelar.setVisibility(View.VISIBLE);
    }

    public void showPositiveButton(){
        btnAceptar.setVisibility(View.VISIBLE);
    }

}
