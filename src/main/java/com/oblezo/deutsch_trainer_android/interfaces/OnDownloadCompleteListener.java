/*
 * Callback that receives the local URI string of a finished download.
 */
package com.oblezo.deutsch_trainer_android.interfaces;

public interface OnDownloadCompleteListener
{
	void onDownloadComplete(String localUri);
}
