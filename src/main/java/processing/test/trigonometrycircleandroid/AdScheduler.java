package processing.test.trigonometrycircleandroid;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdScheduler {

    private static AdScheduler instance;
    private static boolean sAdRemoved = false;

    private long createdTime = System.currentTimeMillis();
    private long lastRequestTime = System.currentTimeMillis();
    private boolean enabled = true;
    private final int minIntervalSec = 120;
    private final int maxIntervalSec = 270;
    private final InterstitialAd interstitialAd;
    private long intervalMs;

    //Private constructor to avoid instantiation outside of this class
    private AdScheduler(Context context) {
        // Registering here ties sAdRemoved to AdRemover's notification; since getInstance builds
        // one instance, one listener is added.
        final AdRemover.OnAdRemovedListener listener = new AdRemover.OnAdRemovedListener() {
            @Override
            public void onAdvertIsRemoved() {
                sAdRemoved = true;
            }
        };
        AdRemover.addListener(listener);

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("AdScheduler", "Interstitial failed to load: " + errorMessage(errorCode));
            }
        });
        scheduleRefresh();
    }

    public static AdScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new AdScheduler(context);
        }
        return instance;
    }

    /**
     * Loads the next interstitial; it may be shown from minIntervalSec to maxIntervalSec after
     * this request, at a random point in between.
     */
    private void scheduleRefresh() {
        lastRequestTime = System.currentTimeMillis();
        intervalMs = 1000L * (minIntervalSec + (int) (Math.random() * (maxIntervalSec - minIntervalSec + 1)));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Maps codes 0 to 3 to text; any other code gives an empty string.
     */
    private String errorMessage(int errorCode) {
        switch (errorCode) {
            case 0:
                return "Internal error";
            case 1:
                return "Invalid request";
            case 2:
                return "Network Error";
            case 3:
                return "No fill";
            default:
                return "";
        }
    }

    /**
     * Shows the loaded interstitial once its time has come, then requests the next one. Nothing
     * is shown once ads are removed or while the scheduler is disabled.
     */
    public void refresh () {
        if (!enabled || sAdRemoved || System.currentTimeMillis() - lastRequestTime < intervalMs) {
            return;
        }
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        scheduleRefresh();
    }
}
