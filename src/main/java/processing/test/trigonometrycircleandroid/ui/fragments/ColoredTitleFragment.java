/*
 * Base class for screens whose action-bar title is HTML built by the subclass. onAttach loads the
 * resources and a set of colors into package-visible fields. onViewCreated then calls applyTitle,
 * which asks getTitleHtml for the text and shows it parsed as HTML, so subclasses can already use
 * the colors when they build the title. The class also turns on the options menu and calls
 * AdScheduler's refresh on resume and on stop.
 */
package processing.test.trigonometrycircleandroid.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;

import processing.test.trigonometrycircleandroid.AdScheduler;
import processing.test.trigonometrycircleandroid.R;

/*
 * Фрагмент с разноцветным заголовком.
 */
public abstract class ColoredTitleFragment extends Fragment {


    /**
     * Null and 0 until onAttach runs; subclasses read these when building their title.
     */
    Resources resources;
    int sinColor;
    int cosColor;
    int tgColor;
    int ctgColor;
    int cosecColor;
    int secColor;
    int hypotenuseColor;
    int triangleSquareColor;
    int normalTextColor;
    int formulaColor;

    abstract String getTitleHtml();

    String titleText;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        resources = getResources();
        sinColor = resources.getColor(R.color.Sin);
        cosColor = resources.getColor(R.color.Cos);
        secColor = resources.getColor(R.color.Sec);
        cosecColor = resources.getColor(R.color.Cosec);
        ctgColor = resources.getColor(R.color.Ctg);
        tgColor = resources.getColor(R.color.Tg);
        hypotenuseColor = resources.getColor(R.color.hypotenuse);
        triangleSquareColor = resources.getColor(R.color.TriangleSquare);
        normalTextColor = resources.getColor(R.color.normalText);
        formulaColor = resources.getColor(R.color.formula);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }


    /**
     * The refresh runs before super.onResume here, but after super.onStop in onStop.
     */
    @Override
    public void onResume() {
        refreshAds();
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        refreshAds();
    }

    private void refreshAds() {
        AdScheduler.getInstance(getContext()).refresh();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        applyTitle();
    }


    /**
     * The cast assumes the host is an AppCompatActivity; when there is no support action bar, the
     * title is left unchanged.
     */
    void applyTitle() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            final String text = getTitleHtml();
            actionBar.setTitle(Html.fromHtml(text));
        }
    }

}
