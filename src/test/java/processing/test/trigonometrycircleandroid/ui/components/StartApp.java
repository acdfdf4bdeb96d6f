package processing.test.trigonometrycircleandroid.ui.components;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import processing.test.trigonometrycircleandroid.R;
import processing.test.trigonometrycircleandroid.ui.activities.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: launches the app the way the Android launcher does and saves what the
 * window shows to target/first-screen.png. Robolectric gives a SurfaceView no surface, so this
 * plays the surface's part for the circle: one frame of its draw loop, under the window.
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        CircleView circle = activity.findViewById(R.id.circle);
        circle.updateState();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        window.draw(canvas);
        // The surface shows through the window where the circle view is; the values block,
        // which lies over it in the window, stays on top.
        Bitmap surface = Bitmap.createBitmap(circle.getWidth(), circle.getHeight(), Bitmap.Config.ARGB_8888);
        circle.renderFrame(new Canvas(surface));
        drawAt(canvas, circle, () -> canvas.drawBitmap(surface, 0, 0, null));
        View values = activity.findViewById(R.id.valuesBlocks);
        drawAt(canvas, values, () -> values.draw(canvas));

        File png = new File("target/first-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    private static void drawAt(Canvas canvas, View view, Runnable draw) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        canvas.save();
        canvas.translate(at[0], at[1]);
        draw.run();
        canvas.restore();
    }
}
