/*
 * Locks the activity into landscape or portrait on request, then uses the device orientation
 * sensor to release the lock once the user physically turns the device to match. goFullScreen and
 * shrinkToPotraitMode set the requested orientation and a watch state. The sensor callback steps
 * that state from a watch value to a switch value and reports the switch to the listener. On a
 * later reading it sets the state to null, sets the orientation to unspecified and stops the
 * sensor. The state field is shared between the public methods and the sensor callback.
 */
package com.oblezo.deutsch_trainer_android.controller;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

public class ScreenOrientationSensor {


    public interface ScreenOrientationChangeListener {
        void onLandscapeToPortraitChange();
        void onPortraitToLandscapeChange();
    }

    private Activity activity;
    private ScreenOrientationChangeListener listener;
    private OrientationEventListener sensorEvent;
    /**
     * Current step of the unlock sequence; null means idle, and the callback then neither changes
     * the orientation nor calls the listener.
     */
    private SensorStateChangeActions mSensorStateChanges;

    public ScreenOrientationSensor(Activity activity, ScreenOrientationChangeListener listener, SensorStateChangeActions watchEvent) {
        this.activity = activity;
        this.listener = listener;
        mSensorStateChanges = watchEvent;
        // The sensor starts listening at once, so the watch value passed here takes effect before
        // any goFullScreen or shrinkToPotraitMode call.
        initialiseSensor(true);
    }

    public void goFullScreen() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        mSensorStateChanges=SensorStateChangeActions.WATCH_FOR_LANDSCAPE_CHANGES;

        // The constructor already creates the sensor listener, so this normally re-enables the one
        // that was disabled when the previous lock was released.
        if ( sensorEvent==null)
            initialiseSensor(true);
        else
            sensorEvent.enable();
    }

    public void shrinkToPotraitMode() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mSensorStateChanges=SensorStateChangeActions.WATCH_FOR_POTRAIT_CHANGES;

        if (sensorEvent == null)
            initialiseSensor(true);
        else
            sensorEvent.enable();
    }

    /**
     * Stops listening, for an activity that closes before the lock is released.
     */
    public void disable() {
        sensorEvent.disable();
    }

    private void initialiseSensor(boolean enable) {
        sensorEvent = new OrientationEventListener(activity, SensorManager.SENSOR_DELAY_NORMAL) {

          @Override
          public void onOrientationChanged(int orientation) {
              // Readings are degrees clockwise, and 60–120 or 240–300 counts as sideways. Example:
              // in the landscape watch state a reading of 90 moves to
              // SWITCH_FROM_POTRAIT_TO_STANDARD, and the listener is told in this same call.
              if (mSensorStateChanges != null && mSensorStateChanges == SensorStateChangeActions.WATCH_FOR_LANDSCAPE_CHANGES && ((orientation>=60 && orientation<=120) || (orientation>=240 && orientation<=300))) {
                  mSensorStateChanges = SensorStateChangeActions.SWITCH_FROM_POTRAIT_TO_STANDARD;
              } else if ( mSensorStateChanges != null && mSensorStateChanges==SensorStateChangeActions.SWITCH_FROM_LANDSCAPE_TO_STANDARD && (orientation<=40 || orientation>=320)) {
                  // Unspecified hands rotation back to the system, and nulling the state plus
                  // disabling the sensor ends the sequence, so the listener is not called again.
                  activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                  mSensorStateChanges=null;
                  sensorEvent.disable();
              } else if (mSensorStateChanges!=null && mSensorStateChanges==SensorStateChangeActions.WATCH_FOR_POTRAIT_CHANGES && ((orientation>=300 && orientation<=359) || (orientation>=0 && orientation<=45))) {
                  mSensorStateChanges=SensorStateChangeActions.SWITCH_FROM_LANDSCAPE_TO_STANDARD;
              } else if (mSensorStateChanges != null && mSensorStateChanges==SensorStateChangeActions.SWITCH_FROM_POTRAIT_TO_STANDARD && ((orientation<=300 && orientation>=240) || (orientation<=130 && orientation>=60))) {
                  activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                  mSensorStateChanges=null;
                  sensorEvent.disable();
              }

              // call listener
              if ( mSensorStateChanges!=null) {
                  switch (mSensorStateChanges) {
                      case SWITCH_FROM_LANDSCAPE_TO_STANDARD: listener.onLandscapeToPortraitChange(); break;
                      case SWITCH_FROM_POTRAIT_TO_STANDARD: listener.onPortraitToLandscapeChange(); break;
                  }
              }
          }
      };

        if (enable) sensorEvent.enable();
    }

    public static enum SensorStateChangeActions {
        WATCH_FOR_LANDSCAPE_CHANGES,
        SWITCH_FROM_LANDSCAPE_TO_STANDARD,
        WATCH_FOR_POTRAIT_CHANGES,
        SWITCH_FROM_POTRAIT_TO_STANDARD
    }
}
