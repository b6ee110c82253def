package com.oblezo.deutsch_trainer_android;

import android.app.Application;
import android.content.Context;

/**
 * The application; gives code without a context of its own the application context.
 */
public class DeutschTrainerApp extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
