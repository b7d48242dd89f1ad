package app.base;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.api.callback.ResultCallback;
import retrofit2.Call;

/**
 * Base of the app's fragments: the host context while attached, calls cancelled when the fragment
 * is destroyed, and the same top padding as BaseActivity.
 */
public class BaseFragment extends Fragment {

    /**
     * The host context, set from attach to detach.
     */
    public Context context;

    /**
     * Calls still running; ResultCallback removes each one as it completes.
     */
    @SuppressWarnings("rawtypes")
    private final List<Call> pendingCalls = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseActivity.cancelCalls(pendingCalls);
    }

    public Context getHostContext() {
        return context;
    }

    public Context getAttachedContext() {
        return context;
    }

    /**
     * Sends the call; the callback hears of it on the main thread. The call is cancelled when the
     * fragment is destroyed before it completes.
     */
    @SuppressWarnings("rawtypes")
    public void enqueueCall(Call call, ResultCallback callback) {
        BaseActivity.enqueueInto(pendingCalls, call, callback);
    }

    /**
     * As BaseActivity.applyTopPadding: paddingView is padded by the status bar and the spinner of
     * refreshLayout (when given) starts below topArea.
     */
    public void applyTopPadding(SwipeRefreshLayout refreshLayout, View topArea, View paddingView) {
        BaseActivity.padTop(refreshLayout, topArea, paddingView);
    }

    /**
     * For a page with no top bar of its own: the spinner starts just below the status bar.
     */
    public void setRefreshOffset(SwipeRefreshLayout refreshLayout) {
        BaseActivity.padTop(refreshLayout, null, null);
    }

    public void initRefreshLayout(SwipeRefreshLayout refreshLayout) {
        setRefreshOffset(refreshLayout);
    }
}
