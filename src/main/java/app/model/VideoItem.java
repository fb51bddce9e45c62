package app.model;

import java.io.Serializable;

/**
 * One video of the MediaStore; Serializable, since the list travels to the player in an Intent.
 */
public class VideoItem implements Serializable {
    public long id;
    public String title;
    public String displayName;
    public String path;
    public String dateAdded;
    public String duration;
    public String resolution;
    public String mimeType;
    /**
     * Readable size text.
     */
    public String size;
    public long sizeInBytes;
}
