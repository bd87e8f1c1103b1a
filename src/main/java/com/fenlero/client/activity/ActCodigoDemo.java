/*
 * Lets a demo-build user enter a client code, fetches that client's server parameters over HTTP,
 * and stores them before opening the splash screen. The save button calls subHttpObtenerIp, which
 * sends the trimmed code and the product code in a request tagged PROCESS_OBTENER_IP. The reply
 * arrives in subAccDesMensaje, which passes success to subConfigurarAmazon and every error kind to
 * an alert. subConfigurarAmazon maps the returned list to four connection preference keys and
 * validates them, and only then saves the code and navigates. codigoCliente is shared between the
 * request, the save and the error message.
 */
package com.fenlero.client.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenlero.client.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.bean.BeanEnvio;
import pe.com.renlerel.bean.BeanRespuesta;
import pe.com.renlerel.bean.GrParametro;
import pe.com.renlerel.http.HttpGetParameters;
import pe.com.renlerel.util.Enums;

public class ActCodigoDemo extends SDCompactActivity {

    @SDBindView(R.id.acd_edt_codigo_cliente)
    EditText edtCodCliente;

    @SDBindView(R.id.acd_btn_guardar)
    Button btnGuardarCodigo;

    /**
     * Tag matched against getIiProcessKey so that only this request's responses are processed.
     */
    private int PROCESS_OBTENER_IP = 1;
    /**
     * Reset on every save tap, then reused when saving the code and when formatting the error
     * alert.
     */
    private String codigoCliente = "";
    private Context thisContext = this;

