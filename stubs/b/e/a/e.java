package b.e.a;

/** Part of the KProgressHUD replacement (shrunk name kept): shows the dialog after the grace time unless dismissed. */
public class e implements Runnable {
    public final f hud;

    public e(f hud) {
        this.hud = hud;
    }

    @Override
    public void run() {
        if (hud.a != null && !hud.j_2) {
            hud.a.show();
        }
    }
}
