/*
 * Lets the user configure call flashing: an on/off switch, flash-on and flash-off durations and a
 * battery-percentage threshold, all kept in the "Brightest_Flash_light" preferences file. onCreate
 * must bind views before preferences are read, because initilize_prefrences writes the saved
 * values straight into those views. Each setting row opens a seek-bar dialog whose listener
 * commits every change at once and mirrors it into the matching summary text on the main screen.
 * The shared prefEditor is created once in initilize_prefrences and reused by every dialog and by
 * the switch handler.
 */
package com.selvarix.color.flashlight.call.sms.flash.light.Activities;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selvarix.color.flashlight.call.sms.flash.R;
import com.selvarix.color.flashlight.call.sms.flash.light.Utils.AppDefaultValues;
import com.selvarix.color.flashlight.call.sms.flash.light.Utils.Shared;

public class Flash_for_call extends AppCompatActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
    /**
     * Single editor reused by all listeners; each write is followed by commit(), so values are
     * persisted synchronously as they change.
     */
    private SharedPreferences.Editor prefEditor;
    SharedPreferences sharedPreferences;
    ImageView back_btn;
    SwitchCompat led_flash_for_call_switch;
    LinearLayout flash_mode_layout,flash_on_time_layout,flash_off_time_layout, battery_control_layout;
    TextView flash_on_time_textview,flash_off_time_textview,battery_precen_textview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // View binding must run before preference loading, since loading calls setChecked and
        // setText on the bound views.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_flash_for_call);
        initilize_components();
        initilize_prefrences();
    }

    /**
     * Restores saved state into the screen: the switch is only turned on when the stored flag is
     * true, and times default to 200 ms when nothing was stored yet.
     */
    private void initilize_prefrences() {
        sharedPreferences = getSharedPreferences("Brightest_Flash_light", MODE_PRIVATE);
        prefEditor = sharedPreferences.edit();
        // setChecked here fires onCheckedChanged only when the state actually changes, so it at
        // most rewrites the same stored value.
        if (sharedPreferences.getBoolean("led_flash_for_call_switch",false))
        {
            led_flash_for_call_switch.setChecked(true);
        }
   flash_off_time_textview.setText(sharedPreferences.getInt("flash_off_time",200)+" ms");
   flash_on_time_textview.setText(sharedPreferences.getInt("flash_on_time",200)+" ms");
        // The battery default comes from AppDefaultValues, the same default the dialog uses, so
        // screen and dialog agree before any value is saved.
        battery_precen_textview.setText(sharedPreferences.getInt("battery_percentage",AppDefaultValues.getInstance().FLASH_PERCENT)+" %");

    }
    /**
     * Shows the battery-threshold dialog; the seek bar value is the percentage itself, with a
     * floor of 10 enforced in the listener.
     */
    private void BatteryDialoug()
    {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater factory = LayoutInflater.from(this);
        final View view = factory.inflate(R.layout.battery_dialoug, findViewById(R.id.battery_dialog_root_element));
        // Set Dialoug Width Here
        view.setMinimumWidth(100);
        alertDialog.setView(view);
        // A missing dialog window is tolerated; only the transparent background is lost.
        try {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {

        }

        // The dialog is shown before its child views are looked up, because
        // AlertDialog.findViewById only finds views after the content has been installed.
        alertDialog.show();
        final SeekBar battery_seekbr = alertDialog.findViewById(R.id.battery_threshdold_seekbar);
        final TextView saveButton = alertDialog.findViewById(R.id.save_battery_dialoug);
        TextView cancelButton = alertDialog.findViewById(R.id.batterycancel);
        final TextView battery_percnt_txt = alertDialog.findViewById(R.id.battery_threshdold_txt);
        // The seek bar is set to the stored value before the listener is attached, so opening the
        // dialog writes nothing.
        int batteryPercent = sharedPreferences.getInt("battery_percentage", AppDefaultValues.getInstance().FLASH_PERCENT);
        battery_percnt_txt.setText(String.valueOf(batteryPercent) + " %");

        //Now setting saved values in views
        battery_seekbr.setProgress(batteryPercent);

        battery_seekbr.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int percent, boolean fromUser) {
                // Values of 10 and above are stored and displayed; for example, dragging to 35
                // stores 35 and both texts read "35 %".
                if (percent >= 10)
                {
                    prefEditor.putInt("battery_percentage", percent);
                    prefEditor.commit();
                    battery_percnt_txt.setText(percent + " %");
                    battery_precen_textview.setText(percent + " %");

                    // The same percentage is also saved through Shared under the
                    // pref_battery_percent string key, so both stores stay in step.
                    Shared.getInstance().saveIntToPreferences(getResources().getString(R.string.pref_battery_percent),percent,Flash_for_call.this);

                } else {
                    // Anything below 10 is pushed back to 10, which calls this listener again with
                    // 10 and stores that instead.
                    battery_seekbr.setProgress(10);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });



        // Values are committed while dragging, so this button only closes the dialog; Cancel does
        // not undo them either.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();

            }
        });

    }

    /**
     * Shows the flash-off duration dialog; one seek bar step equals 100 ms, and step 0 maps to 50
     * ms.
     */
    private void flash_off_time_dialoug()
    {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater factory = LayoutInflater.from(this);
        final View view = factory.inflate(R.layout.flash_off_time_dialoug, findViewById(R.id.battery_dialog_root_element));
        // Set Dialoug Width Here
        view.setMinimumWidth(100);
        alertDialog.setView(view);
        try {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {

        }

        alertDialog.show();
        final SeekBar flash_off_time_seekbar = alertDialog.findViewById(R.id.flash_off_time_seekbar);
        final TextView saveButton = alertDialog.findViewById(R.id.save_flash_off_dialoug);
        TextView cancelButton = alertDialog.findViewById(R.id.batterycancel);
        final TextView flash_off_time_num = alertDialog.findViewById(R.id.flash_off_time_num);
        // The stored milliseconds are divided by 100 to get the starting step, e.g. the 200 ms
        // default starts at step 2 and a stored 50 ms starts at step 0.
        int flashOffTime = sharedPreferences.getInt("flash_off_time", 200);
        flash_off_time_num.setText(String.valueOf(flashOffTime) + " ms");

        //Now setting saved values in views
        flash_off_time_seekbar.setProgress(flashOffTime/100);

        flash_off_time_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Step 0 would give 0 ms, so it is stored as 50 ms instead.
                if (progress < 1)
                {
                    prefEditor.putInt("flash_off_time", 50);
                    prefEditor.commit();
                    flash_off_time_num.setText(50 + " ms");
                    flash_off_time_textview.setText(50 + " ms");

                } else {
                    // Other steps scale directly: step 3 stores 300 ms and shows "300 ms" in the
                    // dialog and on the main screen.
                    int intVal = progress*100;
                    prefEditor.putInt("flash_off_time", intVal);
                    prefEditor.commit();
                    flash_off_time_num.setText(intVal+ " ms");
                    flash_off_time_textview.setText(intVal + " ms");

                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });



        // Closing is all this does, because each change is already committed by the listener
        // above.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();

            }
        });

    }

    /**
     * Same as the flash-off dialog but for "flash_on_time": 100 ms per step, 50 ms at step 0, 200
     * ms by default.
     */
    private void flash_on_time_dialoug()
    {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater factory = LayoutInflater.from(this);
        final View view = factory.inflate(R.layout.flash_on_time_dialoug, findViewById(R.id.battery_dialog_root_element));
        // Set Dialoug Width Here
        view.setMinimumWidth(100);
        alertDialog.setView(view);
        try {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {

        }

        alertDialog.show();
        final SeekBar flash_on_time_seekbar = alertDialog.findViewById(R.id.flash_on_time_seekbar);
        final TextView saveButton = alertDialog.findViewById(R.id.save_flash_on_dialoug);
        TextView cancelButton = alertDialog.findViewById(R.id.batterycancel);
        final TextView flash_on_time_num = alertDialog.findViewById(R.id.flash_on_time_num);
        int flashOnTime = sharedPreferences.getInt("flash_on_time", 200);
        flash_on_time_num.setText(String.valueOf(flashOnTime) + " ms");

        //Now setting saved values in views
        flash_on_time_seekbar.setProgress(flashOnTime/100);

        // Listener is attached after the initial setProgress, so only user changes are persisted.
        flash_on_time_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress < 1)
                {
                    prefEditor.putInt("flash_on_time", 50);
                    prefEditor.commit();
                    flash_on_time_num.setText(50 + " ms");
                    flash_on_time_textview.setText(50 + " ms");

                } else {
                    int intVal = progress*100;
                    prefEditor.putInt("flash_on_time", intVal);
                    prefEditor.commit();
                    flash_on_time_num.setText(intVal+ " ms");
                    flash_on_time_textview.setText(intVal + " ms");

                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });



        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();

            }
        });

    }

    /**
     * Binds every view and routes row, back-button and switch events to this activity's onClick
     * and onCheckedChanged.
     */
    private void initilize_components() {
        back_btn = findViewById(R.id.back_btn);
        led_flash_for_call_switch = findViewById(R.id.led_flash_for_call_switch);
        flash_mode_layout=findViewById(R.id.flash_mode_layout);
        flash_off_time_textview=findViewById(R.id.flash_off_time_textview);
        flash_on_time_textview=findViewById(R.id.flash_on_time_textview);
        battery_precen_textview=findViewById(R.id.battery_precen_textview);


        flash_on_time_layout=findViewById(R.id.flash_on_time_layout);
        flash_off_time_layout=findViewById(R.id.flash_off_time_layout);
        battery_control_layout=findViewById(R.id.battery_control_layout);
        flash_mode_layout.setOnClickListener(this);
        flash_on_time_layout.setOnClickListener(this);
        flash_off_time_layout.setOnClickListener(this);
        battery_control_layout.setOnClickListener(this);

        back_btn.setOnClickListener(this);
        led_flash_for_call_switch.setOnCheckedChangeListener(this);
    }

    /**
     * Dispatches on view id; the back button finishes the activity and each settings row opens its
     * dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.battery_control_layout:
                BatteryDialoug();
                break;
            case R.id.flash_mode_layout:
                BatteryDialoug();
                break;
            case R.id.flash_off_time_layout:
                flash_off_time_dialoug();
                break;
            case R.id.flash_on_time_layout:
                flash_on_time_dialoug();
                break;

        }
    }

    /**
     * Only the LED switch is handled; its new state is committed at once under
     * "led_flash_for_call_switch".
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.led_flash_for_call_switch:
                prefEditor.putBoolean("led_flash_for_call_switch", b);
                prefEditor.commit();
                break;
        }
    }
}
