/*
 * Shows the half-angle formulas page: a bold formula-colored title above a layout inflated without
 * changes.
 */
package processing.test.trigonometrycircleandroid.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import processing.test.trigonometrycircleandroid.R;

public class FormulasHalfAngleFragment extends ColoredTitleFragment
{
	@Override
	String getTitleHtml() {
		String prefix = "<strong>";
		String formulaStr = "<font color='" + formulaColor + "' >" + resources.getString(R.string.formulasHalfAngle) + "</font>";
		String suffix = "</strong>";

		return prefix + formulaStr + suffix;
	}
	
	/**
	 * All formulas come from the formulas_half_angle layout; the code sets no text.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.formulas_half_angle, container, false);
		
		return v;
	}
}
