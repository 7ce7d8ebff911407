/*
 * Walks through the call-flash settings screen: the LED switch, the on-time dialog and the
 * battery-threshold dialog. After each change it checks both the text shown and the stored
 * preference, then reopens the screen to see the values come back from storage. The preference
 * file is opened by its name, so these checks break if the screen writes somewhere else.
 */
package com.selvarix.color.flashlight.call.sms.flash.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.SwitchCompat;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selvarix.color.flashlight.call.sms.flash.R;
import com.selvarix.color.flashlight.call.sms.flash.light.Activities.Flash_for_call;
import com.selvarix.color.flashlight.call.sms.flash.light.Utils.Shared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FlashForCallTest {

    @Test
    public void settingsAreStoredAndShown() {
        ActivityController<Flash_for_call> controller = Robolectric.buildActivity(Flash_for_call.class).setup();
        Flash_for_call activity = controller.get();
        SwitchCompat ledSwitch = activity.findViewById(R.id.led_flash_for_call_switch);
        // The click flips the switch, and the reopened screen checks that it stayed on.
        ledSwitch.performClick();

        activity.findViewById(R.id.flash_on_time_layout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        SeekBar onTime = dialog.findViewById(R.id.flash_on_time_seekbar);
        // The on time is progress times 100, so 3 gives 300 ms. The value is stored right away,
        // without pressing save.
        onTime.setProgress(3);
        assertEquals("300 ms", ((TextView) activity.findViewById(R.id.flash_on_time_textview)).getText().toString());
        SharedPreferences preferences = activity.getSharedPreferences("Brightest_Flash_light", Context.MODE_PRIVATE);
        assertEquals(300, preferences.getInt("flash_on_time", 0));
        // Progress 0 stores 50, not 0, so the on time never goes below 50 ms.
        onTime.setProgress(0);
        assertEquals(50, preferences.getInt("flash_on_time", 0));
        // Save is pressed only after the value has already been stored by the slide.
        dialog.findViewById(R.id.save_flash_on_dialoug).performClick();

        activity.findViewById(R.id.battery_control_layout).performClick();
        SeekBar battery = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.battery_threshdold_seekbar);
        // Asking for 4 leaves the seekbar at 10. That 10 is stored both in Brightest_Flash_light
        // and in Shared's file, which is where the call test sets the threshold.
        battery.setProgress(4);
        assertEquals(10, battery.getProgress());
        assertEquals(10, preferences.getInt("battery_percentage", 0));
        assertEquals(10, Shared.getInstance().getIntValueFromPreference(activity.getString(R.string.pref_battery_percent), 0, activity));
        assertEquals("10 %", ((TextView) activity.findViewById(R.id.battery_precen_textview)).getText().toString());
        // The screen is torn down fully before reopening, so the new screen shows only what was
        // stored.
        controller.pause().stop().destroy();

        Flash_for_call reopened = Robolectric.buildActivity(Flash_for_call.class).setup().get();
        assertTrue(((SwitchCompat) reopened.findViewById(R.id.led_flash_for_call_switch)).isChecked());
        assertEquals("50 ms", ((TextView) reopened.findViewById(R.id.flash_on_time_textview)).getText().toString());
        reopened.findViewById(R.id.back_btn).performClick();
        assertTrue(reopened.isFinishing());
    }
}
