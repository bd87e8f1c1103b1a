/*
 * Lists the client accounts stored on the device and lets the user switch to, edit or delete one.
 * Tapping an account opens the profile editor for the current one, or downloads another's data
 * through HttpDescargaCuenta. subAccDesMensaje routes the reply, tagged PROCESS_DESCARGA_MAESTROS,
 * to subResponseDescargaMaestra, which saves it through subGuardarUsuarioWithMaestros, marks the
 * account active and reloads the list. A failure offers a retry that reuses beanSelectedCliente,
 * so that field must hold the last chosen account. isChange records a switch or edit, and
 * goBackHome turns it into RESULT_OK or RESULT_CANCELED for the caller.
 */
package com.fenlero.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.BuildConfig;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterUsers;
import com.fenlero.client.util.UtilOneSignal;
import com.fenlero.client.util.UtilService;

import java.util.ArrayList;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanConfig;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.http.HttpDescargaCuenta;
import pe.com.renlerel.listener.OnItemSelectedMultiListener;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.UtilClient;

public class ActCuentas extends SDCompactActivity implements OnItemSelectedMultiListener {
    @SDBindView(R.id.ac_listUser)
    RecyclerView rvListReservas;

    private AdapterUsers adapterUsers;
    /**
     * Application code placed in the BeanConfig of every download request.
     */
    private final String COD_APP_ANDROID = "A";
    private final int REQUEST_PERFIL = 1;
    /**
     * Last account the user acted on; the retry in fnVolverConsultar and the activation in
     * subResponseDescargaMaestra both read it.
     */
    private BeanClienteUsuario beanSelectedCliente;
    /**
     * Key given to HttpDescargaCuenta and matched in subAccDesMensaje to recognise the download
     * reply.
     */
    private int PROCESS_DESCARGA_MAESTROS = 3;
    private boolean flagClickVisa = false,
            isChange = false;

    private Context thisContext = this;

    @Override
    protected void goBackHome() {
        Intent intentBack = new Intent();
        // When the account changed, the active service is refreshed before RESULT_OK is reported,
        // so the caller can reload its state.
        if (isChange) {
            UtilService.subObtenerServicioActivo(this);
            setResult(RESULT_OK, intentBack);
        } else {
            setResult(RESULT_CANCELED, intentBack);
        }
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The profile editor must return result code 1; any other code, including RESULT_OK,
        // leaves things untouched. On 1 the current user is re-read and its data downloaded again.
        if (requestCode == REQUEST_PERFIL && resultCode == 1) {
            isChange = true;
            beanSelectedCliente = ApplicationClass.getInstance().getCurrentUsuario();
            subHttpDescMaestCliente(beanSelectedCliente);
        }

    }

    @Override
    public void onBackPressed() {
        goBackHome();
    }

