/*
 * A TextView that loads the Roboto Black typeface from the app's assets whenever it is built at
 * run time. In layout-editor preview (edit mode) it keeps the default font.
 */
package processing.test.trigonometrycircleandroid.ui.components;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextViewRobotoBlack extends AppCompatTextView {

  public TextViewRobotoBlack(Context context) {
    super(context);

    if (!this.isInEditMode()) {
      applyFont();
    }
  }

  public TextViewRobotoBlack(Context context, AttributeSet attrs) {
    super(context, attrs);

    if (!this.isInEditMode()) {
      applyFont();
    }
  }

  public TextViewRobotoBlack(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    if (!this.isInEditMode()) {
      applyFont();
    }
  }

  private void applyFont() {
    // The path is resolved relative to the assets folder, and NORMAL applies no synthetic bold or
    // italic over the face's own weight.
    Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/roboto-black.ttf");
    setTypeface(myTypeface, Typeface.NORMAL);
  }

}
