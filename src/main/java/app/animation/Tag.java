package app.animation;

/**
 * Tag is the state an AnimatorBuilder hands to its listener's end callback.
 */
public interface Tag {
}
