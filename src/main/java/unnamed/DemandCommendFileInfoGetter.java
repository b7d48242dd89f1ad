/*
 * Shared extractors that map a DemandCommendNotifyBean.FileInfo to one string field, so callers
 * can pass a ready-made function instead of a new lambda. Kind 0 yields the file type, kind 1 the
 * file name and kind 2 the URL; the three static fields hold one instance of each.
 */
package unnamed;

import com.fennovia.android.bean.DemandCommendNotifyBean;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DemandCommendFileInfoGetter extends Lambda<String> implements Function1<DemandCommendNotifyBean.FileInfo, String> {
    public static final DemandCommendFileInfoGetter fileTypeGetter;
    public static final DemandCommendFileInfoGetter fileNameGetter;
    public static final DemandCommendFileInfoGetter fileUrlGetter;

    static {
        fileTypeGetter = new DemandCommendFileInfoGetter(0);
        fileNameGetter = new DemandCommendFileInfoGetter(1);
        fileUrlGetter = new DemandCommendFileInfoGetter(2);
    }

    /**
     * Fixed per instance; any value outside 0 to 2 makes invoke throw a NullPointerException.
     */
    public final int kind;

    public DemandCommendFileInfoGetter(int kind) {
        // Arity 1, as Function1 requires.
        super(1);
        this.kind = kind;
    }

    @Override
    public final String invoke(DemandCommendNotifyBean.FileInfo p1) {
        int kind = this.kind;
        if(kind != 0) {
            if(kind != 1) {
                if(kind == 2) {
                    DemandCommendNotifyBean.FileInfo fileInfo3 = (DemandCommendNotifyBean.FileInfo)p1;
                    // A null entry fails with an exception naming the parameter "it"; the same
                    // guard is repeated in the file-name and file-type branches.
                    if(fileInfo3 == null) {

                        Intrinsics.checkNotNullParameter(fileInfo3, "it");

                        throw null;
                    }

                    return fileInfo3.getUrl();
                }

                throw null;
            }

            DemandCommendNotifyBean.FileInfo fileInfo2 = (DemandCommendNotifyBean.FileInfo)p1;
            if(fileInfo2 == null) {

                Intrinsics.checkNotNullParameter(fileInfo2, "it");

                throw null;
            }

            return fileInfo2.getFilename();
        }

        DemandCommendNotifyBean.FileInfo fileInfo = (DemandCommendNotifyBean.FileInfo)p1;
        if(fileInfo == null) {

            Intrinsics.checkNotNullParameter(fileInfo, "it");

            throw null;
        }

        return fileInfo.getFiletype();
    }
}
