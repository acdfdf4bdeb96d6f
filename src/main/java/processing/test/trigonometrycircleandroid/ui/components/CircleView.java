/*
 * Draws either the trigonometric circle or the function graphs on a GameSurfaceView, and turns the
 * current angle into formatted value texts for a listener. loadResources runs inside the super
 * constructor and prepares the paint and colours. updateState advances the animation and
 * republishes the texts whenever the changed flag is set, and renderFrame draws in the current
 * mode. Touches, the animation and the setters all write the volatile angle and settings; setters
 * that affect the texts also raise changed. fitDrawingArea recomputes the centre, circle radius
 * and graph area from the view size minus the insets before every frame and every touch.
 */
package processing.test.trigonometrycircleandroid.ui.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.Locale;

import processing.test.trigonometrycircleandroid.R;
import processing.test.trigonometrycircleandroid.angle.Angle;
import processing.test.trigonometrycircleandroid.state.Flag;

/**
 * The interactive trigonometric circle. Mode 1 shows the projections (sin, cos), mode 2 the
 * tangent lines (tg, ctg, sec, cosec) and mode 3 the graphs of the functions over a full turn.
 * The angle follows touches and the animation; every change is reported to the listener as the
 * texts of the values blocks.
 */
public class CircleView extends GameSurfaceView {

  /**
   * values3 carries the angle line, plus the arc length when shown. The texts ending in 1 cover
   * sin, cos and tg, and those ending in 2 cover ctg, sec and cosec. Each block is split into
   * names, signs, absolute values and exact values.
   */
  public interface Listener {
    void updateValueTexts(Spanned values3, Spanned functionNames1, Spanned functionNames2,
                          Spanned signs1, Spanned values1, Spanned precValues1,
                          Spanned signs2, Spanned values2, Spanned precValues2);

    /** Asks for the angle and radius to be entered by hand. */
    void showAngleInputDialog();
  }

  private static final double TWO_PI = 2 * Math.PI;
  /**
   * One 720th of a turn, so each animated updateState adds half a degree.
   */
  private static final float ANIMATION_STEP = (float) (TWO_PI / 720);
  /**
   * A touched angle within 3 degrees of a multiple of 30 or 45 snaps to it.
   */
  private static final double SNAP_DEGREES = 3;
  /**
   * With this range, a value of ±2.5 reaches 45% of the drawing height from the axis, and samples
   * beyond ±5 are left out of the graphs.
   */
  private static final double GRAPH_RANGE = 2.5;
  /**
   * The index into this array is the function number f used by value, colors and shown.
   */
  private static final String[] NAMES = {"sin", "cos", "tg", "ctg", "sec", "cosec"};
  /** Exact values at the reference angles 0, 30, 45, 60 and 90 degrees. */
  private static final String[] SIN_EXACT = {"0", "1/2", "\u221a2/2", "\u221a3/2", "1"};
  /**
   * Uses the same reference-angle index as SIN_EXACT. Entries are empty where the function is
   * undefined, but exact values are only looked up when value() is not NaN.
   */
  private static final String[] TG_EXACT = {"0", "\u221a3/3", "1", "\u221a3", ""};
  private static final String[] SEC_EXACT = {"1", "2\u221a3/3", "\u221a2", "2", ""};

  // Set in loadResources, which runs inside the super constructor: no initializers here.
  private Paint paint;
  private int[] colors;
  private int hypotenuseColor;
  private int arcColor;
  /**
   * 16 density-independent pixels. This size also sets the stroke width, label offsets and graph
   * dots.
   */
  private float textSize;

