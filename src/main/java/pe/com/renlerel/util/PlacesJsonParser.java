/*
 * Turns Google geocoding and Places autocomplete responses into the app's address beans.
 * autocompleteGmapApiGeocode and autocompleteGmapApiPlaces each build a keyed request URL, read
 * the whole body as text, map each result or prediction to a BeanGoogleMapsResponseApis and return
 * the list; on failure they return an empty or partial list instead of throwing. doGet and
 * getLocationFromJson form a second pair: doGet fetches a geocode response as a JSONObject, and
 * getLocationFromJson reads coordinates, formatted address and street number from its first
 * result. Each method keeps its response text in locals, so calls need no particular order.
 */
package pe.com.renlerel.util;

import android.util.Log;

import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.HttpClient;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.methods.HttpGet;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.BeanGoogleMapsResponseApis;
import pe.com.renlerel.bean.BeanLocationPlaces;
import pe.com.renlerel.bean.googlemaps.apigeocode.BeanGoogleGeoCodeResponse;
import pe.com.renlerel.bean.googlemaps.apigeocode.address_component;

public class PlacesJsonParser {

    static InputStream is = null;
    static JSONObject jObj = null;
    static String json = "";

    /**
     * Joined with the two constants after it to give the .../place/autocomplete/json endpoint,
     * onto which autocompleteGmapApiPlaces appends its query string.
     */
    private static final String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place";
    private static final String PLACES_TYPE_AUTOCOMPLETE = "/autocomplete";
    private static final String PLACES_OUT_JSON = "/json";
    private static final String GEOCODE_API_BASE = "https://maps.google.com/maps/api/geocode";
    private static final String GEOCODE_OUT_JSON = "/json";

    /**
     * Appended as the key parameter of every request built here; the log statements replace this
     * text with *** so the key is not printed.
     */
    private static final String API_KEY = "YOUR_GOOGLE_MAPS_API_KEY";

    private static final String STATUS_KEY           = "status";
    private static final String RESULT_KEY           = "results";
    private static final String GEOMETRY_KEY         = "geometry";
    private static final String LOCATION_KEY         = "location";
    private static final String LATITUDE_KEY         = "lat";
    private static final String LONGITUDE_KEY        = "lng";
    private static final String ADDRESS_FORMATTED_KEY = "formatted_address";
    private static final String ADDRESS_COMPONENTS_KEY = "address_components";

