/*
 * Runs one HTTP exchange as a three-stage task. onPreExecute registers the connection and an
 * optional progress dialog with its host, computes the error prefixes and asks OnPreConnect
 * whether to proceed. doInBackground runs OnConnect only if that answer was yes. onPostExecute
 * then runs OnPostConnect, closes the dialog and hands the outcome to the host. In every switch,
 * the host type in ioEnumTipActividad decides whether an SDCompactActivity, SDService or
 * SDFragment receives registration, dialog and result slots keyed by iiProcess, or whether the
 * overridable hooks and this object's own message, id and response object are used instead.
 */
package pe.com.selnelia.conection;

import android.content.Context;
import android.text.Html;
import android.util.Log;

import androidx.fragment.app.Fragment;

import pe.com.selnelia.SieMultiDexApplication;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.actividad.SDFragment;
import pe.com.selnelia.kotlin.connect.CoroutineAsyncTask;
import pe.com.selnelia.service.SDService;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.Utilitario;

/**
 * Esta clase permite centralizar la conexi&oacute;n HTTP.
 * En onPostExecute() podemos controlar el progressDialog si fue configurado en
 * el constructor.
 */
public abstract class HttpConexion extends CoroutineAsyncTask<Void, Void, String> {

    /* 2 minutos */
    public static final int TIEMPOTIMEOUT = 1000 * 120;
    /**
     * Set only in onPreExecute from OnPreConnect's answer. If an exception is thrown before that
     * step it stays false and OnConnect is skipped.
     */
    private boolean ibMakeConnection = false;
    /**
     * Stays false whenever the message is empty, whatever the caller asked, so no dialog is shown
     * without text. The three-argument Context constructor also counts a whitespace-only message
     * as empty.
     */
    private boolean ibShowProgress = false;

    //Configurando una partes del id de error x cada sistema
    private String isPrefixError = "";
    /**
     * Both prefixes are filled in onPreExecute from iniPrefixError and iniPrefixErrorHTTP before
     * OnPreConnect runs.
     */
    private String isPrefixErrorHTTP = "";
    /**
     * Process stamp that keys this connection in the host's registry, its progress dialog and its
     * result slots. It is -1 unless a constructor taking a key sets it to the creation time, one
     * millisecond past the last stamp when two connections are created within the same one.
     */
    private long iiProcess = -1;
    /**
     * Shared by all instances, and updateAndGet applies the rule atomically, so constructors on
     * different threads never get the same stamp. Example: last stamp 5000 and clock 5000 gives
     * 5001; clock 5200 gives 5200.
     */
    private static final java.util.concurrent.atomic.AtomicLong ULTIMO_PROCESO = new java.util.concurrent.atomic.AtomicLong();
    /**
     * Caller's key from the keyed constructors, -1 otherwise; here it is only stored and exposed
     * through the getter and setter.
     */
    private int iiProcessKey = -1;
    /**
     * Cleared in onPreExecute before OnPreConnect, so a value left from an earlier run never
     * reaches this one.
     */
    private Object ioHttpResponseObject = null;
    protected Context ioContext;
    protected Fragment ioFragment;
    protected ConfiguracionLib.EnumTypeActivity ioEnumTipActividad;
    private String isHttpResponseMessage;
    private int iiHttpResponseId;
    protected String isMensaje;

    public HttpConexion(Context poContext) {
        this(poContext, "", false);
    }

    public HttpConexion(Fragment poFragment) {
        this(poFragment, "", false);
    }

    public HttpConexion(Context poContext, String psMensaje) {
        this(poContext, psMensaje, true);
    }

    public HttpConexion(Context poContext, String psMensaje, boolean pbShowProgress) {
        ioContext = poContext;
        isMensaje = psMensaje;
        // This host type decides which host onPreExecute, onPostExecute and
        // subSetHttpResponseIdMessage cast to and call.
        ioEnumTipActividad = ConfiguracionLib.EnumTypeActivity.get(poContext);

        // Starts the local result as an empty message with OK_NOMSG, so a run that never reports
        // reads as that.
        this.setHttpResponseMessage("");
        this.setHttpResponseId(ConfiguracionLib.EnumServerResponse.OK_NOMSG);

        if (psMensaje.trim().isEmpty()) {
            ibShowProgress = false;
        } else {
            ibShowProgress = pbShowProgress;
        }
    }

