package b.e.a;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small replacement for the KProgressHUD library under its shrunk name (not served): a dialog with
 * a spinner and its label, with the fields and methods SplashScreen touches.
 */
public class f {
    /** The dialog. */
    public a_2 a;
    /** Spinner speed, kept as set. */
    public int f_2 = 1;
    /** How far the window behind is dimmed. */
    public float b_4;
    /** Set once dismissed, so a show posted after a grace time no longer runs. */
    public boolean j_2;
    /** Grace time in milliseconds before the dialog shows. */
    public int h_3;
    public Handler i;
    public b_2 style;

    public f(Context context) {
        a = new a_2(context, this);
    }

    /** Sets the style. */
    public f a(b_2 style) {
        this.style = style;
        return this;
    }

    /** Dismisses the dialog. */
    public void a() {
        j_2 = true;
        if (a != null && a.isShowing()) {
            a.dismiss();
        }
        if (i != null) {
            i.removeCallbacksAndMessages(null);
            i = null;
        }
    }

    public enum b_2 {
        SPIN_INDETERMINATE
    }

    /** The dialog: g is its label text, e the view that shows it. */
    public static class a_2 extends Dialog {
        public final f hud;
        public String g;
        public TextView e;

        public a_2(Context context, f hud) {
            super(context);
            this.hud = hud;
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(48, 48, 48, 48);
            layout.addView(new ProgressBar(context));
            e = new TextView(context);
            e.setVisibility(View.GONE);
            layout.addView(e);
            setContentView(layout);
        }

        @Override
        protected void onStart() {
            super.onStart();
            getWindow().setDimAmount(hud.b_4);
        }
    }
}
