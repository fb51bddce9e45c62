package b.d.b.a.a;

/** Stand-in for Google Mobile Ads' AdListener (shrunk name kept): every callback does nothing. */
public abstract class c {
    /** The ad was closed. */
    public void a() {
    }

    /** The load failed with the given error code. */
    public void a(int errorCode) {
    }

    /** The user left the app. */
    public void c() {
    }

    /** The ad loaded. */
    public void d() {
    }

    /** The ad was clicked. */
    public void I() {
    }

    /** The ad opened. */
    public void e() {
    }
}
