/*
 * Holds one configured widget's state: its id, the pack folder and its parsed PackConfig, a
 * playback volume, and the battery type it was last drawn with. MAppWidgetManager keeps these
 * objects in its map and writes each one to <widget_id>.json with Gson.
 */
package io.aldera.widgetassistant.appwidget;

import io.aldera.widgetassistant.pkgmgr.packs.PackConfig;

public class RunningWidgetInfo {

    /**
     * Set from a seek bar's progress times 0.01, so a bar at 50 gives 0.5F.
     */
    public float volume;
    public int widget_id;
    public PackConfig packConfig;
    public String pack_path;
    public UpdateAction.BatteryType batteryType;

    public RunningWidgetInfo() {
        /*NOT USELESS*/
    }

    public UpdateAction.BatteryType getBatteryType() {
        return batteryType;
    }

    public PackConfig getPackConfig() {
        return packConfig;
    }

    public String getPack_path() {
        return pack_path;
    }

    public float getVolume() {
        return volume;
    }

    public int getWidget_id() {
        return widget_id;
    }

    public void setBatteryType(UpdateAction.BatteryType batteryType) {
        this.batteryType = batteryType;
    }

    public void setPackConfig(PackConfig packConfig) {
        this.packConfig = packConfig;
    }

    public void setPack_path(String pack_path) {
        this.pack_path = pack_path;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setWidget_id(int widget_id) {
        this.widget_id = widget_id;
    }
}
