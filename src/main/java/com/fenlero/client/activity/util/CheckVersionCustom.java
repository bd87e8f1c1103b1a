/*
 * Checks in the background whether the Play Store lists a newer version of the running app than
 * the one installed. doInBackground reads the installed versionName and scrapes the public store
 * page for the listed version, writing both into the one Result created by the constructor.
 * onPostExecute then hands that same Result to the listener, if one was set. Result.hasNewVersion
 * zero-pads the two dotted versions part by part, joins the digits and compares them as numbers,
 * and openUpdateLink opens the store page. A failed lookup leaves its side as the empty string,
 * which then counts as zero.
 */
package com.fenlero.client.activity.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;

import org.jsoup.Jsoup;

/**
 * Takes no inputs or progress values and yields a Result; as an AsyncTask, each instance can be
 * executed only once.
 */
public class CheckVersionCustom extends AsyncTask<Void, Void, CheckVersionCustom.Result> {

    private final String DIV = ".hAyfc .htlgb";
    /**
     * The %s is filled with the app's package name, and doInBackground parses the page fetched
     * from this address.
     */
    private final String PLAY_STORE_LINK = "http://play.google.com/store/apps/details?id=%s&hl=en";

    /**
     * Sent as the Referer header of the store request.
     */
    private final String REFERRER = "http://www.google.com";
    private final int TIMEOUT = 40000;
    private final String USER_AGENT = "Mozilla/5.0 (Windows; U; WindowsNT 5.1; es-ES; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6";
//  async task interface
    public interface ITaskComplete{
        void onTaskComplete(Result result);
    }

    private Context context;
    private ITaskComplete listener;
    /**
     * Created once in the constructor and changed by doInBackground, so the listener receives this
     * same object.
     */
    private Result result;


//  constructor
    public CheckVersionCustom(Context context) {
        this.context = context;
        result = new Result(this.context);
    }



    @Override
    protected Result doInBackground(Void... params) {

        try {

            // Flags 0 asks for no extra data. The readable versionName, not the numeric
            // versionCode, becomes the local version; if the lookup fails, that version stays
            // empty.
            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            result.setOldVersionCode(packageInfo.versionName);

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }

        try {

            // Takes only the direct text of the first element marked as softwareVersion. If
            // nothing matches, first() gives null and the catch below handles the exception, so
            // the new version stays empty.
            String version = Jsoup

                    .connect(String.format(PLAY_STORE_LINK, this.context.getPackageName()))
                    .userAgent("Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/119.0.0.0 Mobile Safari/537.36")
                    .referrer(REFERRER)
                    .get()
                    .select("div[itemprop=softwareVersion]")
                    .first()
                    .ownText();

            result.setNewVersionCode(version);

        } catch (Exception e) {

            e.printStackTrace();
        }

        // Returned even when either step failed, with empty strings for the parts that could not
        // be read.
        return result;
    }

    @Override
    protected void onPostExecute(Result result) {

        // onPostExecute runs on the main thread; with no listener set, the result is dropped.
        if(listener != null) {

            listener.onTaskComplete(result);
        }
    }

    public String getExternalAppLink() {

        return String.format("https://play.google.com/store/apps/details?id=%s&hl=en", this.context.getPackageName());
    }

    /**
     * Returns this so the call can be chained, e.g. new
     * CheckVersionCustom(ctx).setOnTaskCompleteListener(l).execute().
     */
    public CheckVersionCustom setOnTaskCompleteListener(ITaskComplete listener) {

        this.listener = listener;
        return this;
    }



    /**
     * An inner class, so it can call the outer getExternalAppLink; the one-argument constructor
     * starts both version strings empty.
     */
    public class  Result {

        private Context context;

        private String newVersionCode;

        private String oldVersionCode;

        public Result(Context context, String newVersionCode, String oldVersionCode) {
            this.context = context;
            this.newVersionCode = newVersionCode;
            this.oldVersionCode = oldVersionCode;
        }

        public Result(Context context) {

            this(context, "", "");
        }

        /**
         * Pads each dotted part with leading zeros to the width of its counterpart, then joins the
         * digits, so both compare at equal length. Example: local "1.2.10" gives "1210" and
         * online "1.3" gives "1300".
         */
        private void compareLenghtVersions(){

            String[] partsLocal = getOldVersionCode().split("\\.");
            String[] partsOnline = getNewVersionCode().split("\\.");
            StringBuilder partLocal = new StringBuilder();
            StringBuilder partOnline = new StringBuilder();

            for (int i = 0; i < Math.max(partsLocal.length, partsOnline.length); i++){
                String local = i < partsLocal.length ? onlyNumbersStr(partsLocal[i]) : "";
                String online = i < partsOnline.length ? onlyNumbersStr(partsOnline[i]) : "";
                while (local.length() < online.length()){
                    local = "0" + local;
                }
                while (online.length() < local.length()){
                    online = "0" + online;
                }
                partLocal.append(local);
                partOnline.append(online);
            }
            setOldVersionCode(partLocal.toString());
            setNewVersionCode(partOnline.toString());
        }

        public Context getContext() {

            return context;
        }


        public String getNewVersionCode() {

            return newVersionCode;
        }

        public void setNewVersionCode(String newVersionCode) {

            this.newVersionCode = newVersionCode;
        }

        public String getOldVersionCode() {

            return oldVersionCode;
        }

        public void setOldVersionCode(String oldVersionCode) {

            this.oldVersionCode = oldVersionCode;
        }

        public boolean hasNewVersion(){

            Boolean bl= false;

            // Overwrites both stored versions with their padded digit form before comparing, so
            // the getters return that form afterwards; a second call gives the same answer.
            compareLenghtVersions();

            // Example: "1.2.10" against "1.3" becomes 1210 against 1300, so a new version is
            // reported. With an empty store version and local "1.2", the sides become "12" and
            // "00", and 12 < 0 is false.
            if(onlyNumbers(getOldVersionCode()) < onlyNumbers(getNewVersionCode())) bl = true;

            return bl;
        }

        /**
         * Strips every non-digit and parses the rest, e.g. "v1.2-beta" gives 12. An empty result,
         * or one too long for a long, yields 0.
         */
        public long onlyNumbers(String eVersion){

            Long value;
            String version = eVersion.replaceAll("\\D+","");
            try {
                value = Long.valueOf((version));
            }catch (Exception e){
                value = 0L;
            }
            return value;
        }

        public String onlyNumbersStr(String eVersion){
            String version = eVersion.replaceAll("\\D+","");
            return version;
        }
        public void openUpdateLink() {

            // Opens the store page from getExternalAppLink with a view intent.
            this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getExternalAppLink())));
        }
    }
}
