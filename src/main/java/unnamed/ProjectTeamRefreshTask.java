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
 * host is a ProjectTeamHost and comment is a CommentDataBean.Data. Type 0 asks the server to
 * delete the comment, and type 1 updates local state.
 */
public final class ProjectTeamRefreshTask extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int type;
    public final Object host;
    public final Object comment;

    @Override
    public final kotlin.Unit invoke() {
        switch (this.type) {
            case 0:
                ProjectTeamActivity projectTeamActivity = ((ProjectTeamActivity) this.host);
                CommentDataBean.Data data = (CommentDataBean.Data) this.comment;
                // Fails fast on a null activity before the delete call is enqueued.
                Objects.requireNonNull(projectTeamActivity);
                projectTeamActivity.enqueueCall(ApiConfig.tradeApi.delCommentV2(data.getId()), new ProjectTeamDeleteCallback(projectTeamActivity));
                return kotlin.Unit.INSTANCE;
            case 1:
                ((ProjectTeamActivity) this.host).getCachedComments().clear();
                List cachedComments = ((ProjectTeamActivity) this.host).getCachedComments();
                DaoSession daoSession = DreamApp.daoSession;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(daoSession, "DreamApp.getDaoSession()");
                List<UserInfo2> list = daoSession.getUserInfo2Dao().queryBuilder().list();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(list, "DreamApp.getDaoSession()\u2026Dao.queryBuilder().list()");
                cachedComments.addAll(list);
                ((ProjectTeamActivity) this.host).getComments().remove((CommentDataBean.Data) this.comment);
                RecyclerView.Adapter adapter = ((ProjectTeamActivity) this.host).adapter;
                if (adapter == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                adapter.notifyDataSetChanged();
                return kotlin.Unit.INSTANCE;
            default:
                throw null;
        }
    }

    public ProjectTeamRefreshTask(int i, Object obj, Object obj2) {
        super(0);
        this.type = i;
        this.host = obj;
        this.comment = obj2;
    }
}
