/*
 * Tests the notification-flash path from end to end. It checks which launchable apps the picker
 * lists and in what order, how a row's switch is stored, and how the accessibility service turns a
 * notification from a picked app into a blink. Apps are registered with the package manager as
 * launcher activities. The picked state is a Shared boolean keyed by package name; the switch
 * writes it and the accessibility service reads it.
 */
package com.selvarix.color.flashlight.call.sms.flash.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.selvarix.color.flashlight.call.sms.flash.R;
import com.selvarix.color.flashlight.call.sms.flash.light.Activities.NotificationsAppsActivity;
import com.selvarix.color.flashlight.call.sms.flash.light.Service.CameraBlinkFlashServices;
import com.selvarix.color.flashlight.call.sms.flash.light.Utils.Shared;
import com.selvarix.color.flashlight.call.sms.flash.light.accesibility.MyAccessibilityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NotificationAppsTest {

    /**
     * Registers one launcher entry, and flags decides whether the app counts as a system app.
     */
    private static void launchable(String packageName, String label, int flags) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.activityInfo.applicationInfo.flags = flags;
        // loadLabel returns nonLocalizedLabel when it is set, so this label becomes the row's app
        // name.
        info.nonLocalizedLabel = label;
        shadowOf(Host.app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    private static String appName(ListView list, int row) {
        // Rows are read by child index, which matches the list position only after populateItems
        // has created every row.
        return ((TextView) list.getChildAt(row).findViewById(R.id.app_name)).getText().toString();
    }

    @Test
    public void listsLaunchableUserAppsSortedAndStoresTheToggle() throws Exception {
        // Four apps go in. The system app and this app itself have to be left out, and the rest
        // sorted without regard to case, so "alpha" comes before "Zeta".
        launchable("com.example.zeta", "Zeta", 0);
        launchable("com.example.alpha", "alpha", 0);
        launchable("com.example.settings", "Settings", ApplicationInfo.FLAG_SYSTEM);
        launchable(Host.app().getPackageName(), "Flash", 0);

        NotificationsAppsActivity activity = Robolectric.buildActivity(NotificationsAppsActivity.class).setup().get();
        // The activity shows a progress dialog while it loads, and the dialog has to be gone once
        // the list has its adapter.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        ListView list = activity.findViewById(R.id.lvAppsList);
        // Loading runs on a background thread, so the test waits until the adapter is set.
        Host.waitUntil(() -> list.getAdapter() != null);
        assertFalse(progress.isShowing());
        // Robolectric does not lay out the ListView by itself, and populateItems creates the row
        // views.
        shadowOf(list).populateItems();
        assertEquals(2, list.getChildCount());
        assertEquals("alpha", appName(list, 0));
        assertEquals("Zeta", appName(list, 1));

        // Row 1 is Zeta. It starts unchecked because a package never stored reads as false.
        SwitchCompat toggle = list.getChildAt(1).findViewById(R.id.app_switch);
        assertFalse(toggle.isChecked());
        // The click has to store true under the package name and update the model, so the rebuilt
        // row is checked as well.
        toggle.performClick();
        assertTrue(Shared.getInstance().getBooleanValueFromPreference("com.example.zeta", false, activity));
        shadowOf(list).populateItems();
        assertTrue(((SwitchCompat) list.getChildAt(1).findViewById(R.id.app_switch)).isChecked());
    }

    /**
     * Builds a notification-state event with a Notification attached, as the system sends when an
     * app posts a notification.
     */
    private static AccessibilityEvent notification(String packageName) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        event.setPackageName(packageName);
        event.setParcelableData(new Notification());
        return event;
    }

    @Test
    public void notificationOfAPickedAppBlinks() throws Exception {
        Shared.getInstance().saveBooleanToPreferences("com.example.chat", true, Host.app());
        // com.android.systemui is also marked as picked, yet its notification must not blink, so
        // the service skips that package whatever the setting says.
        Shared.getInstance().saveBooleanToPreferences("com.android.systemui", true, Host.app());
        Host.batteryLevel(80);
        MyAccessibilityService service = Robolectric.setupService(MyAccessibilityService.class);

        // Neither an unpicked app nor com.android.systemui may lead to a start request.
        service.onAccessibilityEvent(notification("com.example.other"));
        service.onAccessibilityEvent(notification("com.android.systemui"));
        assertNull(shadowOf(Host.app()).peekNextStartedService());

        service.onAccessibilityEvent(notification("com.example.chat"));
        // The picked app starts the blink service with the feature NOTIFICATION. The blink then
        // runs to the end on its own, releasing the camera and stopping the service.
        assertEquals("NOTIFICATION", shadowOf(Host.app()).peekNextStartedService().getStringExtra(Host.app().getString(R.string.feature_type)));
        CameraBlinkFlashServices blink = Host.startRequested(CameraBlinkFlashServices.class).get();
        Host.waitUntil(() -> Host.released(blink));
        assertTrue(shadowOf(blink).isStoppedBySelf());
    }
}
