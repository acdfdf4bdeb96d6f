/*
 * Lets the user pick which functions and extras to display, using twelve checkboxes and one
 * switch. newInstance stores the current thirteen choices in the argument bundle, and onCreateView
 * copies them into the widgets. OK reads the widgets back and hands all thirteen values to the
 * target fragment through OptionsCallback before dismissing; Cancel dismisses without reporting.
 * The dialog saves nothing itself, so the caller must apply the values it receives.
 */
package processing.test.trigonometrycircleandroid.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import processing.test.trigonometrycircleandroid.R;

/**
 * Оповещение, позволяющее задать, какие функции и параметры показывать
 */

public class DisplayOptionsDialog extends DialogFragment {


    /**
     * Set in onCreate only when the target fragment implements OptionsCallback; while it is null,
     * OK just closes the dialog.
     */
    private OptionsCallback callback;

    /**
     * Widget references bound in onCreateView and read back in onOkClicked; each one maps to one
     * argument key and one callback parameter.
     */
    private CheckBox sinCheckBox;
    private CheckBox cosCheckBox;
    private CheckBox tgCheckBox;
    private CheckBox ctgCheckBox;
    private CheckBox secCheckBox;
    private CheckBox cosecCheckBox;
    private CheckBox arcLengthCheckBox;
    private CheckBox labelsCheckBox;
    private CheckBox moreDigitsCheckBox;
    private CheckBox valuesBlockCheckBox;
    private CheckBox snapToBaseAnglesCheckBox;
    private CheckBox integerDegreesCheckBox;
    /**
     * Holds the minutes-and-seconds choice, stored under EXTRA_SHOW_MIN_SEC.
     */
    private SwitchCompat minSecSwitch;


