package dream.base.util;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Text checks, and the display form of comment text. In comment text a mention is written
 * "@name&&"; shown, the "&&" end marker becomes a space and the mention takes a colour.
 */
public final class StringUtils {

    private static final String MENTION_END = "&&";

    private StringUtils() {
    }

    /** True for null and for text that is empty or only whitespace. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    /** Comment text as shown: each mention end marker becomes a space. */
    public static String formatText(String content) {
        if (content == null) {
            return "";
        }
        return content.replace(MENTION_END, " ");
    }

    /** A replied-to comment as quoted: shown form, without surrounding whitespace. */
    public static String formatReplyText(String content) {
        return formatText(content).trim();
    }

    /**
     * Colours every mention in shown comment text: from an '@' to the next whitespace (or the
     * end). Spans already set on the text stay.
     */
    public static void styleSpans(Context context, Spannable text, int color) {
        if (text == null) {
            return;
        }
        int length = text.length();
        int index = 0;
        while (index < length) {
            if (text.charAt(index) == '@') {
                int end = index + 1;
                while (end < length && !Character.isWhitespace(text.charAt(end)) && text.charAt(end) != '@') {
                    end++;
                }
                if (end > index + 1) {
                    text.setSpan(new ForegroundColorSpan(color), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                index = end;
            } else {
                index++;
            }
        }
    }
}
