/*
 * Starts the app from its launcher intent and follows up to five screens, where each new activity
 * is the one the previous screen started by itself. For each screen it idles the main looper in 50
 * ms steps until a started activity appears, the screen finishes, or about five seconds pass. It
 * then prints the visible view tree and draws the window to a PNG. The stub server and host
 * property are set up once for the class and removed after it.
 */
package com.evneza.freeplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import app.ads.vast.HostSetting;
import stub.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: what the host does, under Robolectric. The stand-in servers run and the host setting
 * points the app at them; Robolectric has made MyApplication from the manifest; the launcher
 * activity starts and every screen the app opens on its own follows. Each screen's visible views
 * are printed and drawn to target/start-N-Name.png.  Run: mvn -q -B test -Dtest=AppStart
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    static StubServer server;

    @BeforeClass
    public static void servers() throws Exception {
        server = new StubServer(0, new byte[16]);
        System.setProperty(HostSetting.PROPERTY, server.url());
    }

    @AfterClass
    public static void stop() {
        server.stop();
        System.clearProperty(HostSetting.PROPERTY);
    }

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Stops after five screens, or as soon as a screen starts nothing.
        for (int n = 1; next != null && n <= 5; n++) {
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            // Cleared so the loop below waits only for an activity started by this screen.
            next = null;
            // Up to 100 rounds of 50 ms, about five seconds, and stops early if the screen is
            // finishing.
            for (int i = 0; i < 100 && next == null && !screen.isFinishing(); i++) {
                Thread.sleep(50);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                next = shadowOf(app).getNextStartedActivity();
            }
            // The queue is read once more, so a start that came with the last idle round or with
            // the screen finishing is not lost.
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            show(n, screen);
        }
    }

    static void show(int n, Activity screen) throws Exception {
        String name = screen.getClass().getSimpleName();
        System.out.println("== screen " + n + ": " + name);
        View root = screen.getWindow().getDecorView();
        // Lays the window out at exactly 480 by 800 pixels so the drawing fills the bitmap of the
        // same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        print(screen, root, "  ");
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-" + n + "-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void print(Activity screen, View view, String indent) {
        // Invisible or gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only app resource ids, whose top byte is 0x7f, are named; framework and generated ids
        // print as "-".
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f
                ? screen.getResources().getResourceEntryName(view.getId()) : "-";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + id + " " + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(screen, ((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
