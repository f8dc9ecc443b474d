/*
 * Edits the low and high battery thresholds, stored under the keys low_batt and high_batt.
 * onCreatePreferences loads the preference XML, looks up both EditTextPreference entries,
 * registers this fragment as their change listener and shows the stored values as summaries. An
 * accepted edit is written to PrefsStore, announced with an update_preferences broadcast and
 * re-summarised, while a rejected edit shows a toast and is dropped.
 */
package io.aldera.widgetassistant.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import base.app.common.util.PrefsStore;

import io.aldera.widgetassistant.R;

public class TriggerPreferenceFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {
    public EditTextPreference lowBatteryPref;
    public EditTextPreference highBatteryPref;

    public final void bindListeners(){
        lowBatteryPref.setOnPreferenceChangeListener(this);
        highBatteryPref.setOnPreferenceChangeListener(this);
    }

    public final void findPrefs(){
        lowBatteryPref = findPreference("low_batt");
        highBatteryPref = findPreference("high_batt");
    }
    /**
     * Reads both thresholds back from PrefsStore, falling back to "20" and "80" when none is
     * stored.
     */
    public final void loadSummaries(){
        PrefsStore prefs = PrefsStore.getInstance();
        String low = (String) prefs.get(getContext(), "low_batt", "20");
        String high = (String) prefs.get(getContext(), "high_batt", "80");
        lowBatteryPref.setSummary(low);
        highBatteryPref.setSummary(high);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preference_trigger, rootKey);

        // findPrefs must run first, because bindListeners and loadSummaries dereference the two
        // fields it fills and would throw NullPointerException without it.
        findPrefs();
        bindListeners();
        loadSummaries();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (preference.getKey()){
            case "low_batt":
            case "high_batt":
                String value = (String) newValue;
                try{
                    // Only whole numbers are accepted as thresholds
                    Integer.parseInt(value);
                    // Reached only once parsing succeeded, so "15" is stored while "abc" throws
                    // and goes to the catch; a negative such as "-5" also parses and is stored.
                    PrefsStore.getInstance().put(getContext(), preference.getKey(), value);
                    getContext().sendBroadcast(new Intent().setAction("update_preferences"));
                    // Summaries are refreshed after the store write so they show the new value;
                    // returning true lets the preference accept it, while false in the catch keeps
                    // the old one.
                    loadSummaries();
                    return true;
                }catch (Exception ex){
                    Toast.makeText(getContext(), R.string.til_error_inv_param, Toast.LENGTH_SHORT).show();
                    return false;
                }
            default:return false;
        }
    }
}
