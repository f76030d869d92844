package org.zalrotor.yjgj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import backend.Backend;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start (not a test: surefire's name patterns leave it out; run it with
 * `mvn -q test -Dtest=StartApp`). In one JVM under Robolectric it starts the backend stand-in, then
 * the app as Android would: the Application that the manifest names, then the manifest's launcher
 * activity. It waits until the first screen has its answers, prints the screen's texts and writes
 * a picture of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend backend = Harness.startBackend();
        try {
            Context app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            View root = activity.getWindow().getDecorView();

            // the requests are answered when the screen stops changing (1.5 s, at most 20 s)
            List<String> texts = Harness.texts(root);
            long stable = System.currentTimeMillis();
            long end = stable + 20000;
            while (System.currentTimeMillis() - stable < 1500 && System.currentTimeMillis() < end) {
                Harness.idleUntil(() -> true);
                Thread.sleep(100);
                List<String> now = Harness.texts(root);
                if (!now.equals(texts)) {
                    texts = now;
                    stable = System.currentTimeMillis();
                }
            }

            System.out.println("== " + app.getApplicationInfo().className + " started " + launcher.getName());
            for (String text : texts) {
                System.out.println(text);
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== picture of the screen: target/start.png");
        } finally {
            backend.stop();
        }
    }
}
