/*
 * Shows the sine page by inflating function_sin and filling four text views with coloured HTML.
 * The inherited titleText field is rebuilt for each view and then rendered with Html.fromHtml. The
 * opposite side and its labels AB and y with subscript B use sinColor, and the hypotenuse uses
 * hypotenuseColor, so matching parts of the drawing and the formula share a colour.
 */
package processing.test.trigonometrycircleandroid.ui.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import processing.test.trigonometrycircleandroid.R;

public class SinFragment extends ColoredTitleFragment {

  @Override
  String getTitleHtml() {
    String html = "";
    // Two nested big tags give the heading its larger size.
    html += "<strong><big><big><font color='"+sinColor+"' >"+resources.getString(R.string.sin)+"</font></big></big></strong>";
    return html;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View  rootView = inflater.inflate(R.layout.function_sin, container, false);
    TextView tV;

    tV = rootView.findViewById(R.id.tV11);
    // Each assignment with = discards the previous view's markup before the new text is built.
    titleText = "<font color='"+sinColor+"' >"+resources.getString(R.string.opposite)+"</font>";
    tV.setText(Html.fromHtml(titleText));

    tV = rootView.findViewById(R.id.side2);
    titleText = "<font color='"+hypotenuseColor+"' >"+resources.getString(R.string.hypotenuse)+"</font>";
    tV.setText(Html.fromHtml(titleText));

    tV = rootView.findViewById(R.id.tV);
    // The y label uses a single small tag for its subscript, while the secant page nests two.
    titleText = "<font color='"+sinColor+"' >"+"y<sub><small>B</small></sub></font>";
    tV.setText(Html.fromHtml(titleText));

    tV = rootView.findViewById(R.id.textView1);
    // Built in pieces: the first line sets the hypotenuse OB, or R, to 1, and after the br the
    // second line reads sin ɑ = opposite (AB, y with subscript B).
    titleText = "<font color='"+normalTextColor+"' >"+resources.getString(R.string.iff)+" "+"</font>";
    titleText += "<font color='"+hypotenuseColor+"' >"+resources.getString(R.string.hypotenuse)+" "+"</font>";
    titleText += "<font color='"+normalTextColor+"' >"+" ("+"</font>";
    titleText += "<font color='"+hypotenuseColor+"' >"+"OB"+"</font>";
    titleText += "<font color='"+normalTextColor+"' >"+", "+"</font>";
    titleText += "<font color='"+hypotenuseColor+"' >"+"R"+"</font>";
    titleText += "<font color='"+normalTextColor+"' >"+")"+" = "+"</font>";
    titleText += "<font color='"+hypotenuseColor+"' >"+"1"+"</font>";
    titleText += "<font color='"+normalTextColor+"' >"+","+"</font><br>";
    titleText += "<font color='"+sinColor+"' >"+"sin \u0251"+"</font>";
    titleText += "<font color='"+normalTextColor+"' >"+" = "+"</font>";
    titleText += "<font color='"+sinColor+"' >"+resources.getString(R.string.opposite)+"</font>";
    titleText += "<font color='"+normalTextColor+"' >"+" ("+"</font>";
    titleText += "<font color='"+sinColor+"' >"+"AB"+"</font>";
    titleText += "<font color='"+normalTextColor+"' >"+", "+"</font>";
    // The subscript markup sits inside the font tag, so the B takes the sine colour as well.
    titleText += "<font color='"+sinColor+"' >"+"y<sub><small>B</small></sub></font>";
    titleText += "<font color='"+normalTextColor+"' >"+")"+"</font>";
    tV.setText(Html.fromHtml(titleText));

    return rootView;
  }
}
