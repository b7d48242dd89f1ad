/*
 * Click handler for one tag in a TxtFlowView. It passes the tapped TextView, its position and the
 * matching entry of the flow view's items to the flow view's item listener.
 */
package app.ui.flow;

import android.view.View;
import android.widget.TextView;

import dream.base.widget.flow_layout.TxtFlowView;

public final class FlowTagClickListener implements View.OnClickListener {
    public final TxtFlowView.TextProvider owner;
    public final TextView textView;
    public final int position;

    public FlowTagClickListener(TxtFlowView.TextProvider owner, TextView textView, int position) {
        this.owner = owner;
        this.textView = textView;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        TxtFlowView.TextProvider owner = this.owner;
        TextView textView = this.textView;
        int position = this.position;
        // position is fixed at construction, so it must still index items when the click arrives,
        // and the listener must be set by then.
        owner.flowView.listener.onItemClick(textView, position, owner.flowView.items.get(position));
    }
}
