package io.aldera.widgetassistant;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.aldera.widgetassistant.appwidget.MAppWidgetManager;
import io.aldera.widgetassistant.appwidget.RunningWidgetInfo;
import io.aldera.widgetassistant.appwidget.WAssistantProvider;
import io.aldera.widgetassistant.pkgmgr.PackageMgr;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Test helper: builds pack zips in the pack format at run time, installs them as the app does and
 * sets the battery level.
 */
public class Packs {
    public static final String[] FUNCTIONS = {"normal", "low_battery", "high_battery"};
    /** One colour per function folder, so a drawn image tells which folder it came from. */
    public static final int[] COLOURS = {0xFFFF0000, 0xFF0000FF, 0xFF00FF00};

    /** A pack whose folders each hold image b, sounds s1 and s2, and the match b -> s2. */
    public static File zip(Context context, String id, boolean customDialog) throws IOException {
        File file = new File(context.getCacheDir(), id.replace('/', '_') + ".zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            put(zip, "props.json", "{\"id\":\"" + id + "\",\"name\":\"Pack " + id + "\",\"artist\":\"Ann\","
                    + "\"packer\":\"Bob\",\"icon\":\"icon.png\",\"active_functions\":{\"normal\":true,"
                    + "\"low_battery\":true,\"high_battery\":true},\"custom_dialog\":{\"enabled\":"
                    + customDialog + ",\"img\":\"dialog.png\"}}");
            put(zip, "icon.png", png(0xFF888888));
            put(zip, "dialog.png", png(0xFFFFFF00));
            for (int i = 0; i < FUNCTIONS.length; i++) {
                String f = FUNCTIONS[i];
                put(zip, f + "/config.json", "{\"img_files\":[{\"key\":\"b\",\"path\":\"b.png\"}],"
                        + "\"sound_files\":[{\"key\":\"s1\",\"path\":\"s1.ogg\","
                        + "\"chat\":\"" + f + " one\"},{\"key\":\"s2\",\"path\":\"s2.ogg\",\"chat\":\"" + f + " two\"}],"
                        + "\"specified_matches\":[{\"img\":\"b\",\"snd\":\"s2\"}]}");
                put(zip, f + "/img/b.png", png(COLOURS[i]));
                put(zip, f + "/sound/s1.ogg", new byte[]{1});
                put(zip, f + "/sound/s2.ogg", new byte[]{2});
            }
        }
        return file;
    }

    /** Lets Robolectric's MediaPlayer play the pack's sounds. */
    public static void sounds(File pack) {
        for (String f : FUNCTIONS) {
            for (String s : new String[]{"s1", "s2"}) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(pack + "/" + f + "/sound/" + s + ".ogg"),
                        new ShadowMediaPlayer.MediaInfo(1000, 0));
            }
        }
    }

    /** Installs a pack the way the pack manager's import does, and returns its folder. */
    public static File install(Context context, String id, boolean customDialog) throws IOException {
        PackageMgr.addAssetPack(context, Uri.fromFile(zip(context, id, customDialog)));
        return new File(PackageMgr.getPacksRoot(context), id);
    }

    /** The host binds a widget id; the configure screen's confirm then places the widget. */
    public static int place(Context context, File pack, float volume) {
        int id = shadowOf(AppWidgetManager.getInstance(context)).createWidget(WAssistantProvider.class, R.layout.widget_assistant);
        RunningWidgetInfo info = new RunningWidgetInfo();
        info.setPack_path(pack.getAbsolutePath());
        info.setVolume(volume);
        info.setWidget_id(id);
        info.setPackConfig(PackageMgr.getPackInfoFromFile(pack));
        MAppWidgetManager.getInstance(context).addWidget(context, id, info);
        return id;
    }

    /** Lays a list out as a screen would and returns its row at position. */
    public static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(position);
    }

    /** What Android does on a battery change: a sticky ACTION_BATTERY_CHANGED broadcast. */
    public static void battery(Context context, int percent) {
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new process: the manager is built again from what is on disk. */
    public static void newProcess() {
        MAppWidgetManager.mManager = null;
    }

    private static byte[] png(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        put(zip, name, text.getBytes("UTF-8"));
    }

    private static void put(ZipOutputStream zip, String name, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }
}
