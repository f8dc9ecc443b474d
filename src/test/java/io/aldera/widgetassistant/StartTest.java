package io.aldera.widgetassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import base.app.common.util.PrefsStore;

import io.aldera.widgetassistant.appwidget.AppWidgetMgrActivity;
import io.aldera.widgetassistant.fragments.TriggerPreferenceFragment;
import io.aldera.widgetassistant.pkgmgr.PackMgrActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Packs.newProcess();
    }

    @Test
    public void launcherShowsCountsAndOpensEachScreen() throws Exception {
        Packs.install(app, "p1", false);
        PrefsStore.getInstance().put(app, "statistic_click_time", 3);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TextView counts = main.findViewById(R.id.main_counts);
        assertEquals("Packs installed: 1, widget taps: 3", counts.getText().toString());

        Packs.install(app, "p2", false);
        controller.pause().resume();
        assertEquals("Packs installed: 2, widget taps: 3", counts.getText().toString());

        int[] buttons = {R.id.main_widgets, R.id.main_packs, R.id.main_settings, R.id.main_open_source};
        Class<?>[] screens = {AppWidgetMgrActivity.class, PackMgrActivity.class, TriggerSettingsActivity.class, OpenSourceActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class), started).setup();
        }
    }

    @Test
    public void thresholdTakesWholeNumbersOnly() {
        TriggerSettingsActivity settings = Robolectric.buildActivity(TriggerSettingsActivity.class).setup().get();
        TriggerPreferenceFragment fragment = (TriggerPreferenceFragment) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("20", fragment.lowBatteryPref.getSummary().toString());
        assertTrue(fragment.lowBatteryPref.callChangeListener("15"));
        assertEquals("15", fragment.lowBatteryPref.getSummary().toString());
        assertEquals("15", PrefsStore.getInstance().get(app, "low_batt", "20"));
        assertEquals(1, shadowOf(app).getBroadcastIntents().stream().filter(i -> "update_preferences".equals(i.getAction())).count());

        for (String bad : new String[]{"15.5", "abc"}) {
            ShadowToast.reset();
            assertFalse(fragment.lowBatteryPref.callChangeListener(bad));
            assertEquals(app.getString(R.string.til_error_inv_param), ShadowToast.getTextOfLatestToast());
            assertEquals("15", PrefsStore.getInstance().get(app, "low_batt", "20"));
        }
    }

    @Test
    public void openSourceCardOpensItsUrl() {
        OpenSourceActivity activity = Robolectric.buildActivity(OpenSourceActivity.class).setup().get();
        View card = Packs.row(activity.findViewById(R.id.pack_manager_recycler), 1);
        assertEquals("Gson", ((TextView) card.findViewById(R.id.opensourceholderTextView1)).getText().toString());
        assertEquals("Apache License 2.0", ((TextView) card.findViewById(R.id.opensourceholderTextView4)).getText().toString());
        card.findViewById(R.id.listcardCardView1).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://github.com/google/gson", view.getDataString());
    }
}
