/*
 * Calls a SOAP service over HTTP. The constructors resolve the endpoint URL, either given directly
 * or chosen from preferences and the properties file. fnConsumeHTTPSOAPObject and
 * fnConsumeHTTPSOAPPrimitive build an envelope from a NexSOAPWebServiceProperty, post it
 * synchronously with OkHttp and return either the raw response or the text of the procedure's
 * Result element. subInitializeHttpConexion wraps a NexSOAPWebServiceHTTPConexion callback in an
 * HttpConexion that checks signal first and forwards each lifecycle stage to it. URL, METHOD_NAME
 * and LASTERROR are per-instance state read and written by these calls.
 */
package pe.com.selnelia.conection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import androidx.fragment.app.Fragment;

import java.io.StringReader;
import java.io.StringWriter;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.util.device.SDPhone;

/**
 * Clase que conecta con un servicio SOAP, usa la libreria 'OkHttp'
 */
public class SOAPWebService {
  /**
   * Used as the xmlns of the procedure element and as the SOAPAction prefix: procedure GetData
   * sends this namespace followed directly by GetData.
   */
  protected static final String SPACENAME_DEFAULT = "http://tempuri.org/";

  /* nombre del metodo del servicio a usar */
  protected String METHOD_NAME = null;
  /**
   * Passed as piKey to the HttpConexion built in subInitializeHttpConexion; it is -1 unless a
   * constructor with piProcess sets it.
   */
  protected int PROCESS = -1;
  protected String URL = null;
  private boolean DOTNET = false;
  private Throwable LASTERROR = null;
  /**
   * Must be set before subInitializeService runs, as the pbUseServerBackup constructors do,
   * because that is where it chooses between main and backup service names.
   */
  private boolean USE_SERVER_BACKUP = false;

  private HttpConexion ioHTTPConexion = null;
  protected Context ioContext;
  protected Fragment ioFragment;
  private final OkHttpClient httpClient =
      new OkHttpClient.Builder().retryOnConnectionFailure(true).build();

  private final ExecutorService executor = Executors.newCachedThreadPool();
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private static final MediaType XML_MEDIA = MediaType.get("text/xml; charset=utf-8");

  public static class NexSOAPWebServiceException extends Exception {
    public NexSOAPWebServiceException(String psMsg) {
      super(psMsg);
    }

    public NexSOAPWebServiceException(Exception e) {
      super(e);
    }

    public NexSOAPWebServiceException(Throwable e) {
      super(e);
    }
  }

  public SOAPWebService(Fragment poFragment) throws NexSOAPWebServiceException {
    ioFragment = poFragment;
    // The fragment's context must be read before subInitializeService, which reads preferences and
    // properties through ioContext.
    ioContext = poFragment.getContext();
    subInitializeService();
  }

  public SOAPWebService(Fragment poFragment, int piProcess) throws NexSOAPWebServiceException {
    this(poFragment);
    // Assigned after URL resolution; it is only read when subInitializeHttpConexion builds the
    // connection.
    PROCESS = piProcess;
  }

  public SOAPWebService(Context poContext) throws NexSOAPWebServiceException {
    ioContext = poContext;
    subInitializeService();
  }

  public SOAPWebService(Context poContext, boolean pbUseServerBackup) throws NexSOAPWebServiceException {
    ioContext = poContext;
    USE_SERVER_BACKUP = pbUseServerBackup;
    subInitializeService();
  }

  public SOAPWebService(Context poContext, int piProcess) throws NexSOAPWebServiceException {
    this(poContext);
    PROCESS = piProcess;
  }

  public SOAPWebService(Context poContext, int piProcess, boolean pbUseServerBackup) throws NexSOAPWebServiceException {
    this(poContext, pbUseServerBackup);
    PROCESS = piProcess;
  }

  /**
   * A given URL skips the preference and properties lookup; a null or empty one throws
   * NexSOAPWebServiceException.
   */
  public SOAPWebService(String psURL, Context poContext) throws NexSOAPWebServiceException {
    ioContext = poContext;
    URL = psURL;

    if (URL == null || URL.isEmpty()) {
      throw new NexSOAPWebServiceException("URL inválida");
    }

    DOTNET = URL.contains(".asmx");
  }

