/*
 * Reads the pending service from the launching intent as JSON, fills the detail screen from it,
 * then waits on the approve and reject buttons. Either button opens a confirmation dialog whose
 * accept handler sends one request carrying the service id in exactly one of the approval or
 * cancellation lists. The reply comes back through subAccDesMensaje, filtered by process key, and
 * success reopens the list and closes this screen. ioServicio is set once in subSetControles and
 * the display, click and request steps all read it, so the screen finishes at once when the extra
 * is missing or maps to null.
 */
package com.fenlero.client.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.dialog.DialogPendingApprovals;

import java.util.ArrayList;
import java.util.Map;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.bean.pendingapprovals.BeanRequestPendingApproved;
import pe.com.renlerel.bean.pendingapprovals.BeanServicePendingApprovals;
import pe.com.renlerel.http.servicePending.HttpServiceApprovedDeny;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilClient;

/**
 * Detalle de un servicio que espera la aprobaci&oacute;n del usuario (rol aprobador), abierto desde
 * ActPendingApprovals con el servicio en JSON (extra KEY_PENDING_SERVICE_APPROVALS). Aprobar o
 * rechazar piden confirmaci&oacute;n (DialogPendingApprovals) y se env&iacute;an con
 * HttpServiceApprovedDeny (api/aprobacion/wmAprobarCancelarServicio): el id del servicio va en la
 * lista de aprobaci&oacute;n o en la de cancelaci&oacute;n, con el correo del aprobador. Al terminar
 * vuelve a la lista, que se carga de nuevo.
 */
public class ActDetailPendingApprovals extends SDCompactActivity implements View.OnClickListener {

    /**
     * Process key passed to HttpServiceApprovedDeny and checked in subAccDesMensaje so only that
     * reply is handled here.
     */
    private final int PROCESS_APROBAR_RECHAZAR = 1;

    @SDBindView(R.id.adpa_imv_mapa)
    ImageView imvMapa;
    @SDBindView(R.id.adpa_txv_servicio)
    TextView txvServicio;
    @SDBindView(R.id.adpa_txv_cliente)
    TextView txvCliente;
    @SDBindView(R.id.adpa_txv_solicitante)
    TextView txvSolicitante;
    @SDBindView(R.id.adpa_txv_origen)
    TextView txvOrigen;
    @SDBindView(R.id.adpa_txv_destino)
    TextView txvDestino;
    @SDBindView(R.id.adpa_txv_fecha)
    TextView txvFecha;
    @SDBindView(R.id.adpa_txv_producto)
    TextView txvProducto;
    @SDBindView(R.id.adpa_txv_total)
    TextView txvTotal;
    @SDBindView(R.id.adpa_txv_campos)
    TextView txvCampos;
    @SDBindView(R.id.adpa_txv_doble)
    TextView txvDobleAprobador;
    @SDBindView(R.id.adpa_btn_aprobar)
    Button btnAprobar;
    @SDBindView(R.id.adpa_btn_rechazar)
    Button btnRechazar;

