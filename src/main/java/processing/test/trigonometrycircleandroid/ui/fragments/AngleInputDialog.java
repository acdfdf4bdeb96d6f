/*
 * Dialog for entering an angle and a radius, where the angle can be typed into any of five linked
 * fields: radians, decimal degrees, or separate degrees, minutes and seconds. Each field's watcher
 * parses its text, builds an Angle and rewrites the other fields, and the shared updating flag
 * stops those writes from starting further conversions. On confirm, only the radian and radius
 * fields are parsed and handed to the target fragment's InputCallback, and then the dialog closes.
 */
package processing.test.trigonometrycircleandroid.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import processing.test.trigonometrycircleandroid.R;
import processing.test.trigonometrycircleandroid.angle.Angle;
import processing.test.trigonometrycircleandroid.text.FloatFormatter;
import processing.test.trigonometrycircleandroid.text.TextWatcherAdapter;

public class AngleInputDialog extends DialogFragment {


    /**
     * Angle fields bound in onCreateView; each watcher reads or writes several of them, so all
     * must be bound before any text is set.
     */
    EditText angleRadianField;
    EditText angleDegreeField;
    EditText degreesField;
    EditText minutesField;
    EditText secondsField;
    /**
     * Taken from the target fragment in onCreate when it implements InputCallback.
     */
    private InputCallback listener;
    /**
     * Guards against re-entry: setText inside one watcher fires the other fields' watchers at
     * once, and they return early while this is true. Without it, typing in radians would rewrite
     * degrees, whose watcher would rewrite radians, and so on. It is reset after every handled
     * change, including a failed parse.
     */
    private boolean updating = false;
    /**
     * Start values read from the arguments in onCreate; null when the caller passed none.
     */
    private Float angleRadian;
    private Float radius;

    /**
     * A null value is left out of the bundle rather than stored, so the containsKey checks in
     * onCreate keep the matching field null.
     */
    public static DialogFragment newInstance(@SuppressWarnings("SameParameterValue") Float angleRadian, Float radius) {
        DialogFragment dialog = new AngleInputDialog();
        Bundle args = new Bundle();
        if (angleRadian != null) args.putFloat("EXTRA_ANGLE_RADIAN", angleRadian);
        if (radius != null) args.putFloat("EXTRA_RADIUS", radius);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Called only while updating is set, so emptying these fields starts no further conversions.
     */
    private void clearFields() {
        angleRadianField.setText("");
        angleDegreeField.setText("");
        degreesField.setText("");
        minutesField.setText("");
        secondsField.setText("");
    }

    @Override
    public int getTheme() {
        return R.style.DialogAnimCenter;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("EXTRA_ANGLE_RADIAN")) angleRadian = args.getFloat("EXTRA_ANGLE_RADIAN");
            if (args.containsKey("EXTRA_RADIUS")) radius = args.getFloat("EXTRA_RADIUS");
        }
        if (getTargetFragment() != null && getTargetFragment() instanceof InputCallback) {
            listener = (InputCallback) getTargetFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.enterangle, container, false);
        TextView textView = view.findViewById(R.id.textView3);
        String enterRadius = getResources().getString(R.string.enterRadiusInvite);
        textView.setText(String.format("%s (0-10000)", enterRadius));
        angleRadianField = view.findViewById(R.id.tvAngleRadian);
        angleDegreeField = view.findViewById(R.id.tvAngleDegree);
        degreesField = view.findViewById(R.id.tvDegrees);
        minutesField = view.findViewById(R.id.tvMinutes);
        secondsField = view.findViewById(R.id.tvSeconds);


        // Kept local and final because only the lambdas below use it; it has no watcher, so radius
        // edits never touch the angle fields.
        final EditText radiusField = view.findViewById(R.id.tvRadius);