  /**
   * Volatile so that writes from touches and setters are seen by whichever thread runs updateState
   * and renderFrame.
   */
  private volatile Listener listener;
  /**
   * 3 draws the graphs; any other value draws the circle, and 1 shows the projections.
   */
  private volatile int mode = 1;
  /**
   * In radians, starting at 30 degrees. The animation keeps it in [0, 2π), but snapping can set
   * exactly 2π.
   */
  private volatile float angleRadian = (float) (Math.PI / 6);
  /**
   * Only scales the published arc length L; the drawing always uses circleRadius.
   */
  private volatile float radius = 1;
  private volatile boolean animate;
  private volatile boolean snapToBasicAngles = true;
  private volatile boolean integerDegrees;
  private volatile boolean showMinSec;
  private volatile boolean showArcLength = true;
  private volatile boolean showLabels = true;
  private volatile boolean showMoreDigits;
  /** sin, cos, tg, ctg, sec, cosec, in the order of NAMES. */
  private final boolean[] shown = {true, true, true, true, true, true};
  /**
   * Cleared by updateState just before it republishes, so each change produces one new set of
   * texts.
   */
  private volatile boolean changed = true;

  private int insetTop, insetLeft, insetRight, insetBottom;
  /**
   * Screen geometry recomputed by fitDrawingArea; both rendering and touch mapping read it.
   */
  private float centreX, centreY, circleRadius, graphLeft, graphWidth;
  /**
   * True if the gesture began near the centre. Such a gesture never moves the angle, and it opens
   * the input dialog if it also ends there.
   */
  private boolean centreTouch;

  public CircleView(Context context) {
    super(context);
  }

  public CircleView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  void loadResources() {
    Resources res = getResources();
    colors = new int[]{res.getColor(R.color.Sin), res.getColor(R.color.Cos), res.getColor(R.color.Tg),
        res.getColor(R.color.Ctg), res.getColor(R.color.Sec), res.getColor(R.color.Cosec)};
    hypotenuseColor = res.getColor(R.color.hypotenuse);
    arcColor = res.getColor(R.color.formula);
    textSize = 16 * res.getDisplayMetrics().density;
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setTextSize(textSize);
  }

  @Override
  void updateState() {
    if (animate) {
      // The modulo wraps the angle after 720 steps, so it stays below 2π.
      angleRadian = (float) ((angleRadian + ANIMATION_STEP) % TWO_PI);
      changed = true;
    }
    // Copied locally because release may null the field while this runs.
    Listener l = listener;
    if (changed && l != null) {
      // Cleared before publishing, so a setter called during publishing raises the flag again for
      // the next call.
      changed = false;
      publishValues(l);
    }
  }

  @Override
  void renderFrame(Canvas canvas) {
    // Recomputed every frame, so size and inset changes take effect without further notice.
    fitDrawingArea(canvas.getWidth(), canvas.getHeight());
    canvas.drawColor(Color.WHITE);
    // Clipping keeps all drawing out of the areas covered by the insets.
    canvas.clipRect(insetLeft, insetTop, canvas.getWidth() - insetRight, canvas.getHeight() - insetBottom);
    paint.setStrokeWidth(textSize / 8);
    if (mode == 3) {
      renderGraphs(canvas);
    } else {
      renderCircle(canvas);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    fitDrawingArea(getWidth(), getHeight());
    float x = event.getX();
    float y = event.getY();
    // A touch within a fifth of the circle radius from the centre counts as a centre touch, in
    // every mode.
    boolean atCentre = Math.hypot(x - centreX, y - centreY) < circleRadius / 5;
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        // Any touch stops the animation, which also posts the Flag event.
        setAnimate(false);
        centreTouch = atCentre;
        if (!centreTouch) setAngleFromTouch(x, y);
        break;
      case MotionEvent.ACTION_MOVE:
        if (!centreTouch) setAngleFromTouch(x, y);
        break;
      case MotionEvent.ACTION_UP:
        Listener l = listener;
        // The dialog opens only when the gesture both starts and ends near the centre.
        if (centreTouch && atCentre && l != null) l.showAngleInputDialog();
        centreTouch = false;
        break;
    }
    // Consuming every event keeps MOVE and UP events arriving for this gesture.
    return true;
  }

