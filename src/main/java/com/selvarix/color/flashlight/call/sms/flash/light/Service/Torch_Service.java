/*
 * Toggles the camera torch each time the service gets a start command, doing the camera work on an
 * AsyncTask thread. If isFlashOn is false it opens the camera, starts the preview and sets torch
 * mode. Otherwise it switches the flash off, releases the camera and stops the service. The camera
 * and its parameters belong to the instance, while the on/off flag is static. onDestroy turns a
 * lit torch off.
 */
package com.selvarix.color.flashlight.call.sms.flash.light.Service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

public class  Torch_Service extends Service {


    public static Boolean ismyflash_on = false;
    private Camera mCamera = null;
    private Camera.Parameters params;
    /**
     * Static, but onDestroy clears it together with the camera that this instance holds, so a new
     * instance starts with the torch off.
     */
    private static boolean isFlashOn;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Each start command runs one more background toggle; START_STICKY asks the system to
        // restart the service if its process is killed.
        new flashTask().execute();
        return START_STICKY;
    }


    @SuppressLint("StaticFieldLeak")
    class flashTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            flashRunnable();
            return null;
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

                // This runs on the AsyncTask worker thread, which has no Looper, so creating the
                // Toast can throw; in that case the service stops itself.
                Toast.makeText(this, "Camera is used by another app flash will not Blink", Toast.LENGTH_SHORT).show();
            } catch (Exception ignored) {
                stopSelf();

            }

        }

    }


    private void flashOnOff() {

        if (isFlashOn) {
            // The switch-off order is: flash mode off, stop the preview, release the camera, then
            // stop the service. The switch-on path starts the preview before it sets torch mode.
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(params);
            isFlashOn = false;
            mCamera.stopPreview();
            mCamera.release();
            stopSelf();
        } else {
            mCamera = Camera.open();
            params = mCamera.getParameters();
            mCamera.startPreview();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(params);
            isFlashOn = true;
        }


    }


    void blinkFlash() {
        flashOnOff();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isFlashOn) {
            flashOnOff();
        }
        Log.e("OnDestroy", "Thread");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
