package io.aldera.widgetassistant.pkgmgr.packs;

/**
 * One entry of SubConfig.sound_files: a sound's key, its file name under sound/ and the chat text
 * shown while it plays.
 */
public class Sound_files {
    public java.lang.String key;
    public java.lang.String path;
    public java.lang.String chat;

    public java.lang.String getKey() {
        return key;
    }

    public java.lang.String getPath() {
        return path;
    }

    public java.lang.String getChat() {
        return chat;
    }
}
