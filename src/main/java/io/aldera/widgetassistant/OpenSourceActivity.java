package io.aldera.widgetassistant;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.app.common.bean.OpenSourceItem;

import io.aldera.widgetassistant.adapters.QueryElementAdapter;
import io.aldera.widgetassistant.extended.CompatWithPipeActivity;

import java.util.Arrays;

/**
 * Lists the open-source libraries the app ships with.
 */
public class OpenSourceActivity extends CompatWithPipeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pack_manager);
        Toolbar toolbar = findViewById(R.id.pack_manager_toolbar);
        toolbar.setTitle(R.string.main_open_source);
        RecyclerView recyclerView = findViewById(R.id.pack_manager_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new QueryElementAdapter(this, Arrays.asList(
                new OpenSourceItem("AndroidX AppCompat, RecyclerView, CardView, Preference", "The Android Open Source Project",
                        "Support libraries for screens, lists, cards and settings", "Apache License 2.0",
                        "https://developer.android.com/jetpack/androidx"),
                new OpenSourceItem("Gson", "Google", "Converts Java objects to and from JSON",
                        "Apache License 2.0", "https://github.com/google/gson"))));
    }
}
