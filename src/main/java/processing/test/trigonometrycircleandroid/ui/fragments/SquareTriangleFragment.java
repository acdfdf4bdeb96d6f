/*
 * Shows the triangle-area page by inflating function_squaretriangle and filling seven text views
 * with coloured HTML. The inherited titleText is rebuilt for each view and rendered with
 * Html.fromHtml. Sine-side terms such as AB, y with subscript B and the opposite side use
 * sinColor, cosine-side terms use cosColor and the radius uses hypotenuseColor, so each term of
 * the product keeps its colour through every step of the layout's formula.
 */
package processing.test.trigonometrycircleandroid.ui.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import processing.test.trigonometrycircleandroid.R;

public class SquareTriangleFragment extends ColoredTitleFragment {

  @Override
  String getTitleHtml() {
    String html = "";
    html += "<strong><big><big><font color='"+triangleSquareColor+"' >"+resources.getString(R.string.sTriangle)+"</font></big></big></strong>";
    return html;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View  rootView = inflater.inflate(R.layout.function_squaretriangle, container, false);
    TextView tV;


    // Each lookup assumes the view with this id is a TextView. A missing id fails at setText.
    tV = rootView.findViewById(R.id.tV11);
    // Product AB · OA; the middle dot is in the neutral text colour so only the factors are
    // coloured.
    titleText = "<font color='"+sinColor+"' >"+"AB"+"</font>";
    titleText += "<font color='"+normalTextColor+"' >"+" \u00b7 "+"</font>";
    titleText += "<font color='"+cosColor+"' >"+"OA"+"</font>";
    tV.setText(Html.fromHtml(titleText));

    tV = rootView.findViewById(R.id.tV12);
    // Same product written with coordinates, y with subscript B times x with subscript B, using
    // doubled small subscripts.
    titleText = "<font color='"+sinColor+"' >"+"y<sub><small><small>B</small></small></sub></font>";
    titleText += "<font color='"+normalTextColor+"' >"+" \u00b7 "+"</font>";
    titleText += "<font color='"+cosColor+"' >"+"x<sub><small><small>B</small></small></sub></font>";
    tV.setText(Html.fromHtml(titleText));

    tV = rootView.findViewById(R.id.tV13);
    // This step has no spaces around the dot, unlike the two before it.
    titleText = "<font color='"+sinColor+"' >"+resources.getString(R.string.opposite)+"</font>";
    titleText += "<font color='"+normalTextColor+"' >"+"\u00b7"+"</font>";
    titleText += "<font color='"+cosColor+"' >"+resources.getString(R.string.adjacent)+"</font>";
    tV.setText(Html.fromHtml(titleText));

    tV = rootView.findViewById(R.id.tV41);
    // R squared followed by sin ɑ and cos ɑ, each term coloured by its own function.
    titleText = "<font color='"+hypotenuseColor+"' >"+" R\u00b2 "+"</font>";
    titleText += "<font color='"+sinColor+"' >"+"sin \u0251 "+"</font>";
    titleText += "<font color='"+cosColor+"' >"+"cos \u0251"+"</font>";
    tV.setText(Html.fromHtml(titleText));

    tV = rootView.findViewById(R.id.textView1);
    // Unlike the sine and secant pages, this ends with the comma and no br, so it is only the line
    // setting the radius to 1.
    titleText = "<font color='"+normalTextColor+"' >"+resources.getString(R.string.iff)+" "+"</font>";
    titleText += "<font color='"+hypotenuseColor+"' >"+resources.getString(R.string.hypotenuse)+" "+"</font>";
    titleText += "<font color='"+normalTextColor+"' >"+" ("+"</font>";
    titleText += "<font color='"+hypotenuseColor+"' >"+"OB"+"</font>";
    titleText += "<font color='"+normalTextColor+"' >"+", "+"</font>";
    titleText += "<font color='"+hypotenuseColor+"' >"+"R"+"</font>";
    titleText += "<font color='"+normalTextColor+"' >"+")"+" = "+"</font>";
    titleText += "<font color='"+hypotenuseColor+"' >"+"1"+"</font>";
    // The comma is the last piece appended before rendering.
    titleText += "<font color='"+normalTextColor+"' >"+","+"</font>";
    tV.setText(Html.fromHtml(titleText));

    tV = rootView.findViewById(R.id.tV54);
    // Left side of the final result: the sTriangle string followed by an equals sign.
    titleText = "<font color='"+triangleSquareColor+"' >"+resources.getString(R.string.sTriangle)+"="+" "+"</font>";
    tV.setText(Html.fromHtml(titleText));

    tV = rootView.findViewById(R.id.tV53);
    // Right side of the final result, sin ɑ cos ɑ, with the leading space set apart from the label
    // in tV54.
    titleText = "<font color='"+sinColor+"' >"+" sin \u0251 "+"</font>";
    titleText += "<font color='"+cosColor+"' >"+"cos \u0251"+"</font>";
    tV.setText(Html.fromHtml(titleText));

    return rootView;
  }
}
