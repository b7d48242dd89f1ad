/*
 * A no-argument callback for one comment on the demand detail screen, with its action chosen by
 * kind. Kind 0 sends a delete request for the comment's id through the activity's enqueueCall,
 * with a DemandDeleteCallback holding the activity to handle the response. Kind 1 refreshes the
 * screen locally: it refills the followed-users list with every UserInfo2 row from the local
 * greenDAO database, removes the comment from the comment list and redraws the adapter. owner must
 * be a DemandDetailActivity and data a CommentDataBean.Data, or the casts fail.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.fennovia.android.bean.CommentDataBean;
import com.fennovia.android.ui.demand.DemandDetailActivity;

import dream.base.ui.DreamApp;

import app.api.ApiConfig;
import app.demand.list.DemandDeleteCallback;
import app.user.model.UserInfo2;
import com.greendao.gen.DaoSession;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DemandDeleteTask extends Lambda<Unit> implements Function0<Unit> {
    /**
     * Only 0 and 1 are handled; any other value makes invoke throw a NullPointerException.
     */
    public final int kind;
    public final Object owner;
    public final Object data;

    public DemandDeleteTask(int kind, Object owner, Object data) {
        // Arity 0, matching Function0.
        super(0);
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final Unit invoke() {
        if(this.kind != 0) {
            if(this.kind != 1) {
                throw null;
            }

            ((DemandDetailActivity)this.owner).getFollowedUsers().clear();
            // Clearing first and then adding all stored rows leaves the list equal to the database
            // contents instead of appending duplicates on each run.
            List hiddenRecords = ((DemandDetailActivity)this.owner).getFollowedUsers();
            DaoSession daoSession = DreamApp.daoSession;
            Intrinsics.checkNotNullExpressionValue(daoSession, "DreamApp.getDaoSession()");
            List<UserInfo2> records = daoSession.getUserInfo2Dao().queryBuilder().list();
            Intrinsics.checkNotNullExpressionValue(records, "DreamApp.getDaoSession()\u2026Dao.queryBuilder().list()");
            hiddenRecords.addAll(records);
            ((DemandDetailActivity)this.owner).getCommentList().remove(((CommentDataBean.Data)this.data));
            // An adapter that was never set is reported as UninitializedPropertyAccessException
            // naming "adapter".
            RecyclerView.Adapter adapter = ((DemandDetailActivity)this.owner).getAdapter();
            if(adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            // The whole list is redrawn because the removed comment's position is not known here.
            adapter.notifyDataSetChanged();
            return Unit.INSTANCE;
        }

        DemandDetailActivity activity = (DemandDetailActivity)this.owner;
        CommentDataBean.Data comment = (CommentDataBean.Data)this.data;
        DemandDetailActivity.DemandLauncher companion = DemandDetailActivity.DemandLauncher;
        // Throws a NullPointerException before the request is built if owner was null.
        Objects.requireNonNull(activity);
        activity.enqueueCall(ApiConfig.demandApi.deleteComment(comment.getId()), new DemandDeleteCallback(activity));
        return Unit.INSTANCE;
    }
}
