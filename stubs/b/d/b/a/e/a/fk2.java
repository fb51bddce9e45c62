package b.d.b.a.e.a;

import android.os.RemoteException;

/** Stand-in for Google Mobile Ads' native ad loader builder (shrunk name kept); z0() builds. */
public class fk2 {
    public final String adUnitId;
    public d5 loadedListener;
    public si2 adListener;

    public fk2(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(d5 listener) throws RemoteException {
        loadedListener = listener;
    }

    public void a(si2 listener) throws RemoteException {
        adListener = listener;
    }

    public fk2 z0() throws RemoteException {
        return this;
    }
}
