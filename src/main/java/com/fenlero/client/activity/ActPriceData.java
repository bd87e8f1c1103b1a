/*
 * Search-and-pick screen for either a cost centre ("Oficina") or a client-encargo ("Cliente"),
 * chosen by the EXTRA_KEY_PRICE_TIPO extra. Results come from DaoMaestros, filtered by the search
 * text, and are reloaded on each typed edit. AdapterPriceData shows them. Tapping a row writes its
 * label into the search field without searching again. Aceptar reads the adapter's selected index
 * and returns the chosen id, code and type with RESULT_OK. priceTipo must be set before
 * cargarCentroCosto and the text watcher run, since both switch on it.
 */
package com.fenlero.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterPriceData;

import java.util.ArrayList;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.bean.BeanCentroCosto;
import pe.com.renlerel.bean.price.BeanClienteEncargo;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.Client;

public class ActPriceData extends SDCompactActivity implements View.OnClickListener, OnItemSelectedListener {
   @SDBindView(R.id.dcc_rcvCentroCosto)
   RecyclerView rcvResultados;
   @SDBindView(R.id.btnAceptar)
   Button btnAceptar;
   @SDBindView(R.id.btnCancelar)
   Button btnCancelar;
   @SDBindView(R.id.dcc_textView_litle)
   TextView textView_litle;
   @SDBindView(R.id.dcc_edtCentroCosto)
   EditText edtBusqueda;
   /**
    * Holds the latest query result. Its element type depends on priceTipo, so onClick checks each
    * entry's type with instanceof.
    */
   private ArrayList<?> lstResultados;

   private AdapterPriceData adapterPriceData;
   /**
    * Type of record being picked, read from the launching intent. "Oficina" and "Cliente" are the
    * two values the switches act on.
    */
   private String priceTipo = "";