    /**
     * Keeps no Context. For SD_FRAGMENT, onPreExecute fills ioContext from the fragment, which the
     * prefix methods need.
     */
    public HttpConexion(Fragment poFragment, String psMensaje, boolean pbShowProgress) {
        ioFragment = poFragment;
        isMensaje = psMensaje;
        ioEnumTipActividad = ConfiguracionLib.EnumTypeActivity.get(poFragment);

        this.setHttpResponseMessage("");
        this.setHttpResponseId(ConfiguracionLib.EnumServerResponse.OK_NOMSG);

        if (psMensaje.isEmpty()) {
            ibShowProgress = false;
        } else {
            ibShowProgress = pbShowProgress;
        }


    }

    public HttpConexion(Context poContext, String psMensaje, ConfiguracionLib.EnumTypeActivity peEnumTipActividad, int piKey) {
        this(poContext, psMensaje, peEnumTipActividad, piKey, true);
    }

    public HttpConexion(Context poContext, String psMensaje, ConfiguracionLib.EnumTypeActivity peEnumTipActividad, int piKey, boolean pbShowProgress) {
        ioContext = poContext;
        isMensaje = psMensaje;
        // A null type falls back to CUSTOM_ACTIVITY, which skips host registration in onPreExecute
        // and ends in subCallHttpResponse.
        ioEnumTipActividad = peEnumTipActividad == null ? ConfiguracionLib.EnumTypeActivity.CUSTOM_ACTIVITY : peEnumTipActividad;

        this.setHttpResponseMessage("");
        this.setHttpResponseId(ConfiguracionLib.EnumServerResponse.OK_NOMSG);

        if (psMensaje.isEmpty()) {
            ibShowProgress = false;
        } else {
            ibShowProgress = pbShowProgress;
        }

        iiProcessKey = piKey;
        // Creation time in milliseconds (unique per connection) becomes the process stamp under
        // which this connection is registered and its results are stored in the host.
        iiProcess = ULTIMO_PROCESO.updateAndGet(ultimo -> Math.max(ultimo + 1, System.currentTimeMillis()));
    }

    public HttpConexion(Fragment poFragment, String psMensaje, ConfiguracionLib.EnumTypeActivity peEnumTipActividad, int piKey) {
        this(poFragment, psMensaje, peEnumTipActividad, piKey, true);
    }

    public HttpConexion(Fragment poFragment, String psMensaje, ConfiguracionLib.EnumTypeActivity peEnumTipActividad, int piKey, boolean pbShowProgress) {
        ioFragment = poFragment;
        isMensaje = psMensaje;
        ioEnumTipActividad = peEnumTipActividad == null ? ConfiguracionLib.EnumTypeActivity.CUSTOM_ACTIVITY : peEnumTipActividad;

        this.setHttpResponseMessage("");
        this.setHttpResponseId(ConfiguracionLib.EnumServerResponse.OK_NOMSG);

        if (psMensaje.isEmpty()) {
            ibShowProgress = false;
        } else {
            ibShowProgress = pbShowProgress;
        }
        iiProcessKey = piKey;
        iiProcess = ULTIMO_PROCESO.updateAndGet(ultimo -> Math.max(ultimo + 1, System.currentTimeMillis()));
    }

    @Override
    public String doInBackground(Void... params) {
        // When onPreExecute has not run or has failed, the flag is false and nothing is sent.
        if (ibMakeConnection) {
            OnConnect();
        }
        // Always null; outcomes reach callers through the host slots, the local message and id, or
        // setHttpResponseObject.
        return null;
    }

    /**
     * Called last in onPreExecute, after host registration and dialog. Returning false skips
     * OnConnect, but OnPostConnect still runs afterwards.
     */
    public abstract boolean OnPreConnect();

    /**
     * Runs from doInBackground only when OnPreConnect returned true. Results go out through
     * setHttpResponseObject and subSetHttpResponseIdMessage.
     */
    public abstract void OnConnect();

    /**
     * First step of onPostExecute, so it runs before the dialog closes and before the host is told
     * through subHttpResultado.
     */
    public abstract void OnPostConnect();

