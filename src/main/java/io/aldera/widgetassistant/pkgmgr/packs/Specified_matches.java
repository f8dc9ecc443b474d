package io.aldera.widgetassistant.pkgmgr.packs;

/**
 * One entry of SubConfig.specified_matches, pairing an image name with a sound name.
 */
public class Specified_matches {
    public java.lang.String img;
    public java.lang.String snd;

    public java.lang.String getImg() {
        return img;
    }

    public void setImg(java.lang.String img) {
        this.img = img;
    }

    public java.lang.String getSnd() {
        return snd;
    }

    public void setSnd(java.lang.String snd) {
        this.snd = snd;
    }
}
