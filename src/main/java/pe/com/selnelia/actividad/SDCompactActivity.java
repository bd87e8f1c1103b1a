package pe.com.selnelia.actividad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.interfaces.SDHTTPConnection;
import pe.com.selnelia.util.ConfiguracionLib.EnumServerResponse;
import pe.com.selnelia.util.SDActivityGestor;

/**
 * Pantalla base del framework.
 * <ul>
 * <li>En onCreate registra la pantalla en SDActivityGestor y llama a {@link #subSetControles()}.</li>
 * <li>Cada vez que se fija el contenido (setContentView) enlaza los campos {@code @SDBindView}.</li>
 * <li>Aloja las HttpConexion: guarda cada una con su mensaje y c&oacute;digo por id de proceso,
 * muestra el progreso mientras corren y entrega cada resultado a {@link #subAccDesMensaje(long)}
 * (los c&oacute;digos *_MSG muestran antes el mensaje del servidor y entregan al aceptarlo).</li>
 * </ul>
 */
public class SDCompactActivity extends AppCompatActivity implements SDHTTPConnection {

    /** Esta pantalla como contexto. */
    protected Context context = this;
    protected String TAG = getClass().getSimpleName();

    private final GestorConexionHttp ioGestorHttp = new GestorConexionHttp();
    /** Objeto de respuesta entregado por una tarea sin HttpConexion (setResponseObject). */
    private Object ioResponseObject;

    private final Handler ioHandler = new Handler(Looper.getMainLooper());
    private int iiIntervaloHandler;
    private final Runnable ioTareaHandler = new Runnable() {
        @Override
        public void run() {
            ioHandler.postDelayed(this, iiIntervaloHandler);
            jobHandler();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDActivityGestor.getInstance().addActivity(this);
        subSetControles();
    }

    @Override
    protected void onDestroy() {
        pauseHandler();
        ioGestorHttp.subCerrar();
        SDActivityGestor.getInstance().finishActivity(this);
        super.onDestroy();
    }

    /** Enlaza los campos {@code @SDBindView} cada vez que cambia el contenido de la pantalla. */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        EnlazadorVistas.subEnlazar(this, SDCompactActivity.class, new EnlazadorVistas.Buscador() {
            @Override
            public View buscar(int piId) {
                return findViewById(piId);
            }
        });
    }

    /** Arma la pantalla (normalmente empieza con setContentView). Corre dentro de onCreate. */
    protected void subSetControles() {
    }

    /** Recibe el resultado del proceso id cuando su conexi&oacute;n termin&oacute;. */
    protected void subAccDesMensaje(long id) {
        Log.v(TAG, "subAccDesMensaje(" + id + ") sin implementar");
    }

    // ---------------------------------------------------------------- SDHTTPConnection

    @Override
    public void setHttpConexion(HttpConexion connection, long id) {
        ioGestorHttp.setHttpConexion(connection, id);
    }

    @Override
    public HttpConexion getHttpConexion(long id) {
        return ioGestorHttp.getHttpConexion(id);
    }

    @Override
    public void showProgressDialog(String message, long id) {
        ioGestorHttp.showProgressDialog(this, message, id);
    }

    @Override
    public void closeProgressDialog(long id) {
        ioGestorHttp.closeProgressDialog(id);
    }

    @Override
    public void setHttpResultado(String httpResultado, long id) {
        ioGestorHttp.setHttpResultado(httpResultado, id);
    }

    @Override
    public void setIdHttpResultado(int idHttpResultado, long id) {
        ioGestorHttp.setIdHttpResultado(idHttpResultado, id);
    }

    @Override
    public void setIdHttpResultado(EnumServerResponse enumServerResponse, long id) {
        ioGestorHttp.setIdHttpResultado(enumServerResponse, id);
    }

    @Override
    public void subHttpResultado(long id) {
        ioGestorHttp.subHttpResultado(this, id, new GestorConexionHttp.Receptor() {
            @Override
            public void subAccDesMensaje(long idProceso) {
                SDCompactActivity.this.subAccDesMensaje(idProceso);
            }
        });
    }

    /** C&oacute;digo del resultado del proceso; ERROR_SERVER si no hay ninguno. */
    public EnumServerResponse getIdHttpResultado(long id) {
        return ioGestorHttp.getIdHttpResultado(id);
    }

    /** Mensaje del resultado del proceso. */
    public String getHttpResultado(long id) {
        return ioGestorHttp.getHttpResultado(id);
    }

    public void setResponseObject(Object poResponseObject) {
        ioResponseObject = poResponseObject;
    }

    // ---------------------------------------------------------------- barra y ventana

