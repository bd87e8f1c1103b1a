/*
 * Manages the signed-in client's saved RUC tax numbers. It lists them from the server, adds one
 * through an inline form that the floating button toggles, and deletes one after a bottom-sheet
 * confirmation. When the screen is opened from the service-request flow, tapping an entry returns
 * it to the caller. Each HTTP call carries a process key, and subAccDesMensaje routes its result
 * by that key. Successful list, register and delete calls all end in setAdapterRuc, which builds
 * the adapter on first use and swaps in new data afterwards. subSetControles reads the extras
 * before sending the list request, so the flow flag and mode are set before any result is handled.
 */
package com.fenlero.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.Contactos.AdapterMisRuc;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.view.SDFloatingActionButton;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.bean.contacto.BeanFactura;
import pe.com.renlerel.bean.contacto.BeanMisRuc;
import pe.com.renlerel.http.MisRuc.HttpEliminarRuc;
import pe.com.renlerel.http.MisRuc.HttpListarRuc;
import pe.com.renlerel.http.MisRuc.HttpRegistrarRuc;
import pe.com.renlerel.listener.OnItemSelectedMultiListener;
import pe.com.renlerel.util.UtilClient;

public class ActMisRuc extends SDCompactActivity {
   private final int REQUEST_CONTACTOS = 1;
   /**
    * Process keys tell which request a finished HTTP call belongs to; each subHttp method passes
    * one, and subAccDesMensaje switches on it.
    */
   private static final int PROCESS_LISTAR_RUC = 1;
   private static final int PROCESS_REGISTRAR_RUC = 2;
   private static final int PROCESS_ELIMINAR_RUC = 3;
   private AdapterMisRuc adapterMisRuc;
   /**
    * True when the caller opened this screen to pick a RUC; only then does selecting an entry
    * close the screen and return that entry.
    */
   private Boolean isFlujoSoolicitarServicio = false;
   /**
    * Records which panel the floating button shows: true means the list panel is visible, false
    * means the new-RUC form is. Each click flips it.
    */
   private boolean listVisible = true;
   /**
    * Mode string read from the launching intent and sent back unchanged in every result intent; it
    * stays empty when no extras were passed.
    */
   private String modo = "";
   private static final int PERMISSION_REQUEST = 100;

   @SDBindView(R.id.aco_viewNewContact)
   View viewNewRuc;
   @SDBindView(R.id.aco_viewMessage)
   View viewMessage;
   @SDBindView(R.id.aco_viewMain)
   View viewMain;

   @SDBindView(R.id.ve_img)
   ImageView viewEmptyImage;
   @SDBindView(R.id.ve_title)
   TextView viewEmptyTitle;
   @SDBindView(R.id.ve_button)
   Button viewEmptyButton;

   @SDBindView(R.id.amr_rcvMisRuc)
   RecyclerView rcvMisRuc;
   @SDBindView(R.id.amr_btnAñadirRuc)
   SDFloatingActionButton fabContactosAñadir;
   @SDBindView(R.id.aco_btnRucAñadir)
   View btnRucAñadir;

   @SDBindView(R.id.amr_txvRazonSocial)
   EditText txvRazonSocial;
   @SDBindView(R.id.amr_txvRuc)
   EditText txvNumeroRuc;

   public EditText edtRazonSocial;
   public EditText edtNumeroRuc;

   SDDialogBuilder dialogAñadirRuc;

   private AlertDialog dialogAgregarRuc;

