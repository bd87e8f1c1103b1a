package pe.com.selnelia.view.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcelable;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pe.com.selnelia.R;

/**
 * Static helper whose settings live in static fields. The last pickImage call decides the request
 * code, gallery-only flag and chooser title for every later result method, process-wide.
 */
public final class ImagePicker {

    private static final String TAG = "ImagePicker";


    public final static int DEFAULT_REQUEST_CODE = 234;

    private static final String TEMP_IMAGE_NAME = "tempImage";
    private static final int DEFAULT_MIN_HEIGHT_QUALITY = 400;
    private static final int DEFAULT_MIN_WIDTH_QUALITY = 400;

    private static boolean mGalleryOnly;
    private static String mChooserTitle;
    private static int mPickImageRequestCode = DEFAULT_REQUEST_CODE;
    private static int minWidthQuality = DEFAULT_MIN_WIDTH_QUALITY;
    private static int minHeightQuality = DEFAULT_MIN_HEIGHT_QUALITY;

    private ImagePicker() {
    }

    /**
     * Saves a recollection of the possible intents that can be added to the chooser dialog
     *
     * @param context            the application context
     * @param allIntentsList     List of all the possible intents to pick an image
     * @param intentToDuplicate  Intent to duplicate
     * @return the same list with the added intents
     */
    private static List<Intent> addIntentsToList(Context context, List<Intent> allIntentsList, Intent intentToDuplicate) {
        Log.i(TAG, "Adding intents of type: " + intentToDuplicate.getAction());

        PackageManager packageManager = context.getPackageManager();

        List<ResolveInfo> list = packageManager.queryIntentActivities(intentToDuplicate, 0);

        for (ResolveInfo resolveInfo : list) {
            String packageName = resolveInfo.activityInfo.packageName;

            Intent targetedIntent = new Intent(intentToDuplicate);
            targetedIntent.setPackage(packageName);
            allIntentsList.add(targetedIntent);

            Log.i(TAG, "App package: " + packageName);
        }

        return allIntentsList;
    }

