package com.jalvovo.bloodsugar.merchant;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jalvovo.bloodsugar.merchant.utils.UrlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, with Robolectric as the host: the stand-in server with its seed data, then the app as Android
 * starts it (IApplication, then the manifest's launcher activity), followed to the screen it reaches.
 * Prints that screen and its texts and saves it as target/start.png.
 * Run: mvn -q test -Dtest=AppStart [-Dphone=MOBILE -Dpwd=PASSWORD for a saved account]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost.startServer();
        String phone = System.getProperty("phone");
        if (phone != null) {
            // The MD5 digest is saved, as after a real login, so the start logs in with it.
            AppHost.saveAccount(phone, UrlUtils.md5(System.getProperty("pwd", "")));
        }
        Application app = RuntimeEnvironment.getApplication();
        // This is the same launcher intent the system uses.
        Activity screen = AppHost.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent next;
        // Follows each screen the app starts until none starts for 4 s. Earlier screens are not
        // finished.
        while ((next = AppHost.nextIntent(4000)) != null) {
            screen = AppHost.launch(next);
        }
        AppHost.settle();
        View root = screen.getWindow().getDecorView();
        // The decor view has been laid out at the configured 360×640 dp, which gives the bitmap
        // its size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The buildDir property overrides the output folder.
        String png = System.getProperty("buildDir", "target") + "/start.png";
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + screen.getClass().getName());
        System.out.println(AppHost.texts(screen));
        System.out.println("Saved " + png);
    }
}
