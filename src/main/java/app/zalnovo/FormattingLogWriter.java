/*
 * Turns one log call into printed lines. It picks the tag, cuts messages longer than 4000 UTF-8
 * bytes into chunks, and splits each chunk at the system line separator before handing every line
 * to the configured LogPrinter. FormatConfig supplies the printer and the default tag when the
 * writer is constructed, and the writer keeps only those two values.
 */
package app.zalnovo;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.ui.helper.UiHelper;

public class FormattingLogWriter implements LogWriter {
    /**
     * The default tag is PRETTY_LOGGER. printer stays null unless set, and writeLines would then
     * throw on the first line.
     */
    public static class FormatConfig {
        public LogPrinter printer;
        public int methodCount;
        public int methodOffset;
        public boolean showThreadInfo;
        public String tag;

        public FormatConfig() {
            this.methodCount = 2;
            this.methodOffset = 0;
            this.showThreadInfo = true;
            this.tag = "PRETTY_LOGGER";
        }
    }

    public final LogPrinter printer;
    public final String tag;

    public FormattingLogWriter(FormatConfig formatConfig) {
        this.printer = formatConfig.printer;
        this.tag = formatConfig.tag;
    }

    @Override
    public void write(int i, String str, String str2) {
        Objects.requireNonNull(str2);
        String append;

        // A non-empty tag that differs from the default one is appended to it
        if (!(str == null || str.length() == 0)) {
            // If the given tag is the same reference or equal text, only the default tag is used.
            // Otherwise the tag is built from the default tag, a dash and the given tag. A null or
            // empty tag also falls back to the default.
            if (this.tag != str) {
                boolean differs = true;
                if (!(this.tag == null || str == null || this.tag.length() != str.length())) {
                    differs = !this.tag.equals(str);
                }
                if (!differs) {
                    append = this.tag;
                } else {
                    append = UiHelper.buildThree(new StringBuilder(), this.tag, "-", str);
                }
            } else {
                append = this.tag;
            }
        } else {
            append = this.tag;
        }
        // Long messages are written in chunks of 4000 bytes
        byte[] bytes = str2.getBytes(StandardCharsets.UTF_8);
        int length = bytes.length;
        // At up to 4000 bytes the message goes straight to line splitting, with no chunking.
        if (length <= 4000) {
            writeLines(i, append, str2);
            return;
        }
        for (int i2 = 0; i2 < length; ) {
            int end = Math.min(length, i2 + 4000);
            // Moves the cut back over UTF-8 continuation bytes (top bits 10) so a multibyte
            // character is not split. The end > i2 + 1 check keeps each chunk at least one byte
            // long, so the loop advances. Example: if byte 4000 is the second byte of a three-byte
            // character, end moves to 3999 and that character starts the next chunk.
            while (end < length && end > i2 + 1 && (bytes[end] & 0xC0) == 0x80) {
                end--;
            }
            writeLines(i, append, new String(bytes, i2, end - i2, StandardCharsets.UTF_8));
            i2 = end;
        }
    }

    public final void writeLines(int i, String str, String str2) {
        // String.split treats the separator as a regex and drops trailing empty strings, so a
        // trailing separator adds no blank line.
        for (String str3 : str2.split(System.getProperty("line.separator"))) {
            Objects.requireNonNull(str3);
            this.printer.print(i, str, str3);
        }
    }
}
