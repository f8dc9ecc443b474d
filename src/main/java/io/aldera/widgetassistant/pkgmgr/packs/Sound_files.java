package io.aldera.widgetassistant.pkgmgr.packs;

/**
 * One entry of SubConfig.sound_files: a sound's key, its file name under sound/ and the chat text
 * shown while it plays.
 */
public class Sound_files {
    public String key;
    public String path;
    public String chat;

    public String getKey() {
        return key;
    }

    public String getPath() {
        return path;
    }

    public String getChat() {
        return chat;
    }
}
