package app.ui.sort;

/**
 * Every field is filled in by LetterIndexer.buildIndex.
 */
public abstract class SortableItem {
    public String pinyin;
    public String letter;
    public boolean isFirstAtLetter;
    public boolean isDefChar;

    /**
     * 获取这个 item 的内容，来用于生成拼音和 letter
     *
     * @return 这个 item 的内容
     */
    public abstract String getContent();
}
