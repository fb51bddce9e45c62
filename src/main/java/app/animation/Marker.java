package app.animation;

/**
 * Marker interface without members.
 */
public interface Marker {
}
