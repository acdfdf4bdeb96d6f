/*
 * Shows the tangent page by inflating function_tg and filling three text views with coloured HTML.
 * The inherited titleText is rebuilt for each view and rendered with Html.fromHtml. The coordinate
 * labels take the sine and cosine colours, and the final line names the tangent segment in
 * tgColor.
 */
package processing.test.trigonometrycircleandroid.ui.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import processing.test.trigonometrycircleandroid.R;

public class TgFragment extends ColoredTitleFragment {

  @Override
  String getTitleHtml() {
    String html = "";
    html += "<strong><big><big><font color='"+tgColor+"' >"+resources.getString(R.string.tg)+"</font></big></big></strong>";
    return html;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View  rootView = inflater.inflate(R.layout.function_tg, container, false);
    TextView tV;

    // y label with subscript B in sinColor, using a single small tag.
    tV = rootView.findViewById(R.id.tV);
    titleText = "<font color='"+sinColor+"' >"+"y<sub><small>B</small></sub></font>";
    tV.setText(Html.fromHtml(titleText));

    tV = rootView.findViewById(R.id.tV2);
    // x label with subscript B in cosColor, matching the y label's size.
    titleText = "<font color='"+cosColor+"' >"+"x<sub><small>B</small></sub></font>";
    tV.setText(Html.fromHtml(titleText));

    tV = rootView.findViewById(R.id.textView1);
    // The radius list has three names here, OB, OA' and R, set equal to 1; after the br comes tg ɑ
    // = A'B'.
    titleText = "<font color='"+normalTextColor+"' >"+resources.getString(R.string.iff)+" "+"</font>";
    titleText += "<font color='"+hypotenuseColor+"' >"+resources.getString(R.string.hypotenuse)+" "+"</font>";
    titleText += "<font color='"+normalTextColor+"' >"+" ("+"</font>";
    titleText += "<font color='"+hypotenuseColor+"' >"+"OB"+"</font>";
    titleText += "<font color='"+normalTextColor+"' >"+", "+"</font>";
    titleText += "<font color='"+hypotenuseColor+"' >"+"OA'"+"</font>";
    titleText += "<font color='"+normalTextColor+"' >"+", "+"</font>";
    titleText += "<font color='"+hypotenuseColor+"' >"+"R"+"</font>";
    titleText += "<font color='"+normalTextColor+"' >"+")"+" = "+"</font>";
    titleText += "<font color='"+hypotenuseColor+"' >"+"1"+"</font>";
    titleText += "<font color='"+normalTextColor+"' >"+","+"</font><br>";
    // The tangent result uses tgColor both for the name and for the segment A'B'.
    titleText += "<font color='"+tgColor+"' >"+"tg \u0251"+"</font>";
    titleText += "<font color='"+normalTextColor+"' >"+" = "+"</font>";
    titleText += "<font color='"+tgColor+"' >"+"A'B'"+"</font>";
    tV.setText(Html.fromHtml(titleText));

    return rootView;
  }
}
