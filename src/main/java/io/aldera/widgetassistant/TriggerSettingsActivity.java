package io.aldera.widgetassistant;

import android.os.Bundle;

import io.aldera.widgetassistant.extended.CompatWithPipeActivity;
import io.aldera.widgetassistant.fragments.TriggerPreferenceFragment;

/**
 * Hosts the battery threshold settings.
 */
public class TriggerSettingsActivity extends CompatWithPipeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new TriggerPreferenceFragment()).commit();
        }
    }
}
