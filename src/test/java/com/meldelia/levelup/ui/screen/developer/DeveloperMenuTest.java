/*
 * Reaches the developer menu the way a user would and checks its two features. After login, the
 * test waits for the profile screen's developer item to become visible, clicks it and builds the
 * menu activity from the intent that was started. Tapping the Sandbox row must change the selected
 * environment and check its radio button. In the configuration editor, the deviceId field must
 * update the Koin property on Done, and the reset action must put the original value back. The row
 * helper lays the list out and finds rows by title or by field hint.
 */
package com.meldelia.levelup.ui.screen.developer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.meldelia.levelup.ui.Await.await;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.sdk.environment.Environments;
import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.UserProfileActivity;
import com.meldelia.levelup.ui.screen.developer.menu.view.DeveloperMenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;

/**
 * The developer menu, opened from the debug build's profile: a tap on an environment makes the app
 * talk to it, and the configuration editor changes a property of the app's configuration until it
 * is reset.
 */
@RunWith(RobolectricTestRunner.class)
public class DeveloperMenuTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void restoreEnvironment() {
        server.stop();
        // The test changes the selected environment from Production to Sandbox, so Environments is
        // initialised again after each test.
        Environments.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void environmentIsChosenAndConfigurationEdited() throws Exception {
        // The debug build's profile shows the developer item once the user is loaded.
        LoggedIn.ann(server);
        final Context context = RuntimeEnvironment.getApplication();
        final FragmentActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(context.getString(R.string.levelup_activity_user_profile))
                        .setPackage(context.getPackageName())).setup().get();
        // The developer item is hidden until the user is loaded, so the test polls for it instead
        // of clicking straight away.
        await(() -> shadowOf(profile).getOptionsMenu()
                .findItem(R.id.levelup_user_info_developer_menu).isVisible());
        shadowOf(profile).clickMenuItem(R.id.levelup_user_info_developer_menu);
        // Robolectric records started activities without launching them, so the menu is built from
        // the intent the profile started.
        final FragmentActivity menu = Robolectric.buildActivity(DeveloperMenuActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        // Production is the starting selection, so a Sandbox result later can only come from the
        // tap.
        assertEquals("Production", Environments.getSelected(context).name);

        // The tap goes on the row's own click view, not on the row container.
        row(menu, "Sandbox").findViewById(R.id.levelup_item_developer_menu_option_click)
                .performClick();
        assertEquals("Sandbox", Environments.getSelected(context).name);
        assertTrue(((RadioButton) row(menu, "Sandbox")
                .findViewById(R.id.levelup_item_developer_menu_option_selected)).isChecked());

        // row() looks up the fragment in the content container on every call, so after this click
        // it searches the list the configuration editor shows.
        row(menu, "Edit configuration").findViewById(R.id.levelup_item_developer_menu_option_click)
                .performClick();
        // Configuration fields have no title view, so this row is matched by its field's hint.
        final TextView deviceId = row(menu, "deviceId").findViewById(
                R.id.levelup_configuration_editor_string_or_long_configuration_item_edit_text);
        // The value from before the edit is kept so the reset can be checked against it.
        final Object started = GlobalContext.get().getKoin().getProperty("deviceId");
        deviceId.setText("test-device");
        // The edit is committed by sending the Done editor action, as the keyboard would.
        deviceId.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("test-device", GlobalContext.get().getKoin().getProperty("deviceId"));

        // The reset is sent as an options-item selection, using a fake menu item that carries the
        // action_reset id.
        menu.onMenuItemSelected(0, new org.robolectric.fakes.RoboMenuItem(R.id.action_reset));
        assertEquals(started, GlobalContext.get().getKoin().getProperty("deviceId"));
    }

    /**
     * @return the row of the screen's list whose title (or field hint) is the text given.
     */
    private static View row(final FragmentActivity activity, final String title) {
        // Idling first runs any pending fragment transaction, so the lookup sees the current
        // fragment.
        ShadowLooper.idleMainLooper();
        final RecyclerView list = activity.getSupportFragmentManager()
                .findFragmentById(R.id.levelup_developer_menu_content).requireView()
                .findViewById(R.id.levelup_fragment_developer_menu_list);
        // The list is given an exact size of 1080 by 4000 pixels and then laid out, so the
        // RecyclerView binds every row that fits. A row below that height would not be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            final View child = list.getChildAt(i);
            final TextView text = child.findViewById(R.id.levelup_item_developer_menu_option_title);
            final com.google.android.material.textfield.TextInputLayout field = child.findViewById(
                    R.id.levelup_configuration_editor_string_or_long_configuration_item_edit_text_layout);
            // String.valueOf turns a missing hint into "null", which avoids a null dereference.
            if ((text != null && title.equals(text.getText().toString()))
                    || (field != null && title.equals(String.valueOf(field.getHint())))) {
                return child;
            }
        }
        // Throws AssertionError so that a missing row fails the test with its title in the
        // message.
        throw new AssertionError("No row " + title);
    }
}
