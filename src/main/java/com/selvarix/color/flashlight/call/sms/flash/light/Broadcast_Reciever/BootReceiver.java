/*
 * Starts Background_service whenever any broadcast reaches this receiver, without checking the
 * intent's action.
 */
package com.selvarix.color.flashlight.call.sms.flash.light.Broadcast_Reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.selvarix.color.flashlight.call.sms.flash.light.Service.Background_service;

public class BootReceiver extends BroadcastReceiver {
    Context mycontext;

    @Override
    public void onReceive(Context context, Intent intent) {
        mycontext = context;
        // From Android 8.0 (API 26) a background app must use startForegroundService, and the
        // started service then has to call startForeground promptly; older releases use plain
        // startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mycontext.startForegroundService(new Intent(mycontext, Background_service.class));
        } else {
            mycontext.startService(new Intent(mycontext, Background_service.class));
        }

    }
}
