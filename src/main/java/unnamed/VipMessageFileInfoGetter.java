/*
 * Shared extractors that read one string field from a VipMessageListBean.FileInfo, giving callers
 * a ready function from a message's file entry to text. Kind 0 returns the file type, 1 the file
 * name and 2 the URL; the static fields hold one instance for each of these three kinds.
 */
package unnamed;

import com.fennovia.android.bean.VipMessageListBean;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VipMessageFileInfoGetter extends Lambda<String> implements Function1<VipMessageListBean.FileInfo, String> {
    public static final VipMessageFileInfoGetter fileTypeGetter;
    public static final VipMessageFileInfoGetter fileNameGetter;
    public static final VipMessageFileInfoGetter fileUrlGetter;

    static {
        fileTypeGetter = new VipMessageFileInfoGetter(0);
        fileNameGetter = new VipMessageFileInfoGetter(1);
        fileUrlGetter = new VipMessageFileInfoGetter(2);
    }

    /**
     * Fixed at construction; a value other than 0, 1 or 2 makes invoke throw a
     * NullPointerException.
     */
    public final int kind;

    public VipMessageFileInfoGetter(int kind) {
        // Arity 1, matching Function1.
        super(1);
        this.kind = kind;
    }

    @Override
    public final String invoke(VipMessageListBean.FileInfo p1) {
        int kind = this.kind;
        if(kind != 0) {
            if(kind != 1) {
                if(kind == 2) {
                    VipMessageListBean.FileInfo fileInfo2 = (VipMessageListBean.FileInfo)p1;
                    // A null entry raises an exception naming the parameter "it"; the file-name
                    // and file-type branches repeat this guard before their getters.
                    if(fileInfo2 == null) {
                        Intrinsics.checkNotNullParameter(fileInfo2, "it");
                        throw null;
                    }

                    return fileInfo2.getUrl();
                }

                throw null;
            }

            VipMessageListBean.FileInfo fileInfo1 = (VipMessageListBean.FileInfo)p1;
            if(fileInfo1 == null) {
                Intrinsics.checkNotNullParameter(fileInfo1, "it");
                throw null;
            }

            return fileInfo1.getFilename();
        }

        VipMessageListBean.FileInfo fileInfo = (VipMessageListBean.FileInfo)p1;
        if(fileInfo == null) {

            Intrinsics.checkNotNullParameter(fileInfo, "it");

            throw null;
        }

        return fileInfo.getFiletype();
    }
}
