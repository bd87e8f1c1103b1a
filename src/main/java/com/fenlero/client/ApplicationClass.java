/*
 * Sets up process-wide services when the app starts and then serves as a shared access point for
 * the rest of the app. onCreate runs the setup in a fixed order: notification channel, OneSignal
 * push, the company tag, Firebase, Crashlytics, base-class branding, Facebook and then the
 * analytics instance. The static getters and the static analytics helpers depend on fields that
 * onCreate fills in. Other methods read the active client from DaoMaestros on every request and
 * choose which activity class a flow opens. They also de-duplicate notification ids by keeping the
 * last id in preferences.
 */
package com.fenlero.client;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlero.client.activity.ActCalificar;
import com.fenlero.client.activity.ActServiceBeforeCreateNew;
import com.fenlero.client.activity.ActServiceResume;
import com.fenlero.client.util.UtilOneSignal;
import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionStateChanges;
import com.onesignal.OneSignal;

import java.util.Properties;

import pe.com.selnelia.SieMultiDexApplication;
import pe.com.selnelia.bean.BeanChannel;
import pe.com.selnelia.notification.SDNotificationManager;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.SDUtil;
import pe.com.selnelia.util.Utilitario;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.retrofit.request.HttpMapStyle;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.UtilClient;

public class ApplicationClass extends SieMultiDexApplication implements OSSubscriptionObserver {

