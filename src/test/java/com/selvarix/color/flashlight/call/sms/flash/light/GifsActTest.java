/*
 * Opens the animation preview for choice 2, waits for Glide to put a decoded frame into the main
 * image and checks its first pixel. It then applies the choice and checks the toast and the stored
 * position. Native graphics mode is on so that decoded bitmaps hold real pixels.
 */
package com.selvarix.color.flashlight.call.sms.flash.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.selvarix.color.flashlight.call.sms.flash.R;
import com.selvarix.color.flashlight.call.sms.flash.light.Activities.Gifs_Act;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifsActTest {

    @Test
    public void showsAndAppliesTheChosenAnimation() throws Exception {
        // intVariableName carries the chosen animation, and the same 2 has to come back later as
        // flash_screen_position.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gifs_Act.class).putExtra("intVariableName", 2);
        Gifs_Act activity = Robolectric.buildActivity(Gifs_Act.class, intent).setup().get();
        ImageView mainImage = activity.findViewById(R.id.main_image);
        // Glide decodes off the main thread and delivers on the main looper, so the loop sleeps
        // and idles up to 100 times of 50 ms each, about five seconds in all.
        for (int i = 0; i < 100 && mainImage.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(mainImage.getDrawable());
        Bitmap shown = ((GlideBitmapDrawable) mainImage.getDrawable()).getBitmap();
        // The first pixel has to equal a fixed colour, which ties the shown frame to choice 2.
        assertEquals(0xFFF9A825, shown.getPixel(0, 0));

        activity.findViewById(R.id.apply_flash_screen).performClick();
        assertEquals("Theme Applied", ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.getSharedPreferences("Brightest_Flash_light", Context.MODE_PRIVATE).getInt("flash_screen_position", 0));

        // Pressing back finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
