/*
 * Shows the cosecant page: a large colored title, a y_B label in the sine color, and a two-line
 * text stating the unit hypotenuse and cosec ɑ = OB''. The inherited titleText field is reused as
 * the buffer for both labels.
 */
package processing.test.trigonometrycircleandroid.ui.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import processing.test.trigonometrycircleandroid.R;

public class CosecFragment extends ColoredTitleFragment
{
	@Override
	String getTitleHtml() {
		String prefix = "<strong>";
		String cosecStr = "<font color='" + cosecColor + "' >" + resources.getString(R.string.cosec) + "</font>";
		String suffix = "</strong>";

		return prefix + "<big><big>" + cosecStr + "</big></big>" + suffix;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.function_cosec, container, false);
		TextView tV2 = v.findViewById(R.id.tV2);
		// The doubled small tag shrinks the subscript B further than the single small used on the
		// cosine page.
		titleText = "<font color='" + sinColor + "' >y<sub><small><small>B</small></small></sub></font>";
		tV2.setText(Html.fromHtml(titleText));
		TextView textView1 = v.findViewById(R.id.textView1);
		
		// Reset with = rather than +=, dropping the y_B label text. Builds the same
		// unit-hypotenuse line as the cosine page, then the cosecant line.
		titleText = "<font color='" + normalTextColor + "' >" + resources.getString(R.string.iff) + " </font>";
		titleText += "<font color='" + hypotenuseColor + "' >" + resources.getString(R.string.hypotenuse) + " </font>";
		titleText += "<font color='" + normalTextColor + "' > (</font>";
		titleText += "<font color='" + hypotenuseColor + "' >OB</font>";
		titleText += "<font color='" + normalTextColor + "' >, </font>";
		titleText += "<font color='" + hypotenuseColor + "' >R</font>";
		titleText += "<font color='" + normalTextColor + "' >) = </font>";
		titleText += "<font color='" + hypotenuseColor + "' >1</font>";
		titleText += "<font color='" + normalTextColor + "' >,</font><br>";

		titleText += "<font color='" + cosecColor + "' >cosec \u0251</font>";
		titleText += "<font color='" + normalTextColor + "' > = </font>";
		titleText += "<font color='" + cosecColor + "' >OB''</font>";
		
		textView1.setText(Html.fromHtml(titleText));
		
		return v;
	}
}
