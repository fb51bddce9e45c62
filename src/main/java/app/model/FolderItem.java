package app.model;

/**
 * One folder that holds videos.
 */
public class FolderItem {
    public String name;
    public String path;
    public int videoCount;
    /**
     * Total size of its videos in bytes.
     */
    public long size;
    public boolean isNew;
}
