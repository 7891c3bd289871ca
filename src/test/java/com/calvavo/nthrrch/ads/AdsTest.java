/*
 * Drives the AppLovin banner, interstitial and rewarded wrappers and the mediation debugger on a
 * Robolectric-built game activity, with the ad SDK classes here loading ads locally. Each wrapper
 * reports back through NativeCalls, and the tests read those records filtered by this test's
 * buffer, whose identity tags the calls. Time-driven behavior such as refreshes and retry delays
 * is tested by advancing the paused main looper's clock rather than sleeping.
 * LocalAds.failNextLoad makes the next load fail, which opens the error and retry paths.
 */
package com.calvavo.nthrrch.ads;

import static com.calvavo.nthrrch.store.StoreTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.applovin.mediation.ads.LocalAds;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.MediationDebuggerActivity;
import com.calvavo.nthrrch.AppActivity;
import com.calvavo.nthrrch.Config;
import dev.axmol.host.NativeCalls;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The buffer is compared by reference and never by content, so a fresh one per test instance
     * keeps other objects' calls out of calls() and await.
     */
    private final ByteBuffer game = ByteBuffer.allocateDirect(8);
    private AppActivity activity;

    @Before
    public void setUp() {
        // Clears the recorded calls so that the exact call sequence checked in the interstitial
        // test starts empty.
        NativeCalls.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Lets start-up work posted during activity setup run before a test begins.
        idle(Duration.ofMillis(300));
    }

    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private List<String> calls() {
        // Keeps only the method names of calls whose first argument is this very buffer, in
        // recorded order.
        return NativeCalls.all().stream().filter(c -> c.args.get(0) == game).map(c -> c.method).toList();
    }

    @Test
    public void bannerShowsAtTheChosenEdgeAndRefreshesOnlyWhileVisible() throws Exception {
        AppLovinBanner banner = new AppLovinBanner(game, Config.appLovinBannerID(), 5);
        idle(Duration.ofMillis(10));
        // The banner adds its view to the content frame and it is taken as the second child, index
        // 0 being whatever the frame held first.
        MaxAdView view = (MaxAdView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
        assertTrue(banner.isAvailable());
        assertFalse(banner.isVisible());
        // In this non-tablet configuration the banner reports a height of 50 points.
        assertEquals(50, banner.getHeightInPoints(), 0);
        assertFalse(banner.isTablet());

        banner.show();
        // Location 0 maps to top gravity in the view's FrameLayout params.
        banner.setLocation(0);
        assertTrue(banner.isVisible());
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);
        // After 61 simulated seconds while visible, the view has loaded three times in all.
        idle(Duration.ofSeconds(61));
        assertEquals(3, view.getLoadCount());
        banner.hide();
        // A further 61 seconds while hidden adds no loads, so refreshing stops with hide().
        idle(Duration.ofSeconds(61));
        assertEquals(3, view.getLoadCount());

        // Waits for three revenue records; the first one's JSON names the banner format.
        List<NativeCalls.Call> revenue = await("onRevenueFormed", game, 3);
        assertEquals("BANNER", new JSONObject((String) revenue.get(0).args.get(1)).getString("adFormat"));
        // show() and then hide() give two visibility reports, true and then false, each with the
        // buffer first.
        assertEquals(List.of(game, true), await("onChangeVisibility", game, 2).get(0).args);
        assertEquals(List.of(game, false), await("onChangeVisibility", game, 2).get(1).args);
        banner.destroy();
    }

    @Test
    public void failedBannerLoadIsRetriedAfterTheCooldown() throws Exception {
        LocalAds.failNextLoad = true;
        // With last constructor argument 5, the failed load leaves the banner unavailable at 1 s
        // and loaded by 6 s, and the earlier show() makes it visible once loaded.
        AppLovinBanner banner = new AppLovinBanner(game, Config.appLovinBannerID(), 5);
        banner.show();
        idle(Duration.ofSeconds(1));
        assertFalse(banner.isAvailable());
        idle(Duration.ofSeconds(5));
        assertTrue(banner.isAvailable());
        assertTrue(banner.isVisible());
    }

    @Test
    public void interstitialLoadsOnlyWhenEnabledAndReloadsAfterShowing() throws Exception {
        // Construction alone doesn't load; loading starts only after setLoadEnable(true).
        AppLovinInterstitial ad = new AppLovinInterstitial(game, Config.appLovinInterstitialID(), 3);
        idle(Duration.ofMillis(10));
        assertFalse(ad.isAvailable());
        ad.setLoadEnable(true);
        idle(Duration.ofMillis(10));
        assertTrue(ad.isAvailable());

        ad.show();
        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        // The shown ad is the last view added to the decor view, and clicking it closes the ad.
        window.getChildAt(window.getChildCount() - 1).performClick();
        idle(Duration.ofMillis(10));

        await("onFinish", game, 1);
        // One full cycle: load, show with revenue, finish, and then an automatic reload after the
        // finish.
        assertEquals(List.of("onStartLoad", "onLoaded", "onAdsLoadStop", "onRevenueFormed", "onFinish", "onStartLoad",
                "onLoaded", "onAdsLoadStop"), calls());
        JSONObject loadStop = new JSONObject((String) NativeCalls.named("onAdsLoadStop").get(0).args.get(1));
        assertTrue(loadStop.getBoolean("isSuccess"));
        assertEquals("INTERSTITIAL", loadStop.getString("adType"));
        // onFinish carries true as its second argument for a completed show.
        assertEquals(List.of(game, true), NativeCalls.named("onFinish").get(0).args);
    }

    @Test
    public void failedInterstitialLoadReportsTheErrorAndRetries() throws Exception {
        LocalAds.failNextLoad = true;
        AppLovinInterstitial ad = new AppLovinInterstitial(game, Config.appLovinInterstitialID(), 3);
        ad.setLoadEnable(true);
        idle(Duration.ofMillis(10));
        // The failure arrives as onAdsLoadStop, whose JSON Reason holds the SDK's error code and
        // message.
        JSONObject error = new JSONObject((String) await("onAdsLoadStop", game, 1).get(0).args.get(1));
        assertEquals("Code:204 Message:No Fill", error.getString("Reason"));
        assertFalse(ad.isAvailable());
        // With last argument 3, the retry has loaded the ad within three simulated seconds.
        idle(Duration.ofSeconds(3));
        assertTrue(ad.isAvailable());
    }

    @Test
    public void rewardedVideoRewardsAndReportsItsRevenueWithTheReward() throws Exception {
        AppLovinRewardedVideo ad = new AppLovinRewardedVideo(game, Config.appLovinRewardedVideoID(), 3);
        ad.setLoadEnable(true);
        idle(Duration.ofMillis(10));
        ad.show();
        // No revenue is reported when the ad is shown; it arrives only after the ad view is
        // clicked.
        assertTrue(NativeCalls.named("onRevenueFormed").isEmpty());
        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        window.getChildAt(window.getChildCount() - 1).performClick();

        List<NativeCalls.Call> revenue = await("onRevenueFormed", game, 1);
        assertEquals("REWARDED", new JSONObject((String) revenue.get(0).args.get(1)).getString("adFormat"));
        // The revenue value, 0.002, is the record's third argument.
        assertEquals(0.002, (double) revenue.get(0).args.get(2), 0);
        assertEquals(1, NativeCalls.named("onReward").size());
        ad.destroy();
    }

    @Test
    public void mediationDebuggerOpensTheSdkScreen() {
        new AppLovinMediationDebugger().show();
        // Showing the debugger starts the SDK's debugger activity from the application.
        assertEquals(MediationDebuggerActivity.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
