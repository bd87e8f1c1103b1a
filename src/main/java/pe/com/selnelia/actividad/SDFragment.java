package pe.com.selnelia.actividad;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.interfaces.SDHTTPConnection;
import pe.com.selnelia.util.ConfiguracionLib.EnumServerResponse;

/**
 * Fragment base del framework, par de {@link SDCompactActivity}: el layout se fija con
 * {@link #setContentView(int)} (p. ej. en onCreate), se infla en onCreateView, se enlazan los
 * campos {@code @SDBindView} y luego corre {@link #subSetControles()}. Aloja las HttpConexion del
 * fragment y entrega cada resultado a {@link #subAccDesMensaje(long)}.
 */
public class SDFragment extends Fragment implements SDHTTPConnection {

    protected String TAG = getClass().getSimpleName();

    private final GestorConexionHttp ioGestorHttp = new GestorConexionHttp();
    @LayoutRes
    private int iiLayout = 0;

    /** Layout que el fragment infla en onCreateView. */
    public void setContentView(@LayoutRes int piLayout) {
        iiLayout = piLayout;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (iiLayout == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        final View loVista = inflater.inflate(iiLayout, container, false);
        EnlazadorVistas.subEnlazar(this, SDFragment.class, new EnlazadorVistas.Buscador() {
            @Override
            public View buscar(int piId) {
                return loVista.findViewById(piId);
            }
        });
        return loVista;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subSetControles();
    }

    @Override
    public void onDestroyView() {
        ioGestorHttp.subCerrar();
        super.onDestroyView();
    }

    /** Arma el fragment; corre con las vistas ya enlazadas. */
    protected void subSetControles() {
    }

    /** Recibe el resultado del proceso id cuando su conexi&oacute;n termin&oacute;. */
    protected void subAccDesMensaje(long id) {
        Log.v(TAG, "subAccDesMensaje(" + id + ")");
    }

    /** La actividad que contiene al fragment, como contexto para adaptadores y di&aacute;logos. */
    public Context getApplication() {
        return getActivity();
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
        ioGestorHttp.showProgressDialog(getActivity(), message, id);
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
        ioGestorHttp.subHttpResultado(isAdded() ? getActivity() : null, id, new GestorConexionHttp.Receptor() {
            @Override
            public void subAccDesMensaje(long idProceso) {
                SDFragment.this.subAccDesMensaje(idProceso);
            }
        });
    }

    /** C&oacute;digo del resultado del proceso; ERROR_SERVER si no hay ninguno. */
    public EnumServerResponse getIdHttpResultado(long id) {
        return ioGestorHttp.getIdHttpResultado(id);
    }
}