  public SOAPWebService(String psURL, Context poContext, boolean pbUseServerBackup) throws NexSOAPWebServiceException {
    ioContext = poContext;
    URL = psURL;
    USE_SERVER_BACKUP = pbUseServerBackup;

    if (URL == null || URL.isEmpty()) {
      throw new NexSOAPWebServiceException("URL inválida");
    }

    DOTNET = URL.contains(".asmx");
  }

  /* devuelve la respuesta SOAP completa */
  protected String fnConsumeHTTPSOAPObject(String psProcedure, NexSOAPWebServiceProperty poProperties)
          throws NexSOAPWebServiceException {
    // METHOD_NAME holds the procedure only for the length of this call and is nulled in finally,
    // on success or failure.
    METHOD_NAME = psProcedure;
    try {
      return callSoap(psProcedure, poProperties);
    } catch (Exception e) {
      // Each failure is kept in LASTERROR before being wrapped, so getLastError still shows the
      // cause after the catch.
      setLastError(e);
      throw new NexSOAPWebServiceException(e);
    } finally {
      /* reiniciando METHOD_NAME */
      METHOD_NAME = null;
    }
  }

  /* devuelve el valor primitivo del resultado */
  protected String fnConsumeHTTPSOAPPrimitive(String psProcedure, NexSOAPWebServiceProperty poProperties)
          throws NexSOAPWebServiceException {
    METHOD_NAME = psProcedure;

    try {
      // Example: procedure GetData reads the text of the first GetDataResult element; when there
      // is none, the whole response XML comes back.
      String xmlResponse = callSoap(psProcedure, poProperties);
      // Extrae el valor dentro de la etiqueta <NombreMetodoResult>
      return parseSoapResponse(xmlResponse, psProcedure + "Result");
    } catch (Exception e) {
      setLastError(e);
      throw new NexSOAPWebServiceException(e);
    } finally {
      METHOD_NAME = null;
    }
  }


  /**
   * Blocks the calling thread until the response arrives, so it belongs in background work such as
   * OnConnect; Android refuses network access on the main thread.
   */
  private String callSoap(String psProcedure, NexSOAPWebServiceProperty poProperties)
          throws Exception {

    String envelope = buildSoapEnvelope(psProcedure, poProperties);
    RequestBody body = RequestBody.create(envelope, XML_MEDIA);

    Request request =
            new Request.Builder()
                    .url(URL)
                    .addHeader("Content-Type", "text/xml; charset=utf-8")
                    .addHeader("SOAPAction", SPACENAME_DEFAULT + psProcedure)
                    .post(body)
                    .build();

    // try-with-resources closes the response, freeing the connection even when an error is thrown
    // inside.
    try (Response response = httpClient.newCall(request).execute()) {

      // Any non-2xx status becomes a RuntimeException carrying the code, for example HTTP Error:
      // 500, which the fnConsume methods then wrap.
      if (!response.isSuccessful()) {
        throw new RuntimeException("HTTP Error: " + response.code());
      }

      // A missing body yields an empty string rather than null.
      return response.body() != null ? response.body().string() : "";

    } catch (SocketTimeoutException e) {
      // Only timeouts are rewrapped here; other I/O errors propagate unchanged to the fnConsume
      // methods.
      throw new RuntimeException("Timeout SOAP: " + e.getMessage());
    }
  }

