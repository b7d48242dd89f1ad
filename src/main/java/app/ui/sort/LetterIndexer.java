/*
 * Builds a letter index for a list of items. Each item's content is turned into pinyin, and the
 * first letter of that pinyin becomes its group. The list is then sorted in place with '#' items
 * first, and the start position of each letter group is recorded. The returned indexer holds the
 * ordered letters, a map from letter char to first position, and the now sorted list.
 */
package app.ui.sort;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;

import app.chat.text.CommonUtils;
import app.chat.text.pinyin.PinyinConfig;

public class LetterIndexer {
    public List<String> letters;
    public SparseIntArray letterPositions;
    public List<? extends SortableItem> items;

    public LetterIndexer(List<String> letters, SparseIntArray letterPositions
            , List<? extends SortableItem> items) {
        this.letters = letters;
        this.letterPositions = letterPositions;
        this.items = items;
    }

    public static LetterIndexer buildIndex(List<? extends SortableItem> list) {
        // Each item starts as '#'; blank content keeps it there with empty pinyin.
        for (SortableItem item : list) {
            // 标记为默认
            item.letter = "#";
            String content = item.getContent();
            if (CommonUtils.isBlank(content)) {
                item.pinyin = "";
                item.letter = "#";
                continue;
            }
            content = content.trim();
            StringBuilder sb = new StringBuilder();
            HanyuPinyinOutputFormat config = PinyinConfig.config;
            for (char c : content.toCharArray()) {
                String[] strings = null;
                try {
                    // Non-Chinese characters yield no readings and are copied unchanged; for a
                    // character with several readings only the first is used, e.g. "张三" gives
                    // zhangsan and letter Z.
                    strings = PinyinHelper.toHanyuPinyinStringArray(c, PinyinConfig.config);

                } catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
                if (strings != null && strings.length > 0) {
                    sb.append(strings[0]);
                } else {
                    sb.append(c);
                }
            }
            item.pinyin = sb.toString();
            if (CommonUtils.isBlank(item.pinyin)) {
                continue;
            }
            // 首字母
            String s = item.pinyin.substring(0, 1);
            item.letter = s.toUpperCase();
        }
        // 从小到大排序
        Collections.sort(list, PinyinComparator.instance);

        List<String> letters = new ArrayList<>();
        SparseIntArray indexArray = new SparseIntArray();

        String last = "";
        int index = 0;
        for (SortableItem item : list) {
            // Sorting by pinyin puts equal first letters next to each other, so a change of letter
            // marks a new group.
            if (!item.letter.equals(last)) {
                // 新的分组
                item.isFirstAtLetter = true;
                last = item.letter;

                // #在前，其他前面加上分割线
                if ("#".equals(last)) {
                    // Only the first '#' item is flagged, since later ones share its letter.
                    item.isDefChar = true;
                }
                letters.add(last);
                // Keyed by the letter's char code and valued by the index of its first item; e.g.
                // sorted items blank, abc and zhangsan give letters [#, A, Z] at positions 0, 1
                // and 2.
                indexArray.put(last.charAt(0), index);
            }
            index++;
        }
        LetterIndexer indexer = new LetterIndexer(letters, indexArray, list);
        return indexer;
    }
}
