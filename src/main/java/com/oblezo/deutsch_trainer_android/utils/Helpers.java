/*
 * Static helpers for an Android UI: copying and decoding assets, mapping asset names to resource
 * ids, styling views by ButtonState, cleaning up line breaks and the German ß, building cache file
 * paths, and checking the device and the network. The methods keep no state of their own. Each
 * works from the Context or values passed in, except getDownloadedFileforSet, which takes its
 * context from DeutschTrainerApp.
 */
package com.oblezo.deutsch_trainer_android.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.oblezo.deutsch_trainer_android.ButtonState;
import com.oblezo.deutsch_trainer_android.DeutschTrainerApp;
import com.oblezo.deutsch_trainer_android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Helpers {
    private static final String TAG = Helpers.class.getSimpleName();

    /*
     * Takes a filename of an asset file and a target path and copies the file from assets to the file system
     *
     * @param Context the context
     * @param assetName the name of the asset file
     * @param targetPath the path where to copy the file to
     */
    public static void copyAsset(Context context, String assetName, String targetPath) {
        InputStream in;
        OutputStream out;
        try {
            // open the file in assets folder
            AssetManager assetManager = context.getAssets();
            // Opening and closing once first makes a missing asset throw before targetPath is
            // opened, so no empty file is created.
            assetManager.open(assetName).close();
            // if its found, do the copy logic:
            in = assetManager.open(assetName);
            out = new FileOutputStream(targetPath);
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();
        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: " + assetName, e);
        }
    }

    // convenience method to write inputstream to outputstream
    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        // Only the bytes read in each pass are written, so a short last chunk is not padded;
        // closing the streams is left to the caller.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }


    /**
     * @param context  the android context to access the assets
     * @param filename the filename - including subdirectories, separated by '/'
     *                 <p/>
     *                 Returns a Drawable representing the Asset file with the given filename
     */
    public static Drawable drawableFromAssetFilename(Context context, String filename) {
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(filename);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If open failed, inputStream is still null here and is passed on to decodeStream as is.
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        try {
            if (inputStream != null) inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        return drawable;
    }

    public static int resIdFromMediaAssetName(Context context, String pImageName) {
        return resIdFromMediaAssetName(context, pImageName, "drawable");
    }

    public static int resIdFromMediaAssetName(Context context, String assetName, String resourceDir) {
        // Stays -1 when resourceDir is neither "drawable" nor "raw"; getIdentifier itself returns
        // 0 when no matching resource exists.
        int resId = -1;
        Resources res = context.getResources();
        if ("drawable".equals(resourceDir)) {
            // The name is lowercased and every ".png" is removed, so "Haus.PNG" looks up the
            // drawable "haus".
            resId = res.getIdentifier(assetName.toLowerCase().replace(".png", ""), "drawable", context.getPackageName());
        } else if ("raw".equals(resourceDir)) {
            resId = res.getIdentifier(assetName.toLowerCase().replace(".mp3", ""), "raw", context.getPackageName());
        }
        return resId;
    }

    /**
     * Uppercases one char at a time but leaves ß alone, since String.toUpperCase turns it into
     * "SS"; "Straße" gives "STRAßE" and keeps its length.
     */
    public static String toUpperCaseWithßSupport(String value) {
        StringBuilder res = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) != 'ß') {
                res.append(("" + value.charAt(i)).toUpperCase());
            } else {
                res.append(value.charAt(i));
            }
        }
        return res.toString();
    }

    public static void setViewColors(ButtonState pButtonState, View pView, Context pContext) {
        // Both hold resource ids, which are resolved to colors at the end through getColor.
        int color = 0;
        int background = 0;
        switch (pButtonState) {
            case Normal:
                color = R.color.apptheme_color_black_text;
                background = R.color.apptheme_color_grey_light_background_unselected;
                break;
            case Selected:
                color = android.R.color.white;
                background = R.color.apptheme_color_grey_light_background;
                break;
            case Disabled:
                color = R.color.apptheme_color_black_text;
                background = R.color.apptheme_color_grey_light_background_unselected;
                break;
            case Wrong:
                color = android.R.color.white;
                background = R.color.apptheme_color_wrong;
                break;
            case Correct:
                color = R.color.apptheme_color_black_text;
                background = R.color.apptheme_color_correct;
                break;
            case Hint:
                color = android.R.color.white;
                background = R.color.apptheme_color_hint;
                break;
            default:
                color = R.color.apptheme_color_black_text;
                background = R.color.apptheme_color_grey_light_background_unselected;
        }

        // Button and EditText are TextView subclasses, so all three branches do the same thing; a
        // Spinner gets the text color on its first child, which must exist and be a TextView.
        if (pView instanceof Button)
            ((Button) (pView)).setTextColor(pContext.getResources().getColor(color));
        else if (pView instanceof EditText)
            ((EditText) (pView)).setTextColor(pContext.getResources().getColor(color));
        else if (pView instanceof TextView)
            ((TextView) (pView)).setTextColor(pContext.getResources().getColor(color));
        else if (pView instanceof Spinner)
            ((TextView) (((Spinner) (pView)).getChildAt(0))).setTextColor(pContext.getResources().getColor(color));
        else
            Log.d(TAG, "Could not set Font Color to view " + pView.getClass().getSimpleName());

        // The background is set for every view, even when its text color could not be set.
        pView.setBackgroundColor(pContext.getResources().getColor(background));
    }

    public static void hideKeyBoard(Context pContext, View pView) {
        InputMethodManager in = (InputMethodManager) pContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard open if the user explicitly opened it.
        in.hideSoftInputFromWindow(pView.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static String removeLineBreaksFromString(String pString) {
        // replaceAll works on regexes; "a<br/>b\nc" becomes "a b c", while \r is left in place.
        String newString = pString.replaceAll("\n", " ");
        newString = newString.replaceAll("<br/>", " ");

        return newString;
    }

    public static File getDownloadedFileforSet(String uebungSetTitle) {
        File cacheFolder = new File(DeutschTrainerApp.getContext().getCacheDir() + "/Goethe/");
        if (!cacheFolder.exists()) {
            // Only the folder is created; the returned File may not exist yet, and the title is
            // used unchanged as the file name.
            cacheFolder.mkdirs();
        }
        File file = new File(DeutschTrainerApp.getContext().getCacheDir() + "/Goethe/" + uebungSetTitle);
        return file;
    }

    public static float getAspectRatio(Drawable background) {
        int width = background.getIntrinsicWidth();
        int height = background.getIntrinsicHeight();

        // Height over width: 300 high and 200 wide gives 1.5; because this is float division, a
        // zero width yields Infinity or NaN instead of throwing.
        float ratio = ((float) height) / ((float) width);

        return ratio;
    }

    public static String convertHTMLLineBreaksToUnicode(String pString) {
        // The "<br/> " form with its trailing space goes first so the space is removed too:
        // "a<br/> b" becomes "a\nb", not "a\n b".
        String newString = pString.replaceAll("<br/> ", "\n");
        newString = newString.replaceAll("<br/>", "\n");

        return newString;
    }

    public static boolean getNetworkConncted(Context c) {
        ConnectivityManager connManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // && binds tighter than ||, so this is true when either Wi-Fi or mobile reports connected.
        return mWifi != null && mWifi.isConnected() || mMobile != null && mMobile.isConnected();
    }

    public static boolean isJellybeanDevice() {
        // Only API level 16 matches; 17 and 18 return false.
        return Build.VERSION.SDK_INT == 16;
    }
}