    /**
     * Checks only whether the manifest declares the permission, not whether it is granted. Returns
     * false when the package lookup fails or nothing is requested.
     */
    private static boolean appManifestContainsPermission(Context context, String permissionString) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);

            String[] permissions = packageInfo != null ? packageInfo.requestedPermissions : null;
            if (permissions == null) return false;

            if (permissions.length > 0) {
                List permissionsList = Arrays.asList(permissions);
                return permissionsList.contains(permissionString);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Decodes and scale the image at the specified Uri down to a smaller size
     *
     * @param context The application context
     * @param uri     The Uri of the image
     * @return The scaled Bitmap
     */
    private static Bitmap decodeBitmap(Context context, Uri uri) {
        Bitmap result = null;

        try {
            // get the original size
            BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
            onlyBoundsOptions.inJustDecodeBounds = true;

            AssetFileDescriptor afd = context.getContentResolver().openAssetFileDescriptor(uri, "r");
            BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), null, onlyBoundsOptions);

            //-- Find the correct scale value. It should be the power of 2.
            int originalWidth = onlyBoundsOptions.outWidth;
            int originalHeight = onlyBoundsOptions.outHeight;
            int inSampleSize = 1;

            // Takes the largest of 8, 4, 2, 1 that keeps both sides at or above the minimum. For
            // example, 3000x2000 with a minimum of 400 gives 375x250 at 8, which fails, and
            // 750x500 at 4, which passes, so 4 is used. If nothing passes, the loop ends on 1.
            int[] possibleValues = new int[]{8, 4, 2, 1};
            for (int possibleValue : possibleValues) {
                int width = originalWidth / possibleValue;
                int height = originalHeight / possibleValue;

                inSampleSize = possibleValue;

                //-- Check if the width and height fit our requirements
                if (width >= minWidthQuality && height >= minHeightQuality) {
                    break;
                }
            }

            // decode it with inSampleSize
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inSampleSize = inSampleSize;

            result = BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), null, bitmapOptions);

            if (result != null) {
                Log.i(TAG, "Loaded image with sample size " + bitmapOptions.inSampleSize +
                        "\t\tBitmap width: " + result.getWidth() + "\theight: " + result.getHeight());
            }

            afd.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Null when the file cannot be opened or decoding fails.
        return result;
    }

    /**
     * Decodes the image behind the given Uri and saves it through ImageUtils.savePicture.
     *
     * @param from              The Uri of the image that needs to be copied
     * @return The path to the copied file
     */
    @Nullable
    private static String getFilePathFromUri(Context context, Uri from) {
        String result = null;
        Uri uri = from;

        // Only URIs with an authority are copied; any other URI returns null. The saved name comes
        // from the hash of the URI path, so the same path maps to the same name.
        if (uri.getAuthority() != null) {
            InputStream inputStream = null;

            try {
                inputStream = context.getContentResolver().openInputStream(uri);

                Bitmap bmp = BitmapFactory.decodeStream(inputStream);

                result = ImageUtils.savePicture(context, bmp, String.valueOf(uri.getPath().hashCode()));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Retrieves the result as a bitmap object and rotates it to the correct angle that it is
     * supposed to be shown in.
     *
     * @param context       application's context
     * @param requestCode   The result request code specified by the library caller
     * @param resultCode    The result code specifying if the activity result was successful
     * @param data          The result of the activity
     * @return the bitmap of the selected image
     */
    @Nullable
    public static Bitmap getImageFromResult(Context context, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "getImageFromResult() called with: resultCode = [" + resultCode + "]");

        Uri selectedImage = null;

        if (resultCode == Activity.RESULT_OK && requestCode == mPickImageRequestCode) {
            // The temp file is looked up by the stored request code, so pick and result must use
            // the same code.
            File imageFile = ImageUtils.getTemporalFileProvider(context.getApplicationContext(),
                    String.valueOf(mPickImageRequestCode));

            // Treated as a camera result when there is no data URI, or when the URI contains the
            // temp file path.
            boolean isCamera = (data != null && data.getData() != null) && data.getData().toString().contains(imageFile.toString()) ||
                    (data == null || data.getData() == null);

            if (isCamera) selectedImage = Uri.fromFile(imageFile);
            else selectedImage = data.getData();

            Log.i(TAG, "selectedImage: " + selectedImage);

            Bitmap bitmap = decodeBitmap(context.getApplicationContext(), selectedImage);

            // Rotation is read with the camera flag, because camera output is a plain file rather
            // than a picked content URI.
            return ImageRotator.rotate(bitmap,
                    ImageRotator.getRotation(context.getApplicationContext(), selectedImage, isCamera));
        }

        return null;
    }

    @Nullable
    public static String getImagePathFromResult(Context context, final int requestCode, final int resultCode, Intent data) {
        Log.i(TAG, "getImagePathFromResult() called with: resultCode = [" + resultCode + "]");

        Uri selectedImage = null;

        if (resultCode == Activity.RESULT_OK && requestCode == mPickImageRequestCode) {
            File imageFile = ImageUtils.getTemporalFileProvider(context, String.valueOf(mPickImageRequestCode));

            boolean isCamera = (data != null && data.getData() != null) && data.getData().toString().contains(imageFile.toString()) ||
                    (data == null || data.getData() == null);
            if (isCamera) return imageFile.getAbsolutePath();
            selectedImage = data.getData();

            Log.i(TAG, "selectedImage: " + selectedImage);
        }

        if (selectedImage == null) return null;

        return getFilePathFromUri(context, selectedImage);
    }

    /**
     * The caller owns the returned stream and must close it. Returns null on any other result or
     * request code, or when the stream cannot be opened.
     */
    public static InputStream getInputStreamFromResult(Context context, int requestCode,
                                                       int resultCode, Intent data) {
        Log.i(TAG, "getFileFromResult() called with: resultCode = [" + resultCode + "]");

        InputStream inputStream;

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == mPickImageRequestCode) {
                File imageFile = ImageUtils.getTemporalFileProvider(context,
                        String.valueOf(mPickImageRequestCode));
                boolean isCamera = (data != null && data.getData() != null) && data.getData().toString().contains(imageFile.toString()) ||
                        (data == null || data.getData() == null);

                Uri selectedImage;
                if (isCamera) selectedImage = FileProvider.getUriForFile(context, "pe.com.selnelia.provider", imageFile);
                else  selectedImage = data.getData();

                Log.i(TAG, "selectedImage: " + selectedImage);

                try {
                    // A camera result is read straight from the temp file.
                    if (isCamera) inputStream = new FileInputStream(imageFile);
                    else inputStream = context.getContentResolver().openInputStream(selectedImage);
                    return inputStream;
                } catch (FileNotFoundException e) {
                    Log.e(TAG, "Could not open input stream for: " + selectedImage);
                }
            }
        }

        return null;
    }

    /**
     * Composes an intent with the requested filters for the chooser dialog.
     *
     * @param context application context
     * @param chooserTitle custom title to display on the intent
     * @return the intent
     */
    public static Intent getPickImageIntent(Context context, String chooserTitle) {
        Intent chooserIntent = null;

        List<Intent> intentList = new ArrayList<>();

        Intent pickIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        intentList = addIntentsToList(context, intentList, pickIntent);

        // Camera capture writes into the temp file given as EXTRA_OUTPUT, which is where the
        // result methods read it from.
        if (!mGalleryOnly) {
            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePhotoIntent.putExtra("return-data", true);

            // When the manifest declares CAMERA, launching the capture intent without the grant
            // fails, so camera apps are offered only once the permission is granted. Without the
            // declaration no grant is needed.
            if (appManifestContainsPermission(context, "android.permission.CAMERA")) {
                //Only offers the camera when the declared camera permission is granted
                if (hasCameraAccess(context)) {
                    takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(
                            ImageUtils.getTemporalFileProvider(context, String.valueOf(mPickImageRequestCode))
                    ));

                    intentList = addIntentsToList(context, intentList, takePhotoIntent);
                }
            } else {
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(
                        ImageUtils.getTemporalFileProvider(context, String.valueOf(mPickImageRequestCode))
                ));

                intentList = addIntentsToList(context, intentList, takePhotoIntent);
            }
        }

        // The last collected intent becomes the chooser's main intent and the rest go in as
        // initial intents. The result is null when no app resolves either intent.
        if (intentList.size() > 0) {
            chooserIntent = Intent.createChooser(intentList.remove(intentList.size() - 1),
                    chooserTitle);

            chooserIntent.putExtra(
                    Intent.EXTRA_INITIAL_INTENTS,
                    intentList.toArray(new Parcelable[intentList.size()])
            );
        }

        return chooserIntent;
    }

    private static boolean hasCameraAccess(Context context) {
        return ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Start an activity to get an image from a chooser
     *
     * @param activity    The activity that is requesting the image
     * @param requestCode The requestCode specified by the library caller
     */
    public static void pickImage(Activity activity, int requestCode) {
        pickImage(activity, activity.getString(R.string.pick_image_intent_text), requestCode, false);
    }

    /**
     * Start an activity to get an image from a chooser
     *
     * @param activity    The activity that is requesting the image
     */
    public static void pickImage(Activity activity) {
        pickImage(activity, activity.getString(R.string.pick_image_intent_text), DEFAULT_REQUEST_CODE, false);
    }

    /**
     * Start an activity to get an image from a chooser
     *
     * @param  fragment The fragment that is requesting the image
     * @param  requestCode The requestCode specified by the library caller
     */
    public static void pickImage(Fragment fragment, int requestCode) {
        pickImage(fragment, fragment.getString(R.string.pick_image_intent_text), requestCode, false);
    }

    /**
     * Start an activity to get an image from a chooser
     *
     * @param  fragment The fragment that is requesting the image
     */
    public static void pickImage(Fragment fragment) {
        pickImage(fragment, fragment.getString(R.string.pick_image_intent_text), DEFAULT_REQUEST_CODE, false);
    }

    /**
     * Start an activity to get an image from a chooser
     *
     * @param activity    The activity that is requesting the image
     */
    public static void pickImage(Activity activity, String chooserTitle) {
        // 234 is the same value as DEFAULT_REQUEST_CODE.
        pickImage(activity, chooserTitle, 234, false);
    }

    public static void pickImage(Fragment fragment, String chooserTitle) {
        pickImage(fragment, chooserTitle, 234, false);
    }

    /**
     * Start an activity to get an image from a chooser
     *
     * @param  fragment The fragment that is requesting the image
     * @param  chooserTitle The text to show in the intent chooser
     * @param  pickImageRequestCode The requestCode specified by the library caller
     * @param  galleryOnly Option to show only options where images can be picked from gallery apps
     */
    public static void pickImage(Fragment fragment, String chooserTitle, int pickImageRequestCode,
                                 boolean galleryOnly) {
        mGalleryOnly = galleryOnly;
        mPickImageRequestCode = pickImageRequestCode;
        mChooserTitle = chooserTitle;

        startChooser(fragment);
    }

    /**
     * Start an activity to get an image from a chooser
     *
     * @param  activity             The activity that is requesting the image
     * @param  chooserTitle         The text to show in the intent chooser
     * @param  pickImageRequestCode The requestCode specified by the library caller
     * @param  galleryOnly          Option to show only options where images can be picked from gallery apps
     */
    public static void pickImage(Activity activity, String chooserTitle, int pickImageRequestCode,
                                 boolean galleryOnly) {
        mGalleryOnly = galleryOnly;
        mPickImageRequestCode = pickImageRequestCode;
        mChooserTitle = chooserTitle;

        startChooser(activity);
    }

    public static void pickImageGalleryOnly(Activity activity, int requestCode) {
        pickImage(activity, activity.getString(R.string.pick_image_intent_text), requestCode, true);
    }

    public static void pickImageGalleryOnly(Fragment fragment, int requestCode) {
        pickImage(fragment, fragment.getString(R.string.pick_image_intent_text), requestCode, true);
    }

    /**
     * Applies to every later decode in the process, since the values are static.
     */
    public static void setMinQuality(int minWidth, int minHeight) {
        minWidthQuality = minWidth;
        minHeightQuality = minHeight;
    }

    private static void startChooser(Fragment fragment) {
        StrictMode.VmPolicy.Builder policy = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(policy.build());

        fragment.startActivityForResult(getPickImageIntent(fragment.getContext(), mChooserTitle),
                mPickImageRequestCode);
    }

    private static void startChooser(Activity activity) {
        StrictMode.VmPolicy.Builder policy = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(policy.build());

        activity.startActivityForResult(getPickImageIntent(activity, mChooserTitle),
                mPickImageRequestCode);
    }
}
