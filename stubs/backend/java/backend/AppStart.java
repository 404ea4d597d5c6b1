package backend;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pribedex.app.TestLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (see README): the backend stand-in on a free port and the app under
 * Robolectric from its launcher intent to the home screen; prints what the home screen shows and
 * writes target/home.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer server = TestLauncher.backend();
        System.out.println("backend stand-in at " + server.url());
        try {
            Activity home = TestLauncher.home();
            View root = home.getWindow().getDecorView();
            System.out.println("On screen (" + home.getClass().getSimpleName() + ", "
                    + home.getTitle() + "):");
            for (String text : TestLauncher.texts(root)) {
                System.out.println("  " + text);
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/home.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/home.png");
        } finally {
            server.stop();
        }
    }
}
