/*
 * Runs a service that listens for shakes through the seismic ShakeDetector and toggles the camera
 * torch on each shake while the stored "shake" preference is true. onCreate first moves the
 * service to the foreground on Android O and later, then loads the preferences and starts the
 * detector, which calls hearShake. Each accepted shake runs flashRunnable on an AsyncTask.
 * flashOnOff flips the shared isFlashOn, mCamera and params: switching on opens the camera and
 * keeps it open, and switching off releases it. onDestroy stops the detector and switches a lit
 * torch off.
 */
package com.selvarix.color.flashlight.call.sms.flash.light.Service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.squareup.seismic.ShakeDetector;

import java.util.List;

public class Background_service extends Service implements ShakeDetector.Listener {
    Context mcontext;
    private List<ActivityManager.RunningServiceInfo> serviceInfos;
    /**
     * True from a successful switch-on until the next switch-off; it picks the flashOnOff branch
     * and tells onDestroy whether the torch still needs switching off.
     */
    private boolean isFlashOn;
    @Nullable
    private Camera mCamera = null;
    private Camera.Parameters params;
    private SharedPreferences sharedPref;
    private ShakeDetector mShaker;

    @Override
    public void onCreate() {

        mcontext = this;
        // Only O and later attempt startForeground; an exception while building the channel or
        // notification is swallowed, and the service then runs without a foreground notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getting_orieo_notification();
        }
        sharedPref = mcontext.getSharedPreferences("Brightest_Flash_light", MODE_PRIVATE);
        SensorManager mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mShaker = new ShakeDetector(this);
        mShaker.start(mSensorManager);
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    private void getting_orieo_notification() {

        try {
            NotificationChannel chan = new NotificationChannel("my_channel_01", "Flash on Call SMS", NotificationManager.IMPORTANCE_DEFAULT);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(chan);
            Notification notification = new NotificationCompat.Builder(this, "my_channel_01")
                    .setContentTitle("Flash on Call SMS")
                    .setContentText("press to stop blinking ")
                    .build();
            startForeground(70, notification);
        } catch (Exception ignored) {

        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    class flashTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            flashRunnable();

            return null;
        }

    }

    @Override
    public void hearShake() {
        // A missing shake key reads as false, so shakes are ignored until the preference is stored
        // as true.
        if (sharedPref.getBoolean("shake", false)) {
            // Tasks started with execute run one at a time on AsyncTask's serial executor, so two
            // quick shakes switch the torch on and then off, in that order.
            new flashTask().execute();
        }
    }

    void flashRunnable() {

        try {

            blinkFlash();

        } catch (Exception e) {
            // A switch-on that failed after opening the camera lets it go again
            if (!isFlashOn && mCamera != null) {
                mCamera.release();
            }
            try {
                // The toast is attempted from the task's background thread; any exception it
                // throws is ignored.
                Toast.makeText(this, "Camera is used by another app flash will not Blink", Toast.LENGTH_SHORT).show();
            } catch (Exception ignored) {

            }
        }
    }

    void blinkFlash() {

        flashOnOff();

    }

    // Toggles the torch: opens the camera to switch it on, releases it when switching off
    private void flashOnOff() {

        if (isFlashOn) {
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(params);
            isFlashOn = false;
            mCamera.stopPreview();
            mCamera.release();


        } else {
            mCamera = Camera.open();
            params = mCamera.getParameters();
            // Preview starts before torch mode is set; the camera then stays open until the next
            // toggle or onDestroy switches it off.
            mCamera.startPreview();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(params);
            isFlashOn = true;


        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The detector stops first so that no new toggle task starts; a lit torch is then switched
        // off, which also releases the camera.
        mShaker.stop();
        if (isFlashOn) {
            flashOnOff();
        }

        Log.e("OnDestroy", "Thread");
    }
}
