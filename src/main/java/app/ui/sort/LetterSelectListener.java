/*
 * Connects a letter sidebar to a list. Choosing a letter scrolls the list so that letter's first
 * item sits at the top, and lifting the finger stops any scroll in progress.
 */
package app.ui.sort;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dream.base.widget.sort_letter.LetterListView;

public final class LetterSelectListener implements LetterListView.LetterSelectListener {
    public final LetterListView letterListView;
    public final LinearLayoutManager lm;
    public final RecyclerView rv;

    public LetterSelectListener(LetterListView letterListView, LinearLayoutManager lm, RecyclerView rv) {
        this.letterListView = letterListView;
        this.lm = lm;
        this.rv = rv;
    }

    @Override
    public void onLetterChanged(String letter, int index) {
        // Looks up the first position for the letter's char, or -1 when no group has that letter;
        // in that case the list stays put.
        int position = letterListView.letterIndexes.get(letter.charAt(0), -1);
        if (position == -1) {
            return;
        }
        lm.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public void onTouchUp() {
        rv.stopScroll();
    }
}