    /**
     * Each flag is put under its own EXTRA_ key. The parameters here end with snapToBaseAngles,
     * showMinSec, integerDegrees, while onOptionsSelected ends with snapToBaseAngles,
     * integerDegrees, showMinSec. Callers of the two must not match them up by position.
     */
    public static DialogFragment newInstance(boolean showSin,
                                             boolean showCos,
                                             boolean showTg,
                                             boolean showCtg,
                                             boolean showSec,
                                             boolean showCosec,
                                             boolean showArcLength,
                                             boolean showLabels,
                                             boolean showMoreDigits,
                                             boolean showValuesBlock,
                                             boolean snapToBaseAngles,
                                             boolean showMinSec,
                                             boolean integerDegrees) {


        DisplayOptionsDialog dialog = new DisplayOptionsDialog();

        Bundle args = new Bundle();
        args.putBoolean("EXTRA_SHOW_SIN", showSin);
        args.putBoolean("EXTRA_SHOW_COS", showCos);
        args.putBoolean("EXTRA_SHOW_TG", showTg);
        args.putBoolean("EXTRA_SHOW_CTG", showCtg);
        args.putBoolean("EXTRA_SHOW_SEC", showSec);
        args.putBoolean("EXTRA_SHOW_COSEC", showCosec);
        args.putBoolean("EXTRA_SHOW_ARC_LENGTH", showArcLength);
        args.putBoolean("EXTRA_SHOW_LABELS", showLabels);
        args.putBoolean("EXTRA_SHOW_MORE_DIGITS", showMoreDigits);
        args.putBoolean("EXTRA_SHOW_VALUES_BLOCK", showValuesBlock);
        args.putBoolean("EXTRA_SNAP_TO_BASE_ANGLES", snapToBaseAngles);
        args.putBoolean("EXTRA_SHOW_MIN_SEC", showMinSec);
        args.putBoolean("EXTRA_INTEGER_DEGREES", integerDegrees);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public int getTheme() {
        return R.style.DialogAnimTopRight;
    }

    /**
     * Runs before onCreateView, so callback is known before any button can be pressed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getTargetFragment() != null && getTargetFragment() instanceof OptionsCallback) {
            callback = (OptionsCallback) getTargetFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false because the DialogFragment places the returned view in its own
        // window.
        View view = inflater.inflate(R.layout.dialog_preference, container, false);
        sinCheckBox = view.findViewById(R.id.checkbox_sin);
        cosCheckBox = view.findViewById(R.id.checkbox_cos);
        tgCheckBox = view.findViewById(R.id.checkbox_tg);
        ctgCheckBox = view.findViewById(R.id.checkbox_ctg);
        secCheckBox = view.findViewById(R.id.checkbox_sec);
        cosecCheckBox = view.findViewById(R.id.checkbox_cosec);
        arcLengthCheckBox = view.findViewById(R.id.checkbox_arc_length);
        labelsCheckBox = view.findViewById(R.id.checkbox_labels);
        moreDigitsCheckBox = view.findViewById(R.id.checkbox_more_digits);
        valuesBlockCheckBox = view.findViewById(R.id.checkbox_values_block);
        snapToBaseAnglesCheckBox = view.findViewById(R.id.checkbox_snap_to_base_angles);
        integerDegreesCheckBox = view.findViewById(R.id.checkbox_integer_degrees);
        minSecSwitch = view.findViewById(R.id.switch_min_sec);

        // With no arguments, the widgets keep the checked states from the layout. With arguments,
        // a missing key reads as false, so each flag has to come through newInstance.
        if (getArguments() != null) {
            sinCheckBox.setChecked(getArguments().getBoolean("EXTRA_SHOW_SIN"));
            cosCheckBox.setChecked(getArguments().getBoolean("EXTRA_SHOW_COS"));
            tgCheckBox.setChecked(getArguments().getBoolean("EXTRA_SHOW_TG"));
            ctgCheckBox.setChecked(getArguments().getBoolean("EXTRA_SHOW_CTG"));
            secCheckBox.setChecked(getArguments().getBoolean("EXTRA_SHOW_SEC"));
            cosecCheckBox.setChecked(getArguments().getBoolean("EXTRA_SHOW_COSEC"));
            arcLengthCheckBox.setChecked(getArguments().getBoolean("EXTRA_SHOW_ARC_LENGTH"));
            labelsCheckBox.setChecked(getArguments().getBoolean("EXTRA_SHOW_LABELS"));
            moreDigitsCheckBox.setChecked(getArguments().getBoolean("EXTRA_SHOW_MORE_DIGITS"));
            valuesBlockCheckBox.setChecked(getArguments().getBoolean("EXTRA_SHOW_VALUES_BLOCK"));
            snapToBaseAnglesCheckBox.setChecked(getArguments().getBoolean("EXTRA_SNAP_TO_BASE_ANGLES"));
            integerDegreesCheckBox.setChecked(getArguments().getBoolean("EXTRA_INTEGER_DEGREES"));
            // The switch is restored from EXTRA_SHOW_MIN_SEC, the twelfth value given to
            // newInstance.
            minSecSwitch.setChecked(getArguments().getBoolean("EXTRA_SHOW_MIN_SEC"));
        }


        view.findViewById(R.id.ok_button).setOnClickListener(
                this::onOkClicked
        );
        view.findViewById(R.id.cancel_button).setOnClickListener(
                this::onCancel
        );
        return view;
    }


    /**
     * Нажатие кнопки ОК
     */
    private void onOkClicked(View v) {
        // Without a callback the choices are dropped, but the dialog still closes.
        if (callback != null) {
            // Arguments follow the OptionsCallback order, with integerDegrees before showMinSec.
            // For example, a checked integer-degrees box and an unchecked switch arrive as
            // integerDegrees true and showMinSec false.
            callback.onOptionsSelected(sinCheckBox.isChecked(),
                    cosCheckBox.isChecked(),
                    tgCheckBox.isChecked(),
                    ctgCheckBox.isChecked(),
                    secCheckBox.isChecked(),
                    cosecCheckBox.isChecked(),
                    arcLengthCheckBox.isChecked(),
                    labelsCheckBox.isChecked(),
                    moreDigitsCheckBox.isChecked(),
                    valuesBlockCheckBox.isChecked(),
                    snapToBaseAnglesCheckBox.isChecked(),
                    integerDegreesCheckBox.isChecked(),
                    minSecSwitch.isChecked());
        }
        // Dismissed after the callback returns, so the target receives the values while the dialog
        // is still showing.
        dismiss();
    }


    /**
     * Нажатие кнопки Cancel
     */
    private void onCancel(View v) {
        // Closes without calling the callback, so the target receives nothing.
        dismiss();
    }


    /**
     * Implemented by the target fragment. It receives the thirteen flags in this order, which
     * differs from newInstance in the last two.
     */
    public interface OptionsCallback {
        void onOptionsSelected(boolean showSin,
                               boolean showCos,
                               boolean showTg,
                               boolean showCtg,
                               boolean showSec,
                               boolean showCosec,
                               boolean showArcLength,
                               boolean showLabels,
                               boolean showMoreDigits,
                               boolean showValuesBlock,
                               boolean snapToBaseAngles,
                               boolean integerDegrees,
                               boolean showMinSec

        );
    }
}
