package io.aldera.widgetassistant.pkgmgr;

import statusbar.StatusBarUtil;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.aldera.widgetassistant.R;
import io.aldera.widgetassistant.appwidget.AssistantConfigureActivity;
import io.aldera.widgetassistant.extended.CompatWithPipeActivity;
import io.aldera.widgetassistant.pkgmgr.packs.PackConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed packs and imports new ones from a zip the user picks. Started with
 * ACTION_PICK_PACK_FOR_NEW_WIDGET, a tap on a pack returns it to the caller.
 */
public class PackMgrActivity extends CompatWithPipeActivity {
    public static final int REQUEST_IMPORT_PACK = 1;
    public boolean isForNewWidgetPick;
    public List<PackConfig> data = new ArrayList<>();
    public PackMgrAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pack_manager);
        isForNewWidgetPick = AssistantConfigureActivity.ACTION_PICK_PACK_FOR_NEW_WIDGET.equals(getIntent().getAction());
        Toolbar toolbar = findViewById(R.id.pack_manager_toolbar);
        toolbar.setTitle(R.string.pkg_mgr_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        StatusBarUtil.setColor(this, Color.parseColor("#212121"), 0);
        RecyclerView recyclerView = findViewById(R.id.pack_manager_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PackMgrAdapter(this, data);
        recyclerView.setAdapter(adapter);
        initData();
    }

    public void initData() {
        data.clear();
        data.addAll(PackageMgr.getPackages(this));
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_pack_manager_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_pack_import:
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("application/zip");
                startActivityForResult(intent, REQUEST_IMPORT_PACK);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMPORT_PACK && resultCode == RESULT_OK) {
            if (!PackageMgr.addAssetPack(this, data.getData())) toast(R.string.pkg_mgr_import_failed);
            initData();
        }
    }
}
