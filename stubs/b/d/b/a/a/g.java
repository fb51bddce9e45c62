package b.d.b.a.a;

import android.content.Context;
import android.view.View;

/** Stand-in for Google Mobile Ads' banner AdView (shrunk name kept): an empty view, as no ad server is here. */
public class g extends View {
    public f adSize;
    public String adUnitId;

    public g(Context context) {
        super(context);
    }

    public void setAdSize(f adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads the banner: there is no server to answer, so it stays empty. */
    public void a(e request) {
    }

    /** Empty: no ad fills it, so it takes no height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }
}
