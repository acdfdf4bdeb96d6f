/*
 * Static page of triple-angle formulas. It only inflates its layout and builds a bold title in the
 * inherited formulaColor; nothing in the view is filled at runtime.
 */
package processing.test.trigonometrycircleandroid.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import processing.test.trigonometrycircleandroid.R;

public class FormulasTripleAngleFragment extends ColoredTitleFragment {

  @Override
  String getTitleHtml() {
    String html = "";
    html += "<strong><font color='"+formulaColor+"' >"+resources.getString(R.string.formulasTripleAngle)+"</font></strong>";
    return html;
  }

  /**
   * attachToRoot is false because the fragment machinery adds the returned view to the container.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.formulas_triple_angle, container, false);
    return rootView;
  }
}
