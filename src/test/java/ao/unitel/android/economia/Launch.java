package ao.unitel.android.economia;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ao.unitel.android.economia.ui.EconomyActivity;

/**
 * Starts the app as Android would, waits for the first fetch, prints the texts on the screen and
 * saves it as target/economia.png. Run it with the feed server up (see the README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        EconomyActivity activity = Robolectric.buildActivity(EconomyActivity.class).setup().get();
        View content = activity.findViewById(R.id.ll_content);
        View retry = activity.findViewById(R.id.bt_retry);
        for (int i = 0; i < 1500 && content.getVisibility() != View.VISIBLE && retry.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // the highlight's photo loads in the background
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        View root = activity.getWindow().getDecorView();
        for (String text : AppTestBase.texts(root)) {
            System.out.println(text);
        }
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/economia.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/economia.png");
    }
}
