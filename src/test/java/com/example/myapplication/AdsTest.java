/*
 * Robolectric tests of the ad flow on the splash and timer screens. The splash cases check when it
 * hands on to PasswordActivity: after 8 s online and 3 s offline or for a premium user, never
 * while MyNewService runs, and never once it has been destroyed. The ad cases check that a premium
 * user gets no native ad and no interstitial dialog, that an interstitial with no ad still takes
 * its loading dialog down, and that the native slot is hidden without an ad. The last test drives
 * populateUnifiedNativeAdView directly to check which layout each slot height gets and how the
 * ad's assets fill it.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.myapplication.AdsHelper.InterstitialHelper;
import com.example.myapplication.AdsHelper.NativeHelper;
import com.example.myapplication.activities.PasswordActivity;
import com.example.myapplication.activities.SplashActivity;
import com.example.myapplication.activities.Time_selection_Activity;
import com.example.myapplication.other.BillingUtilsIAP;
import com.example.myapplication.other.Utils;
import com.example.myapplication.services.MyNewService;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);

    /**
     * The premium flags are static, so they are reset after every test; otherwise one test's
     * premium state would carry into the next.
     */
    @After
    public void notPremium() {
        BillingUtilsIAP.isPremium = false;
        Utils.is_purchase = false;
    }

    /**
     * Checks the splash starts nothing until 100 ms before the given time and then starts
     * PasswordActivity within five more seconds. For 8 that is nothing by 7.9 s and the hand-on by
     * 12.9 s; reading the next started activity removes it, so the second read proves there was
     * only one.
     */
    private SplashActivity splashMovingOnAfter(int seconds) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds).minusMillis(100));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(PasswordActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull("the ad SDK starts once, so the splash hands on once", shadowOf(splash).getNextStartedActivity());
        return splash;
    }

    @Test
    public void splashMovesOnAfter8sOnlineAnd3sOffline() {
        splashMovingOnAfter(8);
        // With no active network the next splash built takes the offline path and must hand on
        // after 3 s.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        splashMovingOnAfter(3);
    }

    @Test
    public void splashStaysWhileTheAlarmRings() {
        // Reports MyNewService as running, the state in which the alarm is ringing.
        ActivityManager.RunningServiceInfo ringing = new ActivityManager.RunningServiceInfo();
        ringing.service = new ComponentName(app, MyNewService.class);
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setServices(Collections.singletonList(ringing));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // Even ten seconds, longer than either delay, start nothing while that service is listed.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void splashLeftBeforeItMovesOnOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Leaving the screen before any delay ends must cancel the pending hand-on, checked after
        // ten seconds.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void premiumUserSeesNoAd() {
        // Commit writes the premium preference at once, before the splash starts and reads it.
        app.getSharedPreferences("AntiTheftPref", Application.MODE_PRIVATE).edit().putBoolean("AntiTheftPremiumPref", true).commit();
        // A premium user skips the ad wait, so the splash hands on after 3 s like the offline
        // case.
        splashMovingOnAfter(3);

        Time_selection_Activity timer = Robolectric.buildActivity(Time_selection_Activity.class).setup().get();
        assertEquals(View.GONE, timer.findViewById(R.id.parent_native_container_timeselection).getVisibility());
        ConstraintLayout slot = new ConstraintLayout(timer);
        new NativeHelper(timer).loadAdsWithConfiguration(slot, new FrameLayout(timer), 290, "unit", "", 1);
        assertEquals(View.GONE, slot.getVisibility());
        // No loading dialog appears for a premium user, so the interstitial path stops before
        // showing anything.
        InterstitialHelper.INSTANCE.showInterstitial(timer);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void interstitialWithoutAdTakesTheLoadingDialogDownAgain() {
        // Gives the active network a Wi-Fi transport, so the helper sees a connection and goes on
        // to load.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        Time_selection_Activity screen = Robolectric.buildActivity(Time_selection_Activity.class).setup().get();

        InterstitialHelper.INSTANCE.loadInterstitialAd(screen, "unit");
        InterstitialHelper.INSTANCE.showInterstitial(screen);

        // The latest dialog carries the loading text, so showInterstitial did show it, yet it is
        // no longer showing: with no ad to show, the dialog was taken down again.
        assertEquals(app.getString(R.string.loading_ad),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void nativeSlotIsHiddenWithoutAnAd() {
        Time_selection_Activity screen = Robolectric.buildActivity(Time_selection_Activity.class).setup().get();
        // The screen's own native container is already gone after setup, as no ad is there to fill
        // it.
        assertEquals(View.GONE, screen.findViewById(R.id.parent_native_container_timeselection).getVisibility());

        ConstraintLayout slot = new ConstraintLayout(screen);
        new NativeHelper(screen).loadAdsWithConfiguration(slot, new FrameLayout(screen), 290, "unit", "", 0);
        assertEquals(View.GONE, slot.getVisibility());
    }

    @Test
    public void nativeLayoutFollowsTheSlotHeightAndShowsTheAssets() {
        Time_selection_Activity screen = Robolectric.buildActivity(Time_selection_Activity.class).setup().get();
        NativeHelper helper = new NativeHelper(screen);
        ConstraintLayout slot = new ConstraintLayout(screen);
        FrameLayout frame = new FrameLayout(screen);
        Drawable icon = new ColorDrawable(0xFF00FF00);
        // Stub ad with only a headline, call to action and icon, so the checks can tell which
        // asset views get filled and which stay empty.
        NativeAd ad = new NativeAd() {
            public String getHeadline() { return "Headline"; }
            public String getBody() { return null; }
            public String getCallToAction() { return "Install"; }
            public Image getIcon() { return new Image() { public Drawable getDrawable() { return icon; } }; }
            public String getPrice() { return null; }
            public String getStore() { return null; }
            public Double getStarRating() { return null; }
            public String getAdvertiser() { return null; }
        };
        // Media heights are set in dp, so the expected pixel sizes are scaled by this density.
        float dp = screen.getResources().getDisplayMetrics().density;

        // A 70 dp slot gets the banner layout, with no body or media view but headline, call to
        // action, icon and the ad bound to the view.
        helper.populateUnifiedNativeAdView(ad, slot, frame, 70);
        NativeAdView banner = (NativeAdView) frame.getChildAt(0);
        assertNull(banner.getBodyView());
        assertNull(banner.getMediaView());
        assertEquals("Headline", ((TextView) banner.getHeadlineView()).getText().toString());
        assertEquals("Install", ((TextView) banner.getCallToActionView()).getText().toString());
        assertEquals(icon, ((ImageView) banner.getIconView()).getDrawable());
        assertEquals(ad, banner.getNativeAd());

        // At 120 dp the frame still holds one child, so the new layout replaces the old; the body
        // view exists but stays invisible because the ad has no body.
        helper.populateUnifiedNativeAdView(ad, slot, frame, 120);
        NativeAdView small = (NativeAdView) frame.getChildAt(0);
        assertEquals(1, frame.getChildCount());
        assertEquals(View.INVISIBLE, small.getBodyView().getVisibility());
        assertNull(small.getMediaView());

        // Heights of 200 and 300 dp add a media view of 100 dp and 160 dp.
        helper.populateUnifiedNativeAdView(ad, slot, frame, 200);
        assertEquals((int) (100 * dp), ((NativeAdView) frame.getChildAt(0)).getMediaView().getLayoutParams().height);
        helper.populateUnifiedNativeAdView(ad, slot, frame, 300);
        assertEquals((int) (160 * dp), ((NativeAdView) frame.getChildAt(0)).getMediaView().getLayoutParams().height);

        // A null ad hides the whole slot.
        helper.populateUnifiedNativeAdView(null, slot, frame, 300);
        assertEquals(View.GONE, slot.getVisibility());
    }
}
