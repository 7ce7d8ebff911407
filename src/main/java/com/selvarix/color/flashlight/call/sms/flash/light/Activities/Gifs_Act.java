/*
 * Shows one animated GIF chosen by the integer extra "intVariableName" and lets the user store
 * that index as the flash-screen choice in the "Brightest_Flash_light" preferences. An
 * interstitial ad is requested when the screen opens and shown on back if it has loaded; closing
 * the ad or having no ad ends the activity.
 */
package com.selvarix.color.flashlight.call.sms.flash.light.Activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.selvarix.color.flashlight.call.sms.flash.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Gifs_Act extends AppCompatActivity implements View.OnClickListener {
    ImageView apply_flash_screen;
    private SharedPreferences.Editor prefEditor;
    SharedPreferences sharedPreferences;
    /**
     * Index of the chosen GIF, read from the launching intent with 0 as default; it is also the
     * value saved on apply.
     */
    int position;
    ImageView main_image;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gifs_);
        // The ad is requested here so it has the lifetime of the screen to load before back is
        // pressed.
        position=getIntent().getIntExtra("intVariableName", 0);
        adz_initilize();
        main_image=findViewById(R.id.main_image);
        apply_flash_screen=findViewById(R.id.apply_flash_screen);
        apply_flash_screen.setOnClickListener(this);
        initilize_prefrences();
        // Indexes 0 to 5 each load their own raw GIF through Glide; any other value, e.g. 7 or -1,
        // falls back to the sixth GIF.
        if(position==0)
        {
            Glide.with(getApplicationContext())
                    .load(R.raw.gif_one)
                    .into(main_image);
        }
        else if(position==1)
        {
            Glide.with(getApplicationContext())
                    .load(R.raw.gif_two)
                    .into(main_image);
        }
        else if(position==2)
        {
            Glide.with(getApplicationContext())
                    .load(R.raw.gif_three)
                    .into(main_image);
        }
        else if(position==3)
        {
            Glide.with(getApplicationContext())
                    .load(R.raw.gif_four)
                    .into(main_image);
        }
        else if(position==4)
        {
            Glide.with(getApplicationContext())
                    .load(R.raw.gif_five)
                    .into(main_image);
        }
        else if(position==5)
        {
            Glide.with(getApplicationContext())
                    .load(R.raw.gif_six)
                    .into(main_image);
        }
        else
        {
            Glide.with(getApplicationContext())
                    .load(R.raw.gif_six)
                    .into(main_image);
        }

    }

    private void adz_initilize() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial));
        requestNewInterstitial();
    }
    private void requestNewInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
    private void initilize_prefrences() {
        sharedPreferences = getSharedPreferences("Brightest_Flash_light", MODE_PRIVATE);
        prefEditor = sharedPreferences.edit();
    }
    /**
     * Writes one int to the shared preferences file and commits it synchronously.
     */
    public void shared_Int(String key,int position)
    {
        prefEditor.putInt(key,position);
        prefEditor.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.apply_flash_screen:
                Toast.makeText(getApplicationContext(),"Theme Applied",Toast.LENGTH_LONG).show();
                // The stored value is the index itself, so a reader of "flash_screen_position"
                // must use the same 0 to 5 mapping.
                shared_Int("flash_screen_position",position);
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // If the ad has not loaded, the activity closes at once; otherwise it stays open until the
        // ad is closed.
        if (mInterstitialAd.isLoaded())
        {
            mInterstitialAd.show();
        }
        else {
            finish();
        }
        // The listener makes closing the ad finish this activity.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                finish();
            }
        });
    }

}
