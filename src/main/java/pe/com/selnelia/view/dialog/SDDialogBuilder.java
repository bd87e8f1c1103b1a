/*
 * Builds app dialogs in two modes on top of the AppCompat alert builder. By default it inflates a
 * shared universal layout with its own title, body and two buttons. The layout constructors
 * instead use a caller layout with the platform title and buttons. Button callbacks are only
 * stored when they are set, and getAlertDialog wires them to the real buttons in an on-show
 * listener, so callers set everything first, then call getAlertDialog and show the returned
 * dialog.
 */
package pe.com.selnelia.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import pe.com.selnelia.R;
import pe.com.selnelia.SieMultiDexApplication;

public class SDDialogBuilder extends AlertDialog.Builder {


    private final Context context;

    /**
     * Decides the mode. It is true by default and is set to false only by the layout constructors,
     * which skip initCustomLayout, so the title, body and custom button fields stay null in that
     * mode.
     */
    private boolean useCustomLayout = true;
    private View view;
    /**
     * When true, setTitle hides the title view instead of filling it.
     */
    private boolean titleEmpty = false;
    private TextView txvTitle;
    private TextView txvBody;

    /**
     * These callbacks are read only when the dialog is shown, so replacing one after
     * getAlertDialog still changes what runs on a later show.
     */
    private View.OnClickListener onPositiveButton;
    private View.OnClickListener onNegativeButton;
    private Button btnAceptar;
    private Button btnCancelar;

    Button btnNeutral;
    private View.OnClickListener onNeutralButton;
    /**
     * Holds the dialog from the latest getAlertDialog call and stays null until that call.
     */
    protected AlertDialog alertD;

    public SDDialogBuilder(@NonNull Context context) {
        super(context);
        this.context = context;

        initCustomLayout();
    }

    /**
     * The single string goes into the body, not the title, and the title falls back to the
     * application name through setTitle("").
     */
    public SDDialogBuilder(@NonNull Context context, String title) {
        super(context);
        this.context = context;

        initCustomLayout();
        setCustomMessage(title);
        setTitle("");
    }

    /**
     * setTitle is called after setCustomTitle, so an empty title here ends up as the application
     * name.
     */
    public SDDialogBuilder(@NonNull Context context, String title, String description) {
        super(context);
        this.context = context;

        initCustomLayout();
        setCustomTitle(title);
        setCustomMessage(description);
        setTitle(title);
    }

    /**
     * The mode flag must be cleared before setTitle runs, so the overridden setTitle passes the
     * text to the platform title. The view field is still kept so findViewById works.
     */
    public SDDialogBuilder(@NonNull Context context, @LayoutRes int layout, String title) {
        super(context);
        this.context = context;

        useCustomLayout = false;
        setTitle(title);
        setView(view = LayoutInflater.from(context).inflate(layout, null));
        setCancelable(false);
    }

    public SDDialogBuilder(@NonNull Context context, @LayoutRes int layout) {
        this(context, layout, "");
    }

    public SDDialogBuilder(@NonNull Context context, @LayoutRes int layout, @StringRes int title) {
        this(context, layout, context.getString(title));
    }

    /**
     * Caches the views of the universal layout for the setters and the show listener. A missing id
     * leaves its field null, and every later use checks for null.
     */
    private void initCustomLayout() {
        if (!useCustomLayout) return;

        setView(view = LayoutInflater.from(context).inflate(R.layout.dialog_universal, null));
        setCancelable(false);

        txvTitle = view.findViewById(R.id.txv_title);
        txvBody = view.findViewById(R.id.txv_body);
        btnAceptar = view.findViewById(R.id.btn_aceptar);
        btnCancelar = view.findViewById(R.id.btn_cancel);
    }

    public SDDialogBuilder setCustomTitle(String description) {
        if (txvTitle != null) txvTitle.setText(description);
        return this;
    }

    public SDDialogBuilder setCustomMessage(String message) {
        if (txvBody != null) txvBody.setText(message);
        return this;
    }


    /**
     * In custom mode it looks the title view up again in the inflated view. For example,
     * setTitle(null) or setTitle("") shows getNameApp() from the application class. It assumes the
     * application context is a SieMultiDexApplication.
     */
    @Override
    public AlertDialog.Builder setTitle(CharSequence text) {
        Log.e("TAG","setTitle: llamado");
        if (!useCustomLayout) return super.setTitle(text);
        if (view != null) {
            AppCompatTextView txvTitle = view.findViewById(R.id.txv_title);
            if (txvTitle != null) {
                // Once setTitleEmpty(true) has been called, any later title is dropped and the
                // view is hidden.
                if(titleEmpty) {
                    txvTitle.setText("");
                    txvTitle.setVisibility(View.GONE);
                    return this;
                }
                if (text == null || text.length() <= 0) {
                    txvTitle.setText(((SieMultiDexApplication) getContext().getApplicationContext()).getNameApp());
                    txvTitle.setVisibility(View.VISIBLE);
                } else {
                    txvTitle.setText(text);
                    txvTitle.setVisibility(View.VISIBLE);
                }
            }
        }
        return this;
    }

