/*
 * A no-argument callback that acts on one comment on the client info screen, with the action
 * chosen by kind. Kind 0 asks the server to delete the comment by id through the activity's
 * enqueueCall, passing a ClientInfoDeleteCallback built around the activity to handle the reply.
 * Kind 1 updates the screen locally: it reloads the hidden-records list from every UserInfo2 row
 * in the local greenDAO database, removes the comment from the comment list and redraws the
 * adapter. owner must be a ClientInfoActivity and data a CommentDataBean.Data, or the casts fail.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.fennovia.android.bean.CommentDataBean;
import com.fennovia.android.ui.company_vip.ClientInfoActivity;

import dream.base.ui.DreamApp;

import app.api.ApiConfig;
import app.client.ui.ClientInfoDeleteCallback;
import app.user.model.UserInfo2;
import com.greendao.gen.DaoSession;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ClientDeleteTask extends Lambda<Unit> implements Function0<Unit> {
    /**
     * Selects the branch in invoke; only 0 and 1 are handled, and any other value makes invoke
     * throw a NullPointerException.
     */
    public final int kind;
    public final Object owner;
    public final Object data;

    public ClientDeleteTask(int kind, Object owner, Object data) {
        // Arity 0 for the Kotlin Lambda base, matching Function0.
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

            ((ClientInfoActivity)this.owner).getHiddenRecords().clear();
            // The list is cleared just before the database rows are added, so running this twice
            // replaces the contents rather than stacking a second copy of every row.
            List hiddenRecords = ((ClientInfoActivity)this.owner).getHiddenRecords();
            DaoSession daoSession = DreamApp.daoSession;
            Intrinsics.checkNotNullExpressionValue(daoSession, "DreamApp.getDaoSession()");
            // An unconditioned queryBuilder().list() returns all rows of the UserInfo2 table.
            List<UserInfo2> records = daoSession.getUserInfo2Dao().queryBuilder().list();
            Intrinsics.checkNotNullExpressionValue(records, "DreamApp.getDaoSession()\u2026Dao.queryBuilder().list()");
            hiddenRecords.addAll(records);
            ((ClientInfoActivity)this.owner).getComments().remove(((CommentDataBean.Data)this.data));
            // An unset adapter is reported as an UninitializedPropertyAccessException naming
            // "adapter" instead of a bare NullPointerException.
            RecyclerView.Adapter adapter = ((ClientInfoActivity)this.owner).adapter;
            if(adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            // A full notifyDataSetChanged covers the removed comment, whose position is not
            // tracked here.
            adapter.notifyDataSetChanged();
            return Unit.INSTANCE;
        }

        ClientInfoActivity activity = ((ClientInfoActivity)this.owner);
        CommentDataBean.Data comment = (CommentDataBean.Data)this.data;
        // Fails with a NullPointerException before any request is built if owner was null.
        Objects.requireNonNull(activity);
        activity.enqueueCall(ApiConfig.tradeApi.delCommentV2(comment.getId()), new ClientInfoDeleteCallback(activity));
        return Unit.INSTANCE;
    }
}
