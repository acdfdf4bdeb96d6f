/*
 * Hosts the interactive trigonometric circle view and the text blocks that show its computed
 * values, and connects them to dialogs, the options menu, the event bus and stored preferences.
 * Settings live in the view and in the values block's visibility. They are read from the
 * activity's private preferences after the first layout pass and written back on every pause. The
 * view reports new value texts through its listener, and these are posted to the UI thread. The
 * angle and option dialogs return results through the implemented callbacks, and the animate menu
 * icon follows both local toggles and sticky Flag events.
 */
package processing.test.trigonometrycircleandroid.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import processing.test.trigonometrycircleandroid.R;
import processing.test.trigonometrycircleandroid.state.Flag;
import processing.test.trigonometrycircleandroid.ui.components.CircleView;

/**
 * Implements both dialogs' callbacks and the view's listener so each can report straight back to
 * this fragment.
 */
public class CircleFragment extends ColoredTitleFragment implements DisplayOptionsDialog.OptionsCallback, AngleInputDialog.InputCallback, CircleView.Listener {
	
	private CircleView circleView;
	private View valuesBlocks;
	
	private TextView values1;
	private TextView precValues1;
	private TextView values2;
	private TextView precValues2;
	private TextView values3;
	private TextView functionNames1;
	private TextView functionNames2;
	
	private TextView signs1;
	private TextView signs2;
	
	private Menu menu;
	
	/**
	 * Display mode set by setMode; -1 means none was given, so onCreateView leaves the stored MODE
	 * alone and the title shows no mode text.
	 */
	private int mode = -1;