    /**
     * Overridden without calling super, so Back does not leave this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void subAccDesMensaje(long idProceso) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        Log.v(getClass().getSimpleName(), "process:"+idProceso);
        Log.v(getClass().getSimpleName(), "getIdHttpResultado() :"+getIdHttpResultado(idProceso));

        // Every error kind shows the alert and leaves the user here to correct the code and try
        // again. Nothing retries automatically.
        switch (getIdHttpResultado(idProceso)){
            case OK_MSG:
            case OK_NOMSG:
                if(getHttpConexion(idProceso).getIiProcessKey() == PROCESS_OBTENER_IP) {
                    subConfigurarAmazon(idProceso);
                }
                break;
            case ERROR_MSG:
            case ERROR_NOMSG:
            case ERROR_SERVER:
            case ALGUNERROR:
                if(getHttpConexion(idProceso).getIiProcessKey() == PROCESS_OBTENER_IP) {
                    Log.e(getClass().getSimpleName(), "ERROR AL MOMENTO DE DESCARGAR LAS CONFIGURACIONES, SE UTILIZARAN LOS VALORES POR DEFECTO");
                    errorGuardarConfiguracion();
                }
                break;
        }
    }

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_codigo_demo);
        setStatusBarDark(true);
        // The fetch starts only from this button, and each tap sends a new request.
        btnGuardarCodigo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subHttpObtenerIp();
            }
        });
    }

    private void errorGuardarConfiguracion(){
        // The alert text is formatted with the code the user just tried.
        SDDialog.showAlertDialog(this, String.format(getString(R.string.mg_act_codigo_error_configuracion), codigoCliente));
    }

    private void fnGoToCodigoSplash() {
        Intent intent = new Intent(thisContext, ActSplash.class);
        // With NO_HISTORY, ActSplash is not kept on the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        finish();
    }

    private void subConfigurarAmazon(long idProceso) {
        try {
            List<Object> listRespuesta = ((BeanRespuesta) getHttpConexion(idProceso).getHttpResponseObject()).getLista();
            Map<String, String> map = new HashMap<>();
            // An empty or null list, a missing parameter key (null trim) or a bad cast all end in
            // the error alert, with nothing navigated.
            if (listRespuesta != null && listRespuesta.size() > 0) {
                for (Object o : listRespuesta) {
                    String json = BeanMapper.toJson(o);
                    Log.i(getClass().getSimpleName(), "jsonList:" + json);
                    //Serializar objetos de string a bean GrParametro
                    GrParametro grParametro = BeanMapper.fromJson(json, GrParametro.class);
                    map.put(grParametro.getCodParametro(), grParametro.getValor());
                }
                // Marks the source as key_pcCompany even when the validation below then fails.
                SDPreference.fnWrite(getApplicationContext(), "key_ParameterConnection", "key_pcCompany");
                HashMap<String, String> mapUrlServices = new HashMap<>();
                mapUrlServices.put("key_ServiceName", map.get("SERVICE_NAME").trim());
                mapUrlServices.put("key_UrlName", map.get("URL_SERVER").trim());
                mapUrlServices.put("key_Server", map.get("SERVER").trim());
                mapUrlServices.put("key_MqttHost", map.get("MQTT_HOST").trim());


                // Passes unless a new value is blank and nothing is stored under that key. On
                // failure the user stays on this screen.
                if (subValidateErrorProperties(mapUrlServices)) {
                    subValidateAndwritePreference(mapUrlServices);
                    Log.i(getClass().getSimpleName(), "ACTUALIZADO CORRECTAMENTE");
                    SDPreference.fnWrite(getApplicationContext(), "key_ParameterConnection", "key_pcCompany");
                    // The demo client code is stored only after valid parameters have been
                    // written.
                    SDPreference.fnWrite(getApplicationContext(), "com.fenlero.client.KEY_COD_NEXUS_CLIENT_DEMO", codigoCliente);
                    fnGoToCodigoSplash();
                } else {
                    Log.e(getClass().getSimpleName(), "ERROR NO SE PUEDEN OBTENER");
                    errorGuardarConfiguracion();
                }
            } else {
                Log.e(getClass().getSimpleName(), "ERROR NO SE PUEDEN OBTENER");
                errorGuardarConfiguracion();
            }
        } catch (Exception ex){
            ex.printStackTrace();
            Log.e(getClass().getSimpleName(), "ERROR <subConfigurarAmazon> " + ex.getMessage());
            errorGuardarConfiguracion();
        }
    }

    private void subHttpObtenerIp(){

        try {
            //Se indica que el proceso se realizará en segundo plano manejado por la clase HttpGetParameters, enviando
            //el código del cliente y cod_product para obtener la configuración del servidor
            codigoCliente = edtCodCliente.getText() != null ? edtCodCliente.getText().toString().trim() : "";

            // A blank code shows an alert and sends no request.
            if (codigoCliente.isEmpty()) {
                SDDialog.showAlertDialog(this, getString(R.string.mg_act_codigo_codigo_cliente_vacio));
                return;
            }

            BeanEnvio beanEnvio = new BeanEnvio();
            GrParametro grParametro = new GrParametro();
            grParametro.setCodCliente(codigoCliente);
            grParametro.setCodProducto(Enums.ParamProperties.COD_NEXUS_PRODUCT.getProperty(thisContext));
            grParametro.setOperacion(20);
            beanEnvio.setObjeto(grParametro);
            beanEnvio.setOperacion(20);
            String json = BeanMapper.toJson(beanEnvio);
            Log.i(getClass().getSimpleName(), "json"+json);
            // Runs asynchronously. Its result comes back to subAccDesMensaje tagged
            // PROCESS_OBTENER_IP.
            new HttpGetParameters(thisContext, json, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_OBTENER_IP).execute();
        } catch (Exception ex){
            Log.e(getClass().getSimpleName(), "ERROR"+ex.getMessage());
        }
    }


    /**
     * Non-blank values overwrite the stored preference, and blank values leave it unchanged.
     */
    private void subValidateAndwritePreference(HashMap<String, String> mapUrlServices) {
        for (String key : mapUrlServices.keySet()) {
            String currentValue = SDPreference.fnRead(getApplicationContext(), key);
            String newValue = mapUrlServices.get(key);
            if (newValue.equals("")) {
                if (currentValue.equals("")) {
                }
            } else {
                SDPreference.fnWrite(getApplicationContext(), key, newValue);
            }
        }
    }


    /**
     * Returns false at the first key whose new and stored values are both blank, which blocks
     * saving the demo code.
     */
    private boolean subValidateErrorProperties(HashMap<String, String> mapUrlServices) {
        for (String key : mapUrlServices.keySet()) {
            String currentValue = SDPreference.fnRead(getApplicationContext(), key);
            String newValue = mapUrlServices.get(key);
            if (newValue.equals("")) {
                if (currentValue.equals("")) {
                    return false;
                }
            }
        }
        return true;
    }
}