    /**
     * Only clears the current text. Hiding the title happens on the next setTitle call.
     */
    public void setTitleEmpty(boolean aux)
    {
        titleEmpty = aux;
        if(aux && txvTitle != null)
        {
            txvTitle.setText("");
        }
    }

    /**
     * In custom mode this only stores the callback, and sAccept is not used, so the universal
     * layout keeps its own button text.
     */
    public SDDialogBuilder setPositiveButton(String sAccept, View.OnClickListener callback) {
        onPositiveButton = callback;
        // The platform handler passes a null view, because DialogInterface clicks carry no view.
        if (!useCustomLayout) super.setPositiveButton(sAccept, (dialog, which) -> {
            if (onPositiveButton != null) onPositiveButton.onClick(null);
        });
        return this;
    }

    public SDDialogBuilder setNegativeButton(String sCancel, View.OnClickListener callback) {
        onNegativeButton = callback;
        if (!useCustomLayout) super.setNegativeButton(sCancel, (dialog, which) -> {
            if (onNegativeButton != null) onNegativeButton.onClick(null);
        });
        return this;
    }

    /**
     * Each call creates a new dialog and replaces alertD. Listeners are attached before returning,
     * so they take effect on the first show.
     */
    public AlertDialog getAlertDialog() {
        alertD = super.create();
        if (useCustomLayout) {
            alertD.setOnShowListener(dialogInterface -> {
                Typeface font1 = ResourcesCompat.getFont(context, R.font.font);
                if (txvTitle != null) txvTitle.setTypeface(font1, Typeface.BOLD);
                if (txvBody != null) txvBody.setTypeface(font1);

                //Fondo transparente
                alertD.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // A custom button with no stored callback gets no listener here. A button with one
                // runs the callback first and then dismisses the dialog.
                if (btnAceptar != null && onPositiveButton != null) {
                    btnAceptar.setTypeface(font1, Typeface.BOLD);
                    btnAceptar.setOnClickListener(view -> {
                        onPositiveButton.onClick(view);
                        alertD.dismiss();
                    });
                }
                if (btnCancelar != null && onNegativeButton != null) {
                    btnCancelar.setTypeface(font1, Typeface.BOLD);
                    btnCancelar.setOnClickListener(view -> {
                        onNegativeButton.onClick(view);
                        alertD.dismiss();
                    });
                }
            });
        } else {
            // Platform buttons only exist after show, which is why the styling happens inside
            // onShow.
            alertD.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    Typeface font = ResourcesCompat.getFont(context, R.font.font);
                    // Looks up the title view by the AppCompat alert title id.
                    TextView textViewT = alertD.findViewById(R.id.alertTitle);
                    textViewT.setTypeface(font, Typeface.BOLD);

                    TextView textViewM = alertD.findViewById(android.R.id.message);

                    // When a callback is stored, replacing the platform button listener means a
                    // click runs that callback with the button view. The dialog does not dismiss by itself.
                    btnAceptar = alertD.getButton(DialogInterface.BUTTON_POSITIVE);
                    if (onPositiveButton != null) btnAceptar.setOnClickListener(onPositiveButton);
                    // The accent color string must be in a format that Color.parseColor accepts,
                    // or parseColor throws while the dialog is shown.
                    String colorAccent = SieMultiDexApplication.getInstance().getColorAccent();
                    btnAceptar.setTextColor(Color.parseColor(colorAccent));
                    btnAceptar.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    btnAceptar.setTypeface(font, Typeface.BOLD);

                    btnCancelar = alertD.getButton(DialogInterface.BUTTON_NEGATIVE);
                    if (onNegativeButton != null) btnCancelar.setOnClickListener(onNegativeButton);
                    btnCancelar.setTextColor(getContext().getResources().getColor(R.color.primary_text));
                    btnCancelar.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    btnCancelar.setTypeface(font, Typeface.BOLD);

                    btnNeutral = alertD.getButton(DialogInterface.BUTTON_NEUTRAL);
                    if (onNeutralButton != null) btnNeutral.setOnClickListener(onNeutralButton);
                    btnNeutral.setTextColor(getContext().getResources().getColor(R.color.primary_text));
                    btnNeutral.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    btnNeutral.setTypeface(font, Typeface.BOLD);
                }
            });
        }
        return alertD;
    }

    /**
     * Returns the last dialog built by getAlertDialog without creating a new one, or null if none
     * has been built yet.
     */
    public AlertDialog getDialogCreate() {
        return alertD;
    }

    /**
     * Searches the inflated content view in both modes.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        return view.findViewById(id);
    }
}
