package app.conversation;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.guide.CreateGroupChatGuideCloser;
import c.m.d.y7.PushHelper;

import com.fennovia.android.R;
import com.fennovia.android.ui.guide.CreateGroupChatGuide;
import com.fennovia.android.ui.message.AddHeadConversationListFragment;

/**
 * Shows the create-group guide once over the screen: a mask that leaves the create-group entry
 * clear, with a tip under it. A tap on the guide removes it (CreateGroupChatGuideCloser), which
 * lets the next guide show.
 */
public final class ShowCreateGroupGuideTask implements Runnable {
    public final AddHeadConversationListFragment fragment;

    public ShowCreateGroupGuideTask(AddHeadConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        View target = fragment.createGroupView;
        Activity activity = fragment.getActivity();
        // The fragment may have been detached during the delay.
        if (target == null || activity == null || !fragment.isAdded()) {
            return;
        }
        if (!PushHelper.getBoolean2("create_group_chat_guide", true)) {
            return;
        }
        ViewGroup container = activity.findViewById(android.R.id.content);
        CreateGroupChatGuide guide = (CreateGroupChatGuide) LayoutInflater.from(activity)
                .inflate(R.layout.guide_create_group_chat, container, false);
        int[] targetLocation = new int[2];
        int[] containerLocation = new int[2];
        target.getLocationInWindow(targetLocation);
        container.getLocationInWindow(containerLocation);
        int left = targetLocation[0] - containerLocation[0];
        int top = targetLocation[1] - containerLocation[1];
        guide.setTarget(left, top, left + target.getWidth(), top + target.getHeight());
        guide.setOnClickListener(new CreateGroupChatGuideCloser(container, guide));
        container.addView(guide);
        PushHelper.saveBoolean("create_group_chat_guide", false);
    }
}
