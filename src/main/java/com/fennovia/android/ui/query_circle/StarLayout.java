/*
 * A LinearLayout that shows a rating by hiding star children. After inflation it collects five
 * child views by id, and setStarCount makes the first starCount of them visible and the rest gone.
 */
package com.fennovia.android.ui.query_circle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fennovia.android.R;

public class StarLayout extends LinearLayout{

    private View[] stars;

    public StarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        stars = new View[]{findViewById(R.id.start1), findViewById(R.id.start2),
                findViewById(R.id.start3), findViewById(R.id.start4), findViewById(R.id.start5)};
    }

    /**
     * Calls made before inflation finishes are ignored. A count of 0 or less hides every star and
     * 5 or more shows all; for example, 3 shows stars one to three.
     */
    public void setStarCount(int starCount) {
        if (stars == null)
            return;
        int len = stars.length;
        for (int i = 0; i < len; i++) {
            stars[i].setVisibility(i < starCount ? VISIBLE : GONE);
        }
    }
}
