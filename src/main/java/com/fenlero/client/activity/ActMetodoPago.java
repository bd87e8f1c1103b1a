package com.fenlero.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.http.payu.HttpMethodPayUGet;
import pe.com.renlerel.util.UtilClient;

/**
 * M&eacute;todo de pago con tarjeta (pago tipo 7): las tarjetas que el cliente tiene registradas en el
 * servidor (HttpMethodPayUGet, api/payment/wmGetPaymentInfo). Cada tarjeta llega en la lista de la
 * respuesta con "idToken" (token con el que se cobra), "dni" (documento del titular) y "tarjeta"
 * (n&uacute;mero enmascarado, el que se muestra).
 * <ul>
 * <li>Con el extra ExtraKeyIsPayment (desde el detalle del pedido, al elegir pago con tarjeta): tocar
 * una tarjeta la devuelve con RESULT_OK en ExtraKeyTokenId y ExtraKeyTokenDNI. Volver sin elegir es
 * RESULT_CANCELED y el pedido vuelve a la primera forma de pago.</li>
 * <li>Sin el extra (men&uacute; lateral): solo muestra las tarjetas registradas.</li>
 * </ul>
 */
public class ActMetodoPago extends SDCompactActivity implements AdapterView.OnItemClickListener {

    private final int PROCESS_LISTAR_TARJETAS = 1;

    @SDBindView(R.id.amp_lsv_tarjetas)
    ListView lsvTarjetas;
    @SDBindView(R.id.amp_txv_vacio)
    TextView txvVacio;

    private boolean isPago;
    private final ArrayList<String> lstTokens = new ArrayList<>();
    private final ArrayList<String> lstDni = new ArrayList<>();

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_metodo_pago);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
        setCompactToolbar(R.id.amp_toolbar, true);
        isPago = getIntent().getBooleanExtra("ExtraKeyIsPayment", false);
        if (isPago) {
            setSubtitle(getString(R.string.act_metodo_pago_elegir));
        }
        lsvTarjetas.setOnItemClickListener(this);
        txvVacio.setVisibility(View.GONE);
        setResult(Activity.RESULT_CANCELED);

        String lsIdCliente = String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
        new HttpMethodPayUGet(context, lsIdCliente, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
                PROCESS_LISTAR_TARJETAS, true).execute();
    }

    @Override
    protected void subAccDesMensaje(long idHttp) {
        if (getHttpConexion(idHttp).getIiProcessKey() != PROCESS_LISTAR_TARJETAS) {
            return;
        }
        BeanGeneric loRespuesta = null;
        switch (getIdHttpResultado(idHttp)) {
            case OK_MSG:
            case OK_NOMSG:
                loRespuesta = getHttpConexion(idHttp).getHttpResponseObject();
                break;
            default:
                break;
        }
        subLlenarTarjetas(loRespuesta);
    }

    private void subLlenarTarjetas(BeanGeneric poRespuesta) {
        ArrayList<String> lstTextos = new ArrayList<>();
        lstTokens.clear();
        lstDni.clear();
        if (poRespuesta != null && poRespuesta.getList() != null) {
            for (Object loItem : poRespuesta.getList()) {
                try {
                    JsonObject loTarjeta = JsonParser.parseString(BeanMapper.toJson(loItem)).getAsJsonObject();
                    String lsToken = fnCampo(loTarjeta, "idToken");
                    if (lsToken.isEmpty()) {
                        continue;
                    }
                    lstTokens.add(lsToken);
                    lstDni.add(fnCampo(loTarjeta, "dni"));
                    lstTextos.add(getString(R.string.act_metodo_pago_tarjeta, fnCampo(loTarjeta, "tarjeta"), fnCampo(loTarjeta, "dni")));
                } catch (RuntimeException e) {
                    Log.e(TAG, "subLlenarTarjetas: " + e.getMessage());
                }
            }
        }
        lsvTarjetas.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lstTextos));
        txvVacio.setVisibility(lstTextos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isPago) {
            return;
        }
        Intent loIntent = new Intent();
        loIntent.putExtra("ExtraKeyTokenId", lstTokens.get(position));
        loIntent.putExtra("ExtraKeyTokenDNI", lstDni.get(position));
        setResult(Activity.RESULT_OK, loIntent);
        finish();
    }

    private static String fnCampo(JsonObject poJson, String psCampo) {
        JsonElement loValor = poJson.get(psCampo);
        return loValor == null || loValor.isJsonNull() ? "" : loValor.getAsString();
    }
}
