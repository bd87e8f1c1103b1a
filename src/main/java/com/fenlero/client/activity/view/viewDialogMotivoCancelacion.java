/*
 * Lets the user choose a reason for cancelling a service and send it. The constructor builds the
 * dialog and finds its views, then creates an AdapterMotivoCancel over the given list. Its
 * selection callback stores the tapped reason and toggles a free-text field that is shown only for
 * the description "Otro". On send, the reason is checked, and the text is required when the field
 * is visible. The choice then goes to onAnularServicio of the listener set through
 * setOnCalificarDialog before the dialog is dismissed; this class never calls onListarReserva.
 */
package com.fenlero.client.activity.view;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterMotivoCancel;

import java.util.ArrayList;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.bean.BeanMotivoCancelacion;
import pe.com.renlerel.listener.OnItemSelectedListener;

public class viewDialogMotivoCancelacion {

    //---------Dialog---------
    private SDCompactActivity context;


    /**
     * Stays null until a row is tapped and outlives dismissal, so reopening the same instance
     * keeps the previous choice.
     */
    private BeanMotivoCancelacion itemMotivoCancelacion;

    private AdapterMotivoCancel adapterMotivosCancel;
    private ArrayList<BeanMotivoCancelacion> itemsMotivoCancel;

    private Dialog dialogMotivoCancel;
    private RecyclerView lvMotivoCancel;

    private LinearLayout lytMotivoOtro;
    private EditText edtMotivoOtro;


    //-------------Interface-------------

    public interface OnMotivoCancelacion {
        void onAnularServicio(int idMotivo, String motivoOtro);

        void onListarReserva();
    }

    private OnMotivoCancelacion onMotivoCancelacion;


    public viewDialogMotivoCancelacion(SDCompactActivity context, ArrayList<BeanMotivoCancelacion> itemsMotivoCancel) {
        this.context = context;

        this.itemsMotivoCancel = itemsMotivoCancel;

        // Runs first, so lvMotivoCancel exists when the adapter is attached below.
        subCreateDialogMotivoCancel();

        adapterMotivosCancel = new AdapterMotivoCancel(itemsMotivoCancel, new OnItemSelectedListener() {
            @Override
            public void onItemSelected(Object items) {
                lvMotivoCancelGetAdapterNotifyDataSetChanged();
                itemMotivoCancelacion = ((BeanMotivoCancelacion) items);
                // The match is exact and case-sensitive. Picking "Otro" empties any earlier text,
                // while other reasons hide the field without clearing it.
                switch (itemMotivoCancelacion.getDescripcion()) {
                    case "Otro":
                        setVisible(View.VISIBLE);
                        setTextMotivo("");
                        break;

                    default:
                        setVisible(View.GONE);
                        break;
                }
            }
        },context);
        lvMotivoCancel.setAdapter(adapterMotivosCancel);

    }

    private void subCreateDialogMotivoCancel(){
        SDDialogBuilder builder = new SDDialogBuilder(context, R.layout.dialog_det_servicio_cancel, R.string.mp_dlg_serv_cancel_motivo);
        builder.setPositiveButton(context.getString(R.string.mp_dlg_serv_cancel_enviar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The missing-choice and empty-text cases show the same toast and leave the dialog
                // open for another try.
                if(itemMotivoCancelacion == null){
                    SDToast.showToastCustom(context,context.getString(R.string.mp_servicio_curso_seleccione_motivo));
                }else {
                    // Read whatever the selection is. When the field is hidden, text typed earlier
                    // stays in it but is not passed along.
                    String motivo= edtMotivoOtro.getText().toString();
                    if(lytMotivoOtro.getVisibility() == View.VISIBLE){
                        if(motivo.isEmpty()){
                            SDToast.showToastCustom(context,context.getString(R.string.mp_servicio_curso_seleccione_motivo));
                        }else{
                            Log.e("xxx2222","");
                            onMotivoCancelacion.onAnularServicio(itemMotivoCancelacion.getIdMotivoCancel(),motivo);
                            dialogMotivoCancel.dismiss();
                        }
                    }else{
                        Log.e("xxx111","");
                        // A hidden field means a reason other than "Otro" was chosen, so an empty
                        // string is sent as the free text.
                        onMotivoCancelacion.onAnularServicio(itemMotivoCancelacion.getIdMotivoCancel(),"");
                        dialogMotivoCancel.dismiss();
                    }
                }
            }
        });
        // Leaving with this button sends nothing to the listener.
        builder.setNegativeButton(context.getString(R.string.mp_dlg_serv_cancel_regresar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogMotivoCancel.dismiss();
            }
        });
        dialogMotivoCancel =  builder.getAlertDialog();

        lvMotivoCancel = builder.findViewById(R.id.dlg_dts_cancel_list);
        lvMotivoCancel.setLayoutManager(new LinearLayoutManager(context));
        edtMotivoOtro = builder.findViewById(R.id.dialog_motivo_cancelacion_txv_otro);
        lytMotivoOtro = builder.findViewById(R.id.dialog_motivo_cancelacion_lty_otro);
        // Starts hidden; only the selection callback shows it.
        lytMotivoOtro.setVisibility(View.GONE);
    }

    public void ShowDialgoMotivo(){
        dialogMotivoCancel.show();
    }

    public void setVisible(int visibilidad){
        lytMotivoOtro.setVisibility(visibilidad);
    }

    public void setTextMotivo(String texto){
        edtMotivoOtro.setText(texto);
    }

    /**
     * Throws if the list has no adapter yet, which happens only before the constructor finishes.
     */
    public void lvMotivoCancelGetAdapterNotifyDataSetChanged(){
         lvMotivoCancel.getAdapter().notifyDataSetChanged();
    }


    public void setOnCalificarDialog(OnMotivoCancelacion onMotivoCancelacion) {
        this.onMotivoCancelacion = onMotivoCancelacion;
    }
}
