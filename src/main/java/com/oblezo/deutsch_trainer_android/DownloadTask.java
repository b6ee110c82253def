/*
 * Copies the body of a URL into a local file on a background thread and reports the result on the
 * UI thread. doInBackground takes the URL as its first parameter and the target path as its
 * second, streams the response into that file and returns the path. It returns null on a non-200
 * reply or on any exception. onPostExecute then hands the path to the listener, or on null shows
 * the no-connection toast, so the listener hears only of completed downloads.
 */
package com.oblezo.deutsch_trainer_android;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.oblezo.deutsch_trainer_android.interfaces.OnDownloadCompleteListener;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file: execute(url, targetPath). When the file is complete, the listener
 * gets its path on the UI thread.
 */
public class DownloadTask extends AsyncTask<String, Void, String> {

    private static final String TAG = DownloadTask.class.getSimpleName();

    private Context context;
    private OnDownloadCompleteListener listener;

    public DownloadTask(Context context, OnDownloadCompleteListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(params[0]).openConnection();
            // Any status other than 200 counts as a failure, so a redirect reply also yields null
            // and the error toast.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "Download of " + params[0] + " failed: " + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(params[1]);
            byte[] buffer = new byte[4096];
            int read;
            // read returns -1 at the end of the stream, and each chunk of up to 4096 bytes is
            // written as it is read.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
            return params[1];
        } catch (Exception e) {
            Log.e(TAG, "Download of " + params[0] + " failed", e);
            return null;
        } finally {
            // Runs on success, on failure and after the early return for a bad status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String localPath) {
        if (localPath != null) {
            listener.onDownloadComplete(localPath);
        } else {
            Toast.makeText(context, context.getString(R.string.error_no_internet_connection), Toast.LENGTH_LONG).show();
        }
    }
}
