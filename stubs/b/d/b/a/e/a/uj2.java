package b.d.b.a.e.a;

import android.content.Context;

/** Stand-in for Google Mobile Ads' client registry (shrunk name kept): j.b_4 makes loader builders. */
public class uj2 {
    public static final uj2 j = new uj2();

    public final LoaderFactory b_4 = new LoaderFactory();

    public static class LoaderFactory {
        public fk2 a(Context context, String adUnitId, ab adapterCreator) {
            return new fk2(adUnitId);
        }
    }
}
