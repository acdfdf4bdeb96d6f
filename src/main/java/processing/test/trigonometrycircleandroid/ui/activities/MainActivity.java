/*
 * Hosts a navigation drawer whose entries swap fragments in a content frame, along with ad and
 * ad-removal hooks. A drawer tap is mapped from its menu id to a position 0–21 in
 * onNavigationItemSelected, and 250 ms later showFragment builds the matching fragment, puts it in
 * the content frame under the tag "fragment", and stores the position in the activity's private
 * preferences. onCreate reads that position back to restore the last screen and re-check its
 * drawer item. onPause stores the current circle mode so the angle-values screen can switch back
 * to it. The drawer, navigation view and handler must be set up before ads are wired and before
 * any fragment is shown.
 */
package processing.test.trigonometrycircleandroid.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import processing.test.trigonometrycircleandroid.AdRemover;
import processing.test.trigonometrycircleandroid.AdScheduler;
import processing.test.trigonometrycircleandroid.R;
import processing.test.trigonometrycircleandroid.ui.fragments.AnglesTransformationsFragment;
import processing.test.trigonometrycircleandroid.ui.fragments.AngleValuesFragment;
import processing.test.trigonometrycircleandroid.ui.fragments.CircleFragment;
import processing.test.trigonometrycircleandroid.ui.fragments.ColoredTitleFragment;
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

public class MainActivity extends AppCompatActivity{
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * Last fragment this activity created and committed; the circle-mode branches of showFragment
     * cast it to CircleFragment when a circle fragment is already shown.
     */
    private Fragment currentFragment;
    private Handler handler;
    /**
     * Circle mode 1, 2 or 3, matching drawer positions 0, 1 and 2. It is restored from preferences
     * in onCreate (default 1) and saved again in onPause.
     */
    private int circleMode;
    /**
     * Preference key for the drawer position (0–21) of the last shown fragment, written on every
     * showFragment call and read in onCreate.
     */
    private final String positionKey = "CURRENT_FRAGMENT_POSITION";

    /*ADS*/
    private AdRemover adRemover;
    /**
     * Kept in a field so that the same listener instance is registered in setupAds; when ads are
     * removed it hides the drawer's remove-ads entry.
     */
    private final AdRemover.OnAdRemovedListener removeAdsCallback = this::hideRemoveAds;

    private AdScheduler adManager;

    /**
     * Must run after setupToolbarAndDrawer, because the removal callback reads navigationView.
     */
    private void setupAds() {
        // subscribe for ads event
        adRemover = AdRemover.getInstance(this);
        AdRemover.addListener(removeAdsCallback);
        adManager = AdScheduler.getInstance(this);
        // The listener is added before setup is called, so an ad-removed result reported during
        // setup already reaches hideRemoveAds.
        adRemover.setup();
    }

    private void hideRemoveAds() {
        Log.d("MY", "removeAdv()");
        navigationView.getMenu().findItem(R.id.remove_adv).setVisible(false);
        // Rebuilds the options menu so it reflects the change.
        supportInvalidateOptionsMenu();
    }

