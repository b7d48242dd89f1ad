// Stand-in for the RongCloud IM kit (io.rong.imkit.widget.adapter.ConversationListAdapter): the rows of the conversation
// list, built in code: a letter tile, the title (cached user or group name, else the id), the latest message, its time
// and the unread count.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ConversationListAdapter extends BaseAdapter {
    protected final Context context;
    private final List<Conversation> items = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        this.context = context;
    }

    public void setConversations(List<Conversation> conversations) {
        items.clear();
        if (conversations != null) {
            items.addAll(conversations);
        }
        notifyDataSetChanged();
    }

    public List<Conversation> getConversations() {
        return new ArrayList<>(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Conversation getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The name a conversation shows: the cached user or group name, else its id. */
    public static String titleOf(Conversation c) {
        String id = c.getTargetId();
        if (c.getConversationType() == Conversation.ConversationType.GROUP) {
            Group g = RongIM.getInstance().getGroupInfo(id);
            if (g != null && !TextUtils.isEmpty(g.getName())) {
                return g.getName();
            }
        } else {
            UserInfo u = RongIM.getInstance().getUserInfo(id);
            if (u != null && !TextUtils.isEmpty(u.getName())) {
                return u.getName();
            }
        }
        if (!TextUtils.isEmpty(c.getConversationTitle())) {
            return c.getConversationTitle();
        }
        return id;
    }

    static String timeOf(long time) {
        if (time <= 0) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        return new SimpleDateFormat(today ? "HH:mm" : "yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
    }

    private static final class Row {
        TextView tile;
        TextView title;
        TextView summary;
        TextView time;
        TextView unread;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row row;
        View view = convertView;
        if (view == null || !(view.getTag() instanceof Row)) {
            row = new Row();
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setPadding(dp(12), dp(10), dp(12), dp(10));

            row.tile = new TextView(context);
            row.tile.setGravity(Gravity.CENTER);
            row.tile.setTextColor(Color.WHITE);
            row.tile.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.OVAL);
            bg.setColor(0xff4a90e2);
            row.tile.setBackground(bg);
            layout.addView(row.tile, new LinearLayout.LayoutParams(dp(44), dp(44)));

            LinearLayout middle = new LinearLayout(context);
            middle.setOrientation(LinearLayout.VERTICAL);
            middle.setPadding(dp(10), 0, dp(10), 0);
            row.title = new TextView(context);
            row.title.setTextColor(0xff333333);
            row.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.title.setTypeface(Typeface.DEFAULT_BOLD);
            row.title.setSingleLine(true);
            row.title.setEllipsize(TextUtils.TruncateAt.END);
            row.summary = new TextView(context);
            row.summary.setTextColor(0xff999999);
            row.summary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.summary.setSingleLine(true);
            row.summary.setEllipsize(TextUtils.TruncateAt.END);
            middle.addView(row.title);
            middle.addView(row.summary);
            layout.addView(middle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            LinearLayout right = new LinearLayout(context);
            right.setOrientation(LinearLayout.VERTICAL);
            right.setGravity(Gravity.END);
            row.time = new TextView(context);
            row.time.setTextColor(0xff999999);
            row.time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            row.unread = new TextView(context);
            row.unread.setTextColor(Color.WHITE);
            row.unread.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            row.unread.setGravity(Gravity.CENTER);
            row.unread.setPadding(dp(5), 0, dp(5), 0);
            GradientDrawable badge = new GradientDrawable();
            badge.setCornerRadius(dp(9));
            badge.setColor(0xfff43530);
            row.unread.setBackground(badge);
            right.addView(row.time);
            right.addView(row.unread, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(18)));
            layout.addView(right);

            layout.setTag(row);
            view = layout;
        } else {
            row = (Row) view.getTag();
        }

        Conversation c = getItem(position);
        String title = titleOf(c);
        row.title.setText(title);
        row.tile.setText(TextUtils.isEmpty(title) ? "?" : title.substring(0, 1).toUpperCase(Locale.getDefault()));
        String summary = c.getDraft() != null ? "[Draft] " + c.getDraft() : MessageListAdapter.summaryOf(c.getLatestMessage());
        row.summary.setText(summary);
        row.time.setText(timeOf(c.getSentTime()));
        int unread = c.getUnreadMessageCount();
        row.unread.setVisibility(unread > 0 ? View.VISIBLE : View.INVISIBLE);
        row.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        view.setBackgroundColor(c.isTop() ? 0xfff2f2f2 : Color.WHITE);
        return view;
    }
}
