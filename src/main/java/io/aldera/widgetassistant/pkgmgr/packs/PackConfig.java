/*
 * Holds a pack's props.json fields plus two values filled in after parsing: pack_path, the folder
 * the pack was read from, and pack_assets, the sub-configs of its active functions keyed by the
 * KEY_ASSET constants. PackageMgr.getPackInfoFromFile fills both, and getAsset and getIconPath
 * read them back.
 */
package io.aldera.widgetassistant.pkgmgr.packs;

import android.content.Context;

import io.aldera.widgetassistant.pkgmgr.PackageMgr;

import java.util.HashMap;
import java.util.Map;

public class PackConfig {
    /**
     * These key values also name each function's subfolder, as in normal/config.json.
     */
    public static final String KEY_ASSET_NORMAL = "normal";
    public static final String KEY_ASSET_HIGH_BATTERY = "high_battery";
    public static final String KEY_ASSET_LOW_BATTERY = "low_battery";

    public Active_functions active_functions;
    public String artist;
    public Custom_dialog custom_dialog;
    public String icon;
    public String id;
    public String name;
    /**
     * Starts as an empty map so getPackInfoFromFile can put into it directly; getAsset would throw
     * if setPack_assets replaced it with null.
     */
    public Map<String, SubConfig> pack_assets = new HashMap<>();
    public String packer;
    public String pack_path;

    public Active_functions getActive_functions() {
        return active_functions;
    }

    public String getArtist() {
        return artist;
    }

    public Custom_dialog getCustom_dialog() {
        return custom_dialog;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconPath(Context context){
        // Joins packs root, id and icon, so id abc with icon icon.png gives
        // <filesDir>/packs/abc/icon.png.
        return PackageMgr.getPacksRoot(context)+"/"+id+"/"+icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPacker() {
        return packer;
    }

    public SubConfig getAsset(String key){
        // Returns null when the key was never put, as for low_battery in a pack whose low_battery
        // flag is false.
        if (pack_assets.containsKey(key))
            return pack_assets.get(key);
        return null;
    }

    public String getPack_path() {
        return pack_path;
    }

    public Map<String, SubConfig> getPack_assets() {
        return pack_assets;
    }

    public void setActive_functions(Active_functions active_functions) {
        this.active_functions = active_functions;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setCustom_dialog(Custom_dialog custom_dialog) {
        this.custom_dialog = custom_dialog;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPack_assets(Map<String, SubConfig> pack_assets) {
        this.pack_assets = pack_assets;
    }

    public void setPacker(String packer) {
        this.packer = packer;
    }

    public void setPack_path(String pack_path) {
        this.pack_path = pack_path;
    }
}
