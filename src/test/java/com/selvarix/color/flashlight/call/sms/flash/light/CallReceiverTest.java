/*
 * Sends the phone-state broadcast the way the system does and checks what the app's receiver
 * starts. While the phone rings it starts the LED blink service; it starts nothing when the
 * battery is at or below the stored threshold; and with flash screen on it shows an overlay with
 * the caller. Each test turns a feature on through preferences before sending the broadcast, then
 * idles the main looper so the receiver has run before the assertions.
 */
package com.selvarix.color.flashlight.call.sms.flash.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.selvarix.color.flashlight.call.sms.flash.R;
import com.selvarix.color.flashlight.call.sms.flash.light.Service.CameraBlinkFlashServices;
import com.selvarix.color.flashlight.call.sms.flash.light.Service.Gifs_Service;
import com.selvarix.color.flashlight.call.sms.flash.light.Utils.Shared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallReceiverTest {

    /**
     * Every state carries the same incoming number, and the overlay test expects to see that
     * number shown.
     */
    private static void phoneState(String state) {
        Host.app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5550100"));
        // sendBroadcast only queues the delivery; idling the main looper runs the receiver now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ringingBlinksTheLedUntilTheCallIsIdle() throws Exception {
        // Host.preference writes to the Brightest_Flash_light file. The battery threshold in the
        // next test is written through Shared instead.
        Host.preference("led_flash_for_call_switch", true);
        Host.preference("flash_on_time", 50);
        Host.preference("flash_off_time", 50);
        // At 80 the battery check lets the blink through.
        Host.batteryLevel(80);

        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        // peek leaves the request queued so that startRequested can take it next.
        assertEquals("CALL", shadowOf(Host.app()).peekNextStartedService().getStringExtra(Host.app().getString(R.string.feature_type)));
        CameraBlinkFlashServices service = Host.startRequested(CameraBlinkFlashServices.class).get();
        // The blink runs on a background thread, so the test polls until the torch is on.
        Host.waitUntil(() -> Host.torchOn(service));

        // Going idle has to mark the call as over in Shared and also ask for the service to stop.
        // The running service then releases its camera and stops itself.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(Shared.getInstance().getBooleanValueFromPreference(Host.app().getString(R.string.pref_call_off_key), false, Host.app()));
        assertEquals(CameraBlinkFlashServices.class.getName(), shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
        Host.waitUntil(() -> Host.released(service));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void nothingBlinksAtOrBelowTheBatteryThreshold() {
        Host.preference("led_flash_for_call_switch", true);
        Shared.getInstance().saveIntToPreferences(Host.app().getString(R.string.pref_battery_percent), 30, Host.app());
        // The threshold is 30 and the level is 30. A level equal to the threshold counts as too
        // low, so no service is started.
        Host.batteryLevel(30);

        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertNull(shadowOf(Host.app()).getNextStartedService());
    }

    @Test
    public void flashScreenShowsTheCallerUntilTheCallIsIdle() {
        Host.preference("flash_screen_for_calls_switch", true);
        // The content resolver answers any query with one row whose getString gives the name, so
        // the caller lookup finds a name.
        shadowOf(Host.app().getContentResolver()).setCursor(new BaseCursor() {
            public int getCount() { return 1; }
            public boolean moveToFirst() { return true; }
            public int getColumnIndex(String column) { return 0; }
            public String getString(int column) { return "Ada"; }
            public void close() { }
        });

        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        // Ringing with flash screen on asks for Gifs_Service. Once started, the service has to
        // register its notification channel and add exactly one overlay view.
        ServiceController<Gifs_Service> controller = Host.startRequested(Gifs_Service.class);
        assertTrue(Host.channelRegistered());
        ShadowWindowManagerImpl windowManager = (ShadowWindowManagerImpl) shadowOf((WindowManager) Host.app().getSystemService(Context.WINDOW_SERVICE));
        List<View> overlays = windowManager.getViews();
        assertEquals(1, overlays.size());
        // The overlay shows the number from the broadcast and the name from the cursor.
        assertEquals("5550100", ((TextView) overlays.get(0).findViewById(R.id.contact_number)).getText().toString());
        assertEquals("Ada", ((TextView) overlays.get(0).findViewById(R.id.contact_name)).getText().toString());

        // Gifs_Service is reported as running before the phone goes idle, so the receiver sees the
        // overlay service as running.
        Host.running(Gifs_Service.class);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(Gifs_Service.class.getName(), shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
        // Destroying the service has to remove its overlay from the window manager.
        controller.destroy();
        assertTrue(windowManager.getViews().isEmpty());
    }
}
