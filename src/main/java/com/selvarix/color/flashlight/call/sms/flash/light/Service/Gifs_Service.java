/*
 * Shows a full-screen overlay window for an incoming call, with the caller's name and number read
 * from static fields of CallReceiver, an animated GIF chosen by a stored index, and buttons to
 * reject or answer. onCreate first makes the service foreground on Oreo and later, then builds and
 * attaches the overlay in Creating_View, and only then loads the GIF, because initilize_prefrences
 * draws into the maingifs view that Creating_View looks up. The Holder instance carries the views,
 * window manager, telephony manager and preferences between these steps. onDestroy takes the
 * overlay down again, and answering the call stops the service, which leads there.
 */
package com.selvarix.color.flashlight.call.sms.flash.light.Service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvarix.color.flashlight.call.sms.flash.R;
import com.selvarix.color.flashlight.call.sms.flash.light.Broadcast_Reciever.CallReceiver;
import com.bumptech.glide.Glide;

import java.lang.reflect.Method;

public class Gifs_Service extends Service {


    /**
     * Empty until Creating_View copies the incoming number from CallReceiver; it is read once, so
     * later changes to that static field do not reach the overlay.
     */
    String number = "";
    /**
     * Must be created before Creating_View and initilize_prefrences, since both write into or read
     * from its fields.
     */
    Holder h;

    @Override
    public void onCreate() {
        super.onCreate();
        // The service is getting created
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
            getting_orieo_notification();

        h = new Holder();
        Creating_View();
        initilize_prefrences();

    }

