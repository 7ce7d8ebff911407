/*
 * Keeps the camera torch steadily on while the service is alive. onCreate starts an AsyncTask that
 * opens the camera, starts preview and sets torch mode. onDestroy sets the destroyed flag and
 * releases the camera. The task may still be opening the camera when the service is destroyed, so
 * it checks destroyed after switching on and releases the camera itself in that case.
 */
package com.selvarix.color.flashlight.call.sms.flash.light.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.Toast;

public class Flash_on_off_not_blinking extends Service {


    private Camera mCamera = null;
    private Camera.Parameters params;
    Context context;
    /**
     * onDestroy writes this flag on the main thread and the task thread reads it, so the field is
     * volatile to make the write visible.
     */
    private volatile boolean destroyed;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        new flashTask().execute();

    }

    class flashTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            flashRunnable();
            return null;
        }

    }

    void flashRunnable() {
        try {
            mCamera = Camera.open();
            params = mCamera.getParameters();
            mCamera.startPreview();

            flashOn();
            // Stopped before the camera opened: onDestroy found nothing to release
            if (destroyed) {
                mCamera.stopPreview();
                mCamera.release();
            }

        } catch (Exception e) {
            try {
                // The toast is attempted from the task thread; stopSelf runs only if showing the
                // toast throws.
                Toast.makeText(context, "Camera is used by another app flash will not Blink", Toast.LENGTH_SHORT).show();
            } catch (Exception ignored) {
                stopSelf();
            }
        }
    }


    private void flashOn() {


        params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        mCamera.setParameters(params);

    }


    @Override
    public void onDestroy() {
        // If the camera has not opened yet, mCamera is null here and the catch shows a toast; the
        // task then releases the camera once it opens.
        destroyed = true;
        try {
            mCamera.stopPreview();
            mCamera.release();
            Toast.makeText(context, "destroy ", Toast.LENGTH_LONG).show();
            super.onDestroy();
        } catch (Exception e) {
            Toast.makeText(context, "destroy exception", Toast.LENGTH_LONG).show();
        }

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
