package com.fenlero.client.oculto;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import pe.com.selnelia.util.Utilitario;

/**
 * The settings file as a demo build ships it: the app's own app.properties with COD_NEXUS_CLIENT=NXVDEMO.
 * Only the properties the app reads change; everything else runs as is.
 */
@Implements(Utilitario.class)
public class AjustesDemo {

    @Implementation
    public static Properties readProperties(Context poContext) {
        Properties ajustes = new Properties();
        try (InputStream entrada = poContext.getAssets().open(Utilitario.ARCHIVO_PROPIEDADES)) {
            ajustes.load(entrada);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ajustes.setProperty("COD_NEXUS_CLIENT", "NXVDEMO");
        return ajustes;
    }
}
