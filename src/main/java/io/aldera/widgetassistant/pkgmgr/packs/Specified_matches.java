/*
 * Holds one specified_matches entry of a pack sub-config: an image name and a sound name.
 */
package io.aldera.widgetassistant.pkgmgr.packs;

public class Specified_matches {
    public String img;
    public String snd;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSnd() {
        return snd;
    }

    public void setSnd(String snd) {
        this.snd = snd;
    }
}
