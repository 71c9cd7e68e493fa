package com.ralrerio.mobileclient;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ralrerio.mobileclient.info.ResponseData;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its host here (not one of the tests): mvn -B -ntp test -Dtest=LaunchApp
 * starts MainActivity, prints what the start screen shows and saves target/start-screen.png. With
 * -Dport=N (and -Dlogin, -Dpassword) it logs in to the dispatch stand-in on 127.0.0.1:N, waits for
 * the server's data, prints the main screen's six fields and saves target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class LaunchApp extends AppTestBase {

    @Test
    public void launch() throws Exception {
        // Without -Dport only the start screen is shown and saved; no server is contacted.
        String port = System.getProperty("port", "");
        if (!port.isEmpty()) {
            // Written before start() so the launched app finds them; login and password fall back
            // to LOGIN and PASSWORD.
            setPref("server_address", "127.0.0.1");
            setPref("server_port", port);
            setPref("login", System.getProperty("login", LOGIN));
            setPref("password", System.getProperty("password", PASSWORD));
        }
        start();
        System.out.println("Start screen: [" + text(R.id.btnLogin) + "] [" + text(R.id.btnCall) + "]");
        if (port.isEmpty()) {
            save("target/start-screen.png");
            return;
        }

        tap(activity.findViewById(R.id.btnLogin));
        waitFor("the server's data", () -> ResponseData.getInstance().getZone() != null);
        // Keeps idling for 3000 ms after the data arrives, so the screens the data opens are on
        // top before they are read.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            idle();
            // Leaves 50 ms between idles for work that runs off the main thread.
            Thread.sleep(50);
        }
        System.out.println("Screen after the data: " + shown().getClass().getSimpleName());
        // back to the main screen, as the driver closes what the data opened
        activity.getFragmentManager().popBackStackImmediate("Main", 0);
        // Waits until the status field no longer shows its "..." placeholder.
        waitFor("the main screen", () -> !text(R.id.edConnectionStatus).equals("..."));
        for (int id : new int[] { R.id.edConnectionStatus, R.id.edSector, R.id.edSectorDetails, R.id.edState, R.id.edEfir, R.id.edCallDetails })
            System.out.println(activity.getResources().getResourceEntryName(id) + ": " + text(id));
        save("target/main-screen.png");
    }

    void save(String path) throws Exception {
        // Runs pending layout first; createBitmap throws on a zero width or height.
        idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + path);
    }
}
