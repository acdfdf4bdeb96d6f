/*
 * Robolectric tests of CircleView inside a launched MainActivity. start() keeps the activity and
 * circle from a controller and must be called again after a relaunch. text() runs one updateState
 * frame before reading a values block, and draws() renders a frame into a bitmap and looks for an
 * exact colour. touch() turns an angle into a point 100 px from the centre, which is only right
 * with zero insets, so the touch tests call setInsets(0, 0, 0, 0) first. BusErrors collects what
 * the event bus catches from its subscribers.
 */
package processing.test.trigonometrycircleandroid.ui.components;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import processing.test.trigonometrycircleandroid.R;
import processing.test.trigonometrycircleandroid.state.Flag;
import processing.test.trigonometrycircleandroid.ui.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static processing.test.trigonometrycircleandroid.TestApp.drawer;
import static processing.test.trigonometrycircleandroid.TestApp.launch;
import static processing.test.trigonometrycircleandroid.TestApp.relaunch;
import static processing.test.trigonometrycircleandroid.TestApp.select;

/**
 * Native graphics make renderFrame produce real pixels, which draws() depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleViewTest {

    /** What the event bus caught and logged from its subscribers. */
    public static class BusErrors {
        final List<Throwable> caught = new ArrayList<>();

        @Subscribe
        public void onEvent(SubscriberExceptionEvent event) {
            caught.add(event.throwable);
        }
    }

    private MainActivity activity;
    private CircleView circle;

    private void start(ActivityController<MainActivity> controller) {
        activity = controller.get();
        circle = activity.findViewById(R.id.circle);
    }

    /** One frame of the draw loop, then the text of a values block. */
    private String text(int id) {
        // updateState writes the values blocks; without it the TextView would still hold the
        // previous frame's text.
        circle.updateState();
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Needs an exact ARGB match, so blended, antialiased edge pixels never count; a colour is
     * found only where some pixel is drawn in exactly that colour.
     */
    private boolean draws(int colourId) {
        Bitmap bitmap = Bitmap.createBitmap(circle.getWidth(), circle.getHeight(), Bitmap.Config.ARGB_8888);
        circle.renderFrame(new Canvas(bitmap));
        int colour = activity.getResources().getColor(colourId);
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == colour) return true;
            }
        }
        return false;
    }

    /** Touches the view at the given angle, 100 px from the centre of a view without insets. */
    private void touch(int action, double degrees) {
        float x = circle.getWidth() / 2f + 100 * (float) Math.cos(Math.toRadians(degrees));
        // Screen y grows downwards, so sine is subtracted. At 200°, for example, x = cx − 94 and y
        // = cy + 34.2.
        float y = circle.getHeight() / 2f - 100 * (float) Math.sin(Math.toRadians(degrees));
        touchAt(action, x, y);
    }

    private void touchAt(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        circle.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private float degrees() {
        return (float) Math.toDegrees(circle.getAngleRadian());
    }

    /**
     * Launch starts at 30° (0.524 rad). Sine, cosine and tangent are 0.5, 0.866 and 0.577, and the
     * second block holds 1.732, 1.155 and 2, which are ctg, sec and cosec of 30°. Projections mode
     * draws the sine and cosine lines but no tangent line, tangents mode draws tg and ctg but not
     * sin, setShowTg(false) hides the tg line, and cartesian mode draws all four functions.
     */
    @Test
    public void eachModeDrawsItsLinesAndTheValuesComeFromTheAngle() {
        start(launch());
        assertEquals("\u0251 = 30\u00b0 = 0.524 rad\nL = 0.524", text(R.id.values3));
        assertEquals("sin \u0251 =\ncos \u0251 =\ntg \u0251 =", text(R.id.functionNames1));
        assertEquals("+\n+\n+", text(R.id.signs1));
        assertEquals("0.5\n0.866\n0.577", text(R.id.values1));
        assertEquals("1/2\n\u221a3/2\n\u221a3/3", text(R.id.precValues1));
        assertEquals("1.732\n1.155\n2", text(R.id.values2));
        assertEquals("\u221a3\n2\u221a3/3\n2", text(R.id.precValues2));
        assertTrue(draws(R.color.Sin) && draws(R.color.Cos));
        assertFalse(draws(R.color.Tg));

        select(activity, R.id.polar_tangents);
        assertTrue(draws(R.color.Tg) && draws(R.color.Ctg));
        assertFalse(draws(R.color.Sin));
        circle.setShowTg(false);
        assertFalse(draws(R.color.Tg));

        select(activity, R.id.cartesian);
        assertTrue(draws(R.color.Sin) && draws(R.color.Cos) && draws(R.color.Sec) && draws(R.color.Cosec));
    }

    @Test
    public void draggingMovesTheAngleAndTheValuesFollow() {
        start(launch());
        circle.setInsets(0, 0, 0, 0);
        // Snapping is off, so the drag ends near 200° instead of a nearby basic angle.
        circle.setSnapToBasicAngles(false);

        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_MOVE, 200);
        touch(MotionEvent.ACTION_UP, 200);

        assertEquals(200, degrees(), 0.5);
        // 200° lies in the third quadrant: sin and cos are negative and tg positive, while ctg is
        // positive and sec and cosec are negative.
        assertEquals("-\n-\n+", text(R.id.signs1));
        assertEquals("+\n-\n-", text(R.id.signs2));
    }

    @Test
    public void touchesSnapToBasicAnglesOrRoundToWholeDegrees() {
        start(launch());
        circle.setInsets(0, 0, 0, 0);
        circle.setAnimate(true);

        // 47.5° snaps to the basic angle 45°, and a touch also stops the animation.
        touch(MotionEvent.ACTION_DOWN, 47.5);
        assertEquals(45, degrees(), 1e-4);
        assertFalse(circle.isAnimate());
        touch(MotionEvent.ACTION_DOWN, 51.4);
        assertEquals(51.4, degrees(), 0.5);
        assertFalse(Math.abs(degrees() - Math.round(degrees())) < 1e-3);
        // A touch at −90° is stored as 270°, within one full turn.
        touch(MotionEvent.ACTION_DOWN, -90);
        assertEquals(270, degrees(), 1e-4);

        circle.setIntegerDegrees(true);
        touch(MotionEvent.ACTION_DOWN, 51.4);
        assertEquals(51, degrees(), 1e-4);
        circle.setSnapToBasicAngles(false);
        // With snapping off, whole degrees still apply: 47.2° gives 47° rather than 45°.
        touch(MotionEvent.ACTION_DOWN, 47.2);
        assertEquals(47, degrees(), 1e-4);

        circle.setMode(3);
        // In mode 3 the test expects x = width·(0.05 + 0.9/4), which is 5% in plus a quarter of
        // 90% of the width, to give 90°.
        touchAt(MotionEvent.ACTION_DOWN, circle.getWidth() * (0.05f + 0.9f / 4), 10);
        assertEquals(90, degrees(), 1e-4);
    }

    @Test
    public void exactValuesShowAtBasicAnglesAndInfinityWhereAFunctionIsUndefined() {
        start(launch());
        // At 90° tg is undefined: ∞ is shown, there is no exact value, and no sign appears for the
        // zero cosine or the undefined tangent.
        circle.setAngleRadian((float) Math.toRadians(90));
        assertEquals("1\n0\n\u221e", text(R.id.values1));
        assertEquals("1\n0\n\u00a0", text(R.id.precValues1));
        assertEquals("+\n\u00a0\n\u00a0", text(R.id.signs1));
        assertEquals("0\n\u221e\n1", text(R.id.values2));

        circle.setAngleRadian((float) Math.toRadians(225));
        // Exact values show the magnitude; the signs column carries the minus signs.
        assertEquals("\u221a2/2\n\u221a2/2\n1", text(R.id.precValues1));
        assertEquals("-\n-\n+", text(R.id.signs1));

        circle.setAngleRadian((float) Math.toRadians(20));
        // 20° is not a basic angle, so no exact values appear. More digits shows 0.34202, 0.939693
        // and 0.36397, which look like six decimals with trailing zeros dropped.
        assertEquals("\u00a0\n\u00a0\n\u00a0", text(R.id.precValues1));
        assertEquals("0.342\n0.94\n0.364", text(R.id.values1));
        circle.setShowMoreDigits(true);
        assertEquals("0.34202\n0.939693\n0.36397", text(R.id.values1));

        circle.setShowMinSec(true);
        circle.setShowArcLength(false);
        // 30.5125° is 30° plus 0.5125 × 60 = 30.75', that is 30'45". Without arc length the L line
        // is gone.
        circle.setAngleRadian((float) Math.toRadians(30.5125));
        assertEquals("\u0251 = 30\u00b030'45\" = 0.532544 rad", text(R.id.values3));
    }

    @Test
    public void theAnimateItemTurnsTheAngleAndTheIconFollowsTheStickyFlag() {
        start(launch());
        Toolbar toolbar = activity.findViewById(R.id.toolbar_common);
        MenuItem animate = toolbar.getMenu().findItem(R.id.animate);

        toolbar.getMenu().performIdentifierAction(R.id.animate, 0);
        assertTrue(circle.isAnimate());
        assertTrue(animate.isChecked());
        assertTrue(EventBus.getDefault().getStickyEvent(Flag.class).enabled);
        assertEquals(activity.getResources().getDrawable(R.drawable.ic_pause).getConstantState(),
                animate.getIcon().getConstantState());
        float before = circle.getAngleRadian();
        circle.updateState();
        // Each frame of the animation adds π/360 rad, which is half a degree.
        assertEquals(before + Math.PI / 360, circle.getAngleRadian(), 1e-6);

        circle.setInsets(0, 0, 0, 0);
        touch(MotionEvent.ACTION_DOWN, 10);
        assertFalse(EventBus.getDefault().getStickyEvent(Flag.class).enabled);
        assertEquals(activity.getResources().getDrawable(R.drawable.ic_play).getConstantState(),
                animate.getIcon().getConstantState());
        assertEquals(10, degrees(), 0.5);

        // A new circle screen gets the sticky Flag when it starts, before it has a menu.
        BusErrors errors = new BusErrors();
        EventBus.getDefault().register(errors);
        select(activity, R.id.sin);
        select(activity, R.id.polar_projections);
        // The list must be empty, meaning no subscriber threw while the circle screen was rebuilt.
        assertEquals(new ArrayList<Throwable>(), errors.caught);
    }

    @Test
    public void angleRadiusModeAndOptionsSurviveARelaunch() {
        ActivityController<MainActivity> controller = launch();
        start(controller);
        select(activity, R.id.polar_tangents);
        circle.setAngleRadian(1.2f);
        circle.setRadius(3);
        circle.setShowSin(false);
        circle.setShowMinSec(true);
        circle.setSnapToBasicAngles(false);

        // The relaunch builds a new activity, so start() must be called again to pick up the new
        // circle.
        start(relaunch(controller));

        assertEquals(2, circle.getMode());
        // A delta of 0 means the saved angle must come back exactly as 1.2f.
        assertEquals(1.2f, circle.getAngleRadian(), 0);
        assertEquals(3, circle.getRadius(), 0);
        assertFalse(circle.isShowSin());
        assertTrue(circle.isShowMinSec());
        assertFalse(circle.isSnapToBasicAngles());
        assertTrue(drawer(activity).findItem(R.id.polar_tangents).isChecked());
        assertEquals("Tangent lines", activity.getSupportActionBar().getTitle().toString());
    }
}
