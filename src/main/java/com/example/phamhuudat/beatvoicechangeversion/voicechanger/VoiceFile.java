package com.example.phamhuudat.beatvoicechangeversion.voicechanger;

/**
 * One saved voice: its file name under the Saved folder and its size in bytes.
 */
public class VoiceFile {
    private String name;
    private long fileSize;

    public VoiceFile(String name, long fileSize) {
        this.name = name;
        this.fileSize = fileSize;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getFileSize() {
        return fileSize;
    }
}