  private String buildSoapEnvelope(
          String psProcedure,
          NexSOAPWebServiceProperty poProperties) throws Exception {

    StringWriter writer = new StringWriter();
    XmlSerializer serializer = Xml.newSerializer();
    serializer.setOutput(writer);

    serializer.startDocument("UTF-8", true);

    // Prefixed names are written literally, with the namespaces declared as plain attributes, so
    // the serializer does no namespace handling of its own.
    serializer.startTag(null, "soap:Envelope");
    serializer.attribute(null, "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
    serializer.attribute(null, "xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
    serializer.attribute(null, "xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");

    serializer.startTag(null, "soap:Body");

    serializer.startTag(null, psProcedure);
    // A default namespace on the procedure element puts it and every parameter child in
    // SPACENAME_DEFAULT.
    serializer.attribute(null, "xmlns", SPACENAME_DEFAULT);

    if (poProperties != null) {
      // addProperties fills the list at envelope time. The list lives in the property object and
      // is never cleared, so passing the same object to a second call adds its entries again.
      poProperties.addProperties();
      List<NexSOAPWebServiceProperty.PropertyInfo> list = poProperties.getProperties();
      if(list != null) {
        for (NexSOAPWebServiceProperty.PropertyInfo p : list) {
          serializer.startTag(null, p.name);
          // Parameters appear in the order they were added. A null value gives an empty element;
          // other values use toString and are escaped by the serializer.
          serializer.text(p.value != null ? p.value.toString() : "");
          serializer.endTag(null, p.name);
        }
      }
    }

    serializer.endTag(null, psProcedure);
    serializer.endTag(null, "soap:Body");
    serializer.endTag(null, "soap:Envelope");

    serializer.endDocument();

    return writer.toString();
  }

  private String parseSoapResponse(String xml, String resultTag) throws Exception {

    XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
    parser.setInput(new StringReader(xml));

    int eventType = parser.getEventType();

    while (eventType != XmlPullParser.END_DOCUMENT) {

      if (eventType == XmlPullParser.START_TAG) {

        // Only the first matching start tag counts. A single next() steps to the following event,
        // so the value is read correctly only when it is plain text directly inside the tag.
        if (parser.getName().equals(resultTag)) {
          parser.next();
          return parser.getText();
        }
      }

      eventType = parser.next();
    }

    // With no matching tag, the full XML is returned as if it were the value.
    return xml;
  }

  protected void subInitializeHttpConexion(Context poContext, String psMessage,
                                           ConfiguracionLib.EnumTypeActivity peEnumTipActividad, final NexSOAPWebServiceHTTPConexion poNexSOAPWebServiceHTTPConexion,
                                           boolean pbShowProgress) throws NexSOAPWebServiceException {

    // Context fallback order: the argument, then the stored fragment's context, then the
    // constructor's ioContext; if all are null, it throws.
    if (poContext == null) {
      if (ioFragment != null) {
        poContext = ioFragment.getContext();
      } else {
        poContext = ioContext;
      }
    }

    final Context realContext = poContext;

    if (realContext == null) {
      throw new NexSOAPWebServiceException("Contexto nulo en subInitializeHttpConexion");
    }

    // The keyed constructor gives the connection a fresh iiProcess stamp and PROCESS as its key,
    // and turns a null type into CUSTOM_ACTIVITY.
    ioHTTPConexion = new HttpConexion(realContext, psMessage, peEnumTipActividad, PROCESS,
        pbShowProgress) {
      @Override
      public void OnConnect() {
        poNexSOAPWebServiceHTTPConexion.subConnect(this);
      }

      @Override
      public void OnPostConnect() {
        poNexSOAPWebServiceHTTPConexion.subPostConnect(this);
      }

      @Override
      public boolean OnPreConnect() {
        boolean lbResult = true;

        // Without signal the request is abandoned with ERROR_MSG and the out-of-coverage text.
        // subPreConnect is skipped and subConnect never runs, but subPostConnect still does.
        if (!SDPhone.fnVerSignal(realContext)) {
          lbResult = false;
          subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, realContext.getString(pe.com.selnelia.R.string.sd_msg_fueracobertura));
        } else {
          poNexSOAPWebServiceHTTPConexion.subPreConnect(this);
        }
        return lbResult;
      }

      @Override
      protected void subCallHttpResponse(boolean pbShowProgress) {
        poNexSOAPWebServiceHTTPConexion.subCallHttpResponse(this);
      }
    };
    // Starts the lifecycle at once; ioHTTPConexion is overwritten by each call.
    ioHTTPConexion.execute();
  }

  protected void subInitializeHttpConexion(Context poContext, String psMessage,
                                           ConfiguracionLib.EnumTypeActivity peEnumTipActividad, final NexSOAPWebServiceHTTPConexion poNexSOAPWebServiceHTTPConexion)
          throws NexSOAPWebServiceException {
    subInitializeHttpConexion(poContext, psMessage, peEnumTipActividad, poNexSOAPWebServiceHTTPConexion, true);
  }

  protected void subInitializeHttpConexion(Fragment poFragment, String psMessage,
                                           ConfiguracionLib.EnumTypeActivity peEnumTipActividad, final NexSOAPWebServiceHTTPConexion poNexSOAPWebServiceHTTPConexion)
          throws NexSOAPWebServiceException {
    // A fragment without a context returns null here, which the main overload replaces with the
    // stored fragment's or constructor's context.
    subInitializeHttpConexion(poFragment.getContext(), psMessage, peEnumTipActividad,
        poNexSOAPWebServiceHTTPConexion, true);
  }

  private void subInitializeService() throws NexSOAPWebServiceException {

    final var poProperties = Utilitario.readProperties(ioContext);

    // The first preference case uses a fixed properties entry and ignores USE_SERVER_BACKUP.
    // key_pcCompany takes the name from user preferences, and any other value uses the properties
    // file; both pick the backup entry when USE_SERVER_BACKUP is set.
    final var serviceName = switch (SDPreference.fnRead(ioContext, "key_ParameterConnection")) {
      case "key_pcAmazon" ->
              poProperties.getProperty("SERVICE_NAME_AMAZON");

      case "key_pcCompany" ->
              USE_SERVER_BACKUP
                      ? SDPreference.fnRead(ioContext, "key_ServiceNameBackup")
                      : SDPreference.fnRead(ioContext, "key_ServiceName");
      default ->
              USE_SERVER_BACKUP
                      ? poProperties.getProperty("SERVICE_NAME_BACKUP")
                      : poProperties.getProperty("SERVICE_NAME");
    };


    // setURL returns its argument unchanged here, so the resolved name becomes the URL. A null
    // name leaves URL null and the check below throws.
    if (serviceName != null) {
      URL = setURL(serviceName);
    }

    if (URL == null || URL.isEmpty()) {
      throw new NexSOAPWebServiceException("URL inválida");
    }

    DOTNET = URL.contains(".asmx");
  }



  public Throwable getLastError() {
    return LASTERROR;
  }

  public void setLastError(Throwable e) {
    LASTERROR = e;
  }

  public String setURL(String psURL) {
    return psURL;
  }

  /**
   * Subclasses implement addProperties with addProperty calls. buildSoapEnvelope triggers it and
   * turns each entry into one child element, in insertion order.
   */
  public static abstract class NexSOAPWebServiceProperty {
    private final List<PropertyInfo> ioLstProperties = new ArrayList<>();

    public static class PropertyInfo {
      public String name;
      public Object value;

      public PropertyInfo(String psName, Object poValue) {
        name = psName;
        value = poValue;
      }
    }

    public abstract void addProperties();

    public void addProperty(String psName, Object poValue, Class<?> poType) {
      ioLstProperties.add(new PropertyInfo(psName, poValue));
    }

    public List<PropertyInfo> getProperties() {
      return ioLstProperties;
    }
  }

  /**
   * Clase para la conexion de mapping con el servicio
   */
  public static abstract class NexSOAPWebServiceMapping {
    private final List<MappingInfo> ioLstMappings = new ArrayList<>();

    public void addMapping(String psNameSpace, String psName, Class<?> poClazz) {
      ioLstMappings.add(new MappingInfo(psNameSpace, psName, poClazz, null));
    }

    public List<MappingInfo> getMappings() {
      return ioLstMappings;
    }

    public abstract void addMappings();
  }

  public static class MappingInfo {
    private final String nameSpace;
    private final String name;
    private final Class<?> clazz;
    private final Object marshal;

    public MappingInfo(String nameSpace, String name, Class<?> clazz, Object marshal) {
      this.nameSpace = nameSpace;
      this.name = name;
      this.clazz = clazz;
      this.marshal = marshal;
    }

    public String getNameSpace() {
      return nameSpace;
    }

    public String getName() {
      return name;
    }

    public Class<?> getClazz() {
      return clazz;
    }

    public Object getMarshal() {
      return marshal;
    }
  }

  /**
   * Stages of the wrapping HttpConexion: subPreConnect comes from OnPreConnect when signal is
   * present, subConnect from doInBackground, and subPostConnect at the start of onPostExecute.
   * subCallHttpResponse runs only for host types that reach onPostExecute's default branch, such
   * as CUSTOM_ACTIVITY.
   */
  public interface NexSOAPWebServiceHTTPConexion {
    void subConnect(HttpConexion poHttpConexion);

    void subPostConnect(HttpConexion poHttpConexion);

    void subPreConnect(HttpConexion poHttpConexion);

    void subCallHttpResponse(HttpConexion poHttpConexion);
  }
}
