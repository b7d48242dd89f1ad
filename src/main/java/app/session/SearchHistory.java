package app.session;

import android.text.TextUtils;

import c.m.d.y7.PushHelper;

import com.google.gson.reflect.TypeToken;

import dream.base.ui.DreamApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The words searched on one screen, newest first, kept on the device under the screen's key.
 * A word searched again moves to the front instead of being listed twice.
 */
public class SearchHistory {

    private static final int MAX_WORDS = 50;

    private final String key;

    /** The words, newest first. */
    public final List<String> items = new ArrayList<>();

    public SearchHistory(String key) {
        this.key = "search_history_" + key;
        String json = PushHelper.getString2(this.key, "");
        if (!TextUtils.isEmpty(json)) {
            List<String> saved = DreamApp.gson.fromJson(json, new TypeToken<List<String>>() { }.getType());
            if (saved != null) {
                items.addAll(saved);
            }
        }
    }

    public List<String> getWordList() {
        return items;
    }

    public List<String> getWords() {
        return items;
    }

    /** Puts a non-blank word (trimmed) at the front and saves. */
    public void add(String word) {
        if (word == null || word.trim().isEmpty()) {
            return;
        }
        String trimmed = word.trim();
        items.remove(trimmed);
        items.add(0, trimmed);
        while (items.size() > MAX_WORDS) {
            items.remove(items.size() - 1);
        }
        save();
    }

    public void clear() {
        items.clear();
        save();
    }

    public void remove(String word) {
        removeItem(word, true);
    }

    /** Removes the word; save false leaves the stored list as it was until the next save. */
    public void removeItem(String word, boolean save) {
        items.remove(word);
        if (save) {
            save();
        }
    }

    private void save() {
        PushHelper.saveString(key, DreamApp.gson.toJson(items));
    }
}
