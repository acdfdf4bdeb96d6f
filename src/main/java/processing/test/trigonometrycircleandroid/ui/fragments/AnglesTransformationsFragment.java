/*
 * Shows the angle-transformation formulas layout and gives the base class a bold, colored HTML
 * title for the action bar.
 */
package processing.test.trigonometrycircleandroid.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import processing.test.trigonometrycircleandroid.R;

/*
 * Экран с формулами преобразования углов.
 */
public class AnglesTransformationsFragment extends ColoredTitleFragment {


    /**
     * Public no-argument constructor, which the framework needs in order to re-create the
     * fragment.
     */
    public AnglesTransformationsFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.formulas_angles_transformations, container, false);

    }

    /**
     * Uses resources and formulaColor, which ColoredTitleFragment fills in onAttach before
     * onViewCreated calls this.
     */
    @Override
    String getTitleHtml() {
        return "<strong><font color='" + formulaColor + "' >" +
                resources.getString(R.string.formulasAnglesTransformations) +
                "</font></strong>";
    }

}
