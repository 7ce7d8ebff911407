/*
 * Helpers the other tests share. Battery and preference values are written before the code under
 * test reads them. running sets what Shared's running-service check sees. startRequested turns the
 * app's last start request into a live service. The camera helpers read a service's private
 * mCamera field by reflection to tell whether the torch is on or the camera was given back.
 */
package com.selvarix.color.flashlight.call.sms.flash.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the phone does for the app in the tests: battery, waiting for its threads, starting its services. */
final class Host {

    /**
     * Every helper works through this application, which is also the Context that the app's own
     * code gets.
     */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void batteryLevel(int level) {
        // The broadcast is sticky, so code that registers for ACTION_BATTERY_CHANGED after this
        // call still gets the level at once. Only EXTRA_LEVEL is set.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level));
    }

    /**
     * Writes go to the Brightest_Flash_light file, not to Shared's file. Any value that is not a
     * Boolean has to be an Integer, or the cast throws.
     */
    static void preference(String key, Object value) {
        SharedPreferences.Editor editor = app().getSharedPreferences("Brightest_Flash_light", Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else editor.putInt(key, (Integer) value);
        // commit stores the value before the code under test reads it.
        editor.commit();
    }

    /** The services that ActivityManager reports as running. */
    static void running(Class<?>... serviceClasses) {
        // Calling with no classes gives an empty list, so later checks find nothing running.
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        for (Class<?> serviceClass : serviceClasses) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app(), serviceClass);
            services.add(info);
        }
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }

    /** Runs the main looper until the condition holds (the app's AsyncTasks run on real threads). */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // It tries up to 500 rounds of 10 ms, about five seconds, before the final assert fails
        // the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the service that the app asked for last, the way Android would. */
    static <T extends Service> ServiceController<T> startRequested(Class<T> serviceClass) {
        // getNextStartedService removes the request, so each request is started only once; the
        // assert catches a request for the wrong service.
        Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(serviceClass.getName(), intent.getComponent().getClassName());
        // create and then startCommand run onCreate and then onStartCommand with the requested
        // intent, flags 0 and start id 1.
        return Robolectric.buildService(serviceClass, intent).create().startCommand(0, 1);
    }

    static Camera camera(Object service) {
        return ReflectionHelpers.getField(service, "mCamera");
    }

    static boolean torchOn(Object service) {
        Camera camera = camera(service);
        // mCamera is null before the service opens its camera, and the null check returns false
        // then instead of throwing.
        return camera != null && Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
    }

    /** The torch is on and the service has set its own flag, which comes a line later. */
    static boolean lit(Object service) {
        // The && means the flag is read only after the camera already shows torch mode.
        return torchOn(service) && ReflectionHelpers.<Boolean>getField(service, "isFlashOn");
    }

    static boolean released(Object service) {
        Camera camera = camera(service);
        // isReleased is the shadow's record that Camera.release was called.
        return camera != null && shadowOf(camera).isReleased();
    }

    /** Whether the channel that the services' foreground notification names is registered. */
    static boolean channelRegistered() {
        return ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("my_channel_01") != null;
    }

    /** A camera that opens but fails to start its preview, as one that another app holds can. */
    @Implements(Camera.class)
    public static class PreviewFails extends ShadowCamera {
        /**
         * Every other camera call keeps ShadowCamera's behaviour; only startPreview throws.
         */
        @Implementation
        protected void startPreview() {
            throw new RuntimeException("preview failed");
        }
    }
}
