package app.chat.text.pinyin;

import b0.a.a.e.b;
import b0.a.a.e.c_2;
import b0.a.a.e.d;

public class PinyinConfig {
    /**
     * Built once in the static initializer and shared by every caller.
     */
    public static b config;

    static {
        config = new b();
        config.b = b0.a.a.e.a.b;
        config.c = c_2.b;
        config.a_4 = d.b;
    }
}
