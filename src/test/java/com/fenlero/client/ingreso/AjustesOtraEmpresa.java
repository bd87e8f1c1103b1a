package com.fenlero.client.ingreso;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import pe.com.selnelia.util.Utilitario;

/**
 * The settings file as another tenant's build ships it (COD_NEXUS_CLIENT=NXVQUEENTAXI): its splash opens
 * ActLogin, and its register button the intro. Only that property changes; everything else runs as is.
 */
@Implements(Utilitario.class)
public class AjustesOtraEmpresa {

    @Implementation
    public static Properties readProperties(Context poContext) {
        Properties ajustes = new Properties();
        try (InputStream entrada = poContext.getAssets().open(Utilitario.ARCHIVO_PROPIEDADES)) {
            ajustes.load(entrada);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ajustes.setProperty("COD_NEXUS_CLIENT", "NXVQUEENTAXI");
        return ajustes;
    }
}
