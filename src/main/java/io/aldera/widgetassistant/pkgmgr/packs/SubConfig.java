/*
 * Holds one function's config.json, which getPackInfoFromFile reads from a pack subfolder such as
 * normal or low_battery and stores in PackConfig.pack_assets. It carries three lists: img_files,
 * sound_files and specified_matches.
 */
package io.aldera.widgetassistant.pkgmgr.packs;

import java.util.List;

public class SubConfig {
    public List<Img_files> img_files;
    public List<Sound_files> sound_files;
    public List<Specified_matches> specified_matches;

    public List<Img_files> getImg_files() {
        return img_files;
    }

    public void setImg_files(List<Img_files> img_files) {
        this.img_files = img_files;
    }

    public List<Sound_files> getSound_files() {
        return sound_files;
    }

    public void setSound_files(List<Sound_files> sound_files) {
        this.sound_files = sound_files;
    }

    public List<Specified_matches> getSpecified_matches() {
        return specified_matches;
    }

    public void setSpecified_matches(List<Specified_matches> specified_matches) {
        this.specified_matches = specified_matches;
    }
}
