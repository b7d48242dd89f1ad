package com.fennovia.android.ui.query_circle.recommend;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennovia.android.R;
import com.fennovia.android.ui.query_circle.company_detail.CompanyIconLayout;

/**
 * One tile of a recommended company: its logo (or first letter) and its name.
 */
public class CompanyHolder extends RecyclerView.ViewHolder {

    public final CompanyIconLayout iconLayout;
    public final TextView nameView;

    public CompanyHolder(View itemView) {
        super(itemView);
        iconLayout = itemView.findViewById(R.id.company_icon);
        nameView = itemView.findViewById(R.id.company_name);
    }
}
