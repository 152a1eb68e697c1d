package ltd.scmyway.yzpt.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.activity.SplashActivity;

/**
 * The app's host here (README's start command): starts the stand-in server and the app from its
 * launcher activity, follows each activity that comes to the front, prints its class and visible
 * texts and saves a picture of it under target/screens, then stops.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppHost extends AppTest {
    @Test
    public void run() throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        Activity activity = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        for (int n = 1; ; n++) {
            show(activity, new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png"));
            Activity current = activity;
            try {
                waitFor(() -> shadowOf(current).peekNextStartedActivity() != null);
            } catch (AssertionError idle) {
                return;
            }
            activity = follow(current);
        }
    }

    private static void show(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + ": " + texts(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + png.getPath());
    }
}