    @Override
    public void onPreExecute() {

        try {
            // Registration comes first, so the host holds this connection under iiProcess before
            // the dialog opens and OnPreConnect runs.
            switch (ioEnumTipActividad) {
                case SD_COMPACT_ACTIVITY:
                    ((SDCompactActivity) getContext()).setHttpConexion(this, iiProcess);
                    if (ibShowProgress)
                        ((SDCompactActivity) getContext()).showProgressDialog(isMensaje, iiProcess);
                    break;
                case SD_SERVICE:
                    ((SDService) getContext()).setHttpConexion(this, iiProcess);
                    if (ibShowProgress)
                        ((SDService) getContext()).showProgressDialog(isMensaje, iiProcess);
                    break;
                case SD_FRAGMENT:
                    ((SDFragment) getFragment()).setHttpConexion(this, iiProcess);
                    // Fragment constructors leave ioContext null. It is taken from the fragment
                    // here because iniPrefixError and iniPrefixErrorHTTP dereference it a few
                    // lines below.
                    ioContext = getFragment().getContext();
                    if (ibShowProgress)
                        ((SDFragment) getFragment()).showProgressDialog(isMensaje, iiProcess);
                    break;
                // Custom hosts get no registration, no dialog and no init hook.
                case CUSTOM_ACTIVITY:
                    break;
                default:
                    // The message is turned into HTML-formatted text before the hook; the base
                    // hook only logs.
                    subInitializeHttpConexion(Html.fromHtml(Utilitario.formatearTextDialogToHTML(isMensaje)), ibShowProgress);
                    break;
            }
            setHttpResponseObject(null);

            // Both methods cast the application context to SieMultiDexApplication. Any exception
            // here or in OnPreConnect lands in the catch and leaves ibMakeConnection false.
            isPrefixError = iniPrefixError();
            isPrefixErrorHTTP = iniPrefixErrorHTTP();
            ibMakeConnection = OnPreConnect();
        } catch (Exception e) {
            e.printStackTrace();
            // The failure is reported as ERROR_SERVER with the exception message, through the same
            // host routing as any other result.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_SERVER, e.getMessage());
        }
    }

    @Override
    public void onPostExecute(String psResult) {

        OnPostConnect();

        switch (ioEnumTipActividad) {
            // Each host branch closes the dialog, notifies the host for iiProcess, then clears the
            // registry slot only if it still holds this exact instance, so another connection
            // stored under the same stamp is left in place.
            case SD_COMPACT_ACTIVITY:
                try {
                    // A failing dialog close is logged and swallowed so the host still receives
                    // subHttpResultado.
                    if (ibShowProgress) {
                        ((SDCompactActivity) ioContext).closeProgressDialog(iiProcess);
                    }
                } catch (Exception exc) {
                    //Aqui muere silenciosa
                    Log.e("PRO", "HttpConexion.onPostExecute " + exc, exc);
                }

                ((SDCompactActivity) ioContext).subHttpResultado(iiProcess);
                //Checo que la conexion buscada sea la misma, si es asi la borro
                if (((SDCompactActivity) ioContext).getHttpConexion(iiProcess) != null && this == ((SDCompactActivity) ioContext).getHttpConexion(iiProcess)) {
                    ((SDCompactActivity) ioContext).setHttpConexion(null, iiProcess);
                }
                break;
            case SD_SERVICE:
                try {
                    if (ibShowProgress) {
                        ((SDService) ioContext).closeProgressDialog(iiProcess);
                    }
                } catch (Exception exc) {
                    //Aqui muere silenciosa
                    Log.e("PRO", "HttpConexion.onPostExecute " + exc, exc);
                }

                ((SDService) ioContext).subHttpResultado(iiProcess);
                //Checo que la conexion buscada sea la misma, si es asi la borro
                if (((SDService) ioContext).getHttpConexion(iiProcess) != null && this == ((SDService) ioContext).getHttpConexion(iiProcess)) {
                    ((SDService) ioContext).setHttpConexion(null, iiProcess);
                }
                break;
            case SD_FRAGMENT:
                try {
                    if (ibShowProgress) {
                        ((SDFragment) getFragment()).closeProgressDialog(iiProcess);
                    }
                } catch (Exception exc) {
                    //Aqui muere silenciosa
                    Log.e("PRO", "HttpConexion.onPostExecute " + exc, exc);
                }

                ((SDFragment) getFragment()).subHttpResultado(iiProcess);
                //Checo que la conexion buscada sea la misma, si es asi la borro
                if (((SDFragment) getFragment()).getHttpConexion(iiProcess) != null && this == ((SDFragment) getFragment()).getHttpConexion(iiProcess)) {
                    ((SDFragment) getFragment()).setHttpConexion(null, iiProcess);
                }
                break;
            // CUSTOM_ACTIVITY has no case here and also lands in this branch, so custom hosts are
            // notified through subCallHttpResponse.
            default:
                subCallHttpResponse(ibShowProgress);
                break;
        }


    }

    public Context getContext() {
        return ioContext;
    }

    public Fragment getFragment() {
        return ioFragment;
    }

    public String getHttpResponseMessage() {
        return isHttpResponseMessage;
    }

