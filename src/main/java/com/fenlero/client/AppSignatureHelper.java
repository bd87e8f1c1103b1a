package com.fenlero.client;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Hash de la app para el SMS Retriever: el mensaje de verificaci&oacute;n debe terminar con este
 * c&oacute;digo de 11 caracteres para que la app lo reciba sin pedir permiso de SMS.
 * <p>
 * El c&oacute;digo es "paquete + espacio + certificado de firma en hex", SHA-256, Base64 sin relleno,
 * los 11 primeros caracteres.
 */
public class AppSignatureHelper extends ContextWrapper {

    private static final String TAG = AppSignatureHelper.class.getSimpleName();
    private static final String HASH_TYPE = "SHA-256";
    private static final int NUM_HASHED_BYTES = 9;
    private static final int NUM_BASE64_CHAR = 11;

    public AppSignatureHelper(Context context) {
        super(context);
    }

    /**
     * C&oacute;digos de la app, uno por certificado de firma; cada uno queda en el log. Lista
     * vac&iacute;a si no se pudo leer la firma.
     */
    @SuppressWarnings("deprecation")
    public ArrayList<String> getAppSignatures() {
        ArrayList<String> lstCodigos = new ArrayList<>();
        try {
            String lsPaquete = getPackageName();
            PackageManager loPm = getPackageManager();
            Signature[] laFirmas;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                laFirmas = loPm.getPackageInfo(lsPaquete, PackageManager.GET_SIGNING_CERTIFICATES)
                        .signingInfo.getApkContentsSigners();
            } else {
                laFirmas = loPm.getPackageInfo(lsPaquete, PackageManager.GET_SIGNATURES).signatures;
            }
            if (laFirmas == null) {
                return lstCodigos;
            }
            for (Signature loFirma : laFirmas) {
                String lsCodigo = fnHash(lsPaquete, loFirma.toCharsString());
                if (lsCodigo != null) {
                    lstCodigos.add(lsCodigo);
                    Log.d(TAG, String.format("pkg: %s -- hash: %s", lsPaquete, lsCodigo));
                }
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            Log.e(TAG, "No se pudo leer la firma de la app", e);
        }
        return lstCodigos;
    }

    private static String fnHash(String psPaquete, String psFirma) {
        String lsApp = psPaquete + " " + psFirma;
        try {
            MessageDigest loDigest = MessageDigest.getInstance(HASH_TYPE);
            loDigest.update(lsApp.getBytes(StandardCharsets.UTF_8));
            byte[] laHash = Arrays.copyOfRange(loDigest.digest(), 0, NUM_HASHED_BYTES);
            String lsBase64 = Base64.encodeToString(laHash, Base64.NO_PADDING | Base64.NO_WRAP);
            return lsBase64.substring(0, NUM_BASE64_CHAR);
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "Sin algoritmo " + HASH_TYPE, e);
        }
        return null;
    }
}