  public void setListener(Listener listener) {
    this.listener = listener;
    // Raised so that the new listener receives the texts on the next update.
    changed = true;
  }

  /** Stops the animation and drops the listener, so no callback reaches a destroyed owner. */
  public void release() {
    setAnimate(false);
    listener = null;
  }

  /** Top, left, right and bottom space taken by other views over this one. */
  public void setInsets(int top, int left, int right, int bottom) {
    insetTop = top;
    insetLeft = left;
    insetRight = right;
    insetBottom = bottom;
  }

  /**
   * For example, a 1000×600 view with no insets gives centre (500, 300), circleRadius 180,
   * graphLeft 50 and graphWidth 900.
   */
  private void fitDrawingArea(int width, int height) {
    float w = width - insetLeft - insetRight;
    float h = height - insetTop - insetBottom;
    centreX = insetLeft + w / 2;
    centreY = insetTop + h / 2;
    circleRadius = Math.min(w, h) * 0.3f;
    graphLeft = insetLeft + w * 0.05f;
    graphWidth = w * 0.9f;
  }

  private void setAngleFromTouch(float x, float y) {
    // In mode 3 the x position maps linearly onto one turn, clamped to [0, 2π]. Otherwise atan2
    // measures the angle with y flipped, because screen y grows downward.
    double a = mode == 3
        ? Math.max(0, Math.min(1, (x - graphLeft) / graphWidth)) * TWO_PI
        : Math.atan2(centreY - y, x - centreX);
    // atan2 returns values in (−π, π], so angles below the axis are shifted up; for example −π/2
    // becomes 3π/2.
    if (a < 0) a += TWO_PI;
    setAngleRadian(adjustTouchedAngle(a));
  }

  /** Snaps to a basic angle within a few degrees, else rounds to whole degrees when asked. */
  private float adjustTouchedAngle(double a) {
    double degrees = Math.toDegrees(a);
    if (snapToBasicAngles) {
      double by30 = Math.round(degrees / 30) * 30.0;
      double by45 = Math.round(degrees / 45) * 45.0;
      double nearest = Math.abs(by30 - degrees) < Math.abs(by45 - degrees) ? by30 : by45;
      if (Math.abs(nearest - degrees) <= SNAP_DEGREES) return (float) Math.toRadians(nearest);
    }
    return integerDegrees ? (float) Math.toRadians(Math.round(degrees)) : (float) a;
  }

  /** The value of function f (index into NAMES) at angle a, NaN where it is undefined. */
  private static double value(int f, double a) {
    // Values within 1e-6 of zero count as exactly zero. This makes tg at 90° NaN instead of a huge
    // number, and gives zero a blank sign.
    double s = Math.abs(Math.sin(a)) < 1e-6 ? 0 : Math.sin(a);
    double c = Math.abs(Math.cos(a)) < 1e-6 ? 0 : Math.cos(a);
    switch (f) {
      case 0: return s;
      case 1: return c;
      case 2: return c == 0 ? Double.NaN : s / c;
      case 3: return s == 0 ? Double.NaN : c / s;
      case 4: return c == 0 ? Double.NaN : 1 / c;
      default: return s == 0 ? Double.NaN : 1 / s;
    }
  }

  /** The exact value at a multiple of 30 or 45 degrees, or null at any other angle. */
  private static String exactValue(int f, double degrees) {
    long whole = Math.round(degrees);
    // Only angles within 0.001 of a whole degree can have an exact value.
    if (Math.abs(degrees - whole) > 1e-3) return null;
    // Folds the angle onto the 0–90 reference angle, so 150 and −30 both give 30, and 225 gives
    // 45. The result is the absolute value only, since the sign is published separately.
    long reference = Math.floorMod(whole, 180L);
    if (reference > 90) reference = 180 - reference;
    int i = Arrays.asList(0L, 30L, 45L, 60L, 90L).indexOf(reference);
    if (i < 0) return null;
    // Functions 0 and 1 use SIN_EXACT, 2 and 3 use TG_EXACT, and 4 and 5 use SEC_EXACT.
    String[] table = f < 2 ? SIN_EXACT : f < 4 ? TG_EXACT : SEC_EXACT;
    // Odd functions (cos, ctg, cosec) read the complementary entry 4−i. For example, cos 60° reads
    // SIN_EXACT[1], which is "1/2".
    return table[f % 2 == 0 ? i : 4 - i];
  }

