/*
 * Holds one angle as decimal degrees, radians and degrees–minutes–seconds, and keeps the three
 * forms in step. Each setter writes one form, derives the other two, and returns this for
 * chaining.
 */
package processing.test.trigonometrycircleandroid.angle;

public class Angle {
    private float degrees;
    private int wholeDegrees;
    private int minutes;
    private int seconds;
    private float radians;

    /**
     * Uses floor and then truncation, so 30.5 gives 30°30'0", while -10.25 gives -11° plus 0.75°
     * of remainder, which is 45'0".
     */
    private void updateDms(){
        wholeDegrees = (int)Math.floor(degrees);
        float droppedValue = degrees-wholeDegrees;
        float asMinutes = droppedValue*60;
        minutes = (int)asMinutes;
        float asSeconds = (asMinutes - (int)asMinutes)*60;
        seconds = (int)asSeconds;
    }

    public float getRadians(){
        return radians;
    }

    public Angle setDegrees(float degs){
        degrees = degs;
        radians = (float)(degs*Math.PI/180);
        updateDms();
        return this;
    }

    /**
     * The parts are stored as given and not normalized, so setDms(1, 90, 0) gives 2.5 degrees
     * while getMinutes still returns 90.
     */
    public Angle setDms(int degs, int mins, int secs) {
        wholeDegrees = degs;
        minutes = mins;
        seconds = secs;
        degrees = degs + mins/60f + secs/3600f;
        radians = (float)(degrees*Math.PI/180);
        return this;
    }

    public float getDegrees(){
        return degrees;
    }

    public Angle setRadians(float _radians){
        radians = _radians;
        degrees = (float)(radians/Math.PI*180);
        updateDms();
        return this;
    }

    public int getWholeDegrees() { return wholeDegrees; }

    public int getMinutes() { return minutes; }

    public int getSeconds() { return seconds; }
}