    public void setHttpResponseMessage(String askMessage) {
        isHttpResponseMessage = askMessage;
    }

    /**
     * Unchecked cast: a wrong T shows up as a ClassCastException at the caller's assignment, not
     * here.
     */
    @SuppressWarnings("unchecked")
    public <T> T getHttpResponseObject() {
        return (T) ioHttpResponseObject;
    }

    public void setHttpResponseObject(Object aoHttpResponseObject) {
        ioHttpResponseObject = aoHttpResponseObject;
    }

    public int getIiProcessKey() {
        return iiProcessKey;
    }

    public void setIiProcessKey(int piProcessKey) {
        iiProcessKey = piProcessKey;
    }

    /**
     * Configurar el prefijo que se va a utilizar para enumerar los errores propios del sistema
     */
    protected String iniPrefixError() {
        // Throws ClassCastException if the application is not a SieMultiDexApplication, and
        // NullPointerException while ioContext is null; onPreExecute catches both.
        return ((SieMultiDexApplication) ioContext.getApplicationContext()).getNameApp();
    }

    /**
     * Configurar el prefijo que se va a utilizar para enumerar los errores devueltos por el HTTP
     */
    protected String iniPrefixErrorHTTP() {
        return ((SieMultiDexApplication) ioContext.getApplicationContext()).getNameApp();
    }

    public void setHttpResponseId(ConfiguracionLib.EnumServerResponse peEnumServerResponse) {
        // Stores only the numeric value; the int overload of subSetHttpResponseIdMessage maps back
        // through EnumServerResponse.get.
        iiHttpResponseId = peEnumServerResponse.getValue();
    }

    /**
     * Called from onPostExecute for host types without their own case, including CUSTOM_ACTIVITY.
     * This base version only logs, so subclasses override it to deliver the result.
     */
    protected void subCallHttpResponse(boolean pbShowProgress) {
        Log.v("PRO", getClass().getName() + "=>Falta implementar subCallHttpResultado");
    }

    /**
     * Called only from onPreExecute's default branch, never for CUSTOM_ACTIVITY. This base version
     * only logs.
     */
    protected void subInitializeHttpConexion(CharSequence psMensaje, boolean pbShowProgress) {
        Log.v("PRO", getClass().getName() + "=>Falta implementar subInitializeHttpConexion");
    }

    /**
     * SD hosts get the message and id in their own slots keyed by iiProcess; other host types keep
     * them in this object's fields.
     */
    public void subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse peEnumServerResponse, String asAskMessage) {
        switch (ioEnumTipActividad) {
            case SD_COMPACT_ACTIVITY:
                ((SDCompactActivity) ioContext).setHttpResultado(asAskMessage, iiProcess);
                ((SDCompactActivity) ioContext).setIdHttpResultado(peEnumServerResponse, iiProcess);
                break;
            case SD_SERVICE:
                ((SDService) ioContext).setHttpResultado(asAskMessage, iiProcess);
                ((SDService) ioContext).setIdHttpResultado(peEnumServerResponse, iiProcess);
                break;
            case SD_FRAGMENT:
                ((SDFragment) getFragment()).setHttpResultado(asAskMessage, iiProcess);
                ((SDFragment) getFragment()).setIdHttpResultado(peEnumServerResponse, iiProcess);
                break;
            default:
                setHttpResponseMessage(asAskMessage);
                setHttpResponseId(peEnumServerResponse);
                break;
        }
    }

    /**
     * Same routing, but SD hosts receive the raw int while the local path converts it with
     * EnumServerResponse.get.
     */
    public void subSetHttpResponseIdMessage(int piResponse, String asAskMessage) {
        switch (ioEnumTipActividad) {
            case SD_COMPACT_ACTIVITY:
                ((SDCompactActivity) ioContext).setHttpResultado(asAskMessage, iiProcess);
                ((SDCompactActivity) ioContext).setIdHttpResultado(piResponse, iiProcess);
                break;
            case SD_SERVICE:
                ((SDService) ioContext).setHttpResultado(asAskMessage, iiProcess);
                ((SDService) ioContext).setIdHttpResultado(piResponse, iiProcess);
                break;
            case SD_FRAGMENT:
                ((SDFragment) getFragment()).setHttpResultado(asAskMessage, iiProcess);
                ((SDFragment) getFragment()).setIdHttpResultado(piResponse, iiProcess);
                break;
            default:
                setHttpResponseMessage(asAskMessage);
                setHttpResponseId(ConfiguracionLib.EnumServerResponse.get(piResponse));
                break;
        }
    }
}
