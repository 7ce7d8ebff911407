/*
 * Opens the ForService activity whenever any broadcast reaches this receiver, whatever the
 * intent's action or extras.
 */
package com.selvarix.color.flashlight.call.sms.flash.light.Broadcast_Reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvarix.color.flashlight.call.sms.flash.light.Activities.ForService;

public class Button_click extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent intent_for_service_activity = new Intent(context, ForService.class);
        // A receiver's context is not an activity, so without FLAG_ACTIVITY_NEW_TASK startActivity
        // throws.
        intent_for_service_activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent_for_service_activity);
    }
}