   @Override
   public void onClick(View v) {
      if (v == btnCancelar)
         finish();
      else if (v == btnAceptar) {
         // selected_item is the adapter's chosen row, and a negative value means no row is chosen.
         // That case triggers a bottom-sheet prompt naming the kind of record, e.g. "Debe
         // seleccionar un centro de costo" for Oficina.
         int item = adapterPriceData.selected_item;
         String idCentroCosto;
         String codigo = "";
         if (item < 0) {
            String message;
            switch (priceTipo) {
               case "Oficina":
                  message = "centro de costo";
                  break;
               case "Cliente":
                  message = "cliente-Encargo";
                  break;
               default:
                  message = "";
                  break;
            }
            SDDialog.showDialogBottomSheet(context, "Debe seleccionar un " + message);
         } else {
            // The id and code come from different getters for each bean type; a client-encargo
            // uses its compañía as the id. Any other type returns an empty id and an empty code.
            Object objeto = lstResultados.get(item);
            if (objeto instanceof BeanCentroCosto) {
               BeanCentroCosto beanCentroCosto = (BeanCentroCosto) objeto;
               idCentroCosto = String.valueOf(beanCentroCosto.getIdCentroCosto());
               codigo = beanCentroCosto.getCodigo();
            } else if (objeto instanceof BeanClienteEncargo) {
               BeanClienteEncargo beanClienteEncargo = (BeanClienteEncargo) objeto;
               idCentroCosto = String.valueOf(beanClienteEncargo.getCompania());
               codigo = beanClienteEncargo.getCodigo();
            } else {
               idCentroCosto = "";
            }
            onFinish(idCentroCosto, codigo);
         }
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public void onItemSelected(Object item) {
      String centroCosto = "";
      // Picks the label written into the search box. A cost centre shows its description. A
      // client-encargo shows the adapter's ListClienteEncargo text when either Client check
      // passes, and its code otherwise.
      if (item instanceof BeanCentroCosto) {
         centroCosto = ((BeanCentroCosto) item).getDescripcion();
      } else if (item instanceof BeanClienteEncargo) {
         boolean isClientLevelMaggy = Client.isMaggyTaxi(context) || Client.isLevelTaxi(context);
         centroCosto = isClientLevelMaggy
                 ? adapterPriceData.ListClienteEncargo((BeanClienteEncargo) item)
                 : ((BeanClienteEncargo) item).getCodigo();
      }
      setText(centroCosto);
   }

   @Override
   protected void subSetControles() {
      setContentView(R.layout.activity_centro_costo);
      setCompactToolbar(R.id.ahc_toolbar, false);
      rcvResultados.setLayoutManager(new LinearLayoutManager(this));
      try {
         // Reading the extras sits inside the try, so a missing bundle is caught and printed. The
         // cursor is moved to the end of the search text before the first load.
         priceTipo = getIntent().getExtras().getString("EXTRA_KEY_PRICE_TIPO");
         int position = edtBusqueda.length();
         Selection.setSelection(edtBusqueda.getText(), position);
         cargarCentroCosto();
      } catch (Exception e) {
         e.printStackTrace();
      }
      // The subtitle is set only for the two known types. For "Cliente" the extra label view is
      // also made visible.
      if (priceTipo != null)
         switch (priceTipo) {
            case "Oficina":
               setSubtitle("Centro de costo");
               break;
            case "Cliente":
               textView_litle.setVisibility(View.VISIBLE);
               setSubtitle("Cliente-Encargo");
               break;
            default:
         }

      btnCancelar.setOnClickListener(this);
      btnAceptar.setOnClickListener(this);
      edtBusqueda.addTextChangedListener(textWatcher);
   }

   /**
    * Runs the DAO query with the current search text and replaces the adapter wholesale. Later
    * edits reuse this adapter through swap.
    */
   private void cargarCentroCosto() {
      String busqueda = edtBusqueda.getText().toString();
      switch (priceTipo) {
         case "Oficina":
            lstResultados = new DaoMaestros(getContext()).fnAllCentroCosto(busqueda);
            break;
         case "Cliente":
            lstResultados = new DaoMaestros(getContext()).fnAllClienteEncargo(busqueda);
            break;
      }

      adapterPriceData = new AdapterPriceData(lstResultados, this, this);
      rcvResultados.setAdapter(adapterPriceData);
   }

   /**
    * Returns the id, the code and the echoed type, so the caller can tell which kind of record was
    * picked.
    */
   private void onFinish(String idCentroCosto, String codigo) {
      Intent mIntent = new Intent();
      mIntent.putExtra("EXTRA_KEY_DATA_ID", idCentroCosto);
      mIntent.putExtra("EXTRA_KEY_DATA_VALUE", codigo);
      mIntent.putExtra("EXTRA_KEY_PRICE_TIPO", priceTipo);

      setResult(Activity.RESULT_OK, mIntent);
      finish();
   }

   TextWatcher textWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
         // The focus check skips changes not made while this field has focus, and setText also
         // detaches the watcher while it writes. Each qualifying edit runs the DAO query again
         // with the full text and swaps the result into the adapter.
         if (getCurrentFocus() == edtBusqueda) {
            String text = edtBusqueda.getText().toString();
            switch (priceTipo) {
               case "Oficina":
                  setSubtitle("Centro de costo");
                  lstResultados = new DaoMaestros(context).fnAllCentroCosto(text);
                  break;
               case "Cliente":
                  setSubtitle("Cliente-Encargo");
                  lstResultados = new DaoMaestros(context).fnAllClienteEncargo(text);
                  break;
            }
            adapterPriceData.swap(lstResultados);
         }
      }
   };

   /**
    * Detaching the watcher while writing stops the selected label from starting a new search that
    * would replace the list. The cursor then moves to the end of the text.
    */
   private void setText(String text) {
      edtBusqueda.removeTextChangedListener(textWatcher);
      edtBusqueda.setText(text);
      edtBusqueda.addTextChangedListener(textWatcher);
      int position = edtBusqueda.length();
      Selection.setSelection(edtBusqueda.getText(), position);
   }
}
