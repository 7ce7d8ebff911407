/*
 * Builds the whole screen-light window in onCreate without a content layout. The window background
 * supplies the colour and the window attributes supply the brightness.
 */
package com.selvarix.color.flashlight.call.sms.flash.light.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.selvarix.color.flashlight.call.sms.flash.R;

/**
 * Screen light: a full-screen, light-coloured window at full brightness, left with back.
 */
public class Screen_Light extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before any content is set, or Android throws; no
        // content is set here at all.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawableResource(R.color.screen_light);
        // The brightness applies to this window only. It overrides the user's system brightness
        // while the window is shown and leaves the system setting itself unchanged.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        // The new brightness takes effect only when the attributes are set back on the window.
        getWindow().setAttributes(layoutParams);
    }
}
