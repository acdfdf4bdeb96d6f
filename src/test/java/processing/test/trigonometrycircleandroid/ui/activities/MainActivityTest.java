package processing.test.trigonometrycircleandroid.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.StoreStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import processing.test.trigonometrycircleandroid.R;
import processing.test.trigonometrycircleandroid.ui.components.CircleView;
import processing.test.trigonometrycircleandroid.ui.fragments.AngleValuesFragment;
import processing.test.trigonometrycircleandroid.ui.fragments.AnglesTransformationsFragment;
import processing.test.trigonometrycircleandroid.ui.fragments.CircleFragment;
import processing.test.trigonometrycircleandroid.ui.fragments.CosFragment;
import processing.test.trigonometrycircleandroid.ui.fragments.CosecFragment;
import processing.test.trigonometrycircleandroid.ui.fragments.CtgFragment;
import processing.test.trigonometrycircleandroid.ui.fragments.FormulasBasicFragment;
import processing.test.trigonometrycircleandroid.ui.fragments.FormulasDifferentialsFragment;
import processing.test.trigonometrycircleandroid.ui.fragments.FormulasDoubleAngleFragment;
import processing.test.trigonometrycircleandroid.ui.fragments.FormulasHalfAngleFragment;
import processing.test.trigonometrycircleandroid.ui.fragments.FormulasIntegralsFragment;
import processing.test.trigonometrycircleandroid.ui.fragments.FormulasMultiplicationFragment;
import processing.test.trigonometrycircleandroid.ui.fragments.FormulasPowerReductionFragment;
import processing.test.trigonometrycircleandroid.ui.fragments.FormulasSumDifferenceFragment;
import processing.test.trigonometrycircleandroid.ui.fragments.FormulasTripleAngleFragment;
import processing.test.trigonometrycircleandroid.ui.fragments.FunctionSspFragment;
import processing.test.trigonometrycircleandroid.ui.fragments.SecFragment;
import processing.test.trigonometrycircleandroid.ui.fragments.SinFragment;
import processing.test.trigonometrycircleandroid.ui.fragments.SquareTriangleFragment;
import processing.test.trigonometrycircleandroid.ui.fragments.TgFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static processing.test.trigonometrycircleandroid.TestApp.drawer;
import static processing.test.trigonometrycircleandroid.TestApp.idle;
import static processing.test.trigonometrycircleandroid.TestApp.installStore;
import static processing.test.trigonometrycircleandroid.TestApp.launch;
import static processing.test.trigonometrycircleandroid.TestApp.relaunch;
import static processing.test.trigonometrycircleandroid.TestApp.screen;
import static processing.test.trigonometrycircleandroid.TestApp.select;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Drawer items that open a screen, in the order whose index the activity is expected to save
     * as CURRENT_FRAGMENT_POSITION. The first three all open the circle, in modes 1, 2 and 3.
     * Share, remove ads, other apps and terms of use are left out because they start actions
     * instead of screens.
     */
    private static final int[] SCREEN_ITEMS = {R.id.polar_projections, R.id.polar_tangents,
            R.id.cartesian, R.id.function_values, R.id.sin, R.id.cos, R.id.tg, R.id.ctg, R.id.sec,
            R.id.cosec, R.id.s_triangle, R.id.function_ssp, R.id.formulasBasic,
            R.id.formulasAnglesTransformations, R.id.formulasDoubleAngle, R.id.formulasTripleAngle,
            R.id.formulasHalfAngle, R.id.formulasFunctionsSumAndDifferences,
            R.id.formulasFunctionsMultiplication, R.id.formulasPowerReduction,
            R.id.formulasDifferentials, R.id.formulasIntegrals};
    /**
     * Read in step with SCREEN_ITEMS: entry i is the fragment class that item i must open, and
     * both arrays hold 22 entries. A new drawer screen needs an entry in each array at the same
     * index, or the loop test pairs items with the wrong classes.
     */
    private static final Class<?>[] SCREENS = {CircleFragment.class, CircleFragment.class,
            CircleFragment.class, AngleValuesFragment.class, SinFragment.class, CosFragment.class,
            TgFragment.class, CtgFragment.class, SecFragment.class, CosecFragment.class,
            SquareTriangleFragment.class, FunctionSspFragment.class, FormulasBasicFragment.class,
            AnglesTransformationsFragment.class, FormulasDoubleAngleFragment.class,
            FormulasTripleAngleFragment.class, FormulasHalfAngleFragment.class,
            FormulasSumDifferenceFragment.class, FormulasMultiplicationFragment.class,
            FormulasPowerReductionFragment.class, FormulasDifferentialsFragment.class,
            FormulasIntegralsFragment.class};

    /**
     * Resolves a colour resource to its ARGB int, so it can be compared with the colour stored in
     * a ForegroundColorSpan.
     */
    private static int colour(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    /**
     * Gives the colour of the span that getSpans lists first. Plain, unspanned text fails with a
     * ClassCastException, and text with no colour span fails on the index, so a missing colour
     * fails the test instead of matching a default.
     */
    private static int firstColour(CharSequence text) {
        return ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class)[0].getForegroundColor();
    }

    /**
     * Collects the text of every TextView in the tree depth first, each parent before its
     * children. The loop condition checks instanceof before each cast, so a leaf view adds only
     * its own text.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    @Test
    public void launchShowsToolbarDrawerAndTheCircleInProjectionsMode() {
        MainActivity activity = launch().get();

        // A navigation icon on the toolbar shows that the drawer toggle was attached.
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar_common)).getNavigationIcon());
        Menu menu = drawer(activity);
        for (int id : SCREEN_ITEMS) assertNotNull(menu.findItem(id));
        for (int id : new int[]{R.id.share, R.id.remove_adv, R.id.other_apps, R.id.terms_of_use}) {
            assertTrue(menu.findItem(id).isVisible());
        }
        assertTrue(menu.findItem(R.id.polar_projections).isChecked());
        assertEquals(CircleFragment.class, screen(activity).getClass());
        // Mode 1 is the mode the app starts in, titled "Projections" below; the loop test maps the
        // first three drawer items to modes 1 to 3.
        assertEquals(1, ((CircleView) activity.findViewById(R.id.circle)).getMode());
        CharSequence title = activity.getSupportActionBar().getTitle();
        assertEquals("Projections", title.toString());
        assertEquals(colour(R.color.normalText), firstColour(title));
    }

    @Test
    public void eachDrawerItemOpensItsScreenAfterTheDelayAndARelaunchReopensIt() {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        Menu menu = drawer(activity);
        for (int i = 0; i < SCREEN_ITEMS.length; i++) {
            select(activity, SCREEN_ITEMS[i]);
            assertEquals(SCREENS[i], screen(activity).getClass());
            // Only the first three items open the circle, so only there is a CircleView present:
            // index 0 gives mode 1, index 1 mode 2, index 2 mode 3.
            if (i < 3) assertEquals(i + 1, ((CircleView) activity.findViewById(R.id.circle)).getMode());
            assertFalse(activity.getSupportActionBar().getTitle().toString().isEmpty());
            assertTrue(menu.findItem(SCREEN_ITEMS[i]).isChecked());
            // The default of -1 makes a missing preference fail instead of passing at index 0.
            assertEquals(i, activity.getPreferences(Context.MODE_PRIVATE).getInt("CURRENT_FRAGMENT_POSITION", -1));
        }
        // Selecting the later items unchecked the first one, so the drawer keeps at most one
        // screen checked.
        assertFalse(menu.findItem(R.id.polar_projections).isChecked());

        // The tap alone does not swap the screen: the previous screen, integrals, stays until the
        // main looper is idled past the drawer's delay.
        menu.performIdentifierAction(R.id.tg, 0);
        assertEquals(FormulasIntegralsFragment.class, screen(activity).getClass());
        idle();
        assertEquals(TgFragment.class, screen(activity).getClass());

        // The activity is paused, stopped and destroyed, and the new instance must restore tangent
        // from the saved position and check its drawer item.
        activity = relaunch(controller).get();
        assertEquals(TgFragment.class, screen(activity).getClass());
        assertTrue(drawer(activity).findItem(R.id.tg).isChecked());
    }

    @Test
    public void aStandardAngleReturnsToTheCircleInItsLastModeAtThatAngle() {
        MainActivity activity = launch().get();
        select(activity, R.id.polar_tangents);
        select(activity, R.id.function_values);

        // Tapping the 135° button on the values screen switches back to the circle, which is
        // checked only after idling the main looper.
        screen(activity).getView().findViewById(R.id.angle135).performClick();
        idle();

        CircleView circle = activity.findViewById(R.id.circle);
        // Tangents, the last circle mode chosen, comes back rather than the default projections,
        // at 3π/4 ≈ 2.356 rad, and the drawer check moves back with it.
        assertEquals(2, circle.getMode());
        assertEquals(Math.toRadians(135), circle.getAngleRadian(), 1e-6);
        assertTrue(drawer(activity).findItem(R.id.polar_tangents).isChecked());
        assertFalse(drawer(activity).findItem(R.id.function_values).isChecked());
    }

    @Test
    public void functionPagesShowTheirColouredTitleLabelsAndDefinition() {
        MainActivity activity = launch().get();
        // Three arrays read together by index: the item to tap, the colour its title must start
        // with, and the id of the label that must start with xB or yB. The ids differ by layout,
        // for example tV on the sine and cosine pages and tV12 on the triangle page.
        int[] items = {R.id.sin, R.id.cos, R.id.tg, R.id.ctg, R.id.sec, R.id.cosec, R.id.s_triangle};
        int[] colours = {R.color.Sin, R.color.Cos, R.color.Tg, R.color.Ctg, R.color.Sec, R.color.Cosec, R.color.TriangleSquare};
        int[] labels = {R.id.tV, R.id.tV, R.id.tV2, R.id.tV2, R.id.tV2, R.id.tV2, R.id.tV12};
        for (int i = 0; i < items.length; i++) {
            select(activity, items[i]);
            assertEquals(colour(colours[i]), firstColour(activity.getSupportActionBar().getTitle()));
            View page = screen(activity).getView();
            CharSequence label = ((TextView) page.findViewById(labels[i])).getText();
            assertTrue(label.toString().matches("[xy]B.*"));
            CharSequence definition = ((TextView) page.findViewById(R.id.textView1)).getText();
            // Every function page shares the same definition opening, spanned in the normal text
            // colour.
            assertTrue(definition.toString().startsWith("If hypotenuse (OB, "));
            assertEquals(colour(R.color.normalText), firstColour(definition));
        }
    }

    @Test
    public void formulaPagesShowTheirTitleAndFormulas() {
        MainActivity activity = launch().get();
        int[] items = {R.id.function_ssp, R.id.formulasBasic, R.id.formulasAnglesTransformations,
                R.id.formulasDoubleAngle, R.id.formulasTripleAngle, R.id.formulasHalfAngle,
                R.id.formulasFunctionsSumAndDifferences, R.id.formulasFunctionsMultiplication,
                R.id.formulasPowerReduction, R.id.formulasDifferentials, R.id.formulasIntegrals};
        // Read in step with items: the title string the action bar must show exactly, and the
        // formula string that one TextView on the page must hold as its whole text, since contains
        // compares whole list entries.
        int[] titles = {R.string.function_ssp, R.string.formulasBasic, R.string.formulasAnglesTransformations,
                R.string.formulasDoubleAngle, R.string.formulasTripleAngle, R.string.formulasHalfAngle,
                R.string.formulasFunctionsSumAndDifferences, R.string.formulasFunctionsMultiplication,
                R.string.formulasPowerReduction, R.string.formulasDifferentials, R.string.formulasIntegrals};
        int[] formulas = {R.string.ssp_text, R.string.formulas_basic_text,
                R.string.formulas_angles_transformations_text, R.string.formulas_double_angle_text,
                R.string.formulas_triple_angle_text, R.string.formulas_half_angle_text,
                R.string.formulas_sum_difference_text, R.string.formulas_multiplication_text,
                R.string.formulas_power_reduction_text, R.string.formulas_differentials_text,
                R.string.formulas_integrals_text};
        for (int i = 0; i < items.length; i++) {
            select(activity, items[i]);
            assertEquals(activity.getString(titles[i]), activity.getSupportActionBar().getTitle().toString());
            assertTrue(texts(screen(activity).getView()).contains(activity.getString(formulas[i])));
        }
        // The power reduction page also shows a separate "cos5ɑ = " label with its value text,
        // each as its own TextView.
        select(activity, R.id.formulasPowerReduction);
        List<String> powerReduction = texts(screen(activity).getView());
        assertTrue(powerReduction.contains("cos5\u0251 = "));
        assertTrue(powerReduction.contains(activity.getString(R.string.cos_pow_5_value)));
    }

    @Test
    public void shareSendsTheTitleAndStoreLinkThroughAChooser() {
        MainActivity activity = launch().get();
        select(activity, R.id.share);

        // The share item starts a chooser that wraps the ACTION_SEND intent, so the subject and
        // text are read from the wrapped intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String title = activity.getString(R.string.share_title);
        assertEquals(title, send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(title + ": " + activity.getString(R.string.link_to_google_play_app),
                send.getStringExtra(Intent.EXTRA_TEXT));
        // Sharing leaves the current screen in place and does not check the share item.
        assertEquals(CircleFragment.class, screen(activity).getClass());
        assertFalse(drawer(activity).findItem(R.id.share).isChecked());
    }

    @Test
    public void otherAppsAndTermsOfUseOpenTheirLinks() {
        MainActivity activity = launch().get();
        // getNextStartedActivity takes intents off the queue in order, so reading one after each
        // tap pairs each intent with the item that started it.
        select(activity, R.id.other_apps);
        Intent apps = shadowOf(activity).getNextStartedActivity();
        select(activity, R.id.terms_of_use);
        Intent terms = shadowOf(activity).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, apps.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.developer_apps_link)), apps.getData());
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.terms_of_use_main_path)), terms.getData());
    }

    /** The inset that the circle got at the first layout covers the values block once it holds its values. */
    private static void assertTheInsetCoversTheFilledValues(MainActivity activity) {
        // Runs the check twice, because extra digits widen the value texts and so can enlarge the
        // block.
        CircleView circle = activity.findViewById(R.id.circle);
        View block = activity.findViewById(R.id.valuesBlocks);
        for (boolean moreDigits : new boolean[]{false, true}) {
            circle.setShowMoreDigits(moreDigits);
            // updateState is private; it fills the values block. The idle that follows lets the
            // block lay out to its filled size.
            ReflectionHelpers.callInstanceMethod(circle, "updateState");
            idle();
            int top = ReflectionHelpers.getField(circle, "insetTop");
            int left = ReflectionHelpers.getField(circle, "insetLeft");
            // The inset is on one side only. With insetLeft 0 the block sits above the circle and
            // insetTop must reach its height; otherwise insetTop must be 0 and insetLeft must
            // reach its width. For example, insetLeft 0 and insetTop 150 with a block 180 px high
            // fails, while insetLeft 200 and insetTop 0 with a block 190 px wide passes.
            assertTrue(left == 0 ? top >= block.getHeight() : top == 0 && left >= block.getWidth());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rotationRebuildsTheScreenReleasesTheOldCircleAndDisposesBilling() {
        installStore(new StoreStandIn());
        ActivityController<MainActivity> controller = launch();
        assertTheInsetCoversTheFilledValues(controller.get());
        CircleView before = controller.get().findViewById(R.id.circle);
        // Animation is turned on so that turning it off afterwards shows that the old circle was
        // released.
        before.setAnimate(true);

        // A copy of the current configuration changed only in orientation; configurationChange
        // rebuilds the activity, and visible() attaches the new window.
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape).visible();
        idle();

        assertFalse(before.isAnimate());
        // Exactly one unbound connection: the billing connection of the destroyed first instance.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
        MainActivity activity = controller.get();
        assertEquals(CircleFragment.class, screen(activity).getClass());
        // The landscape layout must place its inset as well, either above or to the left of the
        // circle.
        assertTheInsetCoversTheFilledValues(activity);
    }
}
