package dream.base.widget.right_float_page;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.widget.controls.anim.HideOnEndListener;

/**
 * A dim layer behind a floating page, faded in and out.
 */
public class BottomShadowView extends View {

    private static final int SHADOW_COLOR = 0x66000000;
    private static final long DURATION = 250L;

    private ObjectAnimator mHideAnimator;

    public BottomShadowView(Context context) {
        this(context, null);
    }

    public BottomShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(SHADOW_COLOR);
        setVisibility(INVISIBLE);
    }

    public void show() {
        // A fade-out that has not yet run a frame still shows alpha 1, so it must be cancelled too.
        if (mHideAnimator == null && getVisibility() == VISIBLE && getAlpha() == 1f) {
            return;
        }
        float from = getVisibility() == VISIBLE ? getAlpha() : 0f;
        if (mHideAnimator != null) {
            mHideAnimator.cancel();
            mHideAnimator = null;
        }
        setVisibility(VISIBLE);
        ObjectAnimator.ofFloat(this, "alpha", from, 1f).setDuration(DURATION).start();
    }

    /** Fades out; the view turns invisible when the fade ends. */
    public void hide() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 0f).setDuration(DURATION);
        animator.addListener(new HideOnEndListener(this));
        mHideAnimator = animator;
        animator.start();
    }
}
