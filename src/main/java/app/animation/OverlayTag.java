package app.animation;

/**
 * The state that PlayerOverlay's show animation hands to its end callback: the action whose outer
 * overlay is marked done there.
 */
public class OverlayTag implements Tag {

    public final PlayerOverlay.ShowAction source;

    public OverlayTag(PlayerOverlay.ShowAction source) {
        this.source = source;
    }
}
