package b.d.b.a.a;

/** Stand-in for Google Mobile Ads' AdRequest (shrunk name kept); a is the request as loaders take it. */
public class e {
    public final e a = this;

    /** The request builder; a() builds. */
    public static class a_2 {
        public e a() {
            return new e();
        }
    }
}
