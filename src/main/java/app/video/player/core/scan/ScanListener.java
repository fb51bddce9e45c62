package app.video.player.core.scan;

/**
 * Starts a media scan; MainActivity implements it.
 */
public interface ScanListener {
    void scanMedia(boolean isVideoAdded);
}