    /** Usa la Toolbar del layout como barra de la pantalla; con pbHomeAsUp muestra la flecha atr&aacute;s. */
    protected void setCompactToolbar(@IdRes int piToolbar, boolean pbHomeAsUp) {
        Toolbar loToolbar = findViewById(piToolbar);
        setSupportActionBar(loToolbar);
        ActionBar loBarra = getSupportActionBar();
        if (loBarra != null) {
            loBarra.setDisplayHomeAsUpEnabled(pbHomeAsUp);
            loBarra.setHomeButtonEnabled(pbHomeAsUp);
        }
    }

    /** La flecha de la barra llama a goBackHome. */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            goBackHome();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Acci&oacute;n de la flecha atr&aacute;s de la barra: cierra la pantalla. */
    protected void goBackHome() {
        finish();
    }

    protected void setSubtitle(String psSubtitulo) {
        ActionBar loBarra = getSupportActionBar();
        if (loBarra != null) {
            loBarra.setSubtitle(psSubtitulo);
        }
    }

    /** Con pbDark los iconos y textos de la barra de estado se ven oscuros (para fondos claros). */
    protected void setStatusBarDark(boolean pbDark) {
        new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(pbDark);
    }

    protected void setNavigationColor(@ColorInt int piColor) {
        getWindow().setNavigationBarColor(piColor);
    }

    // ---------------------------------------------------------------- teclado

    /** Oculta el teclado de la vista con foco. */
    protected void keyboardHide() {
        View loFoco = getCurrentFocus();
        if (loFoco != null) {
            fnTeclado().hideSoftInputFromWindow(loFoco.getWindowToken(), 0);
        }
    }

    /** Oculta el teclado aunque ninguna vista tenga el foco. */
    protected void keyboardHideForce() {
        View loFoco = getCurrentFocus();
        View loVista = loFoco != null ? loFoco : getWindow().getDecorView();
        fnTeclado().hideSoftInputFromWindow(loVista.getWindowToken(), 0);
        if (loFoco != null) {
            loFoco.clearFocus();
        }
    }

    /** Da el foco a la vista y muestra el teclado. */
    protected void keyboardShow(View poVista) {
        poVista.requestFocus();
        fnTeclado().showSoftInput(poVista, InputMethodManager.SHOW_IMPLICIT);
    }

    private InputMethodManager fnTeclado() {
        return (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    // ---------------------------------------------------------------- utilidades

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public int getColor(Context poContext, @ColorRes int piColor) {
        return ContextCompat.getColor(poContext, piColor);
    }

    public Drawable getDrawable(Context poContext, @DrawableRes int piDrawable) {
        return ContextCompat.getDrawable(poContext, piDrawable);
    }

    /** True si la pantalla se abri&oacute; con startActivityForResult. */
    protected boolean isActivityForResult() {
        return getCallingActivity() != null;
    }

    // ---------------------------------------------------------------- permisos

    /** True si todos los permisos est&aacute;n concedidos. */
    protected boolean checkPermission(String[] paPermisos) {
        for (String lsPermiso : paPermisos) {
            if (ContextCompat.checkSelfPermission(this, lsPermiso) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Pide los permisos; la respuesta llega a requestPermissions(piRequestCode, concedidos). */
    protected void askPermission(String[] paPermisos, int piRequestCode) {
        ActivityCompat.requestPermissions(this, paPermisos, piRequestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean lbConcedidos = grantResults.length > 0;
        for (int liResultado : grantResults) {
            if (liResultado != PackageManager.PERMISSION_GRANTED) {
                lbConcedidos = false;
            }
        }
        requestPermissions(requestCode, lbConcedidos);
    }

    /** Respuesta de askPermission: pbConcedidos si se concedieron todos. */
    public void requestPermissions(int piRequestCode, boolean pbConcedidos) {
        Log.v(TAG, "requestPermissions(" + piRequestCode + ", " + pbConcedidos + ") sin implementar");
    }

    // ---------------------------------------------------------------- tarea peri&oacute;dica

    /** Llama a jobHandler cada piIntervalo ms (el primero tras un intervalo); reinicia si ya corr&iacute;a. */
    protected void startHandler(int piIntervalo) {
        pauseHandler();
        if (piIntervalo <= 0) {
            Log.e(TAG, "startHandler: intervalo no valido " + piIntervalo);
            return;
        }
        iiIntervaloHandler = piIntervalo;
        ioHandler.postDelayed(ioTareaHandler, piIntervalo);
    }

    protected void pauseHandler() {
        ioHandler.removeCallbacks(ioTareaHandler);
    }

    /** Trabajo peri&oacute;dico de startHandler. */
    protected void jobHandler() {
    }
}
