package com.fennovia.android.vip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennovia.android.Screens;

/** Finding what a VIP screen shows: the shown text view with a text, the list row that holds it. */
final class Views {
    private Views() {
    }

    /** The shown text view that contains the text. */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The list row that shows the text. */
    static View rowOf(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError(text + " not in " + Screens.texts(root) + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static View rowOf(android.app.Activity a, String text) {
        return rowOf(a.getWindow().getDecorView(), text);
    }
}
