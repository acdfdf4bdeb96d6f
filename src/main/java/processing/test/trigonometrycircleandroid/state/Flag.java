/*
 * Immutable holder for one boolean that is fixed at construction.
 */
package processing.test.trigonometrycircleandroid.state;

public class Flag {
    public final boolean enabled;

    public Flag(boolean isEnabled) {
        this.enabled = isEnabled;
    }
}
