package io.aldera.widgetassistant.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import io.aldera.widgetassistant.Packs;
import io.aldera.widgetassistant.R;
import io.aldera.widgetassistant.TriggerSettingsActivity;
import io.aldera.widgetassistant.fragments.TriggerPreferenceFragment;
import io.aldera.widgetassistant.pkgmgr.PackMgrActivity;
import io.aldera.widgetassistant.pkgmgr.PackageMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private Application app;
    private AppWidgetManager host;
    private File pack;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        host = AppWidgetManager.getInstance(app);
        Packs.newProcess();
        Packs.battery(app, 50);
        pack = Packs.install(app, "p1", true);
        Packs.sounds(pack);
    }

    private int drawnColour(int id) {
        ImageView image = shadowOf(host).getViewFor(id).findViewById(R.id.assistant_image);
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
    }

    private boolean dialogShown(int id) {
        return shadowOf(host).getViewFor(id).findViewById(R.id.assistant_dialog_panel).getVisibility() == View.VISIBLE;
    }

    private void tap(int id) {
        shadowOf(host).getViewFor(id).findViewById(R.id.assistant_root).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void placeWidgetInFreshProcess() {
        int id = shadowOf(host).createWidget(WAssistantProvider.class, R.layout.widget_assistant);
        Packs.newProcess();
        Intent start = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        AssistantConfigureActivity configure = Robolectric.buildActivity(AssistantConfigureActivity.class, start).setup().get();

        shadowOf(configure).clickMenuItem(R.id.menu_configure_confirm);
        assertEquals(app.getString(R.string.act_configure_asset_not_chose), ShadowToast.getTextOfLatestToast());
        assertFalse(configure.isFinishing());

        configure.asset_pick.performClick();
        Intent pick = shadowOf(configure).getNextStartedActivity();
        PackMgrActivity picker = Robolectric.buildActivity(PackMgrActivity.class, pick).setup().get();
        Packs.row(picker.findViewById(R.id.pack_manager_recycler), 0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(configure).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("Pack p1", configure.pack_info.getText().toString());
        assertTrue(configure.pack_icon.getDrawable() instanceof BitmapDrawable);

        configure.volume_seek.setProgress(35);
        shadowOf(configure).clickMenuItem(R.id.menu_configure_confirm);
        assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
        assertEquals(id, shadowOf(configure).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(new File(app.getFilesDir(), "widgets/" + id + ".json").exists());
        Packs.newProcess();
        assertEquals(0.35f, MAppWidgetManager.getInstance(app).getWidgetInfoById(id).getVolume(), 0.001f);
        assertEquals(Packs.COLOURS[0], drawnColour(id));
    }

    @Test
    public void tapShowsMatchedChatAndCustomDialogPlaysAndCounts() {
        int id = Packs.place(app, pack, 0.35f);
        assertFalse(dialogShown(id));
        // The only image, b, is matched with s2: the random sound pick never stands.
        for (int i = 1; i <= 8; i++) {
            tap(id);
            assertEquals("normal two", ((TextView) shadowOf(host).getViewFor(id).findViewById(R.id.assistant_dialog)).getText().toString());
        }
        assertTrue(dialogShown(id));
        assertEquals(View.VISIBLE, shadowOf(host).getViewFor(id).findViewById(R.id.assistant_custom_dialog).getVisibility());
        ShadowMediaPlayer player = shadowOf(MAppWidgetManager.getInstance(app).player);
        assertEquals(DataSource.toDataSource(pack + "/normal/sound/s2.ogg"), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(0.35f, player.getLeftVolume(), 0.001f);
        assertEquals(8, PreferenceManager.getDefaultSharedPreferences(app).getInt("statistic_click_time", 0));
    }

    @Test
    public void batteryChangeRedrawsOnlyWidgetsWhoseTypeChanged() {
        int id = Packs.place(app, pack, 0.5f);
        assertEquals(Packs.COLOURS[0], drawnColour(id));
        tap(id);
        Packs.battery(app, 60);
        assertTrue("same type: left alone", dialogShown(id));
        Packs.battery(app, 90);
        assertEquals(Packs.COLOURS[2], drawnColour(id));
        assertFalse(dialogShown(id));
        Packs.battery(app, 10);
        assertEquals(Packs.COLOURS[1], drawnColour(id));
    }

    @Test
    public void thresholdChangeAppliesToNextBatteryChange() {
        int id = Packs.place(app, pack, 0.5f);
        TriggerSettingsActivity settings = Robolectric.buildActivity(TriggerSettingsActivity.class).setup().get();
        TriggerPreferenceFragment fragment = (TriggerPreferenceFragment) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(fragment.highBatteryPref.callChangeListener("40"));
        Packs.battery(app, 45);
        assertEquals(Packs.COLOURS[2], drawnColour(id));
    }

    @Test
    public void batteryTypeRules() {
        MAppWidgetManager.low_percent = 20;
        MAppWidgetManager.high_percent = 80;
        int[][] cases = {{20, 100, 2}, {21, 100, 3}, {79, 100, 3}, {80, 100, 1}, {45, 50, 1}, {5, 50, 2}};
        for (int[] c : cases) {
            Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_LEVEL, c[0]).putExtra(BatteryManager.EXTRA_SCALE, c[1]);
            UpdateAction fromIntent = UpdateAction.packActionByBatteryIntent(battery);
            UpdateAction fromPercent = new UpdateAction();
            fromPercent.setBatteryType(c[0] * 100 / c[1]);
            assertEquals(UpdateAction.BatteryType.values()[c[2]], fromIntent.getBatteryType());
            assertEquals(fromIntent.getBatteryType(), fromPercent.getBatteryType());
        }
    }

    @Test
    public void removedWidgetLosesFileAndEntry() {
        int id = Packs.place(app, pack, 0.5f);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setComponent(new ComponentName(app, WAssistantProvider.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(app.getFilesDir(), "widgets/" + id + ".json").exists());
        assertNull(MAppWidgetManager.getInstance(app).getWidgetInfoById(id));
    }

    @Test
    public void manageWidgetRedrawsSavesAndListShowsChange() throws Exception {
        int id = Packs.place(app, pack, 0.5f);
        File other = Packs.install(app, "p2", false);
        ActivityController<AppWidgetMgrActivity> controller = Robolectric.buildActivity(AppWidgetMgrActivity.class).setup();
        RecyclerView list = controller.get().recyclerView;
        View row = Packs.row(list, 0);
        assertEquals("WidgetId:" + id, ((TextView) row.findViewById(R.id.item_pack_name)).getText().toString());
        row.performClick();

        Intent manage = shadowOf(controller.get()).getNextStartedActivity();
        AssistantConfigureActivity configure = Robolectric.buildActivity(AssistantConfigureActivity.class, manage).setup().get();
        assertEquals("Pack p1", configure.pack_info.getText().toString());
        assertEquals(50, configure.volume_seek.getProgress());
        Intent picked = new Intent().putExtra(AssistantConfigureActivity.ACTION_PICK_PACK_FOR_NEW_WIDGET, other.getAbsolutePath());
        configure.onActivityResult(AssistantConfigureActivity.REQUEST_PICK_ASSET_PACK, Activity.RESULT_OK, picked);
        configure.volume_seek.setProgress(80);
        shadowOf(configure).clickMenuItem(R.id.menu_configure_confirm);
        assertTrue(configure.isFinishing());

        controller.pause().resume();
        assertEquals("Pack p2", ((TextView) Packs.row(list, 0).findViewById(R.id.item_pack_author)).getText().toString());
        Packs.newProcess();
        RunningWidgetInfo saved = MAppWidgetManager.getInstance(app).getWidgetInfoById(id);
        assertEquals("p2", saved.getPackConfig().getId());
        assertEquals(0.8f, saved.getVolume(), 0.001f);
    }
}
