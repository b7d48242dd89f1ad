// Stand-in for the RongCloud IM kit (io.rong.imkit.widget.adapter.MessageListAdapter): the message rows of a
// conversation, built in code: the sender's name and the message as text, the user's own messages on the right.
package io.rong.imkit.widget.adapter;

import android.content.Context;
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
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    protected final Context context;
    private final List<Message> items = new ArrayList<>();

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    /** One line of text for a message body. */
    public static String summaryOf(MessageContent content) {
        if (content == null) {
            return "";
        }
        if (content instanceof TextMessage) {
            String s = ((TextMessage) content).getContent();
            return s == null ? "" : s;
        }
        if (content instanceof ImageMessage) {
            return "[Image]";
        }
        if (content instanceof VoiceMessage) {
            return "[Voice " + ((VoiceMessage) content).getDuration() + "\"]";
        }
        if (content instanceof RichContentMessage) {
            RichContentMessage r = (RichContentMessage) content;
            return "[Link] " + (r.getTitle() != null ? r.getTitle() : r.getContent() == null ? "" : r.getContent());
        }
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? "" : "[" + tag.value() + "]";
    }

    /** The name a sender shows in a conversation: group nickname, cached name, else the id. */
    public static String senderNameOf(Message m) {
        String id = m.getSenderUserId();
        if (id == null) {
            return "";
        }
        if (m.getConversationType() == Conversation.ConversationType.GROUP) {
            GroupUserInfo g = RongIM.getInstance().getGroupUserInfo(m.getTargetId(), id);
            if (g != null && !TextUtils.isEmpty(g.getNickname())) {
                return g.getNickname();
            }
        }
        UserInfo u = RongIM.getInstance().getUserInfo(id);
        if (u != null && !TextUtils.isEmpty(u.getName())) {
            return u.getName();
        }
        return id;
    }

    public void setMessages(List<Message> messages) {
        items.clear();
        if (messages != null) {
            items.addAll(messages);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Message getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getMessageId();
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
    }

    private static final class Row {
        LinearLayout box;
        TextView name;
        TextView body;
    }

    /**
     * Each row here is just a name line and a plain-text bubble built in code: images, voice and
     * links shrink to a bracketed summary, and a failed send is marked only by a "(!)" text
     * prefix. The RongCloud kit instead draws each message type through its own item view, with
     * avatars and content the user can tap.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row row;
        View view = convertView;
        if (view == null || !(view.getTag() instanceof Row)) {
            row = new Row();
            LinearLayout outer = new LinearLayout(context);
            outer.setOrientation(LinearLayout.VERTICAL);
            outer.setPadding(dp(12), dp(6), dp(12), dp(6));
            row.box = outer;
            row.name = new TextView(context);
            row.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            row.name.setTextColor(0xff999999);
            row.body = new TextView(context);
            row.body.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.body.setTextColor(0xff333333);
            row.body.setPadding(dp(10), dp(8), dp(10), dp(8));
            row.body.setMaxWidth(dp(260));
            outer.addView(row.name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            outer.addView(row.body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            outer.setTag(row);
            view = outer;
        } else {
            row = (Row) view.getTag();
        }
        Message m = getItem(position);
        boolean mine = m.getMessageDirection() == Message.MessageDirection.SEND;
        row.box.setGravity(mine ? Gravity.END : Gravity.START);
        row.name.setText(senderNameOf(m));
        String body = summaryOf(m.getContent());
        if (m.getSentStatus() == Message.SentStatus.FAILED) {
            body = "(!) " + body;
        }
        row.body.setText(body);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setCornerRadius(dp(6));
        bubble.setColor(mine ? 0xffa8d8ff : 0xffffffff);
        row.body.setBackground(bubble);
        return view;
    }
}
