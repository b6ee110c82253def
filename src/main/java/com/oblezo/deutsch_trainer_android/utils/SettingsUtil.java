package com.oblezo.deutsch_trainer_android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.oblezo.deutsch_trainer_android.SocialMediaProvider;

/**
 * A class for handling the default SharedPreferences objects for the application
 *
 * @see android.content.SharedPreferences
 */
public class SettingsUtil {

    /**
     * Static state. init must be called before any other method, or they throw
     * NullPointerException.
     */
    private static SharedPreferences mSharedPreferences;


    public static void init(Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }


    /**
     * Stores a value using a key.
     *
     * @param key   the key with which the object is to be associated
     * @param value the object to be stored with the given key
     * @return whether the store operation succeeded
     */
    public static boolean storeValue(String key, Object value) {
        // Types other than the five listed, including null, add nothing, but the commit still
        // runs.
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        if (value instanceof String) {
            edit.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            edit.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            edit.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            edit.putFloat(key, (Float) value);
        }
        // commit writes synchronously on the calling thread.
        return edit.commit();
    }

    /**
     * @return the stored value for the key
     */
    public static Boolean getBoolean(String key) {
        // Returns null when the key is absent, so callers can tell "unset" from false.
        return mSharedPreferences.contains(key) ? mSharedPreferences.getBoolean(key, false) : null;
    }

    /**
     * @return the stored value for the key
     */
    public static int getInt(String key) {
        // An absent key and a stored 0 both give 0.
        return mSharedPreferences.contains(key) ? mSharedPreferences.getInt(key, 0) : 0;
    }

    /**
     * @return the stored value for the key
     */
    public static long getLong(String key) {
        return mSharedPreferences.contains(key) ? mSharedPreferences.getLong(key, 0) : 0;
    }

    /**
     * @return the stored value for the key
     */
    public static float getFloat(String key) {
        return mSharedPreferences.contains(key) ? mSharedPreferences.getFloat(key, 0) : 0;
    }

    /**
     * @return the stored value for the key
     */
    public static String getString(String key) {
        return mSharedPreferences.getString(key, null);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        // Counts a connection that is still being set up as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Helper method for checking if the user has specified Credentials for a given social media provider.
     * This is dependent on what type of credentials this provider requires.
     *
     * @param provider the provider in question
     * @return do we have the required credentials?
     */
    public static boolean hasCredentials(SocialMediaProvider provider) {
        // Providers other than Twitter look up an empty key name.
        String settingsKeyName = "";
        String settingsKeyPassword = "";

        switch (provider) {
            case Twitter:
                settingsKeyName = "twitterName";
                settingsKeyPassword = "twitterPassword";
                break;
            //TODO: add cases for other providers which depend on a key/value pair as credentials
        }

        String name = mSharedPreferences.getString(settingsKeyName, "");
        String password = mSharedPreferences.getString(settingsKeyPassword, "");

        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(password);
    }

    /**
     * Returns whether we are connected to the given Social media provider
     *
     * @param provider the provider in question
     * @return are we connected?
     */
    public static boolean isConnected(SocialMediaProvider provider) {
        String key = "";

        switch (provider) {
            case Twitter:
                key = "oauth_token";
                break;
            //TODO: add cases for other providers (i.e. abstract the token)
        }

        // Only checks that a token is stored, not that it is still valid.
        return mSharedPreferences.getString(key, null) != null;
    }

    /**
     * Disconnects the given provider (i.e. removes the required access credentials)
     *
     * @param provider the provider to disconnect from
     */
    public static void disconnect(SocialMediaProvider provider) {
        switch (provider) {
            case Twitter:
                // Token and secret are removed in one commit. Other providers are left untouched.
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.remove("oauth_token");
                editor.remove("oauth_token_secret");
                editor.commit();
                break;
            //TODO: add cases for other providers
        }
    }

    /**
     * Removing an absent key has no effect.
     */
    public static void removeValue(String key) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.remove(key);

        editor.commit();
    }
}
