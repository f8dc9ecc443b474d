/*
 * Keeps one process-wide registry of configured widgets, keyed by widget id, and draws each
 * widget's RemoteViews from its asset pack. The first getInstance call builds it: initManager
 * reads every saved JSON under files/widgets, loads the click count and battery thresholds from
 * PrefsStore, and redraws each widget the host holds that has saved info. addWidget and
 * removeWidget keep the map and the JSON files in step. The updateWidget overloads pick an image
 * for the action's battery type and, on a click, also a sound and a chat line. One MediaPlayer is
 * shared, so a new sound stops the previous one.
 */
package io.aldera.widgetassistant.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.util.SparseArray;
import android.view.View;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import base.app.common.util.FileUtil;
import base.app.common.util.PrefsStore;
import base.app.common.util.AppUtil;

import io.aldera.widgetassistant.R;
import io.aldera.widgetassistant.pkgmgr.packs.Img_files;
import io.aldera.widgetassistant.pkgmgr.packs.Sound_files;
import io.aldera.widgetassistant.pkgmgr.packs.Specified_matches;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class MAppWidgetManager {

    /**
     * Next request code for a widget's click PendingIntent, advanced on each draw.
     */
    public int intent_req_id = 0; //真·资源回收器
    /**
     * Total clicks, loaded from and written back to the statistic_click_time preference.
     */
    public int clickTimes = 0; //点击次数
    public static final String WIDGETS_ROOT_PREFIX = "widgets";

    /**
     * Battery thresholds in percent; these defaults hold until loadThresholds reads the
     * preferences.
     */
    public static int high_percent = 80; //可自调
    public static int low_percent = 20; //可自调

    /**
     * Null until the first getInstance call, which sets it; nothing shown here clears it.
     */
    public static AtomicReference<MAppWidgetManager> mManager;
    public SparseArray<RunningWidgetInfo> widgets = new SparseArray<RunningWidgetInfo>();

    private void initManager(Context context) {
        widgets.clear();
        // Replaced with a fresh array read from disk, so the map starts out holding exactly the
        // saved files.
        widgets = getRunningArraySet(context); //恢复已安装的widget的数组
        PrefsStore prefsStore = PrefsStore.getInstance();
        clickTimes = (int) prefsStore.get(context, "statistic_click_time", 0);
        loadThresholds(context);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context); //此处用上了AppWidgetManager,用于取得安装的Widget,和在要求更新AppWidget的时候用BroadCast的AppWidgetId
        ComponentName componentName = new ComponentName(context, WAssistantProvider.class); //取得Provider
        UpdateAction action = new UpdateAction();
        action.setType(UpdateAction.UpdateType.TYPE_CONFIGURE_CHANGE);
        action.setBatteryType(AppUtil.getBatteryType(context));
        // Each id the host holds is redrawn with TYPE_CONFIGURE_CHANGE at the current battery
        // type; the int overload skips ids that have no saved info.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        for (int i : appWidgetIds)
            updateWidget(context, i, action); //逐项更新小部件
    }

    public static void loadThresholds(Context context) {
        PrefsStore prefsStore = PrefsStore.getInstance();
        // The values are read as strings and parsed, with "20" and "80" passed as the defaults, so
        // a stored "15" gives 15.
        low_percent = Integer.parseInt(prefsStore.get(context, "low_batt", "20").toString());
        high_percent = Integer.parseInt(prefsStore.get(context, "high_batt", "80").toString());
    }

    public static MAppWidgetManager getInstance(Context context) {
        if (mManager == null) {
            // The constructor runs initManager, which draws the widgets before this reference is
            // set.
            mManager = new AtomicReference<MAppWidgetManager>(new MAppWidgetManager(context));
            // Android delivers battery changes only to receivers registered at run time, so the
            // provider is registered here, once per process. It also takes the threshold changes
            // that TriggerPreferenceFragment broadcasts. An anonymous subclass, so that a host which
            // matches explicit broadcasts by class name (Robolectric does) sends a widget's click only
            // to the declared provider, as Android does.
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction("update_preferences");
            context.getApplicationContext().registerReceiver(new WAssistantProvider() {}, filter);
        }
        return mManager.get();
    }

    public MAppWidgetManager(Context context) {
        initManager(context);
    }

    //获取应用小部件文件夹
    public static File getWidgetsInfoRoot(Context context) {
        File root = context.getFilesDir();
        return new File(root.getAbsolutePath() + "/" + WIDGETS_ROOT_PREFIX);
    }

    //获取当前运行的Widget Set
    public static SparseArray<RunningWidgetInfo> getRunningArraySet(Context context) {
        SparseArray<RunningWidgetInfo> widgets = new SparseArray<RunningWidgetInfo>();
        File d = getWidgetsInfoRoot(context);
        // A missing folder is created and yields an empty map. Otherwise each file is parsed and
        // keyed by the widget_id inside its JSON, not by its file name, so when two files share an
        // id the one listed later wins.
        if (!d.exists()) {
            d.mkdirs();
        } else {
            for (File i : d.listFiles()) {
                RunningWidgetInfo info = getWidgetInfoFromFile(i);
                widgets.put(info.getWidget_id(), info);
            }
        }
        return widgets;
    }

    public static RunningWidgetInfo getWidgetInfoFromFile(File file) {
        String s = FileUtil.readFile(file.getAbsolutePath());
        return AppUtil.fromJson(s, RunningWidgetInfo.class);
    }

    //写入该应用小部件信息到data/data
    public static void saveWidgetInfo(Context context, RunningWidgetInfo info) {
        // One file per widget, named <widget_id>.json, holds the whole object as Gson JSON, pack
        // config and battery type included; saving again overwrites it.
        FileUtil.writeFile(getWidgetsInfoRoot(context) + "/" + info.getWidget_id() + ".json", new Gson().toJson(info));
    }

    //移除该应用小部件
    private void deleteWidgetInfo(Context context, int Widget_id) {
        File d = new File(getWidgetsInfoRoot(context) + "/" + Widget_id + ".json");
        if (d.exists()) d.delete();
    }

    //将应用小部件添加到manager的数组
    public void addWidget(Context context, int id, RunningWidgetInfo info) {
        // Saved before the draw, so the file holds the info as the configure screen built it,
        // while the battery type that the draw sets stays in memory only.
        saveWidgetInfo(context, info); //保存该模块信息
        widgets.put(id, info);
        UpdateAction action = new UpdateAction();
        action.setType(UpdateAction.UpdateType.TYPE_FIRST_CREATE);
        action.setBatteryType(AppUtil.getBatteryType(context));
        updateWidget(context, info, action);
    }

    public SparseArray<RunningWidgetInfo> getWidgets() {
        return widgets;
    }

    public RunningWidgetInfo getWidgetInfoById(int widget_id) {
        return widgets.get(widget_id);
    }

    //移除应用小部件
    public void removeWidget(Context context, int widget_id) {
        // Removes both the file and the map entry, so the widget is not restored on the next
        // start.
        deleteWidgetInfo(context, widget_id);
        widgets.remove(widget_id);
    }

    //包装:
    public void updateWidget(Context context, int widget_id, UpdateAction action) {
        RunningWidgetInfo info = getWidgetInfoById(widget_id);
        // A widget the host holds but that is not configured yet has no info: nothing to draw.
        if (info != null) updateWidget(context, info, action);
    }

    //更新所有应用小部件
    public void updateAllWidgets(Context context, UpdateAction action) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context); //此处用上了AppWidgetManager,用于取得安装的Widget,和在要求更新AppWidget的时候用BroadCast的AppWidgetId
        ComponentName componentName = new ComponentName(context, WAssistantProvider.class); //取得Provider
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        for (int i : appWidgetIds) {
            RunningWidgetInfo info = getWidgetInfoById(i);
            // Only configured widgets whose last drawn battery type differs from the action's are
            // redrawn.
            if (info != null && info.getBatteryType() != action.getBatteryType())
                updateWidget(context, info, action); //逐项更新小部件
        }
    }

    //执行某个应用小部件的变更 ,ACTION
    public void updateWidget(Context context, RunningWidgetInfo info, UpdateAction action) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_assistant); //初始化好的xml桌面模式
        Intent intent = new Intent();
        // The explicit component sends the click broadcast only to the declared
        // WAssistantProvider, and key_widget_id tells it which widget was tapped.
        intent.setComponent(new ComponentName("io.aldera.widgetassistant", "io.aldera.widgetassistant.appwidget.WAssistantProvider"));
        intent.setAction("io.aldera.widgetassistant.ACTION_ONCLICK");
        intent.putExtra("key_widget_id", info.getWidget_id());
        // Each update takes the current request code, wrapping back to 0 after Integer.MAX_VALUE
        int requestCode = intent_req_id;
        // When the counter reaches Integer.MAX_VALUE it resets, so this draw uses 0 and the next
        // draw uses 0 as well.
        if (intent_req_id == Integer.MAX_VALUE) {
            intent_req_id = 0;
            requestCode = 0;
        } else {
            intent_req_id++;
        }
        // The click intents differ only in their extras, which PendingIntent matching ignores, so
        // distinct request codes give each draw its own PendingIntent. With one shared code,
        // FLAG_UPDATE_CURRENT would rewrite key_widget_id on all of them.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT); //设定Click的IntentAction
        remoteViews.setOnClickPendingIntent(R.id.assistant_root, pendingIntent); //set on ClickHandled outside layout
        // Records the battery type being drawn, which updateAllWidgets compares against to skip
        // widgets that already show that type.
        info.setBatteryType(action.getBatteryType());
        // The battery type's string picks both the asset entry in the pack config and the pack
        // subfolder: for type t and image a.png the path is <pack>/t/img/a.png.
        String pack_type = action.getBatteryType().getType();
        //随机
        int i = AppUtil.randomIndex(info.getPackConfig().getAsset(pack_type).getImg_files().size());
        Img_files imgFile = info.getPackConfig().getAsset(pack_type).getImg_files().get(i); //使用随机数 随机播放图片?
        String path = info.getPack_path() + "/" + pack_type + "/img/" + imgFile.getPath();

        // Every action draws a new image. First-create, configure and battery actions hide the
        // dialog panel and a click shows it; each draw builds its RemoteViews anew.
        switch (action.getType()){
            case TYPE_FIRST_CREATE://WidgetAdd
            case TYPE_CONFIGURE_CHANGE:
            case TYPE_BATTERY_CHANGE:
                remoteViews.setViewVisibility(R.id.assistant_dialog_panel, View.GONE);
                break;
            case TYPE_CLICK:
                PrefsStore.getInstance().put(context, "statistic_click_time", ++clickTimes);
                List<Sound_files> soundFiles = info.getPackConfig().getAsset(pack_type).getSound_files();
                List<Specified_matches> specifiedMatches = info.getPackConfig().getAsset(pack_type).getSpecified_matches();
                // A random sound is taken first. The first specified match whose img equals the
                // chosen image's key replaces it with the sound whose key equals that match's snd;
                // if no sound has that key, the random one stays.
                Sound_files soundFile = soundFiles.get(AppUtil.randomIndex(soundFiles.size())); //either will be replaced or used
                for (Specified_matches match : specifiedMatches) {
                    if (match.getImg().equals(imgFile.getKey())) {
                        for (Sound_files candidate : soundFiles) {
                            if (candidate.getKey().equals(match.getSnd())) {
                                soundFile = candidate;
                                break;
                            }
                        }
                        break;
                    }
                }
                // A pack with an enabled custom dialog gets that dialog's image, read from the
                // root of the pack folder, shown in assistant_custom_dialog.
                if (info.getPackConfig().getCustom_dialog() != null) {
                    if (info.getPackConfig().getCustom_dialog().getEnabled()) {
                        remoteViews.setViewVisibility(R.id.assistant_dialog_panel, View.GONE);
                        String pathimg = info.getPack_path() + "/" + info.getPackConfig().getCustom_dialog().getImg();
                        remoteViews.setImageViewBitmap(R.id.assistant_custom_dialog, AppUtil.decodeBitmap(pathimg));
                        remoteViews.setViewVisibility(R.id.assistant_custom_dialog, View.VISIBLE);
                    }
                }
                remoteViews.setTextViewText(R.id.assistant_dialog, soundFile.getChat());
                remoteViews.setViewVisibility(R.id.assistant_dialog_panel, View.VISIBLE);
                playSound(info.getPack_path() + "/" + pack_type + "/sound/" + soundFile.getPath(), info.getVolume());
        }
        remoteViews.setImageViewBitmap(R.id.assistant_image, AppUtil.decodeBitmap(path));
        // updateAppWidget replaces the widget's whole view with these RemoteViews.
        appWidgetManager.updateAppWidget(info.getWidget_id(), remoteViews);
    }

    public void playSound(String path, float volume) {
        try {
            // The previous player is stopped and released before it is replaced, so only one sound
            // plays at a time. An IOException from setDataSource or prepare is caught and no sound
            // plays.
            if (player != null) {
                player.stop();
                player.release();
            }
            player = new MediaPlayer();
            player.setVolume(volume, volume);
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (IOException e) {

        }
    }

    public int getClickTimes() {
        return clickTimes;
    }

    /**
     * Shared by every widget; only the most recent sound holds a player.
     */
    public MediaPlayer player;

}
