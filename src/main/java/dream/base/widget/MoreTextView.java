package dream.base.widget;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.ui.dialog.CollapseSpan;
import app.ui.dialog.ExpandSpan;

import com.fennovia.android.R;

import dream.base.ui.DreamApp;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Text view that shows at most maxLine lines of a long text, ending in "...expand"; the key
 * opens the whole text, which ends in a "shrink" key that closes it again. Both keys are drawn
 * in keyColor. Text that fits, or a maxLine of 0, is shown as it is.
 * <p>
 * The shown texts are rebuilt from the plain text, so spans of the text set are not kept;
 * processShrinkSpan and processExpandSpan add spans to the collapsed and expanded texts.
 * clickNext is asked first on each key click (true for expand, false for shrink); returning true
 * keeps the text as it is.
 */
public class MoreTextView extends AppCompatTextView {

    private int maxLine;
    private int keyColor = 0xFF0084FF;
    private Function1<? super SpannableString, Unit> processExpandSpan;
    private Function1<? super SpannableString, Unit> processShrinkSpan;

    public Function1<? super Boolean, Boolean> clickNext;
    public boolean expanded;
    public SpannableString collapsedText;
    public SpannableString expandedText;

    private String fullText;
    private boolean needsMeasure;

    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMaxLine() {
        return maxLine;
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
        if (fullText != null) {
            // Lay out the whole text again so that its own line count is measured.
            super.setText(fullText, BufferType.NORMAL);
        }
        needsMeasure = true;
        requestLayout();
    }

    public int getKeyColor() {
        return keyColor;
    }

    public void setKeyColor(int keyColor) {
        this.keyColor = keyColor;
        invalidate();
    }

    public Function1<? super SpannableString, Unit> getProcessExpandSpan() {
        return processExpandSpan;
    }

    public void setProcessExpandSpan(Function1<? super SpannableString, Unit> processExpandSpan) {
        this.processExpandSpan = processExpandSpan;
    }

    public Function1<? super SpannableString, Unit> getProcessShrinkSpan() {
        return processShrinkSpan;
    }

    public void setProcessShrinkSpan(Function1<? super SpannableString, Unit> processShrinkSpan) {
        this.processShrinkSpan = processShrinkSpan;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // The collapsed and expanded texts are set by this view and its keys; only a new text
        // starts the measuring again.
        if (text == null || text == collapsedText || text == expandedText) {
            return;
        }
        fullText = text.toString();
        collapsedText = null;
        expandedText = null;
        expanded = false;
        needsMeasure = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        if (!needsMeasure || layout == null || maxLine <= 0 || fullText == null || fullText.trim().isEmpty()) {
            return;
        }
        needsMeasure = false;
        if (getLineCount() <= maxLine) {
            return;
        }
        String tail = DreamApp.getLocalizedString(R.string.expand);
        int lineStart = layout.getLineStart(maxLine - 1);
        int end = Math.min(layout.getLineEnd(maxLine - 1), fullText.length());
        while (end > lineStart && Character.isWhitespace(fullText.charAt(end - 1))) {
            end--;
        }
        // The last shown line loses characters until it fits with "..." and the key.
        while (end > lineStart
                && layout.getPaint().measureText(fullText.substring(lineStart, end) + "..." + tail) >= layout.getWidth()) {
            end--;
        }
        String collapsed = fullText.substring(0, end) + "..." + tail;
        collapsedText = new SpannableString(collapsed);
        collapsedText.setSpan(new ExpandSpan(this), collapsed.length() - tail.length(), collapsed.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String shrink = DreamApp.getLocalizedString(R.string.shrink);
        String whole = fullText + " " + shrink;
        expandedText = new SpannableString(whole);
        expandedText.setSpan(new CollapseSpan(this), whole.length() - shrink.length(), whole.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (processShrinkSpan != null) {
            processShrinkSpan.invoke(collapsedText);
        }
        if (processExpandSpan != null) {
            processExpandSpan.invoke(expandedText);
        }
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(expanded ? expandedText : collapsedText);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