    /**
     * Takes a drawer position 0–21. Positions 0–2 reuse a circle fragment that is already shown
     * and only change its mode. Every other position creates a new fragment. Whatever the outcome,
     * the position is saved so that onCreate can restore it.
     */
    private void showFragment(int menuItemIndex) {
        // Looks up the fragment by the same tag that the replace call below uses. This is how the
        // code decides whether a circle fragment is already on screen.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("fragment");
        ColoredTitleFragment newFragment = null;
        switch (menuItemIndex) {
            // Example: position 0 with a circle fragment already shown calls setMode(1) on it and
            // leaves newFragment null, so no transaction runs. From any other screen, a new
            // CircleFragment in mode 1 is created.
            case 0:
                int mode1 = 1;
                if (fragment != null && fragment.getClass() == CircleFragment.class) {
                    ((CircleFragment)currentFragment).setMode(mode1);
                } else {
                    newFragment = new CircleFragment();
                    ((CircleFragment)newFragment).setMode(mode1);
                }
                // The mode is recorded in both branches, so toggleCircleMode can later return to
                // this exact mode.
                circleMode = mode1;
                break;
            case 1:
                int mode2 = 2;
                if (fragment != null && fragment.getClass() == CircleFragment.class) {
                    ((CircleFragment)currentFragment).setMode(mode2);
                } else {
                    newFragment = new CircleFragment();
                    ((CircleFragment)newFragment).setMode(mode2);
                }
                circleMode = mode2;
                break;
            case 2:
                int mode3 = 3;
                if (fragment != null && fragment.getClass() == CircleFragment.class) {
                    ((CircleFragment)currentFragment).setMode(mode3);
                } else {
                    newFragment = new CircleFragment();
                    ((CircleFragment)newFragment).setMode(mode3);
                }
                circleMode = mode3;
                break;
            case 3:
                // The angle-values screen gets a callback to toggleCircleMode, which it can use to
                // jump back to the last circle mode.
                newFragment = new AngleValuesFragment();
                ((AngleValuesFragment)newFragment).angleListener = this::toggleCircleMode;
                break;
            case 4:
                newFragment = new SinFragment();
                break;
            case 5:
                newFragment = new CosFragment();
                break;
            case 6:
                newFragment = new TgFragment();
                break;
            case 7:
                newFragment = new CtgFragment();
                break;
            case 8:
                newFragment = new SecFragment();
                break;
            case 9:
                newFragment = new CosecFragment();
                break;
            case 10:
                newFragment = new SquareTriangleFragment();
                break;
            case 11:
                newFragment = new FunctionSspFragment();
                break;
            case 12:
                newFragment = new FormulasBasicFragment();
                break;
            case 13:
                newFragment = new AnglesTransformationsFragment();
                break;
            case 14:
                newFragment = new FormulasDoubleAngleFragment();
                break;
            case 15:
                newFragment = new FormulasTripleAngleFragment();
                break;
            case 16:
                newFragment = new FormulasHalfAngleFragment();
                break;
            case 17:
                newFragment = new FormulasSumDifferenceFragment();
                break;
            case 18:
                newFragment = new FormulasMultiplicationFragment();
                break;
            case 19:
                newFragment = new FormulasPowerReductionFragment();
                break;
            case 20:
                newFragment = new FormulasDifferentialsFragment();
                break;
            case 21:
                newFragment = new FormulasIntegralsFragment();
                break;
            default:
                break;
        }

        // A transaction runs only when a new fragment exists and the layout has a content frame.
        // Reused circle fragments and unknown positions skip it and reach the log line.
        if (newFragment != null && findViewById(R.id.content_frame) != null) {
            currentFragment = newFragment;
            android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Replaces whatever is in the frame and tags the new fragment "fragment", which is the
            // tag the lookup at the top of this method depends on.
            ft.replace(R.id.content_frame, newFragment, "fragment");
            ft.commit();
        } else {
            Log.e(getClass().getName(), "Error. Fragment is not created");
        }

        // The position is persisted even when no new fragment was committed, as with circle-mode
        // switches. apply() writes it asynchronously.
        SharedPreferences defaultPrefs = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor ed = defaultPrefs.edit();
        ed.putInt(positionKey, menuItemIndex);
        ed.apply();
    }

