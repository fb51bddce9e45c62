package b.d.b.a.a;

/** Stand-in for Google Mobile Ads' AdSize (shrunk name kept); g is the banner size. */
public class f {
    public static final f g = new f(320, 50);

    public final int width;
    public final int height;

    public f(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
