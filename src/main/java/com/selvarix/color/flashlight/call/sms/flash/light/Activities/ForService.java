/*
 * A screen with no view of its own that only hands off to Torch_Service and then closes, so the
 * user never sees a window.
 */
package com.selvarix.color.flashlight.call.sms.flash.light.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.selvarix.color.flashlight.call.sms.flash.light.Service.Torch_Service;

/**
 * Opened by the torch button: starts Torch_Service, whose every start toggles the torch, and
 * closes at once.
 */
public class ForService extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(this, Torch_Service.class));
        // finish() can follow startService at once because a started service outlives the activity
        // that started it.
        finish();
    }
}
