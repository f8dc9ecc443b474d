/*
 * Describes one widget refresh as an UpdateType naming what triggered it and a BatteryType level.
 * packActionByBatteryIntent turns a battery broadcast into a percentage and classifies it against
 * the high and low thresholds held on MAppWidgetManager. The int setter uses the same
 * classification, so both paths agree when those thresholds are reloaded.
 */
package io.aldera.widgetassistant.appwidget;

import android.content.Intent;
import android.os.BatteryManager;

/**
 * UpdateAction is for widget refresh action
 */
public class UpdateAction {

    /**
     * Battery levels, each with a string key read through getType; the percentage classification
     * never yields BATTERY_CHARGING, which is only set through the enum setter.
     */
    public enum BatteryType {
        BATTERY_CHARGING("charging"),
        BATTERY_HIGH("high_battery"),
        BATTERY_LOW("low_battery"),
        BATTERY_NORMAL("normal");

        public String type;
        BatteryType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

    }

    public enum UpdateType {
        TYPE_FIRST_CREATE, TYPE_BATTERY_CHANGE, TYPE_CLICK, TYPE_CONFIGURE_CHANGE
    }

    public BatteryType batteryType;
    public UpdateType type;

    public static UpdateAction packActionByBatteryIntent(Intent intent) {
        UpdateAction action = new UpdateAction();
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Integer division scales the raw level to a percentage, e.g. level 45 on scale 50 gives
        // 90; a missing level counts as 0.
        int now = level * 100 / scale;
        // The high test runs first, so a value meeting both thresholds is classed high.
        action.setBatteryType(now>= MAppWidgetManager.high_percent
                ?BatteryType.BATTERY_HIGH
                : now<=MAppWidgetManager.low_percent
                ? BatteryType.BATTERY_LOW
                : BatteryType.BATTERY_NORMAL);
        action.setType(UpdateType.TYPE_BATTERY_CHANGE);
        return action;
    }

    public BatteryType getBatteryType() {
        return batteryType;
    }

    public UpdateType getType() {
        return type;
    }

    public void setBatteryType(int percent) {
        this.batteryType = percent>= MAppWidgetManager.high_percent
                ?BatteryType.BATTERY_HIGH
                : percent<=MAppWidgetManager.low_percent
                ? BatteryType.BATTERY_LOW
                : BatteryType.BATTERY_NORMAL;
    }

    public void setBatteryType(BatteryType batteryType) {
        this.batteryType = batteryType;
    }

    public void setType(UpdateType type) {
        this.type = type;
    }

}
