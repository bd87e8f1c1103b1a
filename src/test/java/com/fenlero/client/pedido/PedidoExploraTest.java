package com.fenlero.client.pedido;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.fenlero.client.PruebaApp;
import com.fenlero.client.activity.ActServiceBeforeCreateNew;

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
        app.correr(8000);
        System.out.println("TEXTOS " + app.textos());
        java.lang.reflect.Field f = ActServiceBeforeCreateNew.class.getDeclaredField("hashMapCustom");
        f.setAccessible(true);
        System.out.println("DRIVERS " + f.get(bcn));
    }
}