  private String format(double v, int decimals) {
    // Strips trailing zeros and any trailing point, so 0.500 becomes "0.5" and 2.000 becomes "2".
    return String.format(Locale.US, "%." + decimals + "f", v).replaceAll("\\.?0*$", "");
  }

  private void publishValues(Listener l) {
    double a = angleRadian;
    double degrees = Math.toDegrees(a);
    // The degrees text uses one decimal fewer than the radians and function values.
    int decimals = showMoreDigits ? 6 : 3;
    StringBuilder[] names = {new StringBuilder(), new StringBuilder()};
    StringBuilder[] signs = {new StringBuilder(), new StringBuilder()};
    StringBuilder[] values = {new StringBuilder(), new StringBuilder()};
    StringBuilder[] exact = {new StringBuilder(), new StringBuilder()};
    for (int f = 0; f < 6; f++) {
      int block = f / 3;
      // Functions 0 and 3 each start a block, so they get no leading line break.
      String br = f % 3 == 0 ? "" : "<br>";
      String font = br + "<font color='" + colors[f] + "' >";
      double v = value(f, a);
      String precise = Double.isNaN(v) ? null : exactValue(f, degrees);
      names[block].append(font).append(NAMES[f]).append(" \u0251 =</font>");
      // The sign is shown apart from the absolute value, and a zero value gets a non-breaking
      // space.
      signs[block].append(font).append(v > 0 ? "+" : v < 0 ? "-" : "&nbsp;").append("</font>");
      values[block].append(font).append(Double.isNaN(v) ? "\u221e" : format(Math.abs(v), decimals)).append("</font>");
      exact[block].append(font).append(precise == null ? "&nbsp;" : precise).append("</font>");
    }
    String angle;
    if (showMinSec) {
      Angle dms = new Angle().setDegrees((float) degrees + 0.5f / 3600);
      angle = dms.getWholeDegrees() + "\u00b0" + dms.getMinutes() + "'" + dms.getSeconds() + "\"";
    } else {
      // For example, 30° without extra digits reads "30°" after trailing zeros are stripped.
      angle = format(degrees, decimals - 1) + "\u00b0";
    }
    angle = "\u0251 = " + angle + " = " + format(a, decimals) + " rad";
    // The arc length is the angle times radius; for example, π/6 with radius 2 gives L = 1.047.
    if (showArcLength) angle += "<br>L = " + format(a * radius, decimals);
    l.updateValueTexts(Html.fromHtml(angle), Html.fromHtml(names[0].toString()),
        Html.fromHtml(names[1].toString()), Html.fromHtml(signs[0].toString()),
        Html.fromHtml(values[0].toString()), Html.fromHtml(exact[0].toString()),
        Html.fromHtml(signs[1].toString()), Html.fromHtml(values[1].toString()),
        Html.fromHtml(exact[1].toString()));
  }

  private void line(Canvas canvas, int color, float x1, float y1, float x2, float y2) {
    paint.setColor(color);
    canvas.drawLine(x1, y1, x2, y2, paint);
  }

  /**
   * The label is offset a quarter of the text size right and up from the point. When labels are
   * off, nothing is drawn.
   */
  private void label(Canvas canvas, String text, float x, float y) {
    if (!showLabels) return;
    paint.setColor(Color.BLACK);
    paint.setStyle(Paint.Style.FILL);
    canvas.drawText(text, x + textSize / 4, y - textSize / 4, paint);
  }

