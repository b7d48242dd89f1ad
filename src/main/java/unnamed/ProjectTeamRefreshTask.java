/*
 * A no-argument function bound to a ProjectTeamActivity and one comment, run to delete or refresh
 * around that comment. Type 0 sends delCommentV2 for the comment's id through host.enqueueCall and
 * hands the result to a ProjectTeamDeleteCallback. Type 1 rebuilds the host's cached list from
 * every UserInfo2 row in the app's greenDAO session, drops the comment from the host's comments,
 * and redraws the adapter.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiConfig;
import app.client.ui.ProjectTeamDeleteCallback;

import app.user.model.UserInfo2;

import com.greendao.gen.DaoSession;

import com.fennovia.android.bean.CommentDataBean;
import com.fennovia.android.ui.company_vip.ProjectTeamActivity;

import dream.base.ui.DreamApp;

import java.util.List;
import java.util.Objects;

/**
 * Type 0 asks the server to delete the comment, and type 1 updates local state.
 */
public final class ProjectTeamRefreshTask extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int type;
    public final ProjectTeamActivity host;
    public final CommentDataBean.Data comment;

    @Override
    public final kotlin.Unit invoke() {
        switch (this.type) {
            case 0:
                // A null host throws a NullPointerException here, before any request is built.
                Objects.requireNonNull(this.host);
                // comment must be non-null, because its id is read to build the request.
                this.host.enqueueCall(ApiConfig.tradeApi.delCommentV2(this.comment.getId()), new ProjectTeamDeleteCallback(this.host));
                return kotlin.Unit.INSTANCE;
            case 1:
                // Clearing first makes the cache hold exactly the rows returned by the query
                // below, with no entries left over from an earlier run.
                this.host.getCachedComments().clear();
                List cachedComments = this.host.getCachedComments();
                DaoSession daoSession = DreamApp.daoSession;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(daoSession, "DreamApp.getDaoSession()");
                // A query builder with no conditions returns every UserInfo2 row.
                List<UserInfo2> list = daoSession.getUserInfo2Dao().queryBuilder().list();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(list, "DreamApp.getDaoSession()\u2026Dao.queryBuilder().list()");
                cachedComments.addAll(list);
                // List.remove matches by equals and removes only the first match. If the comment
                // is absent, the list stays the same but the adapter is still told to redraw.
                this.host.getComments().remove(this.comment);
                RecyclerView.Adapter adapter = this.host.adapter;
                if (adapter == null) {
                    // An adapter that has never been set throws here before notifyDataSetChanged
                    // runs.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                adapter.notifyDataSetChanged();
                return kotlin.Unit.INSTANCE;
            default:
                // Any type other than 0 or 1 throws a NullPointerException.
                throw null;
        }
    }

    public ProjectTeamRefreshTask(int type, ProjectTeamActivity host, CommentDataBean.Data comment) {
        super(0);
        this.type = type;
        this.host = host;
        this.comment = comment;
    }
}
