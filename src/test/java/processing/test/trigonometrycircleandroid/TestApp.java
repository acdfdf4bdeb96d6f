package processing.test.trigonometrycircleandroid;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.Menu;

import com.android.vending.billing.StoreStandIn;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import processing.test.trigonometrycircleandroid.ui.activities.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does. Robolectric keeps static fields from test to test, so a
 * launch first clears what a new process would not have.
 */
public final class TestApp {

    public static ActivityController<MainActivity> launch() {
        try {
            setStatic(AdRemover.class, "instance", null);
            setStatic(AdRemover.class, "listeners", new ArrayList<>());
            setStatic(AdScheduler.class, "instance", null);
            setStatic(AdScheduler.class, "sAdRemoved", false);
            setStatic(EventBus.class, "defaultInstance", null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AdRemover.adRemoved = false;
        return relaunch();
    }

    public static ActivityController<MainActivity> relaunch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /** Leaves the running activity the way the user does, then launches the app again. */
    public static ActivityController<MainActivity> relaunch(ActivityController<MainActivity> running) {
        running.pause().stop().destroy();
        return relaunch();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Idles the main thread until the condition holds, for five seconds at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
    }

    public static Menu drawer(MainActivity activity) {
        return ((NavigationView) activity.findViewById(R.id.navigation)).getMenu();
    }

    /** Taps a drawer item and waits out the drawer's delay. */
    public static void select(MainActivity activity, int itemId) {
        drawer(activity).performIdentifierAction(itemId, 0);
        idle();
    }

    public static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("fragment");
    }

    /** Makes the given store the billing service that the device's store app would bind. */
    public static <T extends StoreStandIn> T installStore(T store) {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "InAppBillingService";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), store);
        return store;
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
