/*
 * Shows a grid of preset angle buttons and turns a tap into a stored angle. One shared click
 * listener maps the tapped button's id to degrees, converts it to radians, writes it into the host
 * activity's private preferences and then notifies the optional listener, which can read the value
 * back. onCreateView inflates the layout and then binds each listed button to that listener, so
 * the layout must contain every id that is bound.
 */
package processing.test.trigonometrycircleandroid.ui.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import processing.test.trigonometrycircleandroid.R;

public class AngleValuesFragment extends ColoredTitleFragment {

  /**
   * Callback fired after a new angle has been saved; it takes no arguments, so the receiver has to
   * read the angle from the activity's preferences.
   */
  public interface AngleChangeListener {
    void needToShowAngle();
  }

  private View rootView;
  /**
   * Assigned from outside the fragment; while it is null, taps still save the angle but nobody is
   * notified.
   */
  public AngleChangeListener angleListener;

  /**
   * One listener is shared by all angle buttons and tells them apart by view id alone.
   */
  private final View.OnClickListener angleClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Starts at zero, so an id that reaches the default branch stores 0 radians.
      float angleDegree = 0.0F;
      switch (v.getId()) {
        case R.id.angle0:
          angleDegree = 0.0F;
          break;
        case R.id.angle15:
          angleDegree = 15.0F;
          break;
        case R.id.angle18:
          angleDegree = 18.0F;
          break;
        case R.id.angle22_5:
          angleDegree = 22.5F;
          break;
        case R.id.angle30:
          angleDegree = 30.0F;
          break;
        case R.id.angle36:
          angleDegree = 36.0F;
          break;
        case R.id.angle45:
          angleDegree = 45.0F;
          break;
        case R.id.angle54:
          angleDegree = 54.0F;
          break;
        case R.id.angle60:
          angleDegree = 60.0F;
          break;
        case R.id.angle67_5:
          angleDegree = 67.5F;
          break;
        case R.id.angle72:
          angleDegree = 72.0F;
          break;
        case R.id.angle75:
          angleDegree = 75.0F;
          break;
        case R.id.angle90:
          angleDegree = 90.0F;
          break;
        case R.id.angle120:
          angleDegree = 120.0F;
          break;
        case R.id.angle135:
          angleDegree = 135.0F;
          break;
        case R.id.angle150:
          angleDegree = 150.0F;
          break;
        case R.id.angle180:
          angleDegree = 180.0F;
          break;
        case R.id.angle210:
          angleDegree = 210.0F;
          break;
        case R.id.angle225:
          angleDegree = 225.0F;
          break;
        case R.id.angle240:
          angleDegree = 240.0F;
          break;
        case R.id.angle270:
          angleDegree = 270.0F;
          break;
        case R.id.angle300:
          angleDegree = 300.0F;
          break;
        case R.id.angle315:
          angleDegree = 315.0F;
          break;
        case R.id.angle330:
          angleDegree = 330.0F;
          break;
        case R.id.angle360:
          angleDegree = 360.0F;
          break;
        default:
          break;
      }
      // degrees to radians, stored for the activity to show
      double angleRadian = 2 * (angleDegree/360);
      // Worked example: 45 degrees gives 2 * (45/360) = 0.25, then 0.25 * PI ≈ 0.785 radians; 360
      // gives 2π. The float division keeps 22.5 and 67.5 exact instead of truncating them.
      angleRadian = angleRadian * Math.PI;
      // getActivity() is non-null only while the fragment is attached. getPreferences is scoped to
      // that activity, so only the same activity class sees ANGLE_RADIAN.
      SharedPreferences myPrefs = getActivity().getPreferences(Activity.MODE_PRIVATE);
      SharedPreferences.Editor editor = myPrefs.edit();
      editor.putFloat("ANGLE_RADIAN",(float)angleRadian);
      // apply() updates the in-memory preferences at once and writes to disk in the background, so
      // a read inside the callback below already sees the new value.
      editor.apply();

      // The listener is notified only after saving, because the callback carries no payload and
      // depends on the stored value.
      if (angleListener != null)
        angleListener.needToShowAngle();
    }
  };

  /**
   * Reads rootView, so it can run only after inflation in onCreateView. Each id must exist in the
   * inflated layout; otherwise findViewById returns null and the call throws. Adding an angle
   * needs both a line here and a case in the switch above.
   */
  private void bindAngleButtons() {
    rootView.findViewById(R.id.angle0).setOnClickListener(angleClickListener);
    rootView.findViewById(R.id.angle15).setOnClickListener(angleClickListener);
    rootView.findViewById(R.id.angle18).setOnClickListener(angleClickListener);
    rootView.findViewById(R.id.angle22_5).setOnClickListener(angleClickListener);
    rootView.findViewById(R.id.angle30).setOnClickListener(angleClickListener);
    rootView.findViewById(R.id.angle36).setOnClickListener(angleClickListener);
    rootView.findViewById(R.id.angle45).setOnClickListener(angleClickListener);
    rootView.findViewById(R.id.angle54).setOnClickListener(angleClickListener);
    rootView.findViewById(R.id.angle60).setOnClickListener(angleClickListener);
    rootView.findViewById(R.id.angle67_5).setOnClickListener(angleClickListener);
    rootView.findViewById(R.id.angle72).setOnClickListener(angleClickListener);
    rootView.findViewById(R.id.angle75).setOnClickListener(angleClickListener);
    rootView.findViewById(R.id.angle90).setOnClickListener(angleClickListener);

    rootView.findViewById(R.id.angle120).setOnClickListener(angleClickListener);
    rootView.findViewById(R.id.angle135).setOnClickListener(angleClickListener);
    rootView.findViewById(R.id.angle150).setOnClickListener(angleClickListener);

    rootView.findViewById(R.id.angle180).setOnClickListener(angleClickListener);
    rootView.findViewById(R.id.angle210).setOnClickListener(angleClickListener);
    rootView.findViewById(R.id.angle225).setOnClickListener(angleClickListener);
    rootView.findViewById(R.id.angle240).setOnClickListener(angleClickListener);
    rootView.findViewById(R.id.angle270).setOnClickListener(angleClickListener);
    rootView.findViewById(R.id.angle300).setOnClickListener(angleClickListener);
    rootView.findViewById(R.id.angle315).setOnClickListener(angleClickListener);
    rootView.findViewById(R.id.angle330).setOnClickListener(angleClickListener);
    rootView.findViewById(R.id.angle360).setOnClickListener(angleClickListener);

  }

  /**
   * The title is the function_values string in bold, coloured with the inherited normalTextColor.
   */
  @Override
  String getTitleHtml() {
    String html = "";
    html += "<strong><font color='"+normalTextColor+"' >"+resources.getString(R.string.function_values)+"</font></strong>";
    return html;
  }

  /**
   * Inflates without attaching to the container and keeps the view in rootView for
   * bindAngleButtons, so the buttons are bound again each time the view is recreated.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    rootView = inflater.inflate(R.layout.function_values, container, false);
    bindAngleButtons();

    return rootView;
  }

}
