// Stand-in for the Facebook SDK's ShareDialog (sharing service, not served here): shows nothing,
// posts nothing and only logs what it was given to share.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    private static final String TAG = "ShareDialog";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(SharePhotoContent content) {
        for (SharePhoto photo : content.getPhotos()) {
            Log.i(TAG, activity.getClass().getSimpleName() + " shares a photo of "
                    + photo.getBitmap().getWidth() + "x" + photo.getBitmap().getHeight() + " px to Facebook");
        }
    }
}