    /**
     * Assigned at the very start of onCreate. getContext and getInstance return null before that.
     */
    private static ApplicationClass instance;
    /**
     * Replaced by a fresh database read on every getCurrentUsuario call. A bean passed to
     * setCurrentUsuario therefore only lasts until the next read.
     */
    private BeanClienteUsuario currentUsuario;
    private boolean resetViewSolicitarServicio = false;
    /**
     * Static so that the setAnswer helpers can log without an instance. It stays null until the
     * end of onCreate, so those helpers must not run earlier.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate and the config steps because ConfigOnesingalIdEmpresa goes
        // through getInstance() while setup is running.
        instance = ApplicationClass.this;
        super.onCreate();
        configNotification();
        configOneSignal();
        ConfigOnesingalIdEmpresa();
        // Firebase is initialized before configCrashlitycs and FirebaseAnalytics.getInstance,
        // which both need it.
        FirebaseApp.initializeApp(this);
        configCrashlitycs();
        configSelnelia();
        configFacebook();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        new AppSignatureHelper(getApplicationContext()).getAppSignatures();

    }

    @Override
    public void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges) {
        // Acts only on a change from unsubscribed to subscribed, and only when fnIsUpdateImei
        // approves the active client. The OneSignal ID is then stored as the client's codigoIMEI
        // and saved through DaoMaestros. Each getCurrentUsuario call reads the database again.
        if (!stateChanges.getFrom().isSubscribed() && stateChanges.getTo().isSubscribed() && UtilOneSignal.fnIsUpdateImei(getCurrentUsuario())) {
            BeanClienteUsuario beanNewImei = getCurrentUsuario();
            beanNewImei.setCodigoIMEI(UtilOneSignal.fnOneSignalID());
            new DaoMaestros(this).fnActualizarClienteIMEI(beanNewImei);
        }
        Log.i("SDOneSignal", "onOSPermissionChanged: " + stateChanges);
    }

    public static Context getContext() {
        return instance;
    }

    public static ApplicationClass getInstance() {
        return instance;
    }

    /**
     * The event name is the option with spaces turned into underscores, so "Pedir taxi" is logged
     * as "Pedir_taxi". The name defaults to "SIN USUARIO" when no active client can be read.
     */
    public static void setAnswerEvent(String opcion) {
        String nameUser = "SIN USUARIO";
        if (getInstance().getCurrentUsuario() != null) {
            nameUser = getInstance().getCurrentUsuario().getNombreCompleto();
        }
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, nameUser);
        String option = opcion.replaceAll(" ", "_");
        mFirebaseAnalytics.logEvent(option, bundle);
    }

    public static void setAnswerLoginEvent(String typeUser, boolean isFacebook) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.METHOD, "Usuario");
        // A second putString on the same key replaces "Usuario", so the METHOD param ends up as
        // exactly one of the two values.
        if (isFacebook) {
            bundle.putString(FirebaseAnalytics.Param.METHOD, "Facebook");
        }
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, typeUser);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
    }

    public static void setAnswerSignUpEvent(String typeUser, boolean isFacebook) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.METHOD, "Usuario");
        if (isFacebook) {
            bundle.putString(FirebaseAnalytics.Param.METHOD, "Facebook");
        }
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, typeUser);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
    }

    private void configCrashlitycs() {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        try {
            // The Crashlytics user id is the OneSignal ID with a "DeviceLog : " prefix. If reading
            // the ID fails, the stack trace is printed and startup continues.
            crashlytics.setUserId("DeviceLog : " + UtilOneSignal.fnOneSignalID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void configFacebook() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
    }

    private void configNotification() {
        SDNotificationManager notificationManager = new SDNotificationManager(this);
        BeanChannel beanChannel_01 = new BeanChannel();
        // Registers a single high-importance channel. Its id is the plain text
        // "NOTIFICATION_CHANNEL".
        beanChannel_01.setIdChannel(String.valueOf("NOTIFICATION_CHANNEL"));
        beanChannel_01.setNameChannel("Actualizaciones del servicio");
        beanChannel_01.setDescriptionChannel("Informa al usuario sobre los estados de su servicio");
        beanChannel_01.setImportance(NotificationManager.IMPORTANCE_HIGH);
        notificationManager.creatNotificationChannel(beanChannel_01);
    }

    private void configOneSignal() {

        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        Properties propiedadesLib = Utilitario.readProperties(ApplicationClass.this);
        OneSignal.unsubscribeWhenNotificationsAreDisabled(true);
        // The "Product" tag takes the ONESIGNAL_TOPIC value from the properties read by
        // Utilitario.readProperties.
        OneSignal.sendTag("Product", propiedadesLib.getProperty("ONESIGNAL_TOPIC"));
        // Registering this class as observer is what routes subscription changes into
        // onOSSubscriptionChanged.
        OneSignal.addSubscriptionObserver(this);
        Log.e(String.valueOf(instance), propiedadesLib.getProperty("ONESIGNAL_TOPIC"));

    }

    public void ConfigOnesingalIdEmpresa() {
        try {
            Integer IdEmpresa = null;

            // The "Empresa" tag is sent only when an active client with a company id exists. Any
            // exception is logged and the tag is skipped.
            if (getInstance().getCurrentUsuario() != null) {

                IdEmpresa = getInstance().getCurrentUsuario().getIdEmpresa();
                Log.e("IdEmpresa", IdEmpresa.toString());

            }

            if (IdEmpresa != null) {

                OneSignal.sendTag("Empresa", String.valueOf(IdEmpresa));

            }

        } catch (Exception ex) {
            Log.e("Exception", ex.getMessage());
        }

    }

    private void configSelnelia() {
        String appName = getString(R.string.mg_company_name);
        String colorPrimary = SDUtil.getColorHEX(ApplicationClass.this, R.color.colorPrimary);
        String colorAccent = SDUtil.getColorHEX(ApplicationClass.this, R.color.colorAccentLib);
        // Hands the app name and the hex colors to the base class setters.
        setNameApp(appName);
        setColorPrimary(colorPrimary);
        setColorAccent(colorAccent);
        Log.e("ApplicationClass", "AppName = " + appName);
        Log.e("ApplicationClass", "colorPrimary = " + colorPrimary);
        Log.e("ApplicationClass", "colorAccent = " + colorAccent);
    }

    public void dowloadStyleMap() {
        new HttpMapStyle().GetStyle(this);
    }

    /**
     * Returns true only when the stored id equals the new one. Otherwise it stores the new id and
     * returns false. For example, with nothing stored, id 7 writes "7" and returns false. Calling
     * again with 7 returns true, and then 8 overwrites the stored value with "8" and returns
     * false.
     */
    public boolean existIdNotificacion(int id) {
        String idOLD = SDPreference.fnRead(this, "KEY_ID_NOTIFICACION");
        Log.i(getClass().getSimpleName(), "subRecibirMensaje: id = " + id + " - idOLD = " + idOLD);
        if (idOLD.isEmpty()) {
            SDPreference.fnWrite(this, "KEY_ID_NOTIFICACION", String.valueOf(id));
            return false;
        } else {
            // The stored text is parsed as a double. A stored "42" therefore matches id 42.
            if (Double.parseDouble(idOLD) != id) {
                SDPreference.fnWrite(this, "KEY_ID_NOTIFICACION", String.valueOf(id));
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the active client from the database on each call rather than using the cached field.
     * It can return null.
     */
    public BeanClienteUsuario getCurrentUsuario() {
        currentUsuario = subObtenerDatosCliente();
        return currentUsuario;
    }

    public void setCurrentUsuario(BeanClienteUsuario currentUsuario) {
        this.currentUsuario = currentUsuario;
    }

    public boolean isResetViewSolicitarServicio() {
        return resetViewSolicitarServicio;
    }

    public void setResetViewSolicitarServicio(boolean resetViewSolicitarServicio) {
        this.resetViewSolicitarServicio = resetViewSolicitarServicio;
    }

    /**
     * Any DAO error is logged and turned into null, so callers must check for null.
     */
    private BeanClienteUsuario subObtenerDatosCliente() {
        try {
            return new DaoMaestros(getApplicationContext()).fnObtenerClienteActivo();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subObtenerDatosCliente>:" + e.getMessage());
        }
        return null;
    }

    public Class<?> flujoServiceBeforeCreate() {
        if (UtilClient.fnIfClientUseNewBranding(ApplicationClass.this))
            return ActServiceBeforeCreateNew.class;
        return ActServiceBeforeCreateNew.class;
    }

    /**
     * New-branding clients go to ActCalificar, and all others go to ActServiceResume.
     */
    public Class<?> flujoServiceResume() {
        if (UtilClient.fnIfClientUseNewBranding(ApplicationClass.this))
            return ActCalificar.class;
        return ActServiceResume.class;
    }

    /**
     * The first matching client wins: TaxiAlo45 gives 1, MiTaxi gives 5, and anything else gives
     * 0.
     */
    public int getGrupoNegocio() {
        if (Client.isTaxiAlo45(getContext()))
            return 1;
        else if (Client.isMiTaxi(getContext()))
            return 5;
        return 0;
    }
}
