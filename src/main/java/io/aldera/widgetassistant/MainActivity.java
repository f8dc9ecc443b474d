package io.aldera.widgetassistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import io.aldera.widgetassistant.appwidget.AppWidgetMgrActivity;
import io.aldera.widgetassistant.appwidget.MAppWidgetManager;
import io.aldera.widgetassistant.extended.CompatWithPipeActivity;
import io.aldera.widgetassistant.pkgmgr.PackMgrActivity;
import io.aldera.widgetassistant.pkgmgr.PackageMgr;

/**
 * Launcher screen: the installed pack count, the widget tap count and one entry per screen.
 */
public class MainActivity extends CompatWithPipeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        open(R.id.main_widgets, AppWidgetMgrActivity.class);
        open(R.id.main_packs, PackMgrActivity.class);
        open(R.id.main_settings, TriggerSettingsActivity.class);
        open(R.id.main_open_source, OpenSourceActivity.class);
    }

    private void open(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        TextView counts = findViewById(R.id.main_counts);
        counts.setText(getString(R.string.main_counts, PackageMgr.getPackCount(this),
                MAppWidgetManager.getInstance(this).getClickTimes()));
    }
}
