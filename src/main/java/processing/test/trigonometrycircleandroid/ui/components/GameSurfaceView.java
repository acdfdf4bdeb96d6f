/*
 * Runs a game-style drawing loop on its own thread, on top of a SurfaceView. Surface callbacks
 * start the thread once a surface exists and stop it before the surface is released. Each pass
 * locks the canvas, calls the subclass's updateState and then renderFrame, posts the frame, and
 * sleeps so a pass takes about 16 ms. Subclasses supply loadResources, which every constructor
 * triggers through initView.
 */
package processing.test.trigonometrycircleandroid.ui.components;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public abstract class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
  /**
   * Set true in surfaceCreated and false in surfaceDestroyed; startDrawThread will not start a
   * thread while it is false.
   */
  private boolean surfaceAvailable = false;
  private SurfaceHolder holder;
  /**
   * Volatile because surface callbacks write it on the UI thread while the draw loop reads it on
   * another thread; clearing it ends the loop after the current pass.
   */
  private volatile boolean running = false;
  private Thread drawThread;
  private int frameCount = 0;
  /**
   * Sums paced frame durations, so a frame that finished faster than 16 ms still counts as 16.
   */
  private int frameTimeMs = 0;

  public GameSurfaceView(Context context) {
    super(context);
    initView();
  }

  public GameSurfaceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public GameSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public GameSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView();
  }

  // All constructors should call this function.
  private void initView() {
    SurfaceHolder holder = getHolder();
    holder.addCallback(this);
    setFocusable(true);
    // Runs inside the base constructor, before any subclass field initializers have run.
    loadResources();
  }

  private void stopDrawThread() {
    if (drawThread == null) {
      Log.d("game", "DrawThread is null");
      return;
    }
    running = false;
    while (true) {
      try {
        Log.d("game", "Request last frame");
        // Waits at most five seconds, then the break leaves the loop whether or not the thread has
        // ended; only an exception repeats the wait.
        drawThread.join(5000);
        break;
      } catch (Exception e) {
        Log.e("game", "Could not join with draw thread");
      }
    }
    drawThread = null;
  }

  private void startDrawThread() {
    if (surfaceAvailable && drawThread == null) {
      drawThread = new Thread(this, "Draw thread");
      running = true;
      drawThread.start();
    }
  }

  // Override these functions.
  abstract void loadResources();

  abstract void updateState();

  abstract void renderFrame(Canvas canvas);

  /**
   * Returning true marks every touch as handled, so the view keeps receiving the rest of each
   * gesture.
   */
  @Override public boolean onTouchEvent(MotionEvent event) {
    return true;
  }

  // Draw thread.
  @Override public void run() {
    Log.d("game", "Draw thread started");

    // Device-specific workaround: delay drawing briefly on the Asus Nexus 7.
    if (Build.BRAND.equalsIgnoreCase("google") &&
      Build.MANUFACTURER.equalsIgnoreCase("asus") &&
      Build.MODEL.equalsIgnoreCase("Nexus 7")) {
      Log.w("game", "Sleep 500ms (Device: Asus Nexus 7)");
      try {
        Thread.sleep(500);
      } catch (InterruptedException ignored) {
      }
    }

    while (running) {
      // A null holder means the surface was destroyed, so the thread returns without logging that
      // it finished.
      if (holder == null) return;

      long startTime = System.nanoTime();

      // Try to lock the canvas for exclusive drawing.
      // lockCanvas can return null, and that frame is skipped but still paced below.
      Canvas canvas = holder.lockCanvas();

      if (canvas != null) {
        try {
          // Update state and render the state to the screen.
          synchronized (holder) {
            updateState();
            renderFrame(canvas);
          }
        } finally {
          // Don't leave the surface in an inconsistent state if an exception
          // is thrown.
          if (canvas != null) {
            holder.unlockCanvasAndPost(canvas);
          }
        }
      }

      long endTime = System.nanoTime();
      // Integer division truncates, so 15,900,000 ns becomes 15 ms.
      int deltaTime = (int) ((endTime - startTime) / 1000000);

      // For example, a 5 ms frame sleeps 11 ms and adds 16, while a 20 ms frame adds 20 and does
      // not sleep.
      if (deltaTime < 16) {
        frameTimeMs += 16;
        try {
          Thread.sleep(16 - deltaTime);
        } catch (InterruptedException e) {

        }
      } else {
        frameTimeMs += deltaTime;
      }
      frameCount++;
    }
    Log.d("game", "Draw thread finished");
  }

  // Callback from surface view.
  @Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

  }

  @Override public void surfaceCreated(SurfaceHolder holder) {
    this.holder = holder;
    if (drawThread != null) {
      Log.d("game", "draw thread still active..");
      running = false;
      try {
        drawThread.join();
      } catch (InterruptedException e) {
      }
    }

    surfaceAvailable = true;
    startDrawThread();

    Log.d("game", "Created");
  }

  @Override public void surfaceDestroyed(SurfaceHolder holder) {
    // The thread is stopped first so that no frame is drawn onto a surface after it has been
    // released.
    stopDrawThread();

    // Release the surface that was used to make the canvas.
    Surface surface = holder.getSurface();
    surface.release();

    this.holder = null;
    surfaceAvailable = false;

    Log.d("game", "Destroyed");
  }
}
