// Stand-in for the RongCloud IM kit (io.rong.imkit.fragment.ConversationFragment): one conversation, built in code: the
// messages from the in-memory client (newest at the bottom) and an input bar with a text box, a "+" panel toggle and a
// Send button. The conversation comes from the URI (setUri) or else from the hosting activity's intent data:
// rong://<package>/conversation/<type name>?targetId=<id>. Opening it marks its messages read. The on* hooks are the
// input bar's events; the base versions do the kit's work (sending text, phrases, locations, plugin clicks) or nothing
// where the device stand-in has no such service (voice input, customer service).
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.CSGroupItem;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.List;

public class ConversationFragment extends UriFragment implements RongIMClient.OnStoreChangedListener {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private ListView listView;
    private MessageListAdapter adapter;
    private EditText input;
    private LinearLayout extensionPanel;

    private int dp(Context c, int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, c.getResources().getDisplayMetrics());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xfff5f5f5);

        listView = new ListView(context);
        listView.setDivider(null);
        listView.setStackFromBottom(true);
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new MessageListAdapter(context);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xffffffff);
        bar.setPadding(dp(context, 6), dp(context, 6), dp(context, 6), dp(context, 6));

        input = new EditText(context);
        input.setHint("Message");
        input.setMaxLines(4);
        input.setOnClickListener(v -> onEditTextClick(input));
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        final Button more = new Button(context);
        more.setText("+");
        bar.addView(more, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        final Button send = new Button(context);
        send.setText("Send");
        send.setOnClickListener(v -> onSendToggleClick(v, input.getText().toString()));
        bar.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        extensionPanel = new LinearLayout(context);
        extensionPanel.setOrientation(LinearLayout.HORIZONTAL);
        extensionPanel.setVisibility(View.GONE);
        root.addView(extensionPanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dp(context, 120)));
        more.setOnClickListener(v -> onPluginToggleClick(v, extensionPanel));
        return root;
    }

    @Override
    protected void initFragment(Uri uri) {
        Uri source = uri;
        if (source == null) {
            FragmentActivity activity = getActivity();
            if (activity != null && activity.getIntent() != null) {
                source = activity.getIntent().getData();
            }
        }
        if (source != null) {
            Conversation.ConversationType t = Conversation.ConversationType.fromName(source.getLastPathSegment());
            String id = source.getQueryParameter("targetId");
            if (t != null) {
                conversationType = t;
            }
            if (id != null) {
                targetId = id;
            }
        }
        refresh();
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addOnStoreChangedListener(this);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIMClient.getInstance().removeOnStoreChangedListener(this);
    }

    @Override
    public void onStoreChanged() {
        refresh();
    }

    private void refresh() {
        if (adapter == null || conversationType == null || targetId == null) {
            return;
        }
        List<Message> messages = RongIMClient.getInstance().getMessagesNow(conversationType, targetId);
        adapter.setMessages(messages);
        if (isResumed()) {
            RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
        }
    }

    /** Sends a text message to this conversation; blank text is not sent. */
    protected void sendText(String text) {
        if (text == null || text.trim().isEmpty() || conversationType == null || targetId == null) {
            return;
        }
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)),
                null, null, null);
    }

    @Override
    public boolean onBackPressed() {
        if (extensionPanel != null && extensionPanel.getVisibility() == View.VISIBLE) {
            extensionPanel.setVisibility(View.GONE);
            onExtensionCollapsed();
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- input bar events

    /** Send tapped with the box's text: sends it and clears the box. */
    public void onSendToggleClick(View view, String text) {
        if (text == null || text.trim().isEmpty()) {
            return;
        }
        sendText(text);
        if (input != null) {
            input.setText("");
        }
    }

    public void onEditTextClick(EditText editText) {
        if (extensionPanel != null && extensionPanel.getVisibility() == View.VISIBLE) {
            extensionPanel.setVisibility(View.GONE);
            onExtensionCollapsed();
        }
    }

    /** "+" tapped: shows or hides the panel. */
    public void onPluginToggleClick(View view, ViewGroup container) {
        if (container == null) {
            return;
        }
        if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.GONE);
            onExtensionCollapsed();
        } else {
            container.setVisibility(View.VISIBLE);
            onExtensionExpanded(container.getLayoutParams() == null ? 0 : container.getLayoutParams().height);
        }
    }

    public void onEmoticonToggleClick(View view, ViewGroup container) {
        onPluginToggleClick(view, container);
    }

    /** Voice/text switch: no voice input on this stand-in, so the text box stays. */
    public void onSwitchToggleClick(View view, ViewGroup container) {
    }

    /** Hold-to-talk: no recording on this stand-in. */
    public void onVoiceInputToggleTouch(View view, MotionEvent event) {
    }

    public void onExtensionCollapsed() {
    }

    public void onExtensionExpanded(int height) {
    }

    public void onPluginClicked(IPluginModule pluginModule, int position) {
        if (pluginModule != null) {
            pluginModule.onClick(this);
        }
    }

    /** A quick phrase picked: sends it. */
    public void onPhrasesClicked(String phrase, int index) {
        sendText(phrase);
    }

    /** A location picked: sends it as a link card (place name, coordinates, map image). */
    public void onLocationResult(double latitude, double longitude, String poi, Uri imageUri) {
        if (conversationType == null || targetId == null) {
            return;
        }
        RichContentMessage card = RichContentMessage.obtain(poi, latitude + "," + longitude,
                imageUri == null ? null : imageUri.toString());
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, card), null, null, null);
    }

    /** Whether the "more" actions show on a long-pressed message. */
    public boolean showMoreClickItem() {
        return false;
    }

    // Customer service: none on this stand-in.

    public boolean onCustomServiceEvaluation(boolean pullEvaluation, String dialogId, boolean robotType,
                                             boolean evaluate) {
        return false;
    }

    public void onCustomServiceWarning(String message, boolean needToQuit, boolean needEvaluate) {
    }

    public void onSelectCustomerServiceGroup(List<CSGroupItem> groupList) {
    }

    public void onStartCustomService(String serviceId) {
    }

    public void onStopCustomService(String serviceId) {
    }
}
