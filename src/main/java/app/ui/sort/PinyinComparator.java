/*
 * Orders sortable items with '#' items first, then by pinyin ignoring case; letter and pinyin must
 * already be set, as buildIndex does.
 */
package app.ui.sort;

import java.util.Comparator;

public final class PinyinComparator implements Comparator<SortableItem> {
    public static final PinyinComparator instance = new PinyinComparator();

    @Override
    public final int compare(SortableItem lhs, SortableItem rhs) {
        if ("#".equals(lhs.letter) && !"#".equals(rhs.letter)) {
            return -1;
        } else if (!"#".equals(lhs.letter) && "#".equals(rhs.letter)) {
            return 1;
        } else {
            // Two '#' items also reach this line and are ordered by their pinyin.
            return lhs.pinyin.compareToIgnoreCase(rhs.pinyin);
        }
    }
}
