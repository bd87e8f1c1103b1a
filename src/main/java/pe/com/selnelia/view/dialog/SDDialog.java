/*
 * Static helpers that put up modal alerts, bottom sheets and snackbars. The deprecated underscore
 * methods build an SDAlertDialogYesNo and make its accept button dismiss it, some then finishing
 * the Activity or starting an Intent. The showAlertDialog family builds an SDDialogBuilder, and
 * the showDialogBottomSheet family builds an SDDialogBottomSheet. In both families each button
 * dismisses the dialog before running the caller's listener. A cancel button appears only when a
 * cancel listener is given, and the WithCancel variants pass an empty one to get a cancel that
 * just closes.
 */
package pe.com.selnelia.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import pe.com.selnelia.R;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDUtil;
import pe.com.selnelia.view.SDAlertDialogYesNo;

public class SDDialog extends SDUtil {
    /**
     * Picks the text and background colors in showSnackbar; any other value, null included, keeps
     * the Snackbar's default look.
     */
    public enum SnackBarStyle { BLACK, WHITE }

    /*****************************************************************************/
    /*Métodos para cargar el ALERT DIALOG*/

    /**
     * Metodo que despliega el ALERT DIALOG de forma común
     * @param curContext
     * @param message
     * @param peTypeDialog
     */
    @Deprecated
    public static void _showAlertDialog(final Context curContext, String message, ConfiguracionLib.EnumTypeDialog peTypeDialog){

        // Accept only dismisses the dialog; nothing else runs.
        final SDAlertDialogYesNo alertDialog = new SDAlertDialogYesNo(curContext, message, peTypeDialog);

        alertDialog.getBtnAccept().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Método que despliega el ALERT DIALOG de forma general en el CurContext
     * @param curContext
     * @param message
     */
    @Deprecated
    public static void _showAlertDialog(final Context curContext, String message){

        // A null dialog type is passed, so the type-dependent behaviour of SDAlertDialogYesNo gets
        // no type.
        final SDAlertDialogYesNo alertDialog = new SDAlertDialogYesNo(curContext, message, null);

        alertDialog.getBtnAccept().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Método que despliega el ALERT DIALOG al hacer CLIC en el OK y cierra el ACTIVITY
     * @param poContext
     * @param message
     */
    @Deprecated
    public static void _showAlertDialogCallBack(final Context poContext, String message, ConfiguracionLib.EnumTypeDialog peTypeDialog){

        final SDAlertDialogYesNo alertDialog = new SDAlertDialogYesNo(poContext, message, peTypeDialog);

        // The cast in the listener requires poContext to be an Activity, otherwise the click
        // throws ClassCastException.
        alertDialog.getBtnAccept().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                ((Activity)poContext).finish();
            }
        });

    }

    /**
     * Método que despliega el ALERT DIALOG al hacer CLIC en el OK e invoca la siguiente ACTIVITY
     * @param poContext
     * @param message
     */
    @Deprecated
    public static void _showAlertDialogCallIntent(final Context poContext, String message, ConfiguracionLib.EnumTypeDialog peTypeDialog, final Intent intent){

        final SDAlertDialogYesNo alertDialog = new SDAlertDialogYesNo(poContext, message, peTypeDialog);

        // The next activity is started first, then the dialog is closed and the current Activity
        // finished; poContext must be an Activity for the cast.
        alertDialog.getBtnAccept().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                poContext.startActivity(intent);
                alertDialog.dismiss();
                ((Activity)poContext).finish();
            }
        });

    }

    /**
     * Metodo que despliega el ALERT DIALOG al hacer CLIC en el OK y FINALIZA el ACTIVITY
     * @param poContext
     * @param message
     */
    @Deprecated
    public static void _showAlertDialogFinish(final Context poContext, String message, ConfiguracionLib.EnumTypeDialog peTypeDialog){

        // poContext must be an Activity. Accept dismisses the dialog and then finishes it.
        final SDAlertDialogYesNo alertDialog = new SDAlertDialogYesNo(poContext, message, peTypeDialog);

        alertDialog.getBtnAccept().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                ((Activity)poContext).finish();
            }
        });

    }

    /*****************************************************************************/
    /************************** Presentación DIALOG ******************************/

    /**
     * Metodo que despliega un CUADRO DE DIALOGO MODAL
     * @param poContext - context actual
     * @param message - mensaje informativo
     */
    public static void showAlertDialog(final Context poContext, String message){

        // With both listeners null the dialog has only an accept button, which just dismisses it.
        showAlertDialogListener(poContext, message, null, null);
    }

    public static void showAlertDialogListener(final Context poContext, String message, final View.OnClickListener callBackAceptar) {

        showAlertDialogListener(poContext, message, callBackAceptar, null);
    }

    /**
     * Accept is always added and dismisses before calling callBackAceptar when one is given;
     * cancel is added only when callBackCancerlar is non-null.
     */
    public static void showAlertDialogListener(final Context poContext, String message, final View.OnClickListener callBackAceptar, final View.OnClickListener callBackCancerlar){

        final SDDialogBuilder sdDialogBuilder = new SDDialogBuilder(poContext, message);

        sdDialogBuilder.setPositiveButton((String) poContext.getText(R.string.sd_button_text_accept), new View.OnClickListener() {
            @Override
            public void onClick(View poView) {
                sdDialogBuilder.getDialogCreate().dismiss();
                if (null != callBackAceptar)
                    callBackAceptar.onClick(poView);
            }
        });

        // Without a cancel listener no negative button is configured, so the user can only accept.
        if(callBackCancerlar != null)
            sdDialogBuilder.setNegativeButton((String) poContext.getText(R.string.sd_button_text_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View poView) {
                    sdDialogBuilder.getDialogCreate().dismiss();
                    callBackCancerlar.onClick(poView);
                }
            });

        sdDialogBuilder.getAlertDialog().show();
    }

    public static void showAlertDialogListenerWithCancel(Context poContext, String message, View.OnClickListener callBackAceptar){

        // The empty listener makes the cancel button appear; pressing it only closes the dialog.
        showAlertDialogListener(poContext, message, callBackAceptar, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Metodo basado en componente BottomSheet
     * @param poContext - context actual
     * @param message - mensaje informativo
     */
    public static void showDialogBottomSheet(final Context poContext, String message){

        // Null listeners give a sheet whose accept button only dismisses it and whose negative
        // button is left untouched.
        showDialogBottomSheetListener(poContext, message, null, null);
    }
    public static void showDialogBottomSheetListener(final Context poContext, String message, final View.OnClickListener callBackAceptar){

        showDialogBottomSheetListener(poContext, message, callBackAceptar, null);
    }
    /**
     * Same contract as showAlertDialogListener but on a bottom sheet: each button dismisses the
     * sheet, then calls its listener if one is set.
     */
    public static void showDialogBottomSheetListener(final Context poContext, String message, final View.OnClickListener callBackAceptar, final View.OnClickListener callBackCancelar){
        final SDDialogBottomSheet sdDialogBottomSheet= new SDDialogBottomSheet(poContext, message);

        sdDialogBottomSheet.setPositiveButton(poContext.getText(R.string.sd_button_text_accept), new View.OnClickListener() {
            @Override
            public void onClick(View poView) {
                sdDialogBottomSheet.dismiss();
                if (null != callBackAceptar)
                    callBackAceptar.onClick(poView);
            }
        });

        if(callBackCancelar != null)
            sdDialogBottomSheet.setNegativeButton(poContext.getText(R.string.sd_button_text_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View poView) {
                    sdDialogBottomSheet.dismiss();
                    callBackCancelar.onClick(poView);
                }
            });

        sdDialogBottomSheet.show();
    }

    /**
     * Unboxing hideNegative throws NullPointerException when it is null.
     */
    public static void showDialogBottomSheetListenerNew(final Context poContext, String message, Boolean hideNegative, final View.OnClickListener callBackAceptar){
        showDialogBottomSheetListenerNew(poContext, message, hideNegative.booleanValue(), callBackAceptar, null);
    }

    public static void showDialogBottomSheetListenerNew(final Context poContext, String message, boolean hideNegative, final View.OnClickListener callBackAceptar, final View.OnClickListener callBackCancelar){
        final SDDialogBottomSheet sdDialogBottomSheet= new SDDialogBottomSheet(poContext, message);

        // Without an accept listener the positive button is not configured here and keeps whatever
        // state the layout gives it.
        if (callBackAceptar != null) {
            sdDialogBottomSheet.setPositiveButton(poContext.getText(R.string.sd_button_text_accept), poView -> {
                sdDialogBottomSheet.dismiss();
                callBackAceptar.onClick(poView);
            });
        }

        // The negative button is shown only when hideNegative is false and a listener exists; e.g.
        // hideNegative false with a null listener still hides it.
        if(!hideNegative && callBackCancelar != null)
            sdDialogBottomSheet.setNegativeButton(poContext.getText(R.string.sd_button_text_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View poView) {
                    sdDialogBottomSheet.dismiss();
                    callBackCancelar.onClick(poView);
                }
            });
        else
            sdDialogBottomSheet.hideNegativeButton();


        sdDialogBottomSheet.show();
    }

    public static void showDialogBottomSheetListenerWithCancel(Context poContext, String message, View.OnClickListener callBackAceptar){

        // The no-op listener makes the cancel button appear and only close the sheet.
        showDialogBottomSheetListener(poContext, message, callBackAceptar, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    public static void showSnackbar(View view, Context poContext, String message, SnackBarStyle snackBarStyle){
        final Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        // The Material snackbar_text id reaches the Snackbar's message view so its color can be
        // changed.
        TextView textView = (TextView) sbView.findViewById(com.google.android.material.R.id.snackbar_text);
        // WHITE gives black text on background_white, BLACK gives white text on background_black,
        // so the text always contrasts with the background.
        if (snackBarStyle == SnackBarStyle.WHITE) {
            textView.setTextColor(Color.BLACK);
            sbView.setBackgroundColor(getColor(poContext,R.color.background_white));
        } else if (snackBarStyle == SnackBarStyle.BLACK) {
            textView.setTextColor(Color.WHITE);
            sbView.setBackgroundColor(getColor(poContext,R.color.background_black));
        }
        snackbar.show();
    }
}
