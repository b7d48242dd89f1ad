package com.fennovia.android.ui.query_circle.recommend;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennovia.android.R;

/**
 * One tile of a recommended country or goods grid: its picture and its name.
 */
public class ItemHolder extends RecyclerView.ViewHolder {

    public final SimpleDraweeView image;
    public final TextView name;

    public ItemHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.image);
        name = itemView.findViewById(R.id.name);
    }
}
