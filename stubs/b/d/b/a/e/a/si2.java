package b.d.b.a.e.a;

import b.d.b.a.a.c;

/** Stand-in for Google Mobile Ads' wrapper of an AdListener (shrunk name kept). */
public class si2 {
    public final c a;

    public si2(c listener) {
        this.a = listener;
    }
}
