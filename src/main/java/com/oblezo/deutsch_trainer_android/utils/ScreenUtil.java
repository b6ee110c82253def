package com.oblezo.deutsch_trainer_android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Unit conversions and screen measures for building layouts in code.
 */
public class ScreenUtil {

    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    public static float convertPixelsToDp(float px, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return px / (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    public static float getDisplayWidthInDp(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return convertPixelsToDp(metrics.widthPixels, activity);
    }

    /**
     * Whether the view, as last measured, and the margin (in pixels) fit into the display's width.
     */
    public static boolean checkScreenWidth(Activity activity, View view, int margin) {
        return view.getMeasuredWidth() + margin <= activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Draws the view as it is laid out into a new bitmap.
     */
    public static Bitmap takeScreenshot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
