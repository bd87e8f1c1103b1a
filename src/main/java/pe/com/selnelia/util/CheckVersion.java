/*
 * Background task that reads the installed app's versionName and scrapes the app's Play Store page
 * with Jsoup for the published version, storing both strings in a Result. The Result goes to the
 * ITaskComplete listener on the main thread, so the listener must be set before execute.
 * Result.hasNewVersion normalizes both strings to equal-width digit runs and compares them as
 * numbers, and openUpdateLink opens the same store page. A step that fails leaves its version as
 * the empty string set by the Result constructor.
 */
package pe.com.selnelia.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class CheckVersion extends AsyncTask<Void, Void, CheckVersion.Result> {
    private final String DIV = ".hAyfc .htlgb";
    private final String PLAY_STORE_LINK = "http://play.google.com/store/apps/details?id=%s&hl=en";
    private final String REFERRER = "http://www.google.com";
    /**
     * Timeout for the page fetch, in milliseconds (40 seconds).
     */
    private final int TIMEOUT = 40000;
    private final String USER_AGENT = "Mozilla/5.0 (Windows; U; WindowsNT 5.1; es-ES; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6";
    private Context context;
    private Result result;
    private ITaskComplete listener;

    public CheckVersion(Context context) {
        this.context = context;
        result = new Result(context);
    }

    @Override
    protected Result doInBackground(Void... voids) {
        String strCurrentVersion;
        try {
            // Flag 0 requests no extra package data; only versionName is read.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
            strCurrentVersion = info.versionName;
            result.setOldVersionCode(strCurrentVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String strNewVersion;

        try {
            Document doc = Jsoup.connect(getExternalAppLink()).timeout(TIMEOUT).userAgent(USER_AGENT).referrer(REFERRER).get();
            // Takes the own text (child elements excluded) of the eighth element matched by DIV.
            // If there are fewer matches, the call throws, the exception is caught below, and the
            // new version stays empty.
            String data = doc.select(DIV).get(7).ownText();
            strNewVersion = data;
            result.setNewVersionCode(strNewVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Result versionResult) {
        // Without a listener, the result is dropped.
        if (listener != null) {
            listener.onTaskComplete(versionResult);
        }
    }

    public String getExternalAppLink(){
        return String.format(PLAY_STORE_LINK, context.getPackageName());
    }

    public CheckVersion setOnTaskCompleteListener(ITaskComplete mListener){
        listener = mListener;
        return this;
    }

    public class Result {
        private String newVersionCode, oldVersionCode;
        private Context context;

        public Result(Context context,String newVersionCode, String oldVersionCode) {
            this.context = context;
            this.newVersionCode = newVersionCode;
            this.oldVersionCode = oldVersionCode;
        }

        public Result(Context context) {
            this(context,"","");
        }

        /**
         * Splits both versions into numeric parts, left-pads each part with zeros to the wider of
         * the two and fills missing parts with zeros, so both compare at equal length. Example:
         * old "1.2.10" gives 1210, new "1.3" gives 1300. Both sides are written back.
         */
        private void compareLenghtVersions(){
            String[] oldParts = getOldVersionCode().replaceAll("^\\D+", "").split("\\D+");
            String[] newParts = getNewVersionCode().replaceAll("^\\D+", "").split("\\D+");
            int count = Math.max(oldParts.length, newParts.length);
            StringBuilder strOldVersion = new StringBuilder();
            StringBuilder strNewVersion = new StringBuilder();

            for (int i = 0; i < count; i++){
                String oldPart = i < oldParts.length ? oldParts[i] : "";
                String newPart = i < newParts.length ? newParts[i] : "";
                while (oldPart.length() < newPart.length() || oldPart.isEmpty()){
                    oldPart = "0".concat(oldPart);
                }
                while (newPart.length() < oldPart.length()){
                    newPart = "0".concat(newPart);
                }
                strOldVersion.append(oldPart);
                strNewVersion.append(newPart);
            }

            setOldVersionCode(strOldVersion.toString());
            setNewVersionCode(strNewVersion.toString());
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
            // Normalizing rewrites both stored strings, so after this call the getters return
            // padded digits; for example, "1.2.10" becomes "1210". When the fetch fails, both
            // sides normalize to zeros: old "1.2" with new "" gives "12" and "00", so the method
            // returns false.
            compareLenghtVersions();
            long intOldVersion = onlyNumbers(getOldVersionCode());
            long intNewVersion = onlyNumbers(getNewVersionCode());
            return intOldVersion < intNewVersion;
        }

        public long onlyNumbers(String strVersion) {
            long number;

            String justNums = strVersion.replaceAll("\\D+", "");
            try {
                // Empty input, or more digits than a long can hold, throws here and yields 0.
                number = Long.valueOf(justNums);
            } catch (Exception e) {
                number = 0;
            }
            return number;
        }

        public String onlyNumbersStr(String strVersion) {
            return strVersion.replaceAll("\\D+", "");
        }

        public void openUpdateLink(){
            // Uses the enclosing task's store link, which is reachable because Result is an inner
            // class.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getExternalAppLink())));
        }
    }

    public interface ITaskComplete{
        void onTaskComplete(Result versionResult);
    }
}
