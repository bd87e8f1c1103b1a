/*
 * Carries the device and app description outbound through setters, and the server's answer inbound
 * through getIdResultado and getResultado, which have no setters here. updateImei is the only
 * field with both a getter and a setter, so code can set it and read it back before the call.
 */
package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Device and app data sent to obtenerConfiguraciones after login. updateImei asks the server to
 * store imei (the push id) for the client.
 */
public class BeanConfig extends SDBean {
    private int idCliente;
    private String codApp;
    private String codTipoCliente;
    private String versionName;
    private int versionCode;
    private String deviceName;
    private int versionSDK;
    private String imei;
    /**
     * Defaults to false, so it stays off until setUpdateImei(true) is called.
     */
    private boolean updateImei;
    /**
     * Nothing in this class assigns it, so on a bean built with new getIdResultado returns 0 and
     * getResultado returns null.
     */
    private int idResultado;
    private String resultado;

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public void setCodApp(String codApp) {
        this.codApp = codApp;
    }

    public void setCodTipoCliente(String codTipoCliente) {
        this.codTipoCliente = codTipoCliente;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setVersionSDK(int versionSDK) {
        this.versionSDK = versionSDK;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public boolean isUpdateImei() {
        return updateImei;
    }

    public void setUpdateImei(boolean updateImei) {
        this.updateImei = updateImei;
    }

    public int getIdResultado() {
        return idResultado;
    }

    public String getResultado() {
        return resultado;
    }
}