	/**
	 * Shows or hides the values block and tells the view how much room the block takes. It needs
	 * the block's measured size, so it must run after layout; before that getWidth and getHeight
	 * return 0 and the insets would be zero.
	 */
	private void updateValuesVisibility(boolean visible)
	{
		if(visible)
		{
			valuesBlocks.setVisibility(View.VISIBLE);

			// In landscape the block's width goes into the second inset argument; in portrait its
			// height goes into the first.
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				circleView.setInsets(0, valuesBlocks.getWidth(), 0, 0);
			}
			else {
				circleView.setInsets(valuesBlocks.getHeight(), 0, 0, 0);
			}
		}
		else
		{
			valuesBlocks.setVisibility(View.GONE);
			// With the block hidden, all insets are cleared so the circle gets the whole area.
			circleView.setInsets(0, 0, 0, 0);
		}
	}
	
	/**
	 * Touches TextViews, so it must run on the UI thread, which updateValueTexts arranges. Its
	 * parameter order differs from updateValueTexts (the precision texts come last here), so
	 * arguments must be matched by name.
	 */
	private void setValueTexts(
			Spanned newValues3,
			Spanned newFunctionNames1,
			Spanned newFunctionNames2,
			Spanned newSigns1,
			Spanned newValues1,
			Spanned newSigns2,
			Spanned newValues2,
			Spanned newPrecValues1,
			Spanned newPrecValues2
	)
	{
		values3.setText(newValues3);
		functionNames1.setText(newFunctionNames1);
		functionNames2.setText(newFunctionNames2);
		signs1.setText(newSigns1);
		values1.setText(newValues1);
		signs2.setText(newSigns2);
		values2.setText(newValues2);
		precValues1.setText(newPrecValues1);
		precValues2.setText(newPrecValues2);
	}

	/**
	 * Seeds the options dialog with the view's current flags and the values block's visibility, so
	 * the dialog opens showing the live state.
	 */
	private void showPreferencesDialog()
	{
		DialogFragment dialogFragment = DisplayOptionsDialog.newInstance(
				circleView.isShowSin(),
				circleView.isShowCos(),
				circleView.isShowTg(),
				circleView.isShowCtg(),
				circleView.isShowSec(),
				circleView.isShowCosec(),
				circleView.isShowArcLength(),
				circleView.isShowLabels(),
				circleView.isShowMoreDigits(),
				valuesBlocks.getVisibility() == View.VISIBLE,
				circleView.isSnapToBasicAngles(),
				circleView.isShowMinSec(),
				circleView.isIntegerDegrees()
		);
		// Makes this fragment the dialog's target, so the dialog can reach it through
		// getTargetFragment; this class implements OptionsCallback.
		dialogFragment.setTargetFragment(this, 0);
		dialogFragment.show(getFragmentManager(), "");
	}
	
	/**
	 * Writes every setting that loadPreferences reads, under the same keys. SHOW_VALUES is taken
	 * from the block's visibility rather than from the view. apply() stores the values
	 * asynchronously.
	 */
	private void savePreferences()
	{
		SharedPreferences.Editor editor = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
		editor.putInt("MODE", circleView.getMode());
		editor.putFloat("ANGLE_RADIAN", circleView.getAngleRadian());
		editor.putFloat("RADIUS", circleView.getRadius());
		editor.putBoolean("SNAP_TO_BASIC_ANGLES", circleView.isSnapToBasicAngles());
		editor.putBoolean("SHOW_SIN", circleView.isShowSin());
		editor.putBoolean("SHOW_COS", circleView.isShowCos());
		editor.putBoolean("SHOW_TG", circleView.isShowTg());
		editor.putBoolean("SHOW_CTG", circleView.isShowCtg());
		editor.putBoolean("SHOW_SEC", circleView.isShowSec());
		editor.putBoolean("SHOW_COSEC", circleView.isShowCosec());
		editor.putBoolean("SHOW_ARC_LENGTH", circleView.isShowArcLength());
		editor.putBoolean("SHOW_LABELS", circleView.isShowLabels());
		editor.putBoolean("SHOW_VALUES", valuesBlocks.getVisibility() == View.VISIBLE);
		editor.putBoolean("SHOW_MORE_DIGITS", circleView.isShowMoreDigits());
		editor.putBoolean("INTEGER_DEGREES", circleView.isIntegerDegrees());
		editor.putBoolean("SHOW_MIN_SEC", circleView.isShowMinSec());
		editor.apply();
	}
	
	/**
	 * Restores settings, with first-run defaults of mode 1 and radius 1. Snapping, all functions,
	 * arc length, labels and values start on; extra digits, integer degrees and minutes/seconds
	 * start off. Runs from the first global layout so updateValuesVisibility can measure the
	 * block.
	 */
	private void loadPreferences()
	{
		Log.i("FRAGMENT_CIRCLE", "getPreferences " + this.toString() + "activity = " + getActivity());
		SharedPreferences settings = getActivity().getPreferences(Context.MODE_PRIVATE);
		circleView.setMode(settings.getInt("MODE", 1));
		// default angle is 30 degrees
		circleView.setAngleRadian(settings.getFloat("ANGLE_RADIAN", 0.5235988f));
		circleView.setRadius(settings.getFloat("RADIUS", 1));
		circleView.setSnapToBasicAngles(settings.getBoolean("SNAP_TO_BASIC_ANGLES", true));
		circleView.setIntegerDegrees(settings.getBoolean("INTEGER_DEGREES", false));
		circleView.setShowSin(settings.getBoolean("SHOW_SIN", true));
		circleView.setShowCos(settings.getBoolean("SHOW_COS", true));
		circleView.setShowTg(settings.getBoolean("SHOW_TG", true));
		circleView.setShowCtg(settings.getBoolean("SHOW_CTG", true));
		circleView.setShowSec(settings.getBoolean("SHOW_SEC", true));
		circleView.setShowCosec(settings.getBoolean("SHOW_COSEC", true));
		circleView.setShowArcLength(settings.getBoolean("SHOW_ARC_LENGTH", true));
		circleView.setShowLabels(settings.getBoolean("SHOW_LABELS", true));
		// Goes through updateValuesVisibility, not a plain visibility change, so the circle's
		// insets match the block.
		updateValuesVisibility(settings.getBoolean("SHOW_VALUES", true));
		circleView.setShowMoreDigits(settings.getBoolean("SHOW_MORE_DIGITS", false));
		circleView.setShowMinSec(settings.getBoolean("SHOW_MIN_SEC", false));
	}

	/**
	 * Opens the angle input dialog prefilled with the current angle in radians and the radius; its
	 * result returns through onAnglesEntered.
	 */
	@Override
	public void showAngleInputDialog()
	{
		DialogFragment dialogFragment = AngleInputDialog.newInstance(
				circleView.getAngleRadian(),
				circleView.getRadius()
		);
		dialogFragment.setTargetFragment(this, 0);
		dialogFragment.show(getFragmentManager(), "");
	}

	/**
	 * May be called before the view or resources exist. Each step is guarded and the value is kept
	 * in mode, which onCreateView and getTitleHtml use later.
	 */
	public void setMode(int newMode)
	{
		mode = newMode;
		if(resources != null) {
			applyTitle();
		}
		if(circleView != null) {
			circleView.setMode(newMode);
		}
	}

	/**
	 * Listener entry from the view. The lambda hops to the UI thread, where TextViews may be
	 * changed, and reorders the arguments into setValueTexts' order.
	 */
	@Override
	public void updateValueTexts(
			final Spanned newValues3,
			final Spanned newFunctionNames1,
			final Spanned newFunctionNames2,
			final Spanned newSigns1,
			final Spanned newValues1,
			final Spanned newPrecValues1,
			final Spanned newSigns2,
			final Spanned newValues2,
			final Spanned newPrecValues2
	)
	{
		getActivity().runOnUiThread(
				() -> setValueTexts(
						newValues3,
						newFunctionNames1,
						newFunctionNames2,
						newSigns1,
						newValues1,
						newSigns2,
						newValues2,
						newPrecValues1,
						newPrecValues2
				)
		);
	}

	/**
	 * A null argument means that value was not given, so the current angle or radius stays.
	 */
	@Override
	public void onAnglesEntered(Float angleRadian, Float radius)
	{
		if(angleRadian != null) {
			circleView.setAngleRadian(angleRadian);
		}
		if(radius != null) {
			circleView.setRadius(radius);
		}
	}

	@Override
	public void onOptionsSelected(
			boolean showSin,
			boolean showCos,
			boolean showTg,
			boolean showCtg,
			boolean showSec,
			boolean showCosec,
			boolean showArcLength,
			boolean showLabels,
			boolean showMoreDigits,
			boolean showValues,
			boolean snapToBasicAngles,
			boolean integerDegrees,
			boolean showMinSec
	)
	{
		circleView.setShowSin(showSin);
		circleView.setShowCos(showCos);
		circleView.setShowTg(showTg);
		circleView.setShowCtg(showCtg);
		circleView.setShowSec(showSec);
		circleView.setShowCosec(showCosec);
		circleView.setShowArcLength(showArcLength);
		circleView.setShowLabels(showLabels);
		circleView.setShowMoreDigits(showMoreDigits);
		updateValuesVisibility(showValues);
		circleView.setSnapToBasicAngles(snapToBasicAngles);
		circleView.setIntegerDegrees(integerDegrees);
		circleView.setShowMinSec(showMinSec);
	}

	/**
	 * Maps mode 1, 2 or 3 to a title string resource. Any other mode, including the unset -1,
	 * leaves textId at 0 and yields an empty string inside the bold and font tags.
	 */
	@Override
	public String getTitleHtml()
	{
		int textId = 0;
		switch(mode)
		{
			case 1:
			{
				textId = R.string.circleProjections;
				break;
			}
			case 2:
			{
				textId = R.string.circleTangents;
				break;
			}
			case 3:
			{
				textId = R.string.cartesian;
				break;
			}
		}
		
		String modeStr = textId == 0 ? "" : resources.getString(textId);
		return "<strong>" + "<font color='" + normalTextColor + "' >" + modeStr + "</font>" + "</strong>";
	}
	
	/**
	 * An empty extra keeps the current value; a non-empty one is parsed as a float. A radius above
	 * 10000 is capped: "25000" becomes 10000, while "250" passes unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(resultCode == Activity.RESULT_OK)
		{
			if(!data.getStringExtra("angleRadian").equals(""))
			{
				circleView.setAngleRadian(Float.valueOf(data.getStringExtra("angleRadian")));
			}
			if(!data.getStringExtra("radius").equals(""))
			{
				float radius = Float.valueOf(data.getStringExtra("radius"));
				
				if(radius > 10000)
				{
					radius = 10000;
				}
				
				circleView.setRadius(radius);
			}
		}
	}

	/**
	 * Keeps the menu so onEvent can swap the icon later. If the view does not exist yet, the
	 * animate item starts unchecked with the menu's default icon.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		this.menu = menu;
		inflater.inflate(R.menu.menu_fragment_circle, menu);
		menu.findItem(R.id.animate).setChecked(circleView != null && circleView.isAnimate());
		if(circleView != null && circleView.isAnimate())
		{
			menu.findItem(R.id.animate).setIcon(R.drawable.ic_pause);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		// Stores a mode given through setMode before the view existed. loadPreferences runs later,
		// so it reads this mode back instead of the previously saved one.
		if(mode > -1)
		{
			SharedPreferences.Editor editor = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
			editor.putInt("MODE", mode);
			editor.apply();
		}
		
		View view = inflater.inflate(R.layout.circle, container, false);

		valuesBlocks = view.findViewById(R.id.valuesBlocks);

		// Preferences load on the first global layout, when valuesBlocks has a measured size for
		// the insets. The listener removes itself first, so later layout passes don't reload and
		// overwrite live settings.
		valuesBlocks.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						valuesBlocks.getViewTreeObserver().removeOnGlobalLayoutListener(this);

						loadPreferences();
					}
				});

		values3 = view.findViewById(R.id.values3);
		functionNames1 = view.findViewById(R.id.functionNames1);
		functionNames2 = view.findViewById(R.id.functionNames2);
		signs1 = view.findViewById(R.id.signs1);
		signs2 = view.findViewById(R.id.signs2);
		values1 = view.findViewById(R.id.values1);
		values2 = view.findViewById(R.id.values2);
		precValues1 = view.findViewById(R.id.precValues1);
		precValues2 = view.findViewById(R.id.precValues2);
		
		// Blanks the value fields until the view reports its first values; the function name
		// fields keep their layout text.
		values3.setText("");
		signs1.setText("");
		signs2.setText("");
		values1.setText("");
		values2.setText("");
		precValues1.setText("");
		precValues2.setText("");

		circleView = view.findViewById(R.id.circle);
		// From here on the view can call updateValueTexts and showAngleInputDialog on this
		// fragment.
		circleView.setListener(this);

		return view;
	}

	@Override
	public void onDestroy()
	{
		// Releases the view before the fragment itself is torn down.
		circleView.release();
		
		super.onDestroy();
	}

	/**
	 * Sticky subscription: on register in onStart the latest posted Flag is delivered at once, so
	 * the icon matches a state set while stopped. A new fragment has no menu yet then, and
	 * onCreateOptionsMenu sets the icon from the view.
	 */
	@Subscribe(sticky = true)
	public void onEvent(Flag flag)
	{
		if(menu != null) {
			menu.findItem(R.id.animate).setIcon(flag.enabled ? R.drawable.ic_pause : R.drawable.ic_play);
		}
	}

	/**
	 * Animate flips the view's animation and sets the icon from the resulting state. Both handled
	 * items then toggle their checked state after the switch, while other items go to the
	 * superclass untouched.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		
		switch(id)
		{
			case R.id.animate:
			{
				circleView.setAnimate(!circleView.isAnimate());
				item.setIcon(
						circleView.isAnimate() ? R.drawable.ic_pause : R.drawable.ic_play
				);
				break;
			}
			case R.id.preferences:
			{
				showPreferencesDialog();
				break;
			}
			default:
			{
				return super.onOptionsItemSelected(item);
			}
		}
		
		item.setChecked(!item.isChecked());
		return true;
	}
	
	/**
	 * Saving on each pause keeps stored state current whenever the fragment leaves the foreground.
	 */
	@Override
	public void onPause()
	{
		savePreferences();
		super.onPause();
	}
	
	/**
	 * Registered only between onStart and onStop, which unregisters it. Registering delivers the
	 * sticky Flag handled by onEvent.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

}
