/*
 * A conversation fragment in which every override forwards its arguments to the superclass
 * unchanged, except showMoreClickItem, which always returns true. Apart from that one method, the
 * class behaves exactly like ConversationFragment.
 */
package com.fennovia.android.ui.message;

import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.CSGroupItem;

import java.util.List;

public class MyConversationFragment extends ConversationFragment {

    /**
     * Customer-service callbacks: evaluation, warning, group selection, start and stop each pass
     * straight to the superclass, and the evaluation result is returned as the superclass gives
     * it.
     */
    @Override
    public boolean onCustomServiceEvaluation(boolean pullEvaluation, String dialogId, boolean robotType, boolean evaluate) {
        return super.onCustomServiceEvaluation(pullEvaluation, dialogId, robotType, evaluate);
    }

    @Override
    public void onCustomServiceWarning(String message, boolean needToQuit, boolean needEvaluate) {
        super.onCustomServiceWarning(message, needToQuit, needEvaluate);
    }

    /**
     * Input-bar callbacks (edit text, emoticon, plugin, send, switch and voice toggles) also
     * forward unchanged, so input behaviour is the library's own.
     */
    @Override
    public void onEditTextClick(EditText editText) {
        super.onEditTextClick(editText);
    }

    @Override
    public void onEmoticonToggleClick(View view, ViewGroup container) {
        super.onEmoticonToggleClick(view, container);
    }

    /**
     * Extension panel collapse and expand events, including the expanded height, go to the
     * superclass as received.
     */
    @Override
    public void onExtensionCollapsed() {
        super.onExtensionCollapsed();
    }

    @Override
    public void onExtensionExpanded(int height) {
        super.onExtensionExpanded(height);
    }

    /**
     * Location results are passed through with coordinates, place name and image URI untouched.
     */
    @Override
    public void onLocationResult(double latitude, double longitude, String poi, Uri imageUri) {
        super.onLocationResult(latitude, longitude, poi, imageUri);
    }

    @Override
    public void onPhrasesClicked(String phrase, int index) {
        super.onPhrasesClicked(phrase, index);
    }

    @Override
    public void onPluginClicked(IPluginModule pluginModule, int position) {
        super.onPluginClicked(pluginModule, position);
    }

    @Override
    public void onPluginToggleClick(View view, ViewGroup container) {
        super.onPluginToggleClick(view, container);
    }

    @Override
    public void onSelectCustomerServiceGroup(List<CSGroupItem> groupList) {
        super.onSelectCustomerServiceGroup(groupList);
    }

    @Override
    public void onSendToggleClick(View view, String text) {
        super.onSendToggleClick(view, text);
    }

    @Override
    public void onStartCustomService(String serviceId) {
        super.onStartCustomService(serviceId);
    }

    @Override
    public void onStopCustomService(String serviceId) {
        super.onStopCustomService(serviceId);
    }

    @Override
    public void onSwitchToggleClick(View view, ViewGroup container) {
        super.onSwitchToggleClick(view, container);
    }

    @Override
    public void onVoiceInputToggleTouch(View view, MotionEvent event) {
        super.onVoiceInputToggleTouch(view, event);
    }

    /**
     * Returns true in every case, replacing whatever the superclass would return; it is the only
     * override here that changes behaviour.
     */
    @Override
    public boolean showMoreClickItem() {
        return true;
    }
}
