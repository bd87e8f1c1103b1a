/*
 * Drives the profile screen end to end for a company worker or a plain client. Each test signs in,
 * reaches the screen through the drawer and the accounts list, types into its fields and taps its
 * buttons. It then checks what the device keeps, in preferences, files and the current user, and
 * what the server answers. Server parameters such as the DNI requirement are set before signing
 * in, so they are in force when the screen opens. Saves finish asynchronously, so results are
 * polled with esperarQue, and the server copy is re-read through clienteEnServidor instead of
 * trusting the screen alone.
 */
package com.fenlero.client.perfil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.ActEditarPerfil;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.SDUtilImage;

/** The profile screen (ActEditarPerfil), opened from the home drawer through ActCuentas. */
public class PerfilTest extends PruebaPerfil {

    @Test
    public void editarPerfilLoGuardaEnServidorYEquipoYMuestraDatosCorporativos() throws Exception {
        servidor.subParametro("PARAMETER_REQUERIR_DNI", "ON");
        entrarComoEmpresa();
        ActEditarPerfil perfil = abrirPerfil();
        // corporate data from the server: approver of the company, monthly balance, schedule, PIN of the company
        app.esperarQue(() -> app.textos().contains("Lucia Paredes Rojas"), 20, "no llegaron los datos corporativos");
        // Balance, both schedule ends and the company PIN label must all be on screen; on failure
        // the message lists every text that was shown.
        assertTrue(app.textos().toString(), app.textos().containsAll(java.util.List.of("500.00", "07:00", "20:00", "PIN de Servicios Andinos SAC")));

        escribir(R.id.edtrp_edt_nombre, "Mario Diaz Soto");
        escribir(R.id.edtrp_edt_telefono, "912345678");
        escribir(R.id.edtrp_edt_dni, "45678912");
        tocar(R.id.edtrp_edt_cumple);
        DatePickerDialog fecha = (DatePickerDialog) dialogo();
        // DatePicker months are zero-based, so 2 is March: 1990, 2, 7 has to appear day first as
        // 07/03/1990.
        fecha.updateDate(1990, 2, 7);
        fecha.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date listener write into the birthday field before the field is read.
        app.paso();
        assertEquals("07/03/1990", texto(R.id.edtrp_edt_cumple));
        tocar(R.id.edtrp_btn_actualizar);

        // Waiting on the device copy gives the save time to complete before the server is read
        // below.
        app.esperarQue(() -> "Mario Diaz Soto".equals(ApplicationClass.getInstance().getCurrentUsuario().getNombreCompleto()), 20,
                "el perfil no se guardó en el equipo");
        JsonObject enServidor = clienteEnServidor();
        assertEquals("Mario Diaz Soto", enServidor.get("nombreCompleto").getAsString());
        // The nine digits typed come back with the +51 country prefix added: 912345678 becomes
        // +51912345678.
        assertEquals("+51912345678", enServidor.get("celular").getAsString());
        assertEquals("45678912", enServidor.get("dni").getAsString());
        assertEquals("07/03/1990", enServidor.get("dtfechaNacimiento").getAsString());
        assertEquals("07/03/1990", texto(R.id.edtrp_edt_cumple));
        // Saving keeps this same profile activity in front rather than closing or replacing it.
        assertTrue(perfil == app.actual());
    }

