package dream.base.widget.right_float_page;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.chat.text.DimenUtils;
import app.widget.controls.anim.ControllerHideListener;
import app.widget.controls.anim.ControllerProvider;
import app.widget.controls.anim.SlideController;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the pages that slide in from the right over a screen, such as a filter and the lists it
 * opens. Its children that are ControllerProviders are the pages: those whose controller offset
 * is 0 open first; pages with a larger offset open over them, with shadowView dimming the pages
 * below. A page closes itself through its controller's visibilityCondition. The back key should
 * first call dismissOpenPage, which closes the topmost open page.
 */
public class RightFloatPage extends FrameLayout {

    private static final long DURATION = 250L;

    /** Dims the pages of offset 0 while a page above them is open. */
    public BottomShadowView shadowView;

    /** Dims the screen behind the pages; a tap on it closes them all. */
    private BottomShadowView backgroundView;

    private final List<SlideController> controllers = new ArrayList<>();

    public RightFloatPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int lastRootIndex = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ControllerProvider) {
                SlideController controller = ((ControllerProvider) child).getController();
                controllers.add(controller);
                controller.setVisibilityCondition(() -> {
                    hidePage(controller);
                    return true;
                });
                child.setVisibility(INVISIBLE);
                if (controller.getOffset() == 0) {
                    lastRootIndex = i;
                }
            }
        }
        backgroundView = new BottomShadowView(getContext());
        backgroundView.setOnClickListener(v -> dismissAll());
        addView(backgroundView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        shadowView = new BottomShadowView(getContext());
        shadowView.setOnClickListener(v -> dismissOpenPage());
        // After the background went in at 0, the last root page sits one place further on.
        addView(shadowView, lastRootIndex + 2, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    /** Opens the first pages (offset 0) over the screen. */
    public void showPages() {
        setVisibility(VISIBLE);
        backgroundView.show();
        for (SlideController controller : controllers) {
            if (controller.getOffset() == 0 && !controller.getShown()) {
                controller.show();
            }
        }
    }

    public void openPage() {
        showPages();
    }

    /**
     * Closes the topmost open page; false when no page is open, so the caller goes back itself.
     */
    public boolean dismissOpenPage() {
        SlideController top = null;
        for (SlideController controller : controllers) {
            if (controller.getShown() && (top == null || controller.getOffset() > top.getOffset())) {
                top = controller;
            }
        }
        if (top == null) {
            return false;
        }
        hidePage(top);
        return true;
    }

    private void dismissAll() {
        for (SlideController controller : controllers) {
            if (controller.getShown()) {
                slideOut(controller);
            }
        }
        afterHide();
    }

    private void hidePage(SlideController controller) {
        if (controller.getShown()) {
            slideOut(controller);
        }
        afterHide();
    }

    private void slideOut(SlideController controller) {
        controller.setShown(false);
        ObjectAnimator animator = ObjectAnimator.ofFloat(controller.getView(), "translationX", 0f,
                DimenUtils.dpToPxFloat(300f)).setDuration(DURATION);
        animator.addListener(new ControllerHideListener(controller));
        animator.start();
    }

    /** Undims what no open page covers any more, and goes away with the last page. */
    private void afterHide() {
        boolean anyShown = false;
        boolean upperShown = false;
        for (SlideController controller : controllers) {
            if (controller.getShown()) {
                anyShown = true;
                if (controller.getOffset() > 0) {
                    upperShown = true;
                }
            }
        }
        if (!upperShown) {
            shadowView.hide();
        }
        if (!anyShown) {
            backgroundView.hide();
            postDelayed(() -> {
                for (SlideController controller : controllers) {
                    if (controller.getShown()) {
                        return;
                    }
                }
                setVisibility(GONE);
            }, DURATION);
        }
    }
}
