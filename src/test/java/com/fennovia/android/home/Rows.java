package com.fennovia.android.home;

import androidx.recyclerview.widget.RecyclerView;

import com.fennovia.android.Screens;

import java.util.ArrayList;
import java.util.List;

/** The texts of a list's rows, each row bound through the list's own adapter (off-screen rows too). */
final class Rows {
    private Rows() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static List<String> of(RecyclerView list, int from) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = from; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(String.join(" | ", Screens.texts(holder.itemView)));
        }
        return out;
    }

    /** The shown view of one row, the list laid out tall enough to hold it. */
    static android.view.View at(RecyclerView list, int position) {
        list.measure(1080, 6000);
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
