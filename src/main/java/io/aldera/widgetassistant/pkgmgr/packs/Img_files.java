package io.aldera.widgetassistant.pkgmgr.packs;

/**
 * One entry of SubConfig.img_files: an image's key and its file name under img/.
 */
public class Img_files {
    public java.lang.String key;
    public java.lang.String path;

    public java.lang.String getKey() {
        return key;
    }

    public java.lang.String getPath() {
        return path;
    }
}