   /**
    * The toolbar home arrow finishes with RESULT_CANCELED and no RUC data, but the mode extra is
    * still returned.
    */
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() == android.R.id.home) {
         onFinish(Activity.RESULT_CANCELED, null);
         return true;
      }
      return super.onOptionsItemSelected(item);
   }

   @Override
   public void subAccDesMensaje(long iiHttpIdInner) {
      Log.v(getClass().getSimpleName(), "subAccDesMensaje");
      switch (getIdHttpResultado(iiHttpIdInner)) {
         case OK_NOMSG:
         case OK_MSG:
            switch (getHttpConexion(iiHttpIdInner).getIiProcessKey()) {
               case PROCESS_LISTAR_RUC:
               case PROCESS_REGISTRAR_RUC:
               case PROCESS_ELIMINAR_RUC:
                  setAdapterRuc(iiHttpIdInner);
                  break;
            }
            break;
         case ERROR_MSG:
         case ERROR_NOMSG:
            switch (getHttpConexion(iiHttpIdInner).getIiProcessKey()) {
               case PROCESS_LISTAR_RUC:
                  setAdapterRuc(iiHttpIdInner);
                  break;
               case PROCESS_REGISTRAR_RUC:
                  break;
               case PROCESS_ELIMINAR_RUC:
                  break;
            }
            break;
      }
   }

   @Override
   protected void subSetControles() {
      setContentView(R.layout.activity_mis_ruc);
      setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
      setCompactToolbar(R.id.av_toolbar, true);
      readPutExtra();
      // readPutExtra runs first, so isFlujoSoolicitarServicio and modo are already set when the
      // list result is handled.
      subHttpListarRuc();

      //Creamos el dialog para agergar nuevo ruc
      crearDialog();

      //Config message empty
      configInitEmpty();

      fabContactosAñadir.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // Opening the form clears both fields, focuses the RUC field and shows the keyboard.
            // Closing it hides the keyboard and restores the list. The button icon switches
            // between the two drawables to match the state.
            if (listVisible) {
               txvNumeroRuc.setText("");
               txvRazonSocial.setText("");
               txvNumeroRuc.requestFocus();
               keyboardShow(txvNumeroRuc);
               fabContactosAñadir.setImageResource(R.drawable.vector_ic_file_copy);
               viewMain.setVisibility(View.GONE);
               viewNewRuc.setVisibility(View.VISIBLE);
            } else {
               keyboardHideForce();
               fabContactosAñadir.setImageResource(R.drawable.vector_ic_note_add);
               viewNewRuc.setVisibility(View.GONE);
               viewMain.setVisibility(View.VISIBLE);
            }
            listVisible = !listVisible;

         }
      });

      // Añadir ruc
      btnRucAñadir.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            BeanFactura beanFactura = new BeanFactura();
            String razon_social = txvRazonSocial.getText().toString();
            String numero_ruc = txvNumeroRuc.getText().toString();
            // Both fields must be non-empty and the RUC must be exactly 11 characters. For
            // example, "2060" passes the empty check but gets the 11-digit toast. The length
            // filter set at the end of this method blocks longer input, but shorter input still
            // reaches this check.
            if ((razon_social.equals("")) || (numero_ruc.equals(""))) {
               SDToast.showToastCustom(context, "Debe ingresar todos los datos");
            } else {
               if (numero_ruc.length() == 11) {
                  beanFactura.setRazonSocial(razon_social);
                  beanFactura.setRuc(numero_ruc);
                  subHttpGrabarRuc(beanFactura);
                  // After the register request is sent, this simulated click runs the else branch
                  // of the floating button's handler, because listVisible is false while the form
                  // is open. It hides the form and shows the list again.
                  fabContactosAñadir.performClick();
               } else {
                  SDToast.showToastCustom(context, "El numero de ruc debe tener 11 digitos");
               }
            }
         }
      });

      // Limitamos el ruc a 11 digitos
      txvNumeroRuc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
   }

   /**
    * Sets up the shared empty-state view for this screen: a business icon tinted grey, a
    * no-records title, and its action button hidden.
    */
   private void configInitEmpty() {
      viewEmptyImage.setImageResource(R.drawable.vector_ic_business);
      ImageViewCompat.setImageTintList(viewEmptyImage, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.md_grey_500)));

      viewEmptyTitle.setText("No tiene registros guardados");
      viewEmptyButton.setVisibility(View.GONE);
   }

   /**
    * Builds a dialog from dialog_agrega_ruc titled "Agregar RUC". It keeps the dialog's
    * AlertDialog and looks up its razón social and RUC fields by id. Both button handlers have
    * empty bodies.
    */
   public void crearDialog() {
      SDDialogBuilder dialogAñadirContactos = new SDDialogBuilder(this, R.layout.dialog_agrega_ruc, "Agregar RUC");
      dialogAñadirContactos.setPositiveButton("aceptar", new View.OnClickListener() {
         @Override
         public void onClick(View v) {
         }
      });
      dialogAñadirContactos.setNegativeButton("cerrar", new View.OnClickListener() {
         @Override
         public void onClick(View v) {
         }
      });

      dialogAgregarRuc = dialogAñadirContactos.getAlertDialog();

      edtRazonSocial = (EditText) dialogAñadirContactos.findViewById(R.id.dia_edtRazonSocial);
      edtNumeroRuc = (EditText) dialogAñadirContactos.findViewById(R.id.dia_edtNumeroRuc);

   }

   /**
    * The result intent always carries the mode. The RUC is added as JSON only when it is non-null,
    * so a cancel returns the mode alone.
    */
   private void onFinish(int resultCode, BeanFactura beanFactura) {
      Intent intent = new Intent();
      if (beanFactura != null)
         intent.putExtra("EXTRA_KEY_IS_FACTURA_DATA", BeanMapper.toJson(beanFactura));
      intent.putExtra("EXTRA_KEY_IS_FACTURA_MODO", modo);
      setResult(resultCode, intent);
      finish();
   }

   /**
    * Extras are optional. Without a bundle, the flag stays false and modo stays at its field
    * initialiser.
    */
   private void readPutExtra() {
      Bundle bundle = getIntent().getExtras();
      if (bundle != null) {
         isFlujoSoolicitarServicio = bundle.getBoolean("EXTRA_KEY_IS_FACTURA_SERVICES", false);
         modo = bundle.getString("EXTRA_KEY_IS_FACTURA_MODO", "");
      }
   }

   /**
    * Shared by the three success paths and the list error path. It casts the response and calls
    * setDefaults before reading the list. The first call creates the adapter and layout manager;
    * later calls swap the new list into that adapter. An empty list shows the message view in
    * place of the recycler. Any exception, such as a null response on the error path, is caught
    * and logged, and the views are left as they were.
    */
   private void setAdapterRuc(long iiHttpIdInner) {
      BeanMisRuc beanMisRuc = (BeanMisRuc) getHttpConexion(iiHttpIdInner).getHttpResponseObject();
      try {
         beanMisRuc.setDefaults();

         if (adapterMisRuc == null) {
            adapterMisRuc = new AdapterMisRuc(beanMisRuc.getLstRucFactura(), new OnItemSelectedMultiListener() {
               @Override
               public void onItemSelected(int CODE_SELECTED, Object bean) {
                  // 0: delete the RUC, 1: select it
                  switch (CODE_SELECTED) {
                     case 0:
                        BeanFactura factura = (BeanFactura) bean;
                        subEliminarContacto(factura);
                        break;
                     case 1:
                        // Inside the service-request flow, the tapped RUC is returned with
                        // RESULT_OK and the activity finishes. Outside it, selecting does nothing.
                        if (isFlujoSoolicitarServicio)
                           onFinish(Activity.RESULT_OK, (BeanFactura) bean);
                        break;
                  }
               }
            });
            rcvMisRuc.setLayoutManager(new LinearLayoutManager(this));
            rcvMisRuc.setAdapter(adapterMisRuc);
         } else {
            adapterMisRuc.swap(beanMisRuc.getLstRucFactura());
         }

         if (beanMisRuc.getLstRucFactura().isEmpty()) {
            viewMessage.setVisibility(View.VISIBLE);
            rcvMisRuc.setVisibility(View.GONE);
         } else {
            viewMessage.setVisibility(View.GONE);
            rcvMisRuc.setVisibility(View.VISIBLE);
         }
      } catch (Exception e) {
         Log.i("Log", "BeanMisRuc es null");
      }
   }

   private void subEliminarContacto(final BeanFactura beanFactura) {
      // Deletion starts only from the confirm action of the bottom sheet. The prompt quotes the
      // razón social of the entry.
      SDDialog.showDialogBottomSheetListenerWithCancel(context, "¿Desea eliminar este RUC '" + beanFactura.getRazonSocial() + "'?", new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            subHttpEliminarContacto(beanFactura);
         }
      });
   }

   private void subHttpEliminarContacto(BeanFactura beanFactura) {
      // Sends the whole bean. Its result comes back under PROCESS_ELIMINAR_RUC and, on success, is
      // handed to setAdapterRuc.
      HttpEliminarRuc httpEliminarRuc = new HttpEliminarRuc(this, beanFactura, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_ELIMINAR_RUC);
      httpEliminarRuc.execute();
   }

   private void subHttpGrabarRuc(BeanFactura beanFactura) {
      // Stamps the current user's client id onto the bean before sending, so the form only has to
      // collect the razón social and the RUC.
      beanFactura.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
      // Registration is reported under its own process key
      HttpRegistrarRuc httpRegistrarRuc = new HttpRegistrarRuc(this, beanFactura, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_REGISTRAR_RUC);
      httpRegistrarRuc.execute();
   }

   private void subHttpListarRuc() {
      // The list request carries only the current user's client id.
      BeanMisRuc beanMisRuc = new BeanMisRuc();
      beanMisRuc.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
      HttpListarRuc httpListarRuc = new HttpListarRuc(this, beanMisRuc, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_LISTAR_RUC);
      httpListarRuc.execute();
   }
}
