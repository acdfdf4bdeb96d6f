/*
 * Shows the secant page by inflating function_sec and filling two text views with coloured HTML.
 * The inherited titleText field is reused as a scratch buffer for each one. Each piece of the
 * formula gets its own font tag, so labels, the unit radius and the secant segment each get their
 * own colour, and Html.fromHtml turns the markup into styled text.
 */
package processing.test.trigonometrycircleandroid.ui.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import processing.test.trigonometrycircleandroid.R;

public class SecFragment extends ColoredTitleFragment {

  @Override
  String getTitleHtml() {
    String html = "";
    // Two nested big tags make this heading larger than the plain pages' titles.
    html += "<strong><big><big><font color='"+secColor+"' >"+resources.getString(R.string.sec)+"</font></big></big></strong>";
    return html;

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View  rootView = inflater.inflate(R.layout.function_sec, container, false);
    TextView tV;

    tV = rootView.findViewById(R.id.tV2);
    // Axis label x with subscript B in the cosine colour; the doubled small tag shrinks the
    // subscript further.
    titleText = "<font color='"+cosColor+"' >"+"x<sub><small><small>B</small></small></sub></font>";
    tV.setText(Html.fromHtml(titleText));


    tV = rootView.findViewById(R.id.textView1);
    // The first assignment resets titleText and each later += appends to it. The br splits the
    // text into a line setting the radius to 1 and a line showing sec ɑ = OB'.
    titleText = "<font color='"+normalTextColor+"' >"+resources.getString(R.string.iff)+" "+"</font>";
    titleText += "<font color='"+hypotenuseColor+"' >"+resources.getString(R.string.hypotenuse)+" "+"</font>";
    titleText += "<font color='"+normalTextColor+"' >"+" ("+"</font>";
    titleText += "<font color='"+hypotenuseColor+"' >"+"OB"+"</font>";
    titleText += "<font color='"+normalTextColor+"' >"+", "+"</font>";
    titleText += "<font color='"+hypotenuseColor+"' >"+"R"+"</font>";
    titleText += "<font color='"+normalTextColor+"' >"+", "+"</font>";
    titleText += "<font color='"+hypotenuseColor+"' >"+"OA'"+"</font>";
    titleText += "<font color='"+normalTextColor+"' >"+")"+" = "+"</font>";
    titleText += "<font color='"+hypotenuseColor+"' >"+"1"+"</font>";
    titleText += "<font color='"+normalTextColor+"' >"+","+"</font><br>";
    titleText += "<font color='"+secColor+"' >"+"sec \u0251"+"</font>";
    titleText += "<font color='"+normalTextColor+"' >"+" = "+"</font>";
    titleText += "<font color='"+secColor+"' >"+"OB'"+"</font>";
    tV.setText(Html.fromHtml(titleText));

    return rootView;
  }
}
