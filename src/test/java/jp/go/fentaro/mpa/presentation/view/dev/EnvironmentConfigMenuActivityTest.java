/*
 * Exercises the developer environment menu in one Robolectric test. It checks the default radio
 * choice and resource mapping. A click on another environment must switch what DevEnvironment
 * resolves for environment-dependent strings, and a button saves the reminder timer fields. A
 * second, freshly built instance of the activity must show all of these again, so the choices are
 * stored outside the first activity and survive its destruction.
 */
package jp.go.fentaro.mpa.presentation.view.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import app.common.DevEnvironment;

import jp.go.fentaro.mpa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Developer menu: the saved server environment is shown, and choosing another one switches
 * the environment-dependent URLs the app reads through DevEnvironment; the reminder timer is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentConfigMenuActivityTest {

    @Test
    public void environmentSwitch_takesEffect() {
        ActivityController<EnvironmentConfigMenuActivity> controller =
                Robolectric.buildActivity(EnvironmentConfigMenuActivity.class).setup();
        EnvironmentConfigMenuActivity activity = controller.get();

        // Nothing saved yet: test2 is shown as chosen, and the base resources are in use.
        assertTrue(((RadioButton) activity.findViewById(R.id.environment_test2_radio_button)).isChecked());
        // Created once, before the switch, yet later calls see test1, so the object reads the
        // saved choice on each call rather than at construction.
        DevEnvironment environment = new DevEnvironment(activity);
        // With nothing saved, getResourceId maps an id to itself, so the base resource is used.
        assertEquals(R.string.com_chatbot_url, environment.getResourceId(R.string.com_chatbot_url));

        ((RadioButton) activity.findViewById(R.id.environment_test1_radio_button)).performClick();

        assertEquals("test1", environment.getEnvironment("product"));
        assertEquals("http://localhost:18475/chatbot/test1/",
                activity.getString(environment.getResourceId(R.string.com_chatbot_url)));
        // A resource with no variant for the environment stays as it is.
        assertEquals(R.string.information_url, environment.getResourceId(R.string.information_url));

        // The reminder timer is set in seconds and turned on.
        ((EditText) activity.findViewById(R.id.remind_set_time_edittext)).setText("30");
        ((CheckBox) activity.findViewById(R.id.remind_set_checkbox)).setChecked(true);
        // The reopened screen's timer checks below depend on this press, which saves both the
        // seconds and the on state.
        activity.findViewById(R.id.remind_set_button).performClick();

        // Opening the menu again shows the saved choices.
        controller.pause().stop().destroy();
        EnvironmentConfigMenuActivity reopened =
                Robolectric.buildActivity(EnvironmentConfigMenuActivity.class).setup().get();
        assertTrue(((RadioButton) reopened.findViewById(R.id.environment_test1_radio_button)).isChecked());
        assertEquals("30", ((EditText) reopened.findViewById(R.id.remind_set_time_edittext)).getText().toString());
        assertTrue(((CheckBox) reopened.findViewById(R.id.remind_set_checkbox)).isChecked());
    }
}
