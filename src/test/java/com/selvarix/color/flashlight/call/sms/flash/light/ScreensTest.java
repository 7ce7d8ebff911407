/*
 * Tests two simple screens: the broadcast receiver that opens Screen_Light, and the seven slide
 * fragments. The receiver test follows the activity intent the receiver sent and builds the
 * activity from it. The slide test adds each fragment to one plain host activity and compares what
 * the fragment shows with a freshly inflated copy of its layout.
 */
package com.selvarix.color.flashlight.call.sms.flash.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.selvarix.color.flashlight.call.sms.flash.R;
import com.selvarix.color.flashlight.call.sms.flash.light.Activities.Screen_Light;
import com.selvarix.color.flashlight.call.sms.flash.light.Broadcast_Reciever.Screen_btn_reciever;
import com.selvarix.color.flashlight.call.sms.flash.light.Fragments.Sliding_frag.Sliding_SOS;
import com.selvarix.color.flashlight.call.sms.flash.light.Fragments.Sliding_frag.Sliding_five;
import com.selvarix.color.flashlight.call.sms.flash.light.Fragments.Sliding_frag.Sliding_four;
import com.selvarix.color.flashlight.call.sms.flash.light.Fragments.Sliding_frag.Sliding_one;
import com.selvarix.color.flashlight.call.sms.flash.light.Fragments.Sliding_frag.Sliding_six;
import com.selvarix.color.flashlight.call.sms.flash.light.Fragments.Sliding_frag.Sliding_three;
import com.selvarix.color.flashlight.call.sms.flash.light.Fragments.Sliding_frag.Sliding_two;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void screenButtonOpensAFullBrightnessLight() {
        // This is an explicit broadcast to Screen_btn_reciever. Idling the main looper runs the
        // receiver, which has to ask for Screen_Light.
        Host.app().sendBroadcast(new Intent(Host.app(), Screen_btn_reciever.class));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Screen_Light.class.getName(), opened.getComponent().getClassName());
        // The activity is built from the intent the receiver sent, so any extras reach it as they
        // would on a device.
        Screen_Light activity = Robolectric.buildActivity(Screen_Light.class, opened).setup().get();
        // The delta is 0, so the brightness has to be exactly the full-brightness override.
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL, activity.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void eachSlideShowsItsLayoutOnce() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The two arrays run in step: slides[i] has to show layouts[i].
        Fragment[] slides = {new Sliding_one(), new Sliding_two(), new Sliding_three(), new Sliding_four(),
                new Sliding_five(), new Sliding_six(), new Sliding_SOS()};
        int[] layouts = {R.layout.sliding_one, R.layout.sliding_two, R.layout.sliding_three, R.layout.sliding_four,
                R.layout.sliding_five, R.layout.sliding_six, R.layout.sliding_sos};
        for (int i = 0; i < slides.length; i++) {
            // commitNow runs the transaction at once, so getView returns the slide's view on the
            // next line.
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, slides[i]).commitNow();
            View shown = slides[i].getView();
            // A fresh copy of the layout is compared only by background colour, because two
            // inflations never produce the same View objects.
            View expected = activity.getLayoutInflater().inflate(layouts[i], null);
            assertEquals(((ColorDrawable) expected.getBackground()).getColor(),
                    ((ColorDrawable) shown.getBackground()).getColor());
            // A second call to onCreateView has to return the view already shown, so each slide
            // inflates its layout only once.
            assertSame(shown, slides[i].onCreateView(activity.getLayoutInflater(), null, null));
        }
    }
}
