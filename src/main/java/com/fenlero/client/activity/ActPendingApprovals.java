/*
 * Shows the current client's services that await approval and opens a detail screen for the one
 * tapped. subSetControles sets the layout and sends one request tagged
 * PROCESS_LIST_PENDING_SERVICES. subAccDesMensaje passes a successful response to
 * subFillListPendingApprovals, which converts the generic list into beans. setAdapterPlace then
 * shows those beans and toggles between the list and the empty view.
 */
package com.fenlero.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterPendingApprovals;

import java.util.ArrayList;
import java.util.List;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.pendingapprovals.BeanRequestPendingApprovals;
import pe.com.renlerel.bean.pendingapprovals.BeanServicePendingApprovals;
import pe.com.renlerel.http.servicePending.HttpServicePendingApprovals;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.UtilClient;

public class ActPendingApprovals extends SDCompactActivity implements OnItemSelectedListener {
   /**
    * Process key that marks this screen's request when its result reaches subAccDesMensaje.
    */
   private final int PROCESS_LIST_PENDING_SERVICES = 5;
   @SDBindView(R.id.place_lay_empty)
   View viewEmpty;
   @SDBindView(R.id.place_lay_main)
   View viewMain;
   @SDBindView(R.id.rcv_PendingApprovals)
   RecyclerView rcvPendingApprovals;

   private AdapterPendingApprovals adapterPendingApprovals;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public void onItemSelected(Object o) {
      // The tapped bean is serialised to JSON and passed under its extra key. The launch intent
      // also gets the CLEAR_TOP and NEW_TASK flags.
      BeanServicePendingApprovals beanServicePendingApprovals = (BeanServicePendingApprovals) o;
      Intent intent = new Intent(this, ActDetailPendingApprovals.class);
      intent.putExtra("com.fenlero.client.KEY_PENDING_SERVICE_APPROVALS", BeanMapper.toJson(beanServicePendingApprovals));
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
   }

   @Override
   protected void subSetControles() {
      setContentView(R.layout.activity_pending_approvals);
      setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
      setCompactToolbar(R.id.ar_toolbar, true);
      rcvPendingApprovals.setLayoutManager(new LinearLayoutManager(this));
      subHttpGetServicePending();
   }

   @Override
   protected void subAccDesMensaje(long iiHttpIdInner) {
      // Only a successful list result fills the screen. ERROR_NOMSG shows an "Error" alert with an
      // empty listener, and ERROR_MSG gets no handling here.
      switch (getIdHttpResultado(iiHttpIdInner)) {
         case OK_NOMSG:
         case OK_MSG:
            switch (getHttpConexion(iiHttpIdInner).getIiProcessKey()) {
               case PROCESS_LIST_PENDING_SERVICES:
                  subFillListPendingApprovals(iiHttpIdInner);
                  break;
            }
            break;
         case ERROR_NOMSG:
            SDDialog.showAlertDialogListener(context, "Error", view -> {
            });
            break;
      }
   }

   private void subFillListPendingApprovals(long iiHttpIdInner) {
      try {
         // A null list in the response becomes an empty list, which leads to the empty view. A
         // failed cast or conversion is logged and leaves the views unchanged.
         BeanGeneric response = (BeanGeneric) getHttpConexion(iiHttpIdInner).getHttpResponseObject();
         ArrayList<BeanServicePendingApprovals> lstPendingList =
             response.getList() != null ? readPlaces(response.getList()) : new ArrayList<>();

         setAdapterPlace(lstPendingList);
      } catch (Exception e) {
         e.printStackTrace();
         Log.e(getClass().getSimpleName(), "ERROR.EXCEPTION [" + e.getMessage() + "]");
      }
   }

   private void setAdapterPlace(ArrayList<BeanServicePendingApprovals> lstPendingApprovals) {
      // An adapter is built only for a non-empty list. With zero items the recycler keeps any
      // adapter it already had, and loading hides it.
      int lstSize = lstPendingApprovals.size();
      if (lstSize > 0) {
         adapterPendingApprovals = new AdapterPendingApprovals(lstPendingApprovals, this, this);
         rcvPendingApprovals.setAdapter(adapterPendingApprovals);
      }
      loading(lstSize);
   }

   /**
    * Shows exactly one of the main and empty views, depending on whether size is positive.
    */
   private void loading(int size) {
      if (size > 0) {
         viewMain.setVisibility(View.VISIBLE);
         viewEmpty.setVisibility(View.GONE);
      } else {
         viewMain.setVisibility(View.GONE);
         viewEmpty.setVisibility(View.VISIBLE);
      }
   }

   private void subHttpGetServicePending() {
      // The client id is sent as a string in the request bean.
      String clientId = String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
      BeanRequestPendingApprovals beanRequestPendingApprovals = new BeanRequestPendingApprovals();
      beanRequestPendingApprovals.setIdCliente(clientId);
      HttpServicePendingApprovals httpServicePendingApprovals =
          new HttpServicePendingApprovals(context, beanRequestPendingApprovals, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_LIST_PENDING_SERVICES);
      httpServicePendingApprovals.execute();
   }

   /**
    * Converts each element to BeanServicePendingApprovals by a JSON round trip through BeanMapper,
    * since the generic response does not fix the element type. An exception ends the loop: the
    * items converted so far are returned and the rest are dropped. Null or empty input gives an
    * empty list.
    */
   private ArrayList<BeanServicePendingApprovals> readPlaces(List<Object> lstPlaces) {
      ArrayList<BeanServicePendingApprovals> lstPlace = new ArrayList<>();
      try {
         if (lstPlaces != null) {
            if (lstPlaces.size() > 0) {
               String jsonPlaces;
               for (Object place : lstPlaces) {
                  jsonPlaces = BeanMapper.toJson(place);
                  lstPlace.add(BeanMapper.fromJson(jsonPlaces, BeanServicePendingApprovals.class));
               }
            }
         }
      } catch (Exception ex) {
         Log.e(getClass().getSimpleName(), "Error <subFillListPLaces>: " + ex.getMessage());
      }
      return lstPlace;
   }
}