    /**
     * onCreate calls this only on API 26 and up, so from there the else branch is not reached. Any
     * exception is swallowed, and the overlay is still built afterwards.
     */
    private void getting_orieo_notification() {


        try {
            /**
             * Create Notification Channel
             */
            NotificationCompat.Builder builder;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "my_channel_01";
                String channelName = "Flash on Call SMS";
                // Creating a channel whose id already exists does not add a second one, so running
                // this on every service creation is harmless.
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
                builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
                Notification notification = builder.setContentTitle(channelName).setContentText("press to stop blinking ").build();
                // The notification id passed to startForeground must be non-zero; the same id 70
                // is used in both branches.
                startForeground(70, notification);
            } else {
                String NOTIFICATION_CHANNEL_ID = "my_channel_01";
                String channelName = "Flash on Call SMS";
                builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
                Notification notification = builder.setContentTitle(channelName).setContentText("press to stop blinking ").build();
                startForeground(70, notification);

            }


        } catch (Exception e) {
        }
    }


    /**
     * Loads the gif chosen in the preferences into the overlay
     */


    private void initilize_prefrences() {
        h.sharedPreferences = getSharedPreferences("Brightest_Flash_light", Context.MODE_PRIVATE);
        // With nothing stored the index is 0, so the first GIF shows. Each stored index maps to
        // one raw GIF, e.g. 3 loads gif_four. A value outside 0 to 5 matches no case and leaves
        // maingifs as the layout defines it.
        int flash_screen_position = h.sharedPreferences.getInt("flash_screen_position", 0);
        switch (flash_screen_position) {
            case 0: {
                Glide.with(getApplicationContext()).load(R.raw.gif_one).into(h.maingifs);
            }
            break;
            case 1: {
                Glide.with(getApplicationContext()).load(R.raw.gif_two).into(h.maingifs);
            }
            break;
            case 2: {
                Glide.with(getApplicationContext()).load(R.raw.gif_three).into(h.maingifs);
            }
            break;
            case 3: {
                Glide.with(getApplicationContext()).load(R.raw.gif_four).into(h.maingifs);
            }
            break;
            case 4: {
                Glide.with(getApplicationContext()).load(R.raw.gif_five).into(h.maingifs);
            }
            break;
            case 5: {

                Glide.with(getApplicationContext()).load(R.raw.gif_six).into(h.maingifs);
            }
            break;
        }
    }


    @SuppressLint("InflateParams")
    private void Creating_View() {


        try {


            // Name and number come from static fields of CallReceiver and are copied into the
            // views once, when the overlay is built.
            number = CallReceiver.incomNumber;
            h.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

            int flags;
            // Since KITKAT is newer than JELLY_BEAN, this condition holds exactly from KitKat up,
            // where the immersive flag exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;

            else {
                flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }

            // A full-screen system-level window, shown over the lock screen, so the overlay sits
            // on top of the incoming call screen.
            WindowManager.LayoutParams parms = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, PixelFormat.TRANSPARENT);
            parms.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

            parms.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

            // From API 16 to 20 the flags computed above are not applied and the window keeps its
            // default system UI visibility.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                parms.systemUiVisibility = flags;

            // Inflated without a parent because the view becomes the root of its own window when
            // addView runs below.
            h.rootView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.gifsl_services_layout, null);
            h.contact_name = h.rootView.findViewById(R.id.contact_name);
            h.contact_number = h.rootView.findViewById(R.id.contact_number);
            h.pick_call = h.rootView.findViewById(R.id.pick_call);
            h.animtion_image1 = h.rootView.findViewById(R.id.animtion_image1);
            h.animtion_image2 = h.rootView.findViewById(R.id.animtion_image2);
            h.maingifs = h.rootView.findViewById(R.id.maingifs);
            h.cancel_call = h.rootView.findViewById(R.id.cancel_call);
            h.contact_name.setText(CallReceiver.contact_name);
            h.contact_number.setText(number);
            h.telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);


            // A failure is only printed; this button does not stop the service, so the overlay
            // stays until the service is stopped some other way.
            h.cancel_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // ends the call through the hidden ITelephony interface
                        Method getITelephony = Class.forName(h.telephonyManager.getClass().getName()).getDeclaredMethod("getITelephony");
                        getITelephony.setAccessible(true);
                        Object telephonyObject = getITelephony.invoke(h.telephonyManager);
                        // endCall is looked up on the runtime class of the object that
                        // getITelephony returned and is invoked with no arguments.
                        Class.forName(telephonyObject.getClass().getName()).getDeclaredMethod("endCall").invoke(telephonyObject);

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            });


            h.pick_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Answers by broadcasting a headset-hook key release, as a wired headset
                    // button would; only the ACTION_UP event is sent.
                    Intent headsetHookIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                    KeyEvent keyEvent = new KeyEvent(
                            KeyEvent.ACTION_UP,
                            KeyEvent.KEYCODE_HEADSETHOOK);
                    headsetHookIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
                    // Only receivers holding CALL_PRIVILEGED get this ordered broadcast; stopSelf
                    // then leads to onDestroy, which removes the overlay.
                    getApplicationContext().sendOrderedBroadcast(headsetHookIntent, "android.permission.CALL_PRIVILEGED");
                    stopSelf();
                }
            });


            Animation bounce =  AnimationUtils.loadAnimation(getApplicationContext(), R.anim.abc_grow_fade_in_from_bottom);

            h.pick_call.startAnimation(bounce);

            // Attached only after every view and listener is set up. If this or anything above
            // throws, a toast shows the error and the service runs on with no overlay.
            h.windowManager.addView(h.rootView, parms);

            Animation bounceani = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.phone_answer_anim);
            // This animation replaces the one started above on the same view.
            h.pick_call.startAnimation(bounceani);
        } catch (Throwable e) {
            Toast.makeText(getApplicationContext(), "exceptio" + e, Toast.LENGTH_LONG).show();

        }
    }


    private void Disable_View() {

        try {
            // The null checks cover a Creating_View that failed before the window manager or root
            // view was set. If the view was never attached, removeViewImmediate throws, and the
            // catch absorbs it.
            if (h.windowManager != null && h.rootView != null) {
                h.windowManager.removeViewImmediate(h.rootView);
                // notify may only be called while holding the monitor of the same object, hence
                // the synchronized block.
                synchronized (h.windowManager) {
                    h.windowManager.notify();
                }
            }
        } catch (Throwable e) {

        }

    }


    @Override
    public void onDestroy() {
        Disable_View();

        super.onDestroy();

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }


    /**
     * Inner class whose fields are read and written directly by the service's methods and by the
     * click listeners.
     */
    public class Holder {

        ImageView pick_call, maingifs, animtion_image2, animtion_image1, cancel_call;
        private View rootView;
        private WindowManager windowManager;
        TextView contact_name, contact_number;
        TelephonyManager telephonyManager;
        SharedPreferences sharedPreferences;

    }
}
