/*
 * Lets the user choose an asset pack and a volume for a home-screen widget, then saves the choice.
 * The launch intent picks one of two modes. When the widget host opens it with EXTRA_APPWIDGET_ID,
 * it sets up a new widget; when it is opened with ACTION_MANAGE and key_widget_id, it edits a
 * widget that MAppWidgetManager already holds. The pack row starts PackMgrActivity for a result,
 * and onActivityResult loads the pack that comes back. The confirm menu item then either registers
 * a new widget, or updates and re-saves the existing one, before the screen closes.
 */
package io.aldera.widgetassistant.appwidget;

import statusbar.StatusBarUtil;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import base.app.common.util.AppUtil;

import io.aldera.widgetassistant.R;
import io.aldera.widgetassistant.extended.CompatWithPipeActivity;
import io.aldera.widgetassistant.pkgmgr.PackMgrActivity;
import io.aldera.widgetassistant.pkgmgr.PackageMgr;
import io.aldera.widgetassistant.pkgmgr.packs.PackConfig;

import java.io.File;

public class AssistantConfigureActivity extends CompatWithPipeActivity {
    /**
     * Request code for the pack picker; onActivityResult acts on any RESULT_OK without comparing
     * it.
     */
    public static final int REQUEST_PICK_ASSET_PACK = 1;
    /**
     * Used both as the action sent to PackMgrActivity and as the extra key under which the chosen
     * pack's path comes back.
     */
    public static final String ACTION_PICK_PACK_FOR_NEW_WIDGET = "pick_pack_for_new_widget";
    public static final String ACTION_MANAGE = "action_manage";
    public int widget_id;
    public PackConfig config;
    public String pack_path;
    /**
     * Set true only when loadData sees ACTION_MANAGE; the confirm handler uses it to choose
     * between adding a widget and updating one.
     */
    public boolean isForManage = false;
    public RunningWidgetInfo runningWidgetInfo;
    public Toolbar toolbar;
    public RelativeLayout asset_pick;
    public TextView pack_info;
    public SeekBar volume_seek;
    public ImageView pack_icon;

    private void findViews() {
        toolbar = findViewById(R.id.configure_toolbar);
        asset_pick = findViewById(R.id.configure_asset_pick);
        pack_info = findViewById(R.id.configure_pack_info);
        volume_seek = findViewById(R.id.configure_volume_seek);
        pack_icon = findViewById(R.id.configure_pack_icon);
    }

    private void initViews() {
        findViews();
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        StatusBarUtil.setColor(this, Color.parseColor("#212121"), 0);
        asset_pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AssistantConfigureActivity.this, PackMgrActivity.class);
                intent.setAction(ACTION_PICK_PACK_FOR_NEW_WIDGET);
                startActivityForResult(intent, REQUEST_PICK_ASSET_PACK);
            }
        });
    }

    private void loadData() {
        Intent intent = getIntent();
        // In manage mode every field is filled from the stored RunningWidgetInfo, so confirming
        // without picking a new pack keeps the old one.
        if (intent.getAction().equals(ACTION_MANAGE)) {
            isForManage = true;
            widget_id = intent.getIntExtra("key_widget_id", AppWidgetManager.INVALID_APPWIDGET_ID);
            runningWidgetInfo = MAppWidgetManager.getInstance(this).getWidgetInfoById(widget_id);
            // The stored volume is multiplied by 100 for the bar, so 0.75 sets the bar to 75.
            volume_seek.setProgress((int) (runningWidgetInfo.getVolume() * 100));
            config = runningWidgetInfo.getPackConfig();
            pack_path = runningWidgetInfo.getPack_path();
            pack_info.setText(config.getName());
            Bitmap bitmap = AppUtil.decodeBitmap(config.getIconPath(this));
            pack_icon.setImageBitmap(bitmap);
        } else {
            // The host passes the new widget's id under the platform's EXTRA_APPWIDGET_ID.
            widget_id = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_configure);
        initViews();
        // loadData runs after initViews because it writes into the views that findViews looked up.
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The picker returns the pack folder's path, and the config is parsed from that
            // folder, replacing any pack loaded in manage mode.
            pack_path = data.getStringExtra(ACTION_PICK_PACK_FOR_NEW_WIDGET);
            config = PackageMgr.getPackInfoFromFile(new File(pack_path));
            pack_info.setText(config.getName());
            Bitmap bitmap = AppUtil.decodeBitmap(config.getIconPath(this));
            pack_icon.setImageBitmap(bitmap);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = new MenuInflater(this);
        menuInflater.inflate(R.menu.activity_widget_configure_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: //左上角的返回
                finish();
                break;
            case R.id.menu_configure_confirm:
                // A null path means no pack was picked in add mode, so the screen stays open.
                if (pack_path == null) {
                    toast(R.string.act_configure_asset_not_chose);
                } else {
                    if (!isForManage) {
                        RunningWidgetInfo info = new RunningWidgetInfo();
                        info.setPack_path(pack_path);
                        // Progress is scaled by 0.01, so a bar at 40 gives a volume of 0.4F.
                        info.setVolume(volume_seek.getProgress() * 0.01F);
                        info.setWidget_id(widget_id);
                        info.setPackConfig(config);
                        // addWidget saves the info, registers it and draws it. The RESULT_OK
                        // carrying the same id tells the host that setup succeeded, which the
                        // platform requires before it keeps a newly configured widget.
                        MAppWidgetManager.getInstance(this).addWidget(this, widget_id, info);
                        Intent intent = new Intent();
                        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget_id);
                        setResult(RESULT_OK, intent);
                    } else {
                        // These setters change the object held in the manager's map, so the redraw
                        // below sees the new pack and volume without registering the widget again.
                        runningWidgetInfo.setPack_path(pack_path);
                        runningWidgetInfo.setVolume(volume_seek.getProgress() * 0.01F);
                        runningWidgetInfo.setPackConfig(config);
                        UpdateAction updateAction = new UpdateAction();
                        updateAction.setType(UpdateAction.UpdateType.TYPE_CONFIGURE_CHANGE);
                        updateAction.setBatteryType(AppUtil.getBatteryType(this));
                        MAppWidgetManager.getInstance(this).updateWidget(this,widget_id,updateAction);
                        // Saved after the redraw, so the stored JSON also carries the battery type
                        // that updateWidget has just recorded.
                        MAppWidgetManager.saveWidgetInfo(this, runningWidgetInfo);
                    }
                    finish();
                }
        }
        return super.onOptionsItemSelected(item);
    }
}
