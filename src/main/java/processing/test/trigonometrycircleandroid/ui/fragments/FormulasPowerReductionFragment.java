/*
 * Shows the power-reduction formulas page: a bold formula-colored title over a layout. Code fills
 * in four labels, for the fourth and fifth powers of sine and cosine. The inherited titleText
 * buffer is overwritten for each label before it is set.
 */
package processing.test.trigonometrycircleandroid.ui.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import processing.test.trigonometrycircleandroid.R;

public class FormulasPowerReductionFragment extends ColoredTitleFragment
{
	@Override
	String getTitleHtml() {
		String prefix = "<strong>";
		String formulaStr = "<font color='" + formulaColor + "' >" + resources.getString(R.string.formulasPowerReduction) + "</font>";
		String suffix = "</strong>";

		return prefix + formulaStr + suffix;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.formulas_power_reduction, container, false);
		
		// Each exponent is raised with sup and shrunk twice with nested small. Each label ends in
		// " = ", so the right-hand side from the layout follows it; all four labels are built the
		// same way.
		TextView sin_pow_4 = v.findViewById(R.id.sin_pow_4);
		titleText = "<font color='" + formulaColor + "' >sin<sup><small><small>4</small></small></sup>\u0251 = </font>";
		sin_pow_4.setText(Html.fromHtml(titleText));
		
		TextView cos_pow_4 = v.findViewById(R.id.cos_pow_4);
		titleText = "<font color='" + formulaColor + "' >cos<sup><small><small>4</small></small></sup>\u0251 = </font>";
		cos_pow_4.setText(Html.fromHtml(titleText));
		
		TextView sin_pow_5 = v.findViewById(R.id.sin_pow_5);
		titleText = "<font color='" + formulaColor + "' >sin<sup><small><small>5</small></small></sup>\u0251 = </font>";
		sin_pow_5.setText(Html.fromHtml(titleText));
		
		TextView cos_pow_5 = v.findViewById(R.id.cos_pow_5);
		titleText = "<font color='" + formulaColor + "' >cos<sup><small><small>5</small></small></sup>\u0251 = </font>";
		cos_pow_5.setText(Html.fromHtml(titleText));
		
		return v;
	}
}
