/*
 * Robolectric tests that drive MainActivity's display-options dialog and angle-input dialog
 * through their views and then check the CircleView and layout. Three helpers open a dialog: one
 * picks the preferences item on the toolbar menu, and one taps the circle's centre. A third
 * helper, shown, finds the open dialog by class among the support fragment manager's fragments.
 * Each test launches its own activity. Each test calls idle() after a step that opens or closes a
 * dialog and before it looks for the fragment. A null result from shown is the sign that a dialog
 * was dismissed.
 */
package processing.test.trigonometrycircleandroid.ui.fragments;

import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import processing.test.trigonometrycircleandroid.R;
import processing.test.trigonometrycircleandroid.ui.activities.MainActivity;
import processing.test.trigonometrycircleandroid.ui.components.CircleView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static processing.test.trigonometrycircleandroid.TestApp.idle;
import static processing.test.trigonometrycircleandroid.TestApp.launch;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Returns the first attached fragment that is an instance of type, or null when there is none.
     */
    private static <T extends DialogFragment> T shown(MainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    /**
     * Acts as if the user chose the preferences item on the common toolbar's menu.
     */
    private static void openOptions(MainActivity activity) {
        ((Toolbar) activity.findViewById(R.id.toolbar_common)).getMenu().performIdentifierAction(R.id.preferences, 0);
        idle();
    }

    /**
     * The dialog must already be shown, because getView() supplies the view that is searched.
     */
    private static CompoundButton box(DialogFragment dialog, int id) {
        return dialog.getView().findViewById(id);
    }

    /** A tap at the centre of the circle opens the angle dialog. */
    private static View openAngleDialog(MainActivity activity, CircleView circle) {
        // Zeroing the insets first makes the tap point depend only on the view's width and height.
        circle.setInsets(0, 0, 0, 0);
        long now = SystemClock.uptimeMillis();
        float x = circle.getWidth() / 2f, y = circle.getHeight() / 2f;
        // A DOWN and an UP at the same time and place make one tap; the last argument, 0, is the
        // meta state.
        circle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        circle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // If the tap opened no dialog, shown returns null and this line throws a
        // NullPointerException.
        return shown(activity, AngleInputDialog.class).getView();
    }

    @Test
    public void optionsDialogShowsTheViewsOptionsOkAppliesThemAndCancelDoesNot() {
        MainActivity activity = launch().get();
        CircleView circle = activity.findViewById(R.id.circle);
        // Turning tangent off and integer degrees on shows whether the dialog's boxes mirror the
        // circle's current settings.
        circle.setShowTg(false);
        circle.setIntegerDegrees(true);

        openOptions(activity);
        DisplayOptionsDialog dialog = shown(activity, DisplayOptionsDialog.class);
        assertTrue(box(dialog, R.id.checkbox_sin).isChecked());
        assertFalse(box(dialog, R.id.checkbox_tg).isChecked());
        assertTrue(box(dialog, R.id.checkbox_integer_degrees).isChecked());
        assertFalse(box(dialog, R.id.switch_min_sec).isChecked());
        box(dialog, R.id.checkbox_labels).setChecked(false);
        box(dialog, R.id.checkbox_values_block).setChecked(false);
        box(dialog, R.id.switch_min_sec).setChecked(true);
        // OK applies the edited boxes and leaves the others alone, so integer degrees stays true
        // while the values block becomes GONE.
        dialog.getView().findViewById(R.id.ok_button).performClick();
        idle();

        assertNull(shown(activity, DisplayOptionsDialog.class));
        assertFalse(circle.isShowLabels());
        assertTrue(circle.isShowMinSec());
        assertTrue(circle.isIntegerDegrees());
        assertEquals(View.GONE, activity.findViewById(R.id.valuesBlocks).getVisibility());

        openOptions(activity);
        dialog = shown(activity, DisplayOptionsDialog.class);
        // This change is made only to be thrown away: after Cancel, sine must still be shown.
        box(dialog, R.id.checkbox_sin).setChecked(false);
        dialog.getView().findViewById(R.id.cancel_button).performClick();
        idle();
        assertNull(shown(activity, DisplayOptionsDialog.class));
        assertTrue(circle.isShowSin());
    }

    @Test
    public void angleDialogLinksItsFieldsAndConfirmWithAnEmptyRadiusSetsOnlyTheAngle() {
        MainActivity activity = launch().get();
        CircleView circle = activity.findViewById(R.id.circle);
        circle.setRadius(2);
        View view = openAngleDialog(activity, circle);
        EditText radians = view.findViewById(R.id.tvAngleRadian);
        EditText degrees = view.findViewById(R.id.tvAngleDegree);
        EditText wholeDegrees = view.findViewById(R.id.tvDegrees);
        EditText minutes = view.findViewById(R.id.tvMinutes);
        EditText seconds = view.findViewById(R.id.tvSeconds);
        EditText radius = view.findViewById(R.id.tvRadius);
        // The dialog opens on the circle's current angle, 0.5235988 rad (30°), and shows radius 2
        // as "2.0".
        assertEquals("0.5235988", radians.getText().toString());
        assertEquals("2.0", radius.getText().toString());

        degrees.setText("30.5");
        // Degrees drive the other fields: 30.5 × π/180 ≈ 0.53232545 rad, and 0.5° × 60 gives 30
        // minutes and 0 seconds.
        assertEquals("0.53232545", radians.getText().toString());
        assertEquals("30 30 0", wholeDegrees.getText() + " " + minutes.getText() + " " + seconds.getText());
        minutes.setText("15");
        // Minutes feed back into degrees: 30 + 15/60 = 30.25.
        assertEquals("30.25", degrees.getText().toString());
        view.findViewById(R.id.clear_angles_button).performClick();
        assertEquals("", degrees.getText().toString() + wholeDegrees.getText() + minutes.getText());
        degrees.setText("30.5");
        // An empty radius on confirm changes only the angle, so the radius stays 2.
        view.findViewById(R.id.clear_radius_button).performClick();
        view.findViewById(R.id.yes_button).performClick();
        idle();

        assertNull(shown(activity, AngleInputDialog.class));
        assertEquals(Math.toRadians(30.5), circle.getAngleRadian(), 1e-6);
        assertEquals(2, circle.getRadius(), 0);
    }

    @Test
    public void angleDialogWaitsOutALoneSignOrPointAndConfirmRejectsThem() {
        MainActivity activity = launch().get();
        CircleView circle = activity.findViewById(R.id.circle);
        View view = openAngleDialog(activity, circle);
        EditText degrees = view.findViewById(R.id.tvAngleDegree);

        ((EditText) view.findViewById(R.id.tvAngleRadian)).setText("-");
        // A lone "-" in the radians field is not parsed, so degrees keeps its 30.
        assertEquals("30", degrees.getText().toString());
        degrees.setText(".");
        ((EditText) view.findViewById(R.id.tvDegrees)).setText("-");
        ((EditText) view.findViewById(R.id.tvMinutes)).setText("30");
        ((EditText) view.findViewById(R.id.tvRadius)).setText(".");
        view.findViewById(R.id.yes_button).performClick();
        idle();

        // Confirming with a lone sign or point keeps the dialog open and leaves the circle at 30°
        // with radius 1.
        assertTrue(shown(activity, AngleInputDialog.class).isVisible());
        assertEquals(Math.toRadians(30), circle.getAngleRadian(), 1e-6);
        assertEquals(1, circle.getRadius(), 0);
    }
}
