package app.animation;

/**
 * StartAction is run from an AnimatorBuilder's listener.
 */
public interface StartAction {

    /**
     * Runs each time the listener's start callback fires, only while set on the builder.
     */
    void start();
}
