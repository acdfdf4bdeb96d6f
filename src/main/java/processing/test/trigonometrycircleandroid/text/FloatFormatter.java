package processing.test.trigonometrycircleandroid.text;

public class FloatFormatter {
    @SuppressWarnings("WeakerAccess")
    public static String format(float value) {
        return Float.toString(value).replaceAll("\\.0*$", ""); // remove the dot and zeros at the end, but no zero of an exponent
    }

}
