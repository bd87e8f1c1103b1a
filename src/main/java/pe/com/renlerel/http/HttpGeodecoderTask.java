/*
 * Resolves a place text to a BeanLocationPlaces through PlacesJsonParser. When the caller is an
 * SDCompactActivity, it wraps the lookup in a progress dialog and delivers the result to that
 * activity under PROCESS_GEO_DECODER. doInBackground only fills mLocation and onPostExecute reads
 * it, so a null there is the single failure signal.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.async.CoroutinesAsyncTask;
import pe.com.renlerel.bean.BeanLocationPlaces;
import pe.com.renlerel.util.PlacesJsonParser;

public class HttpGeodecoderTask extends CoroutinesAsyncTask<Void, Void, Void> {

    /**
     * Stays null when the fetch or parse throws IOException or JSONException, which leads to the
     * failure toast.
     */
    BeanLocationPlaces mLocation = null;
    private Context context;
    private String place;
    private ConfiguracionLib.EnumTypeActivity typeActivity;

    public HttpGeodecoderTask(Context context, ConfiguracionLib.EnumTypeActivity typeActivity, String place) {
        this.context = context;
        this.place = place;
        this.typeActivity = typeActivity;
    }

    @Override
    protected Void doInBackground(Void... strings) {
        try {
            JSONObject jObject = PlacesJsonParser.doGet(place);
            Log.v("XXXX", jObject.toString());
            mLocation = PlacesJsonParser.getLocationFromJson(jObject);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The cast relies on typeActivity matching the real type of the context; the dialog is
        // closed before either outcome.
        if (this.typeActivity == ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY)
            ((SDCompactActivity) this.context).closeProgressDialog(-1L);
        if (mLocation != null) {
            // For any other activity type a found location is not delivered anywhere, while the
            // failure toast shows for every type.
            if (this.typeActivity == ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY) {
                ((SDCompactActivity) this.context).setResponseObject(mLocation);
                ((SDCompactActivity) this.context).setIdHttpResultado(ConfiguracionLib.EnumServerResponse.OK_NOMSG, PROCESS_GEO_DECODER);
                ((SDCompactActivity) this.context).subHttpResultado(PROCESS_GEO_DECODER);
            }
        } else {
            SDToast.showToastCustom(this.context, "Lo sentimos, no se pudo obtener la direccion");
        }
    }

    @Override
    protected void onPreExecute() {
        if (this.typeActivity == ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY) {
            ((SDCompactActivity) this.context).showProgressDialog("Buscando Lugar...", -1L);
        }
        super.onPreExecute();
    }

    /**
     * Id passed to both setIdHttpResultado and subHttpResultado for this result.
     */
    public static final int PROCESS_GEO_DECODER = 100;

}
