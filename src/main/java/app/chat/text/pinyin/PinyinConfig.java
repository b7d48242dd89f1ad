/*
 * Holds one shared pinyin4j output format, built once at class load: lowercase, no tone marks, ü
 * written as v.
 */
package app.chat.text.pinyin;

import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public class PinyinConfig {
    /**
     * Shared by every caller, so changing it alters all later conversions.
     */
    public static HanyuPinyinOutputFormat config;

    static {
        config = new HanyuPinyinOutputFormat();
        config.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
        config.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        config.setVCharType(HanyuPinyinVCharType.WITH_V);
    }
}
