/*
 * Shows the cotangent page: a large colored title, x_B and y_B labels in the cosine and sine
 * colors, and a two-line text. The text states that OB, OA'' and R equal 1 and that ctg ɑ =
 * A''B''. The inherited titleText buffer is overwritten per label, then built up piece by piece.
 */
package processing.test.trigonometrycircleandroid.ui.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import processing.test.trigonometrycircleandroid.R;

public class CtgFragment extends ColoredTitleFragment
{
	@Override
	String getTitleHtml() {
		String prefix = "<strong>";
		String ctgStr = "<font color='" + ctgColor + "' >" + resources.getString(R.string.ctg) + "</font>";
		String suffix = "</strong>";

		return prefix + "<big><big>" + ctgStr + "</big></big>" + suffix;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.function_ctg, container, false);
		TextView tV = v.findViewById(R.id.tV);
		// Coordinate labels take the colors of their matching functions: x in the cosine color, y
		// in the sine color.
		titleText = "<font color='" + cosColor + "' >x<sub><small>B</small></sub></font>";
		tV.setText(Html.fromHtml(titleText));
		TextView tV2 = v.findViewById(R.id.tV2);
		titleText = "<font color='" + sinColor + "' >y<sub><small>B</small></sub></font>";
		tV2.setText(Html.fromHtml(titleText));
		TextView textView1 = v.findViewById(R.id.textView1);
		
		// The unit-length line lists OA'' as well as OB and R, as the cotangent segment depends on
		// it.
		titleText = "<font color='" + normalTextColor + "' >" + resources.getString(R.string.iff) + " </font>";
		titleText += "<font color='" + hypotenuseColor + "' >" + resources.getString(R.string.hypotenuse) + " </font>";
		titleText += "<font color='" + normalTextColor + "' > (</font>";
		titleText += "<font color='" + hypotenuseColor + "' >OB</font>";
		titleText += "<font color='" + normalTextColor + "' >, </font>";
		titleText += "<font color='" + hypotenuseColor + "' >OA''</font>";
		titleText += "<font color='" + normalTextColor + "' >, </font>";
		titleText += "<font color='" + hypotenuseColor + "' >R</font>";
		titleText += "<font color='" + normalTextColor + "' >) = </font>";
		titleText += "<font color='" + hypotenuseColor + "' >1</font>";
		titleText += "<font color='" + normalTextColor + "' >,</font><br>";

		titleText += "<font color='" + ctgColor + "' >\u0441tg \u0251</font>";
		titleText += "<font color='" + normalTextColor + "' > = </font>";
		titleText += "<font color='" + ctgColor + "' >A''B''</font>";
		
		textView1.setText(Html.fromHtml(titleText));
		
		return v;
	}
}
