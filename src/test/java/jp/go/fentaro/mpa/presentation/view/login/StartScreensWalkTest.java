/*
 * Walks the first screens of the app on a 360 by 740 dp display with native graphics, so layout
 * and touch dispatch give real sizes and positions. The test opens the launcher screen. It then
 * repeatedly presses a view found by its shown text with touch, builds whatever activity that
 * started with open, and walks the new screen's view tree with checkControls. checkControls
 * asserts each view's size and on-screen position after scrolling. For enabled clickable views it
 * also asserts, through pressedByTouch, that a finger on the centre presses that very view. Each
 * step idles the main looper so that navigation and layout have settled.
 */
package jp.go.fentaro.mpa.presentation.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import jp.go.fentaro.mpa.R;

/**
 * A phone of 360 by 740 dp, from the launcher: the start screen and the screens and dialogs that
 * touches on it open (licence, version and help notices, the password list, each password's change
 * screen and the card screen that its button opens). On each, every control and text that shows has
 * a size, lies on the screen once its scroller brings it there, and each enabled control is the one a
 * touch on its centre presses.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartScreensWalkTest {

    @Test
    public void screensNearTheStart_showEachControlWhereATouchReachesIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Builds and resolves the launcher intent to a component, since open needs the component's
        // class name.
        Intent launcher = AppStart.buildIntent(app, null);
        launcher.setComponent(AppStart.resolve(app, launcher, null));
        Activity start = open(launcher);
        checkControls(start.getWindow().getDecorView());

        Activity licence = open(touch(start, app.getString(R.string.settings_button_licence)));
        checkControls(licence.getWindow().getDecorView());

        for (int button : new int[] {R.string.settings_button_version, R.string.settings_button_help}) {
            // Version and help open dialogs, not screens, so touch must return no started
            // activity; each latest dialog is checked and dismissed before the next button.
            assertEquals(null, touch(start, app.getString(button)));
            Dialog notice = ShadowDialog.getLatestDialog();
            checkControls(notice.getWindow().getDecorView());
            notice.dismiss();
        }

        Activity passwords = open(touch(start, app.getString(R.string.settings_button_select_password)));
        checkControls(passwords.getWindow().getDecorView());
        // Each password row opens its own change screen, which is checked and finished before the
        // next row.
        for (int row : new int[] {R.string.select_password_user_cert, R.string.select_password_signature,
                R.string.select_password_input_support}) {
            Activity change = open(touch(passwords, app.getString(row)));
            checkControls(change.getWindow().getDecorView());
            change.finish();
        }
        // Opens the user-certificate change screen again and sets every field to "1234" before
        // pressing change; the screen and its latest dialog are then checked.
        Activity change = open(touch(passwords, app.getString(R.string.select_password_user_cert)));
        for (int field : new int[] {R.id.name_input, R.id.number_input, R.id.code_input}) {
            ((EditText) change.findViewById(field)).setText("1234");
        }
        touch(change, app.getString(R.string.card_button_change));
        checkControls(change.getWindow().getDecorView());
        checkControls(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static Activity open(Intent intent) throws Exception {
        // touch returns null when nothing started, so this assert names the failing step instead
        // of ending in a NullPointerException.
        assertTrue("a touch opens a screen", intent != null && intent.getComponent() != null);
        // Builds the started class with the very intent that started it; setup() takes it through
        // create, start and resume, so its layout exists.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Touches (down and up on its centre) the shown view with this text; returns the screen it starts. */
    private static Intent touch(Activity activity, String text) {
        // Only shown views are searched, so hidden text with the same words is never touched.
        View view = find(activity.getWindow().getDecorView(), text);
        assertTrue("shown: " + text, view != null);
        View root = view.getRootView();
        float[] centre = centre(view);
        long time = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at the view's visible centre, dispatched from the root so the
        // framework's own hit-testing decides which view receives the touch.
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, centre[0], centre[1], 0));
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, centre[0], centre[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the queued intent, so each touch reports only the screen
        // it started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static View find(View view, String text) {
        // A hidden view ends the search of its whole branch, children included.
        if (!view.isShown()) {
            return null;
        }
        // Depth-first: the first shown TextView whose entire text equals the string wins over any
        // later sibling.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void checkControls(View view) {
        if (!view.isShown()) {
            return;
        }
        // A text view counts only if its text is non-blank; a control must be both clickable and
        // enabled; an EditText is checked even when empty or disabled.
        boolean text = view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0;
        boolean control = view.isClickable() && view.isEnabled();
        if (text || control || view instanceof EditText) {
            String name = describe(view);
            assertTrue(name + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
            // Asks the scrolling parents to bring the view's top pixel row on screen; the height
            // is capped at 1 so that a view taller than the window can still be scrolled to.
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), Math.min(view.getHeight(), 1)), true);
            shadowOf(Looper.getMainLooper()).idle();
            Rect shown = new Rect();
            int[] at = new int[2];
            view.getLocationInWindow(at);
            View root = view.getRootView();
            // The view must be visible and start inside the window, with its right edge within the
            // width; only its top must lie above the bottom. At xhdpi the window is 720 px wide,
            // so a view at x 700 with width 40 ends at 740 and fails.
            assertTrue(name + " is off the screen", view.getGlobalVisibleRect(shown) && at[0] >= 0 && at[1] >= 0
                    && at[0] + view.getWidth() <= root.getWidth() && at[1] < root.getHeight());
            if (control) {
                assertTrue(name + " is not reached by a touch on it", pressedByTouch(view));
            }
        }
        // Children are walked even when the parent itself matched, so nested controls are covered
        // too.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                checkControls(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** A finger put down on the centre of the view's shown part presses it; the touch is then cancelled. */
    private static boolean pressedByTouch(View view) {
        View root = view.getRootView();
        float[] centre = centre(view);
        long time = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, centre[0], centre[1], 0));
        // Holds the finger past the tap timeout, because a view inside a scrolling container shows
        // its pressed state only after that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + 10));
        boolean pressed = view.isPressed();
        // Cancels instead of lifting, so the check never clicks the control or starts another
        // screen.
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_CANCEL, centre[0], centre[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
        return pressed;
    }

    private static float[] centre(View view) {
        Rect shown = new Rect();
        // Uses the centre of the visible part only, so a view partly clipped by a scroller is
        // touched where it can be seen.
        view.getGlobalVisibleRect(shown);
        return new float[] {shown.exactCenterX(), shown.exactCenterY()};
    }

    private static String describe(View view) {
        // Names a view by its resource entry name when it has a positive id, otherwise by its
        // class, and appends the text for TextViews; used only in failure messages.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
        return view instanceof TextView ? id + " '" + ((TextView) view).getText() + "'" : id;
    }
}