    @Test
    public void datosQueFaltanNoSeEnvian() throws Exception {
        servidor.subParametro("PARAMETER_REQUERIR_DNI", "ON");
        entrarComoCliente();
        abrirPerfil();
        // the DNI is asked for when the company requires it
        escribir(R.id.edtrp_edt_dni, "");
        tocar(R.id.edtrp_btn_actualizar);
        // Passes the dialog's collected texts as the failure message, so a wrong dialog shows what
        // it said.
        assertTrue(textoDialogo(), textoDialogo().contains(app.actual().getString(R.string.mg_datos_requeridos)));
        // getLatestDialog keeps returning a dismissed dialog, so closing this one means the
        // isShowing check below passes only if a new dialog opens.
        dialogo().dismiss();
        // an empty name is refused too, and so is a phone the country code does not accept
        escribir(R.id.edtrp_edt_dni, "45678912");
        // A name made only of spaces counts as empty.
        escribir(R.id.edtrp_edt_nombre, "  ");
        tocar(R.id.edtrp_btn_actualizar);
        assertTrue(dialogo().isShowing());
        dialogo().dismiss();
        escribir(R.id.edtrp_edt_nombre, "Ana Maria Rios");
        escribir(R.id.edtrp_edt_telefono, "12");
        tocar(R.id.edtrp_btn_actualizar);
        // Gives any request that might have been sent time to reach the server before it is read.
        app.correr(1000);
        // The server still holds a name other than the one typed and no DNI, so none of the
        // refused attempts, including the two-digit phone, was sent.
        assertEquals("Ana Rios", clienteEnServidor().get("nombreCompleto").getAsString());
        assertFalse(clienteEnServidor().has("dni"));
    }

    @Test
    public void cambiarClaveVerificaLaActualYGuardaLaNueva() throws Exception {
        entrarComoCliente();
        ActEditarPerfil perfil = abrirPerfil();
        // A single error holder serves both the wrong current key and the repeated new key.
        TextInputLayout error = perfil.findViewById(R.id.aep_code_msg);
        // The same field takes the current key first and, once it is accepted, the new one.
        escribir(R.id.edtrp_edt_clave_nuevo, "otra");
        tocar(R.id.edtrp_btn_verificar_clave);
        app.esperarQue(() -> error.getError() != null, 20, "no se rechazó la clave equivocada");
        // The update button stays hidden until the current key is accepted.
        assertEquals(View.GONE, perfil.findViewById(R.id.edtrp_btn_actualizar_clave).getVisibility());

        escribir(R.id.edtrp_edt_clave_nuevo, CLAVE_CLIENTE);
        tocar(R.id.edtrp_btn_verificar_clave);
        app.esperarQue(() -> perfil.findViewById(R.id.edtrp_btn_actualizar_clave).getVisibility() == View.VISIBLE, 20,
                "no se pidió la clave nueva");
        // the new one may not be the old one
        escribir(R.id.edtrp_edt_clave_nuevo, CLAVE_CLIENTE);
        tocar(R.id.edtrp_btn_actualizar_clave);
        app.esperarQue(() -> error.getError() != null, 20, "se aceptó la misma clave");
        escribir(R.id.edtrp_edt_clave_nuevo, "nueva456");
        tocar(R.id.edtrp_btn_actualizar_clave);
        // The verify button showing again marks the form as back at its first step after the save.
        app.esperarQue(() -> perfil.findViewById(R.id.edtrp_btn_verificar_clave).getVisibility() == View.VISIBLE, 20,
                "no se guardó la clave nueva");
        // With update false the call only checks a key; %s is filled with the key to try on each
        // call.
        String verificar = "{\"idCliente\":" + idCliente() + ",\"clave\":\"%s\",\"update\":false}";
        assertEquals("OK", llamar("api/usuario/wmVerUpdContrasena", String.format(verificar, "nueva456")).getAsString());
        // The old key no longer yields OK; the answer is a JSON object instead.
        assertTrue(llamar("api/usuario/wmVerUpdContrasena", String.format(verificar, CLAVE_CLIENTE)).isJsonObject());
    }

    @Test
    public void pinDeSeguridadSeGuardaCuandoLosDosCoinciden() throws Exception {
        entrarComoEmpresa();
        ActEditarPerfil perfil = abrirPerfil();
        // The mismatch is reported on the repeat field, not on the first one.
        TextInputLayout repetido = perfil.findViewById(R.id.aep_code_msg_pin_repeat);
        escribir(R.id.edtrp_edt_pin_nuevo, "4321");
        escribir(R.id.edtrp_edt_pin_nuevo_repeat, "4322");
        tocar(R.id.edtrp_btn_actualizar_pin);
        // String.valueOf turns a missing error into "null", so the assertion fails instead of
        // throwing.
        assertEquals("Los pin no coinciden", String.valueOf(repetido.getError()));
        escribir(R.id.edtrp_edt_pin_nuevo_repeat, "4321");
        tocar(R.id.edtrp_btn_actualizar_pin);
        // The PIN field being cleared marks the save as done.
        app.esperarQue(() -> texto(R.id.edtrp_edt_pin_nuevo).isEmpty(), 20, "no se guardó el PIN");
        assertEquals("4321", clienteEnServidor().get("pinSeguridad").getAsString());
    }

