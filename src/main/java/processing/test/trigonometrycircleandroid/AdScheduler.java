package processing.test.trigonometrycircleandroid;

import android.content.Context;

public class AdScheduler {

    private static AdScheduler instance;
    private static boolean sAdRemoved = false;

    private long createdTime = System.currentTimeMillis();
    private long lastRequestTime = System.currentTimeMillis();
    private boolean enabled = true;
    private final int minIntervalSec = 120;
    private final int maxIntervalSec = 270;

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

        scheduleRefresh();
    }

    public static AdScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new AdScheduler(context);
        }
        return instance;
    }

    private void scheduleRefresh() {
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

    public void refresh () {
    }
}
