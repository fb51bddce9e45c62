package app.animation;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.rulexapps.desisaxvideoplayer.R;

/**
 * The player's controls: a top and a bottom bar that slide in with ViewAnimator and hide again a
 * while after the show animation ends.
 */
public class PlayerOverlay extends FrameLayout {

    /**
     * Message that hides the controls.
     */
    public static final int MESSAGE_HIDE = 1;
    /**
     * Message sent when the show animation ends: it starts the wait before hiding.
     */
    public static final int MESSAGE_SHOWN = 2;
    public static final long HIDE_DELAY_MS = 3000;

    public boolean animationDone;
    public Activity activity;
    public View topBar;
    public View bottomBar;
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_SHOWN) {
                sendEmptyMessageDelayed(MESSAGE_HIDE, HIDE_DELAY_MS);
            } else if (msg.what == MESSAGE_HIDE) {
                hide();
            }
        }
    };

    public PlayerOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topBar = findViewById(R.id.top_bar);
        bottomBar = findViewById(R.id.bottom_bar);
    }

    public void toggle() {
        if (getVisibility() == VISIBLE) {
            hide();
        } else {
            show();
        }
    }

    /**
     * Slides both bars in from the edges; the overlay shows when the animation starts.
     */
    public void show() {
        handler.removeMessages(MESSAGE_HIDE);
        animationDone = false;
        topBar.setTranslationY(-topBar.getHeight());
        bottomBar.setTranslationY(bottomBar.getHeight());
        ViewAnimator.AnimatorBuilder top = new ViewAnimator(topBar).animate().setTranslation(0, 0);
        ViewAnimator.AnimatorBuilder bottom = top.copyStartDelay(bottomBar).setTranslation(0, 0);
        ShowAction action = new ShowAction(this);
        bottom.action = action;
        bottom.state = new OverlayTag(action);
    }

    /**
     * Hides the controls and the system bars.
     */
    public void hide() {
        handler.removeMessages(MESSAGE_HIDE);
        setVisibility(GONE);
        activity.getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_FULLSCREEN
                | SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Makes the overlay visible when its show animation starts.
     */
    public static class ShowAction implements StartAction {
        public final PlayerOverlay outer;

        public ShowAction(PlayerOverlay outer) {
            this.outer = outer;
        }

        @Override
        public void start() {
            outer.setVisibility(VISIBLE);
        }
    }
}
