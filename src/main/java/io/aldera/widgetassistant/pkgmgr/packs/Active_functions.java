/*
 * Holds the active_functions flags from a pack's props.json; getPackInfoFromFile loads the normal,
 * low_battery or high_battery subfolder config only for a flag that is true.
 */
package io.aldera.widgetassistant.pkgmgr.packs;

public class Active_functions {
    public boolean high_battery;
    public boolean low_battery;
    public boolean normal;

    public boolean getHigh_battery() {
        return high_battery;
    }

    public void setHigh_battery(boolean high_battery) {
        this.high_battery = high_battery;
    }

    public boolean getLow_battery() {
        return low_battery;
    }

    public void setLow_battery(boolean low_battery) {
        this.low_battery = low_battery;
    }

    public boolean getNormal() {
        return normal;
    }

    public void setNormal(boolean normal) {
        this.normal = normal;
    }
}