    @Override
    public void onItemSelected(int layout, Object bean) {
        beanSelectedCliente = (BeanClienteUsuario) bean;

        // layout 1 opens or switches to the account; layout 2 deletes it.
        switch (layout) {
            case 1:
                // Accounts are compared by client id. The current one goes to the profile editor;
                // any other is downloaded and then made active.
                if (beanSelectedCliente.getIdCliente() == ApplicationClass.getInstance().getCurrentUsuario().getIdCliente()) {
                    Intent perfilIntent = new Intent(this, ActEditarPerfil.class);
                    startActivityForResult(perfilIntent, REQUEST_PERFIL);
                } else {
                    subHttpDescMaestCliente(this.beanSelectedCliente);
                }
                break;
            case 2:
                // The current account cannot be deleted. Any other is removed only after the user
                // confirms, and the adapter then receives a freshly read list.
                if (beanSelectedCliente.getIdCliente() != ApplicationClass.getInstance().getCurrentUsuario().getIdCliente())
                    SDDialog.showAlertDialogListenerWithCancel(context, getString(R.string.msg_eliminar_cuenta), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DaoMaestros daoMaestros = new DaoMaestros(getContext());
                            daoMaestros.fnBorrarCliente(beanSelectedCliente.getIdCliente());
                            adapterUsers.swap(new DaoMaestros(getContext()).fnListarClientesAlo());
                        }
                    });
                break;
        }
    }

    @Override
    protected void onResume() {
        // Reloading on every resume makes an account added through ActChoose appear on return,
        // since that screen is started without a result.
        loadClientes();
        super.onResume();
    }

    @Override
    public void subAccDesMensaje(long pl_idProceso) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        Log.i(getClass().getSimpleName(), "info <process>: " + pl_idProceso);

        // Both error kinds listed here lead to the retry sheet; any other result is ignored.
        switch (getIdHttpResultado(pl_idProceso)) {
            case OK_MSG:
            case OK_NOMSG:
                if (getHttpConexion(pl_idProceso).getIiProcessKey() == PROCESS_DESCARGA_MAESTROS) {
                    subResponseDescargaMaestra(pl_idProceso);
                }
                break;
            case ERROR_NOMSG:
                if (getHttpConexion(pl_idProceso).getIiProcessKey() == PROCESS_DESCARGA_MAESTROS) {
                    fnVolverConsultar(pl_idProceso);
                }
                break;
            case ERROR_MSG:
                if (getHttpConexion(pl_idProceso).getIiProcessKey() == PROCESS_DESCARGA_MAESTROS) {
                    fnVolverConsultar(pl_idProceso);
                }
                break;

        }
    }

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_cuentas);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
        setCompactToolbar(R.id.ac_toolbar, true);

        rvListReservas.setLayoutManager(new LinearLayoutManager(this));
        rvListReservas.setHasFixedSize(true);

        loadClientes();

        findViewById(R.id.ac_addUser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ActChoose.class);
                intent.putExtra("keyAddAccount", true);
                startActivity(intent);
            }
        });

    }

    public void fnVolverConsultar(long pl_idProceso) {
        Log.i(getClass().getSimpleName(), "[fnVolverConsultar]-> process: " + pl_idProceso);
        // Confirming retries the download for beanSelectedCliente, the account chosen last;
        // cancelling leaves the list as it is.
        SDDialog.showDialogBottomSheetListenerWithCancel(context, getString(R.string.mg_no_conectar_servidor), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subHttpDescMaestCliente(beanSelectedCliente);
            }
        });
    }

    private void loadClientes() {
        // A new adapter is built on every call. When the list is empty the recycler is hidden and
        // adapterUsers keeps its previous value.
        ArrayList<BeanClienteUsuario> usuarios = new DaoMaestros(getContext()).fnListarClientesAlo();

        if (usuarios.size() > 0) {
            rvListReservas.setVisibility(View.VISIBLE);
            adapterUsers = new AdapterUsers(this, this, usuarios);
            rvListReservas.setAdapter(adapterUsers);
        } else {
            rvListReservas.setVisibility(View.GONE);
        }
    }

    private void subHttpDescMaestCliente(BeanClienteUsuario beanClienteUsuario) {
        try {

            BeanConfig beanConfig = new BeanConfig();
            beanConfig.setCodApp(COD_APP_ANDROID);
            // A null bean gives id 0 and an empty client type in the config.
            beanConfig.setIdCliente(beanClienteUsuario == null ? 0 : beanClienteUsuario.getIdCliente());
            beanConfig.setVersionName(BuildConfig.VERSION_NAME);
            beanConfig.setVersionCode(BuildConfig.VERSION_CODE);
            beanConfig.setDeviceName(SDPhone.getDeviceName());
            beanConfig.setCodTipoCliente(beanClienteUsuario == null ? "" : beanClienteUsuario.getTipoCliente());

            beanConfig.setVersionSDK(Build.VERSION.SDK_INT);
            // The OneSignal id is sent in the imei field, with updateImei set to true.
            beanConfig.setImei(UtilOneSignal.fnOneSignalID());
            beanConfig.setUpdateImei(true);

            // The config travels inside the bean, which is then passed whole to
            // HttpDescargaCuenta.
            beanClienteUsuario.setClientConfig(beanConfig);


            HttpDescargaCuenta httpDescargaCuenta = new HttpDescargaCuenta(this, beanClienteUsuario, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_DESCARGA_MAESTROS);
            httpDescargaCuenta.execute();

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(getClass().getSimpleName(), "subHttpDescMaestCliente.ERROR.EXCEPTION[" + ex.getMessage() + "]");
        }
    }

    private void subResponseDescargaMaestra(long pl_idProcess) {
        try {
            BeanClienteUsuario vo_Respuesta = (BeanClienteUsuario) this.getHttpConexion(pl_idProcess).getHttpResponseObject();
            // subGuardarUsuarioWithMaestros runs first, so the reply is saved before its id is
            // checked. For example, a reply with id 0 still runs its query batch, but the id test
            // then fails and the retry sheet appears.
            if (subGuardarUsuarioWithMaestros(pl_idProcess) && vo_Respuesta.getIdCliente() != 0) {
                isChange = true;
                Log.e("Luis_cuenta", "subResponseDescargaMaestra: " + beanSelectedCliente.getIdCliente());
                DaoMaestros daoMaestros = new DaoMaestros(getContext());
                // Activates the account by beanSelectedCliente's id, the one the user chose,
                // rather than by the reply's id.
                daoMaestros.fnSetClienteActivo(beanSelectedCliente.getIdCliente());
            } else {
                fnVolverConsultar(pl_idProcess);
            }
            // The list is reloaded on both paths, so it shows whatever was saved.
            loadClientes();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "ERROR: <subCompararVersion>:" + ex.getMessage());
        }
    }

    /**
     * Saves a download reply locally and returns true only when every write it attempts succeeds.
     * Any exception returns false, because the flag is assigned only after the last write.
     */
    public boolean subGuardarUsuarioWithMaestros(long pl_iIdProceso) {
        boolean vl_flagError = false;
        try {
            BeanClienteUsuario vo_BeanClienteUsuario = (BeanClienteUsuario) this.getHttpConexion(pl_iIdProceso).getHttpResponseObject();
            //si no pasa validacion de usuario no borrar ni insertar nada.
            if (vo_BeanClienteUsuario.getIdCliente() != 0) {
                vo_BeanClienteUsuario.setCodigoIMEI(UtilOneSignal.fnOneSignalID());
                vo_BeanClienteUsuario.setFlagRealizandoPago(0);
                DaoMaestros vo_DaoMaestros = new DaoMaestros(this);
                // The old row for this id is deleted first, so the save replaces the account
                // rather than duplicating it.
                vo_DaoMaestros.fnBorrarCliente(vo_BeanClienteUsuario.getIdCliente());
                boolean vl_flagAlo = Client.isAloTaxi(context);
                // When Client.isAloTaxi is false, the client is saved with fnGrabarClienteApp plus
                // the master queries. Otherwise fnGrabarClienteAlo is used, and that branch also
                // marks the account active itself.
                if (!vl_flagAlo) {
                    vl_flagError = vo_DaoMaestros.fnGrabarClienteApp(vo_BeanClienteUsuario, null)
                            && vo_DaoMaestros.fnExecuteSqlBatch(vo_BeanClienteUsuario.getLstQueryMaestro(), null);
                } else {
                    Log.i("GUARDO ALO USUARIO", " GUARDO USUARIO ALO");
                    if (vo_DaoMaestros.fnGrabarClienteAlo(vo_BeanClienteUsuario)
                            && vo_DaoMaestros.fnExecuteSqlBatch(vo_BeanClienteUsuario.getLstQueryMaestro(), null)) {
                        Log.i("GUARDE TODO", "SETEO ACTIVO");
                        vo_DaoMaestros.fnSetClienteActivo(vo_BeanClienteUsuario.getIdCliente());
                        vl_flagError = true;
                    }
                }
            } else {
                // With id 0 no client row is touched; only the master query batch runs, and its
                // result is returned.
                vl_flagError = new DaoMaestros(this).fnExecuteSqlBatch(vo_BeanClienteUsuario.getLstQueryMaestro(), null);
            }
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subGuardarUsuario>: " + ex.getMessage());
        }
        return vl_flagError;
    }


}
