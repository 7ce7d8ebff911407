/*
 * Blinks the camera flash a set number of times, taking the on and off durations from the feature
 * type named in the start intent. onStartCommand reads that type, fills flashCount, flash_on_time
 * and flash_off_time from preferences or fixed values, and starts an AsyncTask. For calls it first
 * checks a call-off preference and stops instead of blinking. The task opens the camera once and
 * runs blinkFlash for each count: toggle on, sleep, toggle off, sleep. It then releases the camera
 * and stops the service. isFlashOn flips with every flashOnOff call, so a full blink leaves it
 * false.
 */
package com.selvarix.color.flashlight.call.sms.flash.light.Service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.selvarix.color.flashlight.call.sms.flash.R;
import com.selvarix.color.flashlight.call.sms.flash.light.Utils.AppDefaultValues;
import com.selvarix.color.flashlight.call.sms.flash.light.Utils.Feature;
import com.selvarix.color.flashlight.call.sms.flash.light.Utils.Shared;

public class CameraBlinkFlashServices extends Service {
    private boolean isFlashOn;
    private Camera mCamera = null;
    private Camera.Parameters params;
    /**
     * Number of on/off cycles; for SOS, 350 cycles of 150 ms on and 150 ms off take at least 350 ×
     * 300 = 105000 ms, about 105 seconds.
     */
    private int flashCount;
    private int flash_on_time;
    private int flash_off_time;
    private int flashSleep;
    private SharedPreferences sharedPreferences;
    SharedPreferences prefs;
    /**
     * Set only for CALL and cleared only for NOTIFICATION; every other type leaves the value from
     * an earlier start unchanged.
     */
    private boolean isCall;
    private SharedPreferences.Editor prefEditor;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sharedPreferences = getApplicationContext().getSharedPreferences("Brightest_Flash_light", MODE_PRIVATE);
        try {
            // A null intent, which a sticky restart delivers, null extras, or a type string that
            // is no Feature name all throw into the catch, so no task starts; START_STICKY is
            // still returned.
            Bundle extras = intent.getExtras();
            String f_type = extras.getString(getString(R.string.feature_type));
            switch (Feature.valueOf(f_type)) {
                case CALL:
                    // CALL reads its count through Shared with FLASH_CALL_COUNT as the default;
                    // both times default to 200 ms, so each blink takes at least 400 ms.
                    flashCount = Shared.getInstance().getIntValueFromPreference(getString(R.string.pref_flash_amount_key), AppDefaultValues.getInstance().FLASH_CALL_COUNT, getApplicationContext());
                    flash_on_time = sharedPreferences.getInt("flash_on_time", 200);
                    flash_off_time = sharedPreferences.getInt("flash_off_time", 200);
                    isCall = true;
                    break;
                case SMS:
                    flashCount = Shared.getInstance().getIntValueFromPreference(getString(R.string.flash_per_sms_key), AppDefaultValues.getInstance().FLASH_SMS_COUNT, getApplicationContext());
                    flash_on_time = sharedPreferences.getInt("mypref_sms_on_time", 200);
                    flash_off_time = sharedPreferences.getInt("mypref_sms_off_time", 200);
                    break;
                case NOTIFICATION:
                    // Fixed short pulses: 3 blinks of 50 ms on and 50 ms off, about 300 ms in all.
                    flashCount = 3;
                    flash_on_time = 50;
                    flash_off_time = 50;
                    isCall = false;
                    break;
                case TEST:
                    flashCount = AppDefaultValues.getInstance().FLASH_TEST_COUNT;
                    // TEST and NON_STOP share the mypref_on_time and mypref_off_time keys; only
                    // their counts differ.
                    flash_on_time = sharedPreferences.getInt("mypref_on_time", 200);
                    flash_off_time = sharedPreferences.getInt("mypref_off_time", 200);
                    break;
                case SOS:
                    flashCount = 350;
                    flash_on_time = 150;
                    flash_off_time = 150;
                    break;
                case SMS_TEST:
                    flashCount = Shared.getInstance().getIntValueFromPreference(getString(R.string.flash_per_sms_key), AppDefaultValues.getInstance().FLASH_SMS_COUNT, getApplicationContext());
                    flash_on_time = sharedPreferences.getInt("mypref_sms_on_time", 200);
                    flash_off_time = sharedPreferences.getInt("mypref_sms_off_time", 200);
                    break;
                case NON_STOP:
                    flashCount = AppDefaultValues.getInstance().FLASH_NON_STOP_TEST_COUNT;
                    flash_on_time = sharedPreferences.getInt("mypref_on_time", 200);
                    flash_off_time = sharedPreferences.getInt("mypref_off_time", 200);
                    break;
            }
            // When the call-off preference is already true, the service stops before opening the
            // camera.
            if (isCall && Shared.getInstance().getBooleanValueFromPreference(getString(R.string.pref_call_off_key), false, getApplicationContext())) {
                stopSelf();
            } else {
                new flashTask().execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return START_STICKY;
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
            // The camera is opened once for the whole run, and preview starts before the loop so
            // that each toggle only changes the flash mode.
            mCamera = Camera.open();
            params = mCamera.getParameters();
            mCamera.startPreview();
            for (int i = 0; i < flashCount; i++) {

                Log.e("loop ", "at " + i);
                // Stop blinking for a call once the call-off flag is set
                if (isCall && Shared.getInstance().getBooleanValueFromPreference(getString(R.string.pref_call_off_key), false, getApplicationContext())) {
                    break;
                }
                blinkFlash();
            }
            // Reached after every count has run or after a call-off break; the camera is released
            // before the service stops itself.
            mCamera.stopPreview();
            mCamera.release();
            stopSelf();
        } catch (Exception e) {
            // A failure after the camera opened lets it go again
            if (mCamera != null) {
                mCamera.release();
            }
            try {
                // The toast is attempted from the task thread; stopSelf runs only when showing the
                // toast throws.
                Toast.makeText(this, "Camera is used by another app flash will not Blink", Toast.LENGTH_SHORT).show();
            } catch (Exception ignored) {
                stopSelf();
            }
        }
    }

    void blinkFlash() {
        flashOnOff();
        try {
            // Blocks the background task thread for the on time.
            Thread.sleep(flash_on_time);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.e("Interrupt 1", e.toString());
            Thread.currentThread().interrupt();
            // The interrupt flag is restored, and returning here skips the second toggle, so the
            // torch stays on and isFlashOn stays true.
            return;
        }
        flashOnOff();
        try {
            Thread.sleep(flash_off_time);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.e("Interrupt 2", e.toString());
            // The blink is already complete here; with the flag restored, the loop still goes on,
            // and later sleeps throw at once.
            Thread.currentThread().interrupt();
        }
    }

    private void flashOnOff() {


        // Uses the mCamera and params that flashRunnable set up; every call flips both the torch
        // and isFlashOn.
        if (isFlashOn) {
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(params);
            isFlashOn = false;


        } else {

            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(params);
            isFlashOn = true;
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The running task is not cancelled here; it still releases the camera when its loop ends.
        Log.e("OnDestroy", "Thread");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
