/*
 * Starts the app in Robolectric from system properties and reports what it shows, for use as a
 * command-line tool rather than as a check. start builds the Intent with buildIntent, picks the
 * target activity with resolve, drives that activity to resumed and idles the main looper. It then
 * prints the trimmed texts of the shown views, gathered by visibleTexts, and draws the decor view
 * into a PNG with writePng. NATIVE graphics mode makes drawing produce real pixels, and the
 * qualifiers fix the screen at 360x640 dp at xhdpi, two pixels per dp.
 */
package jp.go.fentaro.mpa.presentation.view.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in Robolectric the way Android starts it, prints the texts the shown screen
 * shows and writes a PNG of it. Not part of the test suite (run it by name, see README "Start the
 * app").
 * <ul>
 * <li>{@code -Dlaunch.intent=URI}: the intent to start, as {@code Intent.toUri} writes it
 * ({@code intent:#Intent;action=...;end}) or a plain URI opened with ACTION_VIEW
 * ({@code mpa://login?...}); default: the launcher intent (MAIN/LAUNCHER).</li>
 * <li>{@code -Dlaunch.activity=CLASS}: the activity to start it in (fully qualified, or relative to
 * the app package when it starts with "."); default: the one the app's manifest resolves.</li>
 * <li>{@code -Dlaunch.png=FILE}: where the PNG goes; default {@code <build.dir>/app-start.png}.</li>
 * </ul>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A missing or empty launch.intent gives the launcher intent.
        Intent intent = buildIntent(context, System.getProperty("launch.intent"));
        ComponentName component = resolve(context, intent, System.getProperty("launch.activity"));
        // The resolved component is set explicitly, so the activity named by launch.activity
        // starts even when the intent's filters point elsewhere.
        intent.setComponent(component);
        System.out.println("APP-START application: " + context.getClass().getName());
        System.out.println("APP-START intent: " + intent.toUri(Intent.URI_INTENT_SCHEME));

        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        // setup runs create, start, resume and visible, and the idle that follows runs messages
        // posted during those callbacks.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = controller.get();

        System.out.println("APP-START activity: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        View root = activity.getWindow().getDecorView();
        for (String text : visibleTexts(root)) {
            System.out.println("APP-START text: " + text);
        }
        // launch.png takes precedence; otherwise the file is app-start.png under build.dir, or
        // under "target" when build.dir is unset.
        File png = new File(System.getProperty("launch.png",
                new File(System.getProperty("build.dir", "target"), "app-start.png").getPath()));
        writePng(root, png);
        System.out.println("APP-START png: " + png.getAbsolutePath());
    }

    static Intent buildIntent(Context context, String spec) throws Exception {
        if (spec == null || spec.isEmpty()) {
            Intent launcher = new Intent(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            launcher.setPackage(context.getPackageName());
            return launcher;
        }
        // parseUri with URI_INTENT_SCHEME reads both the "intent:" form and a bare "#Intent;..."
        // fragment.
        if (spec.startsWith("intent:") || spec.startsWith("#Intent;")) {
            return Intent.parseUri(spec, Intent.URI_INTENT_SCHEME);
        }
        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(spec));
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        return view;
    }

    /**
     * Precedence runs from launch.activity, to a component already in the intent, to the first
     * match in the manifest. A leading dot is joined to the package, so ".LaunchActivity" becomes
     * the package name plus ".LaunchActivity", while the ComponentName's package is always the
     * app's own.
     */
    static ComponentName resolve(Context context, Intent intent, String activity) {
        if (activity != null && !activity.isEmpty()) {
            String name = activity.startsWith(".") ? context.getPackageName() + activity : activity;
            return new ComponentName(context.getPackageName(), name);
        }
        if (intent.getComponent() != null) {
            return intent.getComponent();
        }
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            // A readable failure in place of an IndexOutOfBoundsException from get(0).
            throw new IllegalArgumentException("no activity in the manifest takes " + intent);
        }
        ResolveInfo info = found.get(0);
        return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }

    static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /**
     * Walks depth first in child order; isShown is false when the view or any ancestor is hidden,
     * so a hidden container drops its whole subtree, and blank texts are skipped.
     */
    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    static void writePng(View root, File png) throws Exception {
        // An unlaid-out view reports 0, which createBitmap rejects, so each side is at least one
        // pixel.
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Fills the bitmap white first, so that areas the views leave transparent come out white
        // rather than clear.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // getAbsoluteFile gives a bare file name a parent directory, which mkdirs creates when it
        // is missing.
        File dir = png.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
