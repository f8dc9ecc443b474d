/*
 * Shows every configured widget that MAppWidgetManager holds as a vertical list with a fall-down
 * layout animation, and closes on the toolbar's home arrow. onCreate builds the views and the
 * adapter around the activity's own data array, then fills that array. onResume refills it, so
 * changes made in the configure screen show when the user returns.
 */
package io.aldera.widgetassistant.appwidget;

import statusbar.StatusBarUtil;

import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.aldera.widgetassistant.R;
import io.aldera.widgetassistant.extended.CompatWithPipeActivity;

public class AppWidgetMgrActivity extends CompatWithPipeActivity {

    public RecyclerView recyclerView;
    /**
     * The adapter keeps this same array, so it is cleared and refilled in place rather than
     * replaced.
     */
    public SparseArray<RunningWidgetInfo> data = new SparseArray<RunningWidgetInfo>();
    public AppWidgetMgrAdapter adapter;
    public Toolbar toolbar;

    private void findViews() {
        toolbar = findViewById(R.id.pack_manager_toolbar);
        recyclerView = findViewById(R.id.pack_manager_recycler);
    }

    private void initViews() {
        findViews();
        toolbar.setTitle(R.string.main_card_manage_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        StatusBarUtil.setColor(this, Color.parseColor("#212121"), 0);
        adapter = new AppWidgetMgrAdapter(this, data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_fall_down);
        recyclerView.setLayoutAnimation(animationController);
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        data.clear();
        adapter.notifyDataSetChanged();
        // Entries are copied one by one, so the list holds its own array rather than the
        // manager's. SparseArray keeps its keys sorted, so rows run in ascending widget id.
        SparseArray<RunningWidgetInfo> widgets = MAppWidgetManager.getInstance(this).getWidgets();
        for (int i = 0; i < widgets.size(); i++) {
            data.put(widgets.keyAt(i), widgets.valueAt(i));
        }
        adapter.notifyDataSetChanged();
        // Replays the fall-down animation on each reload.
        recyclerView.scheduleLayoutAnimation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pack_manager);
        initViews();
        initData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // doneFirstInitialize is inherited from CompatWithPipeActivity; while it is false the
        // reload is skipped and the data loaded in onCreate stays.
        if (doneFirstInitialize) {
            initData();
        }
    }
}
