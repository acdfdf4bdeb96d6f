/*
 * Static page for the function_ssp layout. It inflates the layout unchanged and builds a bold
 * title from the function_ssp string in the inherited normalTextColor.
 */
package processing.test.trigonometrycircleandroid.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import processing.test.trigonometrycircleandroid.R;

public class FunctionSspFragment extends ColoredTitleFragment{

  @Override
  String getTitleHtml() {
    String html = "";
    html += "<strong><font color='"+ normalTextColor+"' >"+resources.getString(R.string.function_ssp)+"</font></strong>";
    return html;

  }

  /**
   * attachToRoot is false because the returned view is attached by the fragment machinery.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View  rootView = inflater.inflate(R.layout.function_ssp, container, false);

    return rootView;
  }
}