    /**
     * Geocodes free text and returns one bean per result; an IOException from encoding or the
     * request is caught and yields the empty list.
     */
    public static ArrayList<BeanGoogleMapsResponseApis> autocompleteGmapApiGeocode(String address) {
        String urlApi;
        String json = "";
        Log.v("PlacesJsonParser", "autocompleteGmapApiGeocode");
        ArrayList<BeanGoogleMapsResponseApis> resultadosGoogleMaps=new ArrayList<BeanGoogleMapsResponseApis>();

        try {
            // The address is form-encoded, so "Av Lima 12" is sent as "Av+Lima+12"; an
            // UnsupportedEncodingException is an IOException and lands in the catch below.
            urlApi="https://maps.google.com/maps/api/geocode/json?address=" + URLEncoder.encode(address, "UTF-8")+ "&sensor=false";

            urlApi+="&key="+API_KEY;


            Log.v("ZZZZZZ", "url=" + urlApi.replace(API_KEY, "***"));

            HttpGet httpGet = new HttpGet(urlApi);
            HttpClient httpclient = new DefaultHttpClient();
            StringBuilder builder = new StringBuilder();

            try {
                // The inner finally closes the stream even if reading throws, and the outer
                // finally shuts the connection manager down even if execute itself throws.
                InputStream stream = httpclient.execute(httpGet).getEntity().getContent();
                try {
                    InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
                    int b;
                    // read() returns one UTF-16 unit from 0 to 65535, or -1 at end of stream, so
                    // the char cast keeps every decoded unit.
                    while ((b = reader.read()) != -1) {
                        builder.append((char) b);
                    }
                } finally {
                    stream.close();
                }
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            json = builder.toString();
            Log.v("ZZZZZZ", "json=" + json);
            BeanGoogleGeoCodeResponse googleMapsResponse = BeanMapper.fromJson(json, BeanGoogleGeoCodeResponse.class);
            for(int i=0;i<googleMapsResponse.results.length;i++){
                BeanGoogleMapsResponseApis bean=new BeanGoogleMapsResponseApis();
                bean.setDireccion(googleMapsResponse.results[i].formatted_address);
                bean.setLocation(googleMapsResponse.results[i].geometry.location);

                String []tiposBuscar;

                address_component[] address_component=googleMapsResponse.results[i].address_components;
                // The break means only the first matching type of a component is used, and a later
                // component matching the same rule replaces the earlier value. Matching is by
                // substring: types ["sublocality_level_1","political"] hit the locality test at
                // k=0 and set localidad, while ["political","country"] miss at k=0 and set país at
                // k=1. Both administrative levels feed setDepartamento, so whichever comes later
                // in the array is kept.
                for(int j=0;j<address_component.length;j++){
                    tiposBuscar=address_component[j].types;
                    for(int k=0;k<tiposBuscar.length;k++){
                        if(tiposBuscar[k].contains("route")){
                            bean.setCalle(address_component[j].long_name);
                            break;
                        }else if(tiposBuscar[k].contains("neighborhood")){
                                bean.setBarrioUrbanizacion(address_component[j].long_name);
                            break;
                        }else if(tiposBuscar[k].contains("locality") || tiposBuscar[k].contains("sublocality")){
                                bean.setLocalidad(address_component[j].long_name);
                            break;
                        }else if(tiposBuscar[k].contains("administrative_area_level_2") || tiposBuscar[k].contains("administrative_area_level_1")){
                            bean.setDepartamento(address_component[j].long_name);
                            break;
                        }else if(tiposBuscar[k].contains("country")){
                                bean.setPais(address_component[j].long_name);
                            break;
                        }
                    }
                }
                resultadosGoogleMaps.add(bean);
            }

        }catch(IOException e){
            //hush

        }

        return resultadosGoogleMaps;
    }

    /**
     * Queries Places autocomplete and returns one bean per prediction; a malformed URL or I/O
     * failure returns the empty list at once, and a JSON error returns whatever beans were added
     * before it.
     */
    public static ArrayList<BeanGoogleMapsResponseApis> autocompleteGmapApiPlaces(String input)
    {
        String json = "";

        HttpURLConnection conn = null;
        StringBuilder urlString = new StringBuilder(PLACES_API_BASE + PLACES_TYPE_AUTOCOMPLETE + PLACES_OUT_JSON);

        ArrayList<BeanGoogleMapsResponseApis> resultadosGoogleMaps=new ArrayList<BeanGoogleMapsResponseApis>();

        // sensor and key open the query with ?, so input is appended with &; Java accepts "utf8"
        // as a name for UTF-8.
        urlString.append("?sensor=true&key=" + API_KEY);

        try {
            urlString.append("&input=" + URLEncoder.encode(input, "utf8"));

            Log.v("URL places", "ulr="+urlString.toString().replace(API_KEY, "***"));
            URL url = new URL(urlString.toString());
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Content-Type", "application/x-json;charset=UTF-8");
            // No charset is passed, so the reader uses the platform default charset, which is
            // UTF-8 on Android.
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            StringBuilder jsonResults = new StringBuilder();
            int read;
            char[] buff = new char[1024];
            // Appends only the count actually read, so a short final chunk adds no leftover buffer
            // content.
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }

            json=jsonResults.toString();

        } catch (MalformedURLException e) {
            Log.e("placeAPI", "Error processing Places API URL", e);
            return resultadosGoogleMaps;

        } catch (IOException e) {
            Log.e("placeAPI", "Error connecting to Places API", e);
            return resultadosGoogleMaps;

        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        try {
            // Crea un objeto JSON a partir del resultado JSON.
            JSONObject jsonObj = new JSONObject(json);
            BeanGoogleMapsResponseApis bean;
            // Throws JSONException when the response has no predictions array, and the empty list
            // is returned.
            JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

            // Se extraen los Places de los resultados
            // Creacion del array de salida
            resultadosGoogleMaps = new ArrayList<BeanGoogleMapsResponseApis>(predsJsonArray.length());

            for (int i = 0; i < predsJsonArray.length(); i++) {
                bean=new BeanGoogleMapsResponseApis();
                bean.setDireccion(predsJsonArray.getJSONObject(i).getString("description"));
                int cont=1;
                JSONArray jsonArray=predsJsonArray.getJSONObject(i).getJSONArray("terms");
                // Terms are read from the last back to index 1, so index 0 is never used and
                // fields fill from the country inward. Terms [Street, District, City, Country]
                // give país Country, departamento City, localidad District; barrio is set only
                // with five or more terms, and terms further in than the fourth from the end are
                // skipped.
                for(int j=jsonArray.length()-1;j>0;j--){
                    if(cont==1)
                        bean.setPais(jsonArray.getJSONObject(j).getString("value"));
                    else if(cont==2)
                        bean.setDepartamento(jsonArray.getJSONObject(j).getString("value"));
                    else if(cont==3)
                        bean.setLocalidad(jsonArray.getJSONObject(j).getString("value"));
                    else if(cont==4)
                        bean.setBarrioUrbanizacion(jsonArray.getJSONObject(j).getString("value"));
                    cont++;
                }
                resultadosGoogleMaps.add(bean);
            }

        } catch (JSONException e) {
            Log.e("placeAPI", "Cannot process JSON results", e);
        }

        return resultadosGoogleMaps;
    }

    /**
     * The argument is URL-encoded and sent as the address of a geocode request. An IOException
     * from execute, reading or closing is caught inside, leaving the text empty or cut short, so
     * the final parse then usually throws JSONException; only an encoding failure surfaces as
     * IOException.
     */
    public static JSONObject doGet(String urlString) throws IOException, JSONException {

        Log.v("PlacesJsonParser", "doGet");
        String address= URLEncoder.encode(urlString, "UTF-8");

        HttpGet httpGet = new HttpGet("https://maps.google.com/maps/api/geocode/json?address=" + address + "&sensor=false&key="+ API_KEY);
        HttpClient httpclient = new DefaultHttpClient();

        StringBuilder builder = new StringBuilder();

        try {
            InputStream stream = httpclient.execute(httpGet).getEntity().getContent();
            try {
                InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
                int b;
                while ((b = reader.read()) != -1) {
                    builder.append((char) b);
                }
            } finally {
                stream.close();
            }
        } catch (IOException e) {
        } finally {
            httpclient.getConnectionManager().shutdown();
        }

        return new JSONObject(builder.toString());
    }

    /**
     * Returns null unless status equals "ok" ignoring case, results is non-empty and the first
     * result has geometry.location; later results are ignored. A missing address_components array,
     * an empty one, or missing lat or lng throw JSONException instead.
     */
    public static BeanLocationPlaces getLocationFromJson(JSONObject jsonObject) throws JSONException {

        String status,formattedAddress,streetNumber;

        if(jsonObject.has(STATUS_KEY)){
            status = jsonObject.getString(STATUS_KEY);
            if(status.equalsIgnoreCase("ok")){
                JSONArray jsonArray = jsonObject.getJSONArray(RESULT_KEY);
                if(jsonArray.length()>0){
                    // jsonObject serves as a cursor, moving from the response to the first result,
                    // then geometry, then location, so the coordinate reads below see the location
                    // object.
                    jsonObject = jsonArray.getJSONObject(0);

                    if(jsonObject.has(GEOMETRY_KEY)){
                        // Stays null when the result has no formatted_address, and that null goes
                        // into the bean.
                        formattedAddress=null;
                        if (jsonObject.has(ADDRESS_FORMATTED_KEY))
                            formattedAddress=jsonObject.getString(ADDRESS_FORMATTED_KEY);

                        jsonArray=jsonObject.getJSONArray(ADDRESS_COMPONENTS_KEY);
                        streetNumber="";
                        // A street number comes only from the first component and only when its
                        // first type is street_number; optString gives "" for an empty types
                        // array, so streetNumber then stays "".
                        if(jsonArray.getJSONObject(0).getJSONArray("types").optString(0).equals("street_number"))
                            streetNumber=jsonArray.getJSONObject(0).getString("long_name");


                        jsonObject = jsonObject.getJSONObject(GEOMETRY_KEY);
                        if(jsonObject.has(LOCATION_KEY))
                            jsonObject = jsonObject.getJSONObject(LOCATION_KEY);
                        else
                            return null;
                    }else
                        return null;
                }else
                    return null;
            }else
                return null;
        }else
            return null;

        // getDouble throws JSONException if lat or lng is missing or not numeric.
        double latitude = jsonObject.getDouble(LATITUDE_KEY);
        double longitude = jsonObject.getDouble(LONGITUDE_KEY);

        BeanLocationPlaces bean=new BeanLocationPlaces(latitude, longitude, formattedAddress, streetNumber);

        return bean;
    }
}