    @Test
    public void sonidoDeNotificacionSeApagaYSeRecuerda() throws Exception {
        entrarComoCliente();
        ActEditarPerfil perfil = abrirPerfil();
        SwitchCompat sonido = perfil.findViewById(R.id.edtrp_edt_switch);
        assertTrue(sonido.isChecked());
        sonido.performClick();
        // Lets the switch listener store the choice before the preference is read.
        app.paso();
        assertEquals("Sonido", SDPreference.fnRead(perfil, "sdkey_NotificationSound"));
        // Two backs leave the profile and the accounts screen, so the reopened profile is a new
        // activity that reads the choice back from preferences.
        app.atras();
        app.atras();
        SwitchCompat otraVez = abrirPerfil().findViewById(R.id.edtrp_edt_switch);
        assertFalse(otraVez.isChecked());
        // the app's notifications now come without sound
        recibirPush(servidor.fnPushPromocion("BIENVENIDA"));
        // Neither the default-sound bit nor an explicit sound is set on the posted notification.
        assertEquals(0, notificacion().defaults & Notification.DEFAULT_SOUND);
        assertEquals(null, notificacion().sound);
    }

    @Test
    public void fotoDeLaCamaraSeSubeYSeVuelveALeerDelServidor() throws Exception {
        entrarComoCliente();
        ActEditarPerfil perfil = abrirPerfil();
        // a camera app on the phone
        ResolveInfo camara = new ResolveInfo();
        camara.activityInfo = new ActivityInfo();
        camara.activityInfo.packageName = "com.camara";
        camara.activityInfo.name = "Camara";
        // Registers an activity for ACTION_IMAGE_CAPTURE so the package manager can resolve a
        // camera.
        shadowOf(perfil.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camara);

        tocar(R.id.edtrp_imb_camera);
        // the person allows the camera
        assertEquals(Manifest.permission.CAMERA, shadowOf(perfil).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(perfil.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric does not answer the permission request itself, so the grant is delivered by
        // hand with the request code the activity used.
        perfil.onRequestPermissionsResult(shadowOf(perfil).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        app.paso();
        // The last intent sent outside the app is a chooser that wraps the capture intent.
        Intent selector = app.fueraDeLaApp().get(app.fueraDeLaApp().size() - 1);
        Intent captura = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, captura.getAction());
        // the camera writes its picture where the app asked and answers OK
        Uri salida = captura.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A blank 640x480 JPEG written to the app's output path plays the camera's part.
        BufferedImage foto = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(foto, "jpg", new File(salida.getPath()));
        // The result carries no data intent, so the upload can only come from the file at the
        // EXTRA_OUTPUT path.
        shadowOf(perfil).callOnActivityResult(234, Activity.RESULT_OK, null);
        app.esperarQue(() -> {
            try {
                return llamar("api/service/wmDescargarFotoPerfil", "{\"idCliente\":" + idCliente() + "}").getAsJsonObject().has("image");
            } catch (Exception e) {
                // The lambda cannot throw the checked exception from llamar, so it is rethrown as
                // an assertion failure.
                throw new AssertionError(e);
            }
        }, 20, "la foto no llegó al servidor");

        // without the copy on the phone, the profile reads it back from the server
        File local = new File(SDUtilImage.getImageUri(perfil, SDUtilImage.NAME_PHOTO_PERFIL + idCliente()));
        byte[] subida = Files.readAllBytes(local.toPath());
        // The delete has to succeed, otherwise the isFile wait below could pass on the old file.
        assertTrue(local.delete());
        app.atras();
        app.atras();
        abrirPerfil();
        app.esperarQue(local::isFile, 20, "no se descargó la foto");
        // The downloaded copy must match the uploaded bytes exactly.
        assertArrayEquals(subida, Files.readAllBytes(local.toPath()));
    }
}