    /**
     * Connects the toolbar, the drawer and the navigation view, and creates the handler that
     * selectFragment needs. It must run before showFragment, checkMenuItem or setupAds touch
     * navigationView.
     */
    private void setupToolbarAndDrawer() {
        Toolbar toolbar = this.findViewById(R.id.toolbar_common);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_drawer_xml);
        }

        // Setup drawer view
        drawerLayout = this.findViewById(R.id.drawer_layout);
        drawerLayout.setStatusBarBackgroundColor(getResources()
                .getColor(R.color.drawer_bg));

        navigationView = this.findViewById(R.id.navigation);
        // Passing null keeps the drawer icons in their own colors rather than tinting them.
        navigationView.setItemIconTintList(null);
        try {
            navigationView.setNavigationItemSelectedListener(this::onNavigationItemSelected);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Setup toggle to display hamburger icon with nice animation
        drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, new Toolbar(this), R.string.drawer_open,  R.string.drawer_close) {
            // Both drawer callbacks invalidate the options menu so it is prepared again after the
            // drawer opens or closes.
            @Override
            public void onDrawerClosed(View v) {
                supportInvalidateOptionsMenu();               // creates call to onPrepareOptionsMenu()
            }

            @Override
            public void onDrawerOpened(View v) {
                supportInvalidateOptionsMenu();               // creates call to onPrepareOptionsMenu()
            }
        };

        // Tie DrawerLayout events to the ActionBarToggle
        drawerLayout.addDrawerListener(drawerToggle);
        // The handler is bound to the thread running onCreate, so the posts from selectFragment
        // run there.
        handler = new Handler();
    }

    /**
     * Forwards configuration changes, options-item taps and state sync to the drawer. It is
     * assigned in setupToolbarAndDrawer.
     */
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Marks the drawer item for a position 0–21, mirroring the id-to-position mapping in
     * onNavigationItemSelected. Any other position leaves menu null, and nothing is checked.
     */
    private void checkMenuItem(int menuIndex) {
        Menu menu = null;
        int id = 0;
        switch (menuIndex) {
            case 0: {
                menu = navigationView.getMenu();
                id = R.id.polar_projections;
                break;
            }
            case 1: {
                menu = navigationView.getMenu();
                id = R.id.polar_tangents;
                break;
            }
            case 2: {
                menu = navigationView.getMenu();
                id = R.id.cartesian;
                break;
            }
            case 3: {
                menu = navigationView.getMenu();
                id = R.id.function_values;
                break;
            }
            case 4: {
                menu = navigationView.getMenu();
                id = R.id.sin;
                break;
            }
            case 5: {
                menu = navigationView.getMenu();
                id = R.id.cos;
                break;
            }
            case 6: {
                menu = navigationView.getMenu();
                id = R.id.tg;
                break;
            }
            case 7: {
                menu = navigationView.getMenu();
                id = R.id.ctg;
                break;
            }
            case 8: {
                menu = navigationView.getMenu();
                id = R.id.sec;
                break;
            }
            case 9: {
                menu = navigationView.getMenu();
                id = R.id.cosec;
                break;
            }
            case 10: {
                menu = navigationView.getMenu();
                id = R.id.s_triangle;
                break;
            }
            case 11: {
                menu = navigationView.getMenu();
                id = R.id.function_ssp;
                break;
            }
            case 12: {
                menu = navigationView.getMenu();
                id = R.id.formulasBasic;
                break;
            }
            case 13: {
                menu = navigationView.getMenu();
                id = R.id.formulasAnglesTransformations;
                break;
            }
            case 14: {
                menu = navigationView.getMenu();
                id = R.id.formulasDoubleAngle;
                break;
            }
            case 15: {
                menu = navigationView.getMenu();
                id = R.id.formulasTripleAngle;
                break;
            }
            case 16: {
                menu = navigationView.getMenu();
                id = R.id.formulasHalfAngle;
                break;
            }
            case 17: {
                menu = navigationView.getMenu();
                id = R.id.formulasFunctionsSumAndDifferences;
                break;
            }
            case 18: {
                menu = navigationView.getMenu();
                id = R.id.formulasFunctionsMultiplication;
                break;
            }
            case 19: {
                menu = navigationView.getMenu();
                id = R.id.formulasPowerReduction;
                break;
            }
            case 20: {
                menu = navigationView.getMenu();
                id = R.id.formulasDifferentials;
                break;
            }
            case 21: {
                menu = navigationView.getMenu();
                id = R.id.formulasIntegrals;
                break;
            }
            default:
                break;
        }
        // menu stays null only when the position matched no case.
        if (menu != null) {
            final MenuItem nextItem = menu.findItem(id);
            nextItem.setChecked(true);
        }
    }

    /**
     * Clears the checked state of every top-level item and of the items one submenu level down.
     * Deeper levels are not visited.
     */
    private void uncheckAllMenuItems() {
        final Menu menu = navigationView.getMenu();
        for (int i = 0; i < menu.size(); ++i) {
            menu.getItem(i).setChecked(false);
            Menu subMenu = menu.getItem(i).getSubMenu();
            if (subMenu != null) {
                for (int ii = 0; ii < subMenu.size(); ++ii) {
                    subMenu.getItem(ii).setChecked(false);
                }
            }
        }
    }

    private void selectFragment(final int menuNum) {
        // The switch runs 250 ms later on the UI handler, after closeDrawers has already been
        // called in the tap handler.
        handler.postDelayed(() -> selectFragmentDelayed(menuNum), 250);
    }

    private void selectFragmentDelayed(final int menuNum) {
        showFragment(menuNum);
    }

    /**
     * Closes the drawer and clears all check marks. Only the fragment entries check themselves and
     * get a position 0–21. The share, remove-ads, other-apps and terms entries leave the position
     * at -1, so no fragment is shown for them.
     */
    private boolean onNavigationItemSelected(MenuItem menuItem) {
        drawerLayout.closeDrawers();
        uncheckAllMenuItems();
        int newFragment = -1;
        switch (menuItem.getItemId()) {
            case R.id.share:
                shareApp();
                break;
            case R.id.remove_adv:
                adRemover.purchaseRemoveAds();
                break;
            case R.id.polar_projections:
                menuItem.setChecked(true);
                newFragment = 0;
                break;
            case R.id.polar_tangents:
                menuItem.setChecked(true);
                newFragment = 1;
                break;
            case R.id.cartesian:
                menuItem.setChecked(true);
                newFragment = 2;
                break;
            case R.id.function_values:
                menuItem.setChecked(true);
                newFragment = 3;
                break;
            case R.id.sin:
                menuItem.setChecked(true);
                newFragment = 4;
                break;
            case R.id.cos:
                menuItem.setChecked(true);
                newFragment = 5;
                break;
            case R.id.tg:
                menuItem.setChecked(true);
                newFragment = 6;
                break;
            case R.id.ctg:
                menuItem.setChecked(true);
                newFragment = 7;
                break;
            case R.id.sec:
                menuItem.setChecked(true);
                newFragment = 8;
                break;
            case R.id.cosec:
                menuItem.setChecked(true);
                newFragment = 9;
                break;
            case R.id.s_triangle:
                menuItem.setChecked(true);
                newFragment = 10;
                break;
            case R.id.function_ssp:
                menuItem.setChecked(true);
                newFragment = 11;
                break;
            case R.id.formulasBasic:
                menuItem.setChecked(true);
                newFragment = 12;
                break;
            case R.id.formulasAnglesTransformations:
                menuItem.setChecked(true);
                newFragment = 13;
                break;
            case R.id.formulasDoubleAngle:
                menuItem.setChecked(true);
                newFragment = 14;
                break;
            case R.id.formulasTripleAngle:
                menuItem.setChecked(true);
                newFragment = 15;
                break;
            case R.id.formulasHalfAngle:
                menuItem.setChecked(true);
                newFragment = 16;
                break;
            case R.id.formulasFunctionsSumAndDifferences:
                menuItem.setChecked(true);
                newFragment = 17;
                break;
            case R.id.formulasFunctionsMultiplication:
                menuItem.setChecked(true);
                newFragment = 18;
                break;
            case R.id.formulasPowerReduction:
                menuItem.setChecked(true);
                newFragment = 19;
                break;
            case R.id.formulasDifferentials:
                menuItem.setChecked(true);
                newFragment = 20;
                break;
            case R.id.formulasIntegrals:
                menuItem.setChecked(true);
                newFragment = 21;
                break;
            case R.id.other_apps:
                openDeveloperApps();
                break;
            case R.id.terms_of_use:
                openTermsOfUse();
                break;
        }

        // Example: tapping cos gives position 5, which is posted to selectFragment and, after the
        // delay, shows a CosFragment.
        if (newFragment >= 0) {
            selectFragment(newFragment);
        }

        // Returning true for every item marks the tap as handled, including ids that match no
        // case.
        return true;
    }

    /**
     * Uses a plain-text send intent with the share title as subject and the title plus a store
     * link as body, then shows a chooser so the user can pick the target app.
     */
    private void shareApp() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_title));
        // The body repeats the subject before the link, because the receiving app may ignore the
        // subject extra.
        String shareMsg = getResources().getString(R.string.share_title) + ": "
                + getResources().getString(R.string.link_to_google_play_app);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_chooser_title)));
    }

    private void openDeveloperApps() {
        Uri uri = Uri.parse(getString(R.string.developer_apps_link));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void openTermsOfUse() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.terms_of_use_main_path)));
        startActivity(browserIntent);
    }

    /**
     * Returns from the angle-values screen to the last circle mode. Example: circleMode 2 gives
     * index 1, which shows the polar-tangents screen and checks its item.
     */
    private void toggleCircleMode() {
        // circleMode runs from 1 to 3 while drawer positions run from 0 to 2, hence the
        // subtraction.
        final int currentIndex = circleMode - 1;
        showFragment(currentIndex);
        uncheckAllMenuItems();
        checkMenuItem(currentIndex);
        // This line expects the first drawer item to have a submenu whose first three items are
        // the circle modes, in the same order as the positions.
        navigationView.getMenu().getItem(0).getSubMenu().getItem(currentIndex).setChecked(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // AdRemover gets the first look at the result. Only results it does not claim are passed
        // on to the base class.
        if (!AdRemover.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Keeps the drawer toggle's icon state in step with the new configuration.
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null means no saved fragment state reaches the base class. The screen is rebuilt
        // from preferences below instead.
        super.onCreate(null);
        Log.i("MY", "onCreate");
        setContentView(R.layout.activity_main);
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        // The saved position defaults to 0, the first circle mode, on first launch.
        int currentFragment = preferences.getInt(positionKey, 0);
        circleMode = preferences.getInt("LAST_CIRCLE_MODE", 1);
        // The drawer must be set up before ads, because the ad-removal callback reads
        // navigationView. Both must come before showFragment and checkMenuItem.
        setupToolbarAndDrawer();
        setupAds();

        // After a restart, positions 0–2 find no tagged fragment yet, so a fresh CircleFragment is
        // created in the restored mode.
        showFragment(currentFragment);
        checkMenuItem(currentFragment);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getWindowManager().getDefaultDisplay().getMode();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the ad-removal helper before the activity is torn down.
        adRemover.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Lets the drawer toggle handle the home/hamburger tap first. Everything else goes to the
        // default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // circleMode is saved here rather than in showFragment, so the latest mode survives into
        // the next onCreate.
        SharedPreferences lp = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor ed = lp.edit();
        ed.putInt("LAST_CIRCLE_MODE", circleMode);
        ed.apply();
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the activity's state is restored, so the toggle icon matches whether the
        // drawer is open.
        drawerToggle.syncState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // adManager was set in setupAds during onCreate, so it already exists when onResume runs.
        adManager.refresh();
    }
}