    private BeanServicePendingApprovals ioServicio;
    private DialogPendingApprovals dialogConfirmar;

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_detail_pending_approvals);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
        setCompactToolbar(R.id.adpa_toolbar, true);

        String lsJson = getIntent().getStringExtra("com.fenlero.client.KEY_PENDING_SERVICE_APPROVALS");
        ioServicio = lsJson != null ? BeanMapper.fromJson(lsJson, BeanServicePendingApprovals.class) : null;
        // Finishing and returning here keeps subMostrarServicio and the button listeners from
        // running with a null service.
        if (ioServicio == null) {
            Log.e(TAG, "subSetControles: sin servicio en el extra");
            finish();
            return;
        }
        subMostrarServicio();
        // Listeners are attached only on the path where ioServicio is non-null, which onClick and
        // subHttpAprobarRechazar rely on.
        btnAprobar.setOnClickListener(this);
        btnRechazar.setOnClickListener(this);
    }

    private void subMostrarServicio() {
        // The service id line bypasses subLinea, so it stays visible even when other lines are
        // hidden.
        txvServicio.setText(getString(R.string.act_pending_detalle_servicio, ioServicio.getIdServicio()));
        subLinea(txvCliente, R.string.act_pending_detalle_cliente, ioServicio.getNombreCliente());
        String lsSolicitante = ioServicio.getCreacionUsuario();
        // The requester falls back to the client's email when the creating user is null or empty.
        if (lsSolicitante == null || lsSolicitante.isEmpty()) {
            lsSolicitante = ioServicio.getEmailCliente();
        }
        subLinea(txvSolicitante, R.string.act_pending_detalle_solicitante, lsSolicitante);
        subLinea(txvOrigen, R.string.act_pending_detalle_origen, ioServicio.getDireccionOrigen());
        subLinea(txvDestino, R.string.act_pending_detalle_destino, ioServicio.getDireccionDestino());
        String lsFecha = ioServicio.getFechaServicio();
        // Without fechaServicio, date and time are joined with a space; with both null the result
        // is " ", which trim turns into "" so subLinea hides the line, and a date with no time, "x
        // ", trims to "x".
        if (lsFecha == null || lsFecha.isEmpty()) {
            lsFecha = fnTexto(ioServicio.getFecha()) + " " + fnTexto(ioServicio.getHora());
        }
        subLinea(txvFecha, R.string.act_pending_detalle_fecha, lsFecha.trim());
        subLinea(txvProducto, R.string.act_pending_detalle_producto, ioServicio.getProducto());
        // The total prefers totalServicio, then tarifaBase; if both are null the line is hidden,
        // and a null currency symbol leaves a leading space that trim removes.
        Double ldTotal = ioServicio.getTotalServicio() != null ? ioServicio.getTotalServicio() : ioServicio.getTarifaBase();
        subLinea(txvTotal, R.string.act_pending_detalle_total, ldTotal == null ? null
                : (fnTexto(ioServicio.getSimboloMoneda()) + " " + Utilitario.fnFormatDecimal(ldTotal, 2)).trim());

        // Datos adicionales de la empresa (campos dinamicos): una linea "nombre: valor" por campo.
        StringBuilder loCampos = new StringBuilder();
        // Each entry becomes "key: value", with a newline only before the second and later
        // entries; a null value shows as nothing after the colon, and order follows the map's
        // iteration order.
        if (ioServicio.getCamposDinamicos() != null) {
            for (Map.Entry<String, String> loCampo : ioServicio.getCamposDinamicos().entrySet()) {
                if (loCampos.length() > 0) {
                    loCampos.append('\n');
                }
                loCampos.append(loCampo.getKey()).append(": ").append(fnTexto(loCampo.getValue()));
            }
        }
        txvCampos.setText(loCampos);
        txvCampos.setVisibility(loCampos.length() > 0 ? View.VISIBLE : View.GONE);
        txvDobleAprobador.setVisibility(ioServicio.isDobleAprobador() ? View.VISIBLE : View.GONE);

        String lsMapa = ioServicio.getUrlPreview();
        if (lsMapa == null || lsMapa.isEmpty()) {
            imvMapa.setVisibility(View.GONE);
        } else {
            // The image URL is the server base plus the preview path, with the @alto and @ancho
            // placeholders replaced by 237 and 640.
            Glide.with(this).load(Util.fnGetUrlServer(this, Enums.ParamProperties.URL_SERVER) + lsMapa.replace("@alto", "237").replace("@ancho", "640")).into(imvMapa);
        }
    }

    @Override
    public void onClick(View v) {
        // Any click that is not btnAprobar counts as reject, since only the two buttons use this
        // listener.
        final boolean lbAprobar = v == btnAprobar;
        String lsMensaje = getString(lbAprobar ? R.string.act_pending_confirmar_aprobar : R.string.act_pending_confirmar_rechazar,
                ioServicio.getIdServicio());
        // The dialog is held in a field so the inner listener can reach it; accepting dismisses it
        // before sending, and lbAprobar is final so the listener keeps the choice made at click
        // time.
        dialogConfirmar = new DialogPendingApprovals(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogConfirmar.dismiss();
                subHttpAprobarRechazar(lbAprobar);
            }
        }, lsMensaje);
        dialogConfirmar.show(getSupportFragmentManager(), "dialogPendingApprovals");
    }

    private void subHttpAprobarRechazar(boolean pbAprobar) {
        // The same one-item list goes into one request list and a new empty list into the other,
        // so both lists are always sent.
        ArrayList<Integer> lstServicio = new ArrayList<>();
        lstServicio.add(ioServicio.getIdServicio());
        BeanRequestPendingApproved loRequest = new BeanRequestPendingApproved();
        // The approver is identified by the current user's email.
        loRequest.setUsuario(ApplicationClass.getInstance().getCurrentUsuario().getEmail());
        loRequest.setListaAprobacion(pbAprobar ? lstServicio : new ArrayList<Integer>());
        loRequest.setListaCancelacion(pbAprobar ? new ArrayList<Integer>() : lstServicio);
        new HttpServiceApprovedDeny(context, loRequest, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
                PROCESS_APROBAR_RECHAZAR).execute();
    }

    @Override
    protected void subAccDesMensaje(long idHttp) {
        // Replies from any other process key are ignored.
        if (getHttpConexion(idHttp).getIiProcessKey() != PROCESS_APROBAR_RECHAZAR) {
            return;
        }
        switch (getIdHttpResultado(idHttp)) {
            case OK_MSG:
            case OK_NOMSG:
                // La lista se abre de nuevo (CLEAR_TOP la recrea) para que ya no muestre este servicio.
                Intent loIntent = new Intent(this, ActPendingApprovals.class);
                loIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(loIntent);
                // Finishing here also closes the detail when no earlier list instance was on the
                // stack.
                finish();
                break;
            case ERROR_NOMSG:
            case ERROR_SERVER:
                // ERROR_MSG ya mostro el mensaje del servidor; estos llegan sin mensaje.
                SDDialog.showAlertDialog(context, getString(R.string.act_pending_error));
                break;
            default:
                break;
        }
    }

    /**
     * Hides the view when the value is null or only whitespace, otherwise fills the format with
     * it; visibility is set on both paths so each call fully decides the line's state.
     */
    private void subLinea(TextView poTexto, int piFormato, String psValor) {
        if (psValor == null || psValor.trim().isEmpty()) {
            poTexto.setVisibility(View.GONE);
        } else {
            poTexto.setVisibility(View.VISIBLE);
            poTexto.setText(getString(piFormato, psValor));
        }
    }

    /**
     * Turns null into "" so concatenations never show the text "null".
     */
    private static String fnTexto(String psValor) {
        return psValor != null ? psValor : "";
    }
}
