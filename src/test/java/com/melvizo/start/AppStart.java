/*
 * Launches the app in Robolectric and walks it forward: the first launcher activity is opened,
 * each given six seconds of run time, and every explicit activity it starts is opened in turn for
 * at most five steps. Host points the app at the stub server, binds its services and starts the
 * ones it asks for, and run collects their names. The report lists the last activity, the
 * services, the visible texts of its window and of each showing dialog, then the saved picture's
 * path.
 */
package com.melvizo.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvizo.stubs.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The start command (README): Robolectric as the host starts the app the way Android does, from
 * the launcher intent of the manifest, with the stand-in server running; it lets the main looper,
 * the services the app starts and the background work run, reports the activity reached, the
 * services started and the texts shown (printed, and kept in target/start/report.txt), and saves a
 * picture of the screen as target/start/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The native graphics set up their buffer classes on first use; do it here on the main
        // thread rather than on an image loader's thread, where the lookup can fail.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        // Pointing and binding come before launch so the first activity already finds the server
        // URL and its services.
        Host.pointAt(app, server.baseUrl());
        Host.bindServices(app);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first match is taken; an app with no launcher activity fails here.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        Activity activity = open(launch.setClassName(app, launcher.activityInfo.name));
        // Each activity the app starts is opened in its turn, as the activity manager would.
        Set<String> services = new TreeSet<>();
        // At most five activity steps, so activities that keep starting each other still end the
        // run.
        for (int i = 0; i < 5; i++) {
            run(activity, 6000, services);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An implicit intent with no component ends the walk, since open needs a class name.
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = open(next);
        }

        List<String> report = new ArrayList<>();
        report.add("Activity reached: " + activity.getClass().getName());
        report.add("Services started: " + String.join(", ", services));
        report.add("Texts shown:");
        collect(activity.getWindow().getDecorView(), report);
        // Identity set: a dialog listed more than once is reported once, whatever its equals does.
        Set<Dialog> dialogs = Collections.newSetFromMap(new IdentityHashMap<Dialog, Boolean>());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialogs.add(dialog)) {
                report.add("Dialog over it:");
                collect(dialog.getWindow().getDecorView(), report);
            }
        }
        View screen = activity.getWindow().getDecorView();
        // The decor view is laid out from the qualifiers, so 360x640 dp at xhdpi (2 px per dp)
        // gives a 720x1280 picture.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File png = new File("target/start/screen.png");
        // mkdirs also creates the directory that report.txt is written into afterwards.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        report.add("Screen saved: " + png.getAbsolutePath());
        // Each report entry becomes one line of the file.
        Files.write(new File("target/start/report.txt").toPath(), report);
        report.forEach(System.out::println);
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Lets the main looper, the display's frames, the services the app starts and the background
     * threads run for a while; adds the names of the services started to services.
     */
    private static void run(Activity activity, long millis, Set<String> services) throws Exception {
        // Drawing into a 1x1 canvas runs the views' draw code on each pass without keeping a
        // picture.
        Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // The loop is timed on the wall clock: each pass advances the main looper by 50 ms and
        // sleeps 50 ms so background threads progress, about 120 passes for 6000 ms.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Service service : Host.startServices(RuntimeEnvironment.getApplication())) {
                // The TreeSet keeps each service name once, in sorted order.
                services.add(service.getClass().getName());
            }
            activity.getWindow().getDecorView().draw(frame);
            Thread.sleep(50);
        }
    }

    private static void collect(View view, List<String> texts) {
        // isShown also checks the ancestors, so a hidden container skips its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Whitespace-only texts are skipped and newlines become spaces, so each text stays on
            // one report line.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add("  " + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
