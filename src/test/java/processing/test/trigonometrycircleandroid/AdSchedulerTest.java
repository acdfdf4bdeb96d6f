/*
 * Tests that interstitial ads are shown on resume according to elapsed time, using Robolectric's
 * clock. Each step advances the clock and then pauses and resumes the activity, and shown ads are
 * counted by log lines under the InterstitialAd tag.
 */
package processing.test.trigonometrycircleandroid;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import processing.test.trigonometrycircleandroid.ui.activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static processing.test.trigonometrycircleandroid.TestApp.launch;

/** The app's classes are instrumented here so that their System.currentTimeMillis follows Robolectric's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "processing.test.trigonometrycircleandroid")
public class AdSchedulerTest {

    private static int adsShown() {
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    /** Moves the clock on and brings the app back to the foreground. */
    private static void resumeAfter(ActivityController<MainActivity> app, int seconds) {
        // Only the app's instrumented classes see this advance through System.currentTimeMillis.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        app.pause().resume();
    }

    @After
    public void loadAdsAgain() {
        // Resets the load failure after each test, since aFailedLoadIsLoggedWithItsMessage changes
        // it.
        InterstitialAd.failLoadsWith(-1);
    }

    @Test
    public void aResumeShowsOneAdOnlyOnceTheIntervalHasPassed() {
        ActivityController<MainActivity> app = launch();
        // No ad appears at 119 seconds. The next resume, at 271 seconds in total, shows one, and a
        // further 60 seconds adds none.
        resumeAfter(app, 119);
        assertEquals(0, adsShown());

        resumeAfter(app, 152);
        assertEquals(1, adsShown());
        resumeAfter(app, 60);
        assertEquals(1, adsShown());
    }

    @Test
    public void noAdIsShownOnceAdsAreRemoved() {
        ActivityController<MainActivity> app = launch();
        // Removing ads directly through AdRemover suppresses the ad even after a long pause.
        AdRemover.getInstance(app.get()).notifyAdRemoved();
        resumeAfter(app, 300);
        assertEquals(0, adsShown());
    }

    @Test
    public void aFailedLoadIsLoggedWithItsMessage() {
        // Load code 2 is expected in the log as "Network Error", and no ad is counted.
        InterstitialAd.failLoadsWith(2);
        ActivityController<MainActivity> app = launch();
        resumeAfter(app, 300);

        assertEquals(0, adsShown());
        assertTrue(ShadowLog.getLogsForTag("AdScheduler").stream()
                .anyMatch(log -> log.msg.equals("Interstitial failed to load: Network Error")));
    }
}
