/*
 * Flashes the camera for notifications from apps the user has chosen. When another app posts a
 * notification, onAccessibilityEvent checks that the app is enabled in the shared preferences,
 * that notification flashing is switched on and that the battery check passes. It then asks the
 * shared helper to start the camera blink service for the notification feature. onServiceConnected
 * limits delivery to notification-state-changed events, so only those reach the handler once the
 * service is connected.
 */
package com.selvarix.color.flashlight.call.sms.flash.light.accesibility;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Notification;
import android.hardware.Camera;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Toast;

import com.selvarix.color.flashlight.call.sms.flash.R;
import com.selvarix.color.flashlight.call.sms.flash.light.Service.CameraBlinkFlashServices;
import com.selvarix.color.flashlight.call.sms.flash.light.Utils.AppDefaultValues;
import com.selvarix.color.flashlight.call.sms.flash.light.Utils.Feature;
import com.selvarix.color.flashlight.call.sms.flash.light.Utils.Shared;

public class MyAccessibilityService extends AccessibilityService {
    private final String SYSTEM_UI_PACKAGE = "com.android.systemui";
    private final String ANDROID_PACKAGE = "android";
    private final String TAG = MyAccessibilityService.class.getSimpleName();
    private static Camera cam;
    private Camera.Parameters params;
    Runnable flashBlinkRunnable;
    private boolean isLightOn;
    private int flashCount;
    private int flashSleep;
    Toast toast;

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        final int eventType = event.getEventType();
        final String packageName = (String) event.getPackageName();

        // Events from the framework and system UI are dropped before any preference lookup, so
        // system notifications never trigger flashing.
        if (packageName.equals(ANDROID_PACKAGE) || packageName.equals(SYSTEM_UI_PACKAGE)) {
            return;
        }

        // The package name itself is the preference key; apps never stored default to false and so
        // never flash, while the global switch defaults to on.
        boolean isPackageSelected = Shared.getInstance().getBooleanValueFromPreference(packageName, false, getApplicationContext());
        boolean notificationTurnOn = Shared.getInstance().getBooleanValueFromPreference(getString(R.string.pref_notification_apps_status), true, getApplicationContext());

        if (isPackageSelected && notificationTurnOn && AppDefaultValues.getInstance().isBatteryAvailable(getApplicationContext())) {
            // Only events carrying a Notification pass, so notification-state events without one,
            // such as toasts, are ignored.
            if (event.getParcelableData() instanceof Notification) {
                if (Shared.getInstance().containsKey(packageName, getApplicationContext())) {
                    if (eventType == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
                        Log.e("Package Found", packageName);
                        // The helper gets the feature name and the service's simple class name
                        // rather than a class reference.
                        Shared.getInstance().startFlashBlinkService(Feature.NOTIFICATION.name(), getApplicationContext(), CameraBlinkFlashServices.class.getSimpleName());
                    }

                }

            } else {
                return;
            }
        } else {
            return;
        }
    }

    @Override
    public void onInterrupt() {

    }

    int matchingIndex = -1;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();

        // Set the type of events that this service wants to listen to.  Others
        // won't be passed to this service.
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();

        info.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_ALL_MASK;
        // Events of the same type are delivered at most once per 100 milliseconds, so a burst of
        // notifications within that window yields fewer callbacks.
        info.notificationTimeout = 100;

        this.setServiceInfo(info);
    }
}
