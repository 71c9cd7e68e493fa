package com.ralrerio.mobileclient;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralrerio.mobileclient.connection.ConnectionManager;
import com.ralrerio.mobileclient.connection.ServerCommandHandler;
import com.ralrerio.mobileclient.connection.StorageManager;
import com.ralrerio.mobileclient.database.DatabaseHelper;
import com.ralrerio.mobileclient.info.AuthRequest;
import com.ralrerio.mobileclient.info.ClientState;
import com.ralrerio.mobileclient.info.ResponseData;

import dispatch.DispatchServer;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts MainActivity as a user does, against the dispatch stand-in on 127.0.0.1, and drives it
 * by taps, menu items and dialog picks. The app keeps its state in static singletons, which are
 * cleared after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String LOGIN = "driver7";
    /**
     * The app sends this password. The server accepts the one given to startServer, so any other
     * value there makes it refuse the login.
     */
    static final String PASSWORD = "secret";

    ActivityController<MainActivity> controller;
    MainActivity activity;
    DispatchServer server;

    MainActivity start() {
        // setup runs create through resume, so onCreate has already added the start screen.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    static void setPref(String key, String value) {
        // commit rather than apply, so the value is written before the app reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
    }

    static void setPref(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(key, value).commit();
    }

    /**
     * Starts the stand-in server with these data lines and points Settings at it.
     */
    void startServer(String password, String... data) throws Exception {
        server = new DispatchServer(LOGIN, password, Arrays.asList(data));
        // Port 0 lets the system pick a free port. The port it picks goes into Settings.
        int port = server.start(0);
        setPref("server_address", "127.0.0.1");
        setPref("server_port", String.valueOf(port));
        setPref("login", LOGIN);
        setPref("password", PASSWORD);
    }

    /**
     * Starts the app, taps Login and waits until the server has accepted it and has had the first
     * ping, so that the link's upkeep has begun.
     */
    void loginWith(String... data) throws Exception {
        startServer(PASSWORD, data);
        start();
        tap(activity.findViewById(R.id.btnLogin));
        waitFor("the first ping", () -> server.received().contains("TOO$0$"));
    }

    /**
     * A sound as Settings keeps it, which the media player can play.
     */
    static String playable(String uri) {
        // Registers the sound with the shadow player as 500 ms long with no preparation delay.
        // Sounds that are not registered fail to play.
        ShadowMediaPlayer.addMediaInfo(sound(uri), new ShadowMediaPlayer.MediaInfo(500, 0));
        return uri;
    }

    static DataSource sound(String uri) {
        // Built the same way as the player's data source, so the two compare equal.
        return DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(uri), Collections.emptyMap());
    }

    static void idle() {
        // Runs the main-looper tasks that are due, which is where ConnectionHandler gets the
        // connection threads' messages.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // 30 s limit. The loop polls every 20 ms and idles the looper each time so posted messages
        // get handled.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean())
                return;
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Waits until the server has received this line and returns.
     */
    void waitForSent(String line) throws InterruptedException {
        waitFor("the server to receive " + line, () -> server.received().contains(line));
    }

    static void tap(View view) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    Fragment shown() {
        idle();
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    String text(int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    void clickMenu(int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        idle();
    }

    static AlertDialog dialog() {
        // The latest dialog of the test, which is not necessarily still showing.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static void pick(int index) {
        shadowOf(dialog()).clickOnItem(index);
        idle();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    @After
    public void tearDown() throws Exception {
        // The link is shut down before the server stops. Otherwise the lost link would start a
        // reconnect.
        if (ConnectionManager.getInstance() != null)
            ConnectionManager.getInstance().shutdown();
        if (server != null)
            server.stop();
        try {
            if (controller != null)
                controller.pause().stop().destroy();
        } finally {
            // In finally, so the statics are cleared even when destroy throws and the next test
            // starts clean.
            resetStatics();
        }
    }

    static void resetStatics() throws Exception {
        // Closed before the instance is dropped, so the next test opens the database anew.
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).close();
        for (Class<?> type : new Class<?>[] { ConnectionManager.class, ServerCommandHandler.class, StorageManager.class,
                AuthRequest.class, ClientState.class, ResponseData.class, DatabaseHelper.class, MapBrowserFragment.class }) {
            // Each class must keep a static field named instance. Renaming it makes every test
            // fail in tearDown.
            java.lang.reflect.Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        java.lang.reflect.Field lastOrder = MainFragment.class.getDeclaredField("lastOrder");
        lastOrder.setAccessible(true);
        lastOrder.set(null, null);
    }
}