        // The radian field drives this conversion: empty text clears all five fields, otherwise
        // the float value gives the decimal degrees and the three whole parts through Angle.
        angleRadianField.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!updating) {
                    updating = true;
                    if (s.length() == 0) {
                        clearFields();
                    } else try {
                        // Float.valueOf also accepts forms such as 1e2 or a trailing f, and these
                        // pass through as numbers.
                        Angle angle = new Angle().setRadians(Float.valueOf(s.toString()));

                        // FloatFormatter drops a trailing .0, so 180.0 degrees shows as 180; the
                        // whole parts are written as plain ints.
                        angleDegreeField.setText(FloatFormatter.format(angle.getDegrees()));
                        degreesField.setText("" + angle.getWholeDegrees());
                        minutesField.setText("" + angle.getMinutes());
                        secondsField.setText("" + angle.getSeconds());
                    } catch (NumberFormatException e) {
                        // A lone sign or point is no number yet: the other fields wait for more.
                    }
                    updating = false;
                }
            }
        });

        // Same scheme as the radian field with the roles swapped: decimal degrees come in, and
        // radians plus the three whole parts go out.
        angleDegreeField.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!updating) {
                    updating = true;

                    if (s.length() == 0) {
                        clearFields();
                    } else try {
                        Angle angle = new Angle().setDegrees(Float.valueOf(s.toString()));
                        angleRadianField.setText(FloatFormatter.format(angle.getRadians()));
                        degreesField.setText("" + angle.getWholeDegrees());
                        minutesField.setText("" + angle.getMinutes());
                        secondsField.setText("" + angle.getSeconds());
                    } catch (NumberFormatException e) {
                        // A lone sign or point: as in the radian field.
                    }

                    updating = false;

                }
            }
        });

        // The three DMS fields form one value, so this watcher reads all three and counts an empty
        // part as 0. It clears everything only when all three are empty. For example, degrees 30
        // with empty minutes and seconds 15 gives setDms(30, 0, 15). It rewrites radians, decimal
        // degrees and the other two parts but never its own field, so the text being typed is not
        // replaced.
        degreesField.addTextChangedListener(new TextWatcherAdapter() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!updating) {
                    updating = true;

                    if (s.length() == 0 && minutesField.getText().length() == 0 && secondsField.getText().length() == 0) {
                        clearFields();
                    } else try {
                        int degrees = 0;
                        int minutes = 0;
                        int seconds = 0;
                        // Integer.parseInt also rejects a decimal point, as in 1.5; the catch then
                        // leaves every other field unchanged.
                        if (s.length() != 0) degrees = Integer.parseInt(s.toString());
                        if (minutesField.getText().length() != 0)
                            minutes = Integer.parseInt(minutesField.getText().toString());
                        if (secondsField.getText().length() != 0)
                            seconds = Integer.parseInt(secondsField.getText().toString());

                        Angle angle = new Angle().setDms(degrees, minutes, seconds);
                        angleRadianField.setText(FloatFormatter.format(angle.getRadians()));
                        angleDegreeField.setText(FloatFormatter.format(angle.getDegrees()));
                        // The show helpers keep an empty part empty when its derived value is 0,
                        // so a blank minutes field does not turn into 0 while degrees are typed.
                        showMinutes(angle);
                        showSeconds(angle);
                    } catch (NumberFormatException e) {
                        // A lone sign in the degrees part, or a part too long for an int.
                    }
                    updating = false;
                }
            }
        });


        // Minutes counterpart of the degrees watcher: the same parsing of all three parts, and it
        // rewrites every field except minutes.
        minutesField.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               if (!updating) {
                    updating = true;

                    if (s.length() == 0 && degreesField.getText().length() == 0 && secondsField.getText().length() == 0) {
                        clearFields();
                    } else try {
                        int degrees = 0;
                        int minutes = 0;
                        int seconds = 0;
                        if (degreesField.getText().length() != 0)
                            degrees = Integer.parseInt(degreesField.getText().toString());
                        if (s.length() != 0) minutes = Integer.parseInt(s.toString());
                        if (secondsField.getText().length() != 0)
                            seconds = Integer.parseInt(secondsField.getText().toString());

                        Angle angle = new Angle().setDms(degrees, minutes, seconds);
                        angleRadianField.setText(FloatFormatter.format(angle.getRadians()));
                        angleDegreeField.setText(FloatFormatter.format(angle.getDegrees()));
                        showDegrees(angle);
                        showSeconds(angle);
                    } catch (NumberFormatException e) {
                        // A lone sign in the degrees part, or a part too long for an int.
                    }
                    updating = false;
                }
            }
        });


        // Seconds counterpart: the same three-part parse, and it rewrites every field except
        // seconds.
        secondsField.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!updating) {
                    updating = true;

                    if (s.length() == 0 && degreesField.getText().length() == 0 && minutesField.getText().length() == 0) {
                        clearFields();
                    } else try {
                        int degrees = 0, minutes = 0, seconds = 0;
                        if (degreesField.getText().length() != 0)
                            degrees = Integer.parseInt(degreesField.getText().toString());
                        if (minutesField.getText().length() != 0)
                            minutes = Integer.parseInt(minutesField.getText().toString());
                        if (s.length() != 0) seconds = Integer.parseInt(s.toString());
                        Angle angle = new Angle().setDms(degrees, minutes, seconds);
                        angleRadianField.setText(FloatFormatter.format(angle.getRadians()));
                        angleDegreeField.setText(FloatFormatter.format(angle.getDegrees()));
                        showDegrees(angle);
                        showMinutes(angle);
                    } catch (NumberFormatException e) {
                        // A lone sign in the degrees part, or a part too long for an int.
                    }
                    updating = false;
                }
            }
        });


        view.findViewById(R.id.clear_angles_button).setOnClickListener(
                this::onClearAnglesClicked
        );

        // Empties only the radius; the angle fields are left as they are.
        view.findViewById(R.id.clear_radius_button).setOnClickListener(
                vi -> clearText(radiusField, vi)
        );

        view.findViewById(R.id.yes_button).setOnClickListener(
                vi -> onConfirmClicked(radiusField, vi)
        );

        view.findViewById(R.id.no_button).setOnClickListener(
                this::onCancel
        );


        // Set after the watchers are attached, so the radian watcher fills the degree and DMS
        // fields from it. Float.toString is used here, so 1 appears as 1.0, unlike the formatted
        // values.
        if (angleRadian != null) angleRadianField.setText(angleRadian.toString());
        if (radius != null) radiusField.setText(radius.toString());

        return view;
    }


    /**
     * Clearing just the radian field is enough: its watcher sees empty text while updating is
     * false and calls clearFields for the rest.
     */
    private void onClearAnglesClicked(View v) {

        angleRadianField.setText("");

    }

    private static void clearText(EditText field, View v) {
        field.setText("");
    }

    private void onCancel(View v) {
        dismiss();
    }


    /**
     * Only the radian field is read, since every successful edit of another angle field writes it.
     * For example, angle 1.5 with an empty radius calls onAnglesEntered(1.5f, null).
     */
    private void onConfirmClicked(EditText radiusField, View v) {
        String angleString = angleRadianField.getText().toString();
        String radiusString = radiusField.getText().toString();
        // Empty fields are reported as null, not 0. A field that is no number, such as a lone
        // sign or point, is rejected and the dialog stays open.
        Float enteredAngle;
        Float enteredRadius;
        try {
            enteredAngle = "".equals(angleString) ? null : Float.parseFloat(angleString);
            enteredRadius = "".equals(radiusString) ? null : Float.parseFloat(radiusString);
        } catch (NumberFormatException e) {
            return;
        }
        listener.onAnglesEntered(enteredAngle, enteredRadius);
        dismiss();
    }

    /**
     * Writes the whole degrees derived by Angle, which may differ from what was typed, but leaves
     * the field blank when that value is 0 and the field was already blank.
     */
    private void showDegrees(Angle angle) {
        degreesField.setText(angle.getWholeDegrees() == 0 && degreesField.getText().length() == 0 ? "" : "" + angle.getWholeDegrees());
    }

    private void showMinutes(Angle angle) {
        minutesField.setText(angle.getMinutes() == 0 && minutesField.getText().length() == 0 ? "" : "" + angle.getMinutes());
    }

    private void showSeconds(Angle angle) {
        secondsField.setText(angle.getSeconds() == 0 && secondsField.getText().length() == 0 ? "" : "" + angle.getSeconds());
    }


    /**
     * Implemented by the target fragment; either value can be null when its field was left empty.
     */
    public interface InputCallback {
        void onAnglesEntered(Float angle, Float radius);
    }

}
