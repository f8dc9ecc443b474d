package io.aldera.widgetassistant.pkgmgr.packs;

/**
 * One entry of SubConfig.img_files: an image's key and its file name under img/.
 */
public class Img_files {
    public String key;
    public String path;

    public String getKey() {
        return key;
    }

    public String getPath() {
        return path;
    }
}
