package com.fenlero.client.pedido;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.PruebaApp;
import com.fenlero.client.R;
import com.fenlero.client.activity.ActSearchPlace;
import com.fenlero.client.activity.ActServiceBeforeCreateNew;
import com.fenlero.client.activity.ActServiceDetailNew;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PedidoExploraTest extends PruebaApp {

    @Test
    public void explorar() throws Exception {
        ActServiceBeforeCreateNew bcn = entrarComoCliente();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(-12.0464);
        l.setLongitude(-77.0428);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(l);
        app.correr(4000);
        System.out.println("TEXTOS1 " + app.textos());
        tocar(R.id.pre_serv_lyt_dir_origen);
        buscarYElegir("Plaza Mayor");
        app.esperar(ActServiceBeforeCreateNew.class, 10);
        app.correr(3000);
        System.out.println("TEXTOS2 " + app.textos());
        tocar(R.id.pre_serv_btn_continue);
        app.correr(3000);
        System.out.println("TEXTOS3 " + app.textos());
        tocar(R.id.pre_serv_lyt_dir_destino);
        buscarYElegir("Hospital");
        app.esperar(ActServiceBeforeCreateNew.class, 10);
        app.correr(3000);
        System.out.println("TEXTOS4 " + app.textos());
        tocar(R.id.pre_serv_btn_continue);
        app.esperar(ActServiceDetailNew.class, 30);
        app.correr(3000);
        System.out.println("TEXTOS5 " + app.textos());
        tocar(R.id.det_serv_btn_pedir_taxi);
        for (int i = 0; i < 12 && !(app.actual() instanceof com.fenlero.client.activity.ActServiceProgress); i++) {
            app.correr(1500);
            System.out.println("PEDIR " + app.actual().getClass().getSimpleName() + " " + app.textos());
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) System.out.println("DIALOGO " + d);
        }
    }

    private void buscarYElegir(String texto) {
        app.esperar(ActSearchPlace.class, 10);
        EditText campo = app.actual().findViewById(R.id.place_edt_place);
        campo.setText(texto);
        campo.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView lista = app.actual().findViewById(R.id.place_listPlaces);
        app.esperarQue(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() > 0, 20, "sin resultados");
        System.out.println("RESULTADOS " + app.textos());
        lista.measure(1000, 2000);
        lista.layout(0, 0, 1000, 2000);
        lista.findViewHolderForAdapterPosition(0).itemView.performClick();
        app.paso();
    }
}
