/*
 * Shows the splash screen, applies the saved UI language, then gathers ad consent and starts the
 * Mobile Ads SDK once consent allows ads to be requested. When SDK initialization completes, it
 * sets up billing and some shared ad flags, then schedules a delayed runnable. That runnable opens
 * PasswordActivity and finishes the splash, unless MyNewService is already running. The delay is 3
 * seconds for purchased users or when offline, and 8 seconds while a splash interstitial loads,
 * and onDestroy drops the pending runnable.
 */
package com.example.myapplication.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.example.myapplication.AdsHelper.AppOpenManager;
import com.example.myapplication.AdsHelper.InterstitialHelper;
import com.example.myapplication.GoogleMobileAdsConsentManager;
import com.example.myapplication.R;
import com.example.myapplication.other.BillingUtilsIAP;
import com.example.myapplication.other.Utils;
import com.example.myapplication.services.MyNewService;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.FormError;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class SplashActivity extends AppCompatActivity {

    /**
     * Guards initializeMobileAdsSdk, which can be reached both from the consent callback and
     * directly from onCreate; only the first caller gets past getAndSet.
     */
    private  final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;
    public AppOpenManager appOpenManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the layout is inflated with the saved language's
        // resources.
        loadLocale();
        setContentView(R.layout.activity_splash);

        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(getApplicationContext());
        // The callback runs once consent information has been gathered, possibly after a form is
        // shown; it initializes the SDK if ads may now be requested.
        googleMobileAdsConsentManager.gatherConsent(this, new GoogleMobileAdsConsentManager.OnConsentGatheringCompleteListener() {
            @Override
            public void consentGatheringComplete(FormError error) {
                if (error != null) {
                    // Consent not obtained in current session.
                    Log.w("ContentValues", String.format("%s: %s", error.getErrorCode(), error.getMessage()));
                }

                // Check if you can initialize the Google Mobile Ads SDK in parallel
                // while checking for new consent information. Consent obtained in
                // the previous session can be used to request ads.
                if (googleMobileAdsConsentManager.canRequestAds()) {
                    initializeMobileAdsSdk();
                }
            }
        });
        // Attempt to load ads using consent obtained in the previous session.
        if (googleMobileAdsConsentManager.canRequestAds()) {
            initializeMobileAdsSdk();
        }
    }



    /**
     * Assigned only when SDK initialization completes, so it stays null if that never happens;
     * onDestroy checks for this.
     */
    private Handler mhandler = null;
    /**
     * Reads the "My_Lang" preference and, if set, makes it the default locale and the resources'
     * configuration. A value with a hyphen is split into language and country, e.g. "pt-BR" gives
     * Locale("pt", "BR"), while "fr" gives Locale("fr"); an empty value leaves the current locale
     * untouched.
     */
    public void loadLocale()
    {
        SharedPreferences prefs = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String language = prefs.getString("My_Lang", "");
        if (!language.equals(""))
        {
            Locale locale;
            if (language.contains("-"))
            {
                final String[] split = language.split("-");
                locale = new Locale(split[0], split[1]);
            }
            else
            {
                locale = new Locale(language);
            }
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 with RESULT_OK reapplies the saved language the same way loadLocale
        // does, then recreates the activity so its views are rebuilt in that language.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK)
        {
            SharedPreferences prefs = getSharedPreferences("Settings", Context.MODE_PRIVATE);
            String language = prefs.getString("My_Lang", "");
            Locale locale;
            Configuration config;
            if (language.contains("-"))
            {
                final String[] split = language.split("-");
                locale = new Locale(split[0], split[1]);
            }
            else
            {
                locale = new Locale(language);
            }
            Locale.setDefault(locale);
            config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
            recreate();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before the delay ends hands on to nothing.
        if (mhandler != null) {
            mhandler.removeCallbacks(runable);
        }
    }

    //check service is running or not
    private boolean isMyServiceRunning(Class<?> serviceClass)
    {
        // Compares the fully qualified class name against each running service's component and
        // returns false if none matches.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
        {
            if (serviceClass.getName().equals(service.service.getClassName()))
            {
                return true;
            }
        }
        return false;
    }
    /**
     * Posted once SDK initialization completes; if MyNewService is running, it does nothing and
     * the splash stays on screen.
     */
    private Runnable runable = new Runnable() {
        @Override
        public void run()
        {

            if ( ! isMyServiceRunning(MyNewService.class))
            {
                startActivity(new Intent(SplashActivity.this, PasswordActivity.class));
                finish();
            }
        }
    };
    private void initializeMobileAdsSdk() {
        // getAndSet returns the previous value, so every call after the first returns here.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                new BillingUtilsIAP(getApplicationContext());
                AlarmActivity.wasClosed = false;
                AppOpenManager.dontshow = true;
                // The handler is created here, so the delay starts counting only once the SDK has
                // reported completion.
                mhandler = new Handler();
                if (Utils.is_purchase)
                {
                    // Purchased users get no ads, so the splash waits only 3000 ms.
                    mhandler.postDelayed(runable, 3000);
                }
                else
                {
                    if (Utils.isconnected(SplashActivity.this))
                    {

                        // Online non-purchasers get 8000 ms, giving the splash interstitial
                        // started on the next line time to load before the password screen opens.
                        mhandler.postDelayed(runable, 8000);
                        InterstitialHelper.INSTANCE.loadSplashInterstitialAd(SplashActivity.this);

                    }
                    else
                    {

                        // Offline no ad can load, so the short 3000 ms delay is used.
                        mhandler.postDelayed(runable, 3000);
                    }
                }
            }
        });
    }
}
