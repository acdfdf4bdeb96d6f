/*
 * Shows the cosine page: a large colored title and a layout whose labels get colored HTML built
 * from string resources and inherited color values. The inherited titleText field is a scratch
 * buffer. It is overwritten for each label and then grown into the two-line explanation.
 */
package processing.test.trigonometrycircleandroid.ui.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import processing.test.trigonometrycircleandroid.R;

public class CosFragment extends ColoredTitleFragment
{
	/**
	 * The doubled big tag enlarges the function name inside the bold title.
	 */
	@Override
	String getTitleHtml() {
		String prefix = "<strong>";
		String cosStr = "<font color='" + cosColor + "' >" + resources.getString(R.string.cos) + "</font>";
		String suffix = "</strong>";

		return prefix + "<big><big>" + cosStr + "</big></big>" + suffix;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.function_cos, container, false);
		TextView tV11 = v.findViewById(R.id.tV11);
		titleText = "<font color='" + cosColor + "' >" + resources.getString(R.string.adjacent) + "</font>";
		tV11.setText(Html.fromHtml(titleText));
		TextView tV = v.findViewById(R.id.tV);
		// x with subscript B, the x coordinate of point B, in the cosine color to match the
		// adjacent-side label.
		titleText = "<font color='" + cosColor + "' >x<sub><small>B</small></sub></font>";
		tV.setText(Html.fromHtml(titleText));
		TextView side2 = v.findViewById(R.id.side2);
		titleText = "<font color='" + hypotenuseColor + "' >" + resources.getString(R.string.hypotenuse) + "</font>";
		side2.setText(Html.fromHtml(titleText));
		TextView textView1 = v.findViewById(R.id.textView1);
		
		// The first line states that the hypotenuse (OB, R) equals 1 and ends with br. The second
		// line equates cos ɑ with the adjacent side OA and x_B. Each piece has its own font tag,
		// so operators keep the normal color while terms take their function's color.
		titleText = "<font color='" + normalTextColor + "' >" + resources.getString(R.string.iff) + " </font>";
		titleText += "<font color='" + hypotenuseColor + "' >" + resources.getString(R.string.hypotenuse) + " </font>";
		titleText += "<font color='" + normalTextColor + "' > (</font>";
		titleText += "<font color='" + hypotenuseColor + "' >OB</font>";
		titleText += "<font color='" + normalTextColor + "' >, </font>";
		titleText += "<font color='" + hypotenuseColor + "' >R</font>";
		titleText += "<font color='" + normalTextColor + "' >) = </font>";
		titleText += "<font color='" + hypotenuseColor + "' >1</font>";
		titleText += "<font color='" + normalTextColor + "' >,</font><br>";

		titleText += "<font color='" + cosColor + "' >cos \u0251</font>";
		titleText += "<font color='" + normalTextColor + "' > = </font>";
		titleText += "<font color='" + cosColor + "' >" + resources.getString(R.string.adjacent) + "</font>";
		titleText += "<font color='" + normalTextColor + "' > (</font>";
		titleText += "<font color='" + cosColor + "' >OA</font>";
		titleText += "<font color='" + normalTextColor + "' >, </font>";
		titleText += "<font color='" + cosColor + "' >x<sub><small>B</small></sub></font>";
		titleText += "<font color='" + normalTextColor + "' >)</font>";
		
		textView1.setText(Html.fromHtml(titleText));
		
		return v;
	}
}