  private void renderCircle(Canvas canvas) {
    float cx = centreX, cy = centreY, r = circleRadius;
    double a = angleRadian;
    // The two axes through the centre span the whole area inside the insets.
    line(canvas, Color.GRAY, insetLeft, cy, canvas.getWidth() - insetRight, cy);
    line(canvas, Color.GRAY, cx, insetTop, cx, canvas.getHeight() - insetBottom);
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(hypotenuseColor);
    canvas.drawCircle(cx, cy, r, paint);
    if (showArcLength) {
      paint.setColor(arcColor);
      // A negative sweep draws the arc counter-clockwise on screen, matching the mathematical
      // direction of the angle.
      canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), 0,
          (float) -Math.toDegrees(a % TWO_PI), false, paint);
    }
    float bx = cx + r * (float) Math.cos(a);
    // Subtracted because screen y grows downward.
    float by = cy - r * (float) Math.sin(a);
    line(canvas, hypotenuseColor, cx, cy, bx, by);
    label(canvas, "O", cx, cy);
    label(canvas, "B", bx, by);
    if (mode == 1) {
      // cos runs along the axis from O to A, and sin runs vertically from A up to B.
      if (shown[1]) line(canvas, colors[1], cx, cy, bx, cy);
      if (shown[0]) line(canvas, colors[0], bx, cy, bx, by);
      label(canvas, "A", bx, cy);
      return;
    }
    // These are the tangent line x = r and the cotangent line at height r, where B' and B'' fall.
    line(canvas, Color.LTGRAY, cx + r, insetTop, cx + r, canvas.getHeight() - insetBottom);
    line(canvas, Color.LTGRAY, insetLeft, cy - r, canvas.getWidth() - insetRight, cy - r);
    label(canvas, "A'", cx + r, cy);
    label(canvas, "A''", cx, cy - r);
    double tg = value(2, a);
    if (!Double.isNaN(tg)) {
      // B' sits at height tg on the tangent line, and the sec segment runs from O to B'. At 90°
      // and 270° tg is NaN, so nothing is drawn.
      float y = cy - r * (float) tg;
      if (shown[4]) line(canvas, colors[4], cx, cy, cx + r, y);
      if (shown[2]) line(canvas, colors[2], cx + r, cy, cx + r, y);
      label(canvas, "B'", cx + r, y);
    }
    double ctg = value(3, a);
    if (!Double.isNaN(ctg)) {
      // B'' sits at ctg along the cotangent line, and the cosec segment runs from O to B''. At 0°
      // and 180° nothing is drawn.
      float x = cx + r * (float) ctg;
      if (shown[5]) line(canvas, colors[5], cx, cy, x, cy - r);
      if (shown[3]) line(canvas, colors[3], cx, cy - r, x, cy - r);
      label(canvas, "B''", x, cy - r);
    }
  }

  private void renderGraphs(Canvas canvas) {
    float x0 = graphLeft, cy = centreY;
    // Pixels per unit of value, taken from the height inside the insets.
    float scaleY = (canvas.getHeight() - insetTop - insetBottom) * 0.45f / (float) GRAPH_RANGE;
    line(canvas, Color.GRAY, x0, cy, x0 + graphWidth, cy);
    line(canvas, Color.GRAY, x0, insetTop, x0, canvas.getHeight() - insetBottom);
    String[] ticks = {"\u03c0/2", "\u03c0", "3\u03c0/2", "2\u03c0"};
    for (int i = 1; i <= 4; i++) {
      // Tick marks are drawn at each quarter turn, from π/2 to 2π.
      float x = x0 + graphWidth * i / 4;
      line(canvas, Color.GRAY, x, cy - textSize / 3, x, cy + textSize / 3);
      label(canvas, ticks[i - 1], x, cy + textSize * 1.5f);
    }
    // Normalised into [0, 2π), so a snapped 2π is drawn at the start of the axis.
    double current = ((angleRadian % TWO_PI) + TWO_PI) % TWO_PI;
    float cx = x0 + graphWidth * (float) (current / TWO_PI);
    line(canvas, arcColor, cx, insetTop, cx, canvas.getHeight() - insetBottom);
    for (int f = 0; f < 6; f++) {
      if (!shown[f]) continue;
      Path path = new Path();
      boolean drawing = false;
      double previous = 0;
      // Samples every 2 pixels across the graph width.
      for (int px = 0; px <= graphWidth; px += 2) {
        double v = value(f, TWO_PI * px / graphWidth);
        // The path breaks at undefined points, at values beyond ±5, and at jumps larger than 5
        // between samples, so tg and ctg do not draw a line across an asymptote.
        boolean visible = !Double.isNaN(v) && Math.abs(v) <= GRAPH_RANGE * 2
            && !(drawing && Math.abs(v - previous) > GRAPH_RANGE * 2);
        float y = cy - scaleY * (float) v;
        // moveTo starts a new segment after each break.
        if (visible && drawing) path.lineTo(x0 + px, y);
        else if (visible) path.moveTo(x0 + px, y);
        drawing = visible;
        previous = v;
      }
      paint.setStyle(Paint.Style.STROKE);
      paint.setColor(colors[f]);
      canvas.drawPath(path, paint);
      // Marks the function's value at the current angle with a dot.
      double v = value(f, current);
      if (!Double.isNaN(v)) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy - scaleY * (float) v, textSize / 4, paint);
      }
    }
  }

  public boolean isAnimate() { return animate; }

  /** Starting or stopping the animation posts a sticky Flag with the new state. */
  public void setAnimate(boolean animate) {
    if (this.animate != animate) {
      this.animate = animate;
      // Sticky, so a subscriber that registers later still receives the latest state.
      EventBus.getDefault().postSticky(new Flag(animate));
    }
  }

  public int getMode() { return mode; }
  public void setMode(int mode) { this.mode = mode; changed = true; }
  public float getAngleRadian() { return angleRadian; }
  public void setAngleRadian(float angleRadian) { this.angleRadian = angleRadian; changed = true; }
  public float getRadius() { return radius; }
  public void setRadius(float radius) { this.radius = radius; changed = true; }
  public boolean isSnapToBasicAngles() { return snapToBasicAngles; }
  /**
   * changed is not raised because snapping only affects later touches, not the texts.
   */
  public void setSnapToBasicAngles(boolean snap) { snapToBasicAngles = snap; }
  public boolean isIntegerDegrees() { return integerDegrees; }
  public void setIntegerDegrees(boolean integerDegrees) { this.integerDegrees = integerDegrees; }
  public boolean isShowMinSec() { return showMinSec; }
  public void setShowMinSec(boolean show) { showMinSec = show; changed = true; }
  public boolean isShowArcLength() { return showArcLength; }
  public void setShowArcLength(boolean show) { showArcLength = show; changed = true; }
  public boolean isShowLabels() { return showLabels; }
  /**
   * Labels affect drawing only, so the texts are not republished.
   */
  public void setShowLabels(boolean show) { showLabels = show; }
  public boolean isShowMoreDigits() { return showMoreDigits; }
  public void setShowMoreDigits(boolean show) { showMoreDigits = show; changed = true; }
  public boolean isShowSin() { return shown[0]; }
  /**
   * The visibility setters affect drawing only; the texts always list all six functions.
   */
  public void setShowSin(boolean show) { shown[0] = show; }
  public boolean isShowCos() { return shown[1]; }
  public void setShowCos(boolean show) { shown[1] = show; }
  public boolean isShowTg() { return shown[2]; }
  public void setShowTg(boolean show) { shown[2] = show; }
  public boolean isShowCtg() { return shown[3]; }
  public void setShowCtg(boolean show) { shown[3] = show; }
  public boolean isShowSec() { return shown[4]; }
  public void setShowSec(boolean show) { shown[4] = show; }
  public boolean isShowCosec() { return shown[5]; }
  public void setShowCosec(boolean show) { shown[5] = show; }
}
