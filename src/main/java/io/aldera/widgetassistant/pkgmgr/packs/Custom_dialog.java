/*
 * Holds the custom_dialog object of a pack's props.json: an enabled flag and an image name.
 */
package io.aldera.widgetassistant.pkgmgr.packs;

public class Custom_dialog {
    public boolean enabled;
    public String img;

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
