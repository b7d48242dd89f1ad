package unnamed;

import com.fennovia.android.bean.CommentDataBean;

public final class FileInfoExtractor extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function1<CommentDataBean.FileInfo, String> {
    /**
     * The numbers do not follow declaration order: FILE_NAME is 1, FILE_TYPE is 0, FILE_URL is 2.
     * The case numbers in invoke must match them.
     */
    public static final FileInfoExtractor FILE_NAME = new FileInfoExtractor(1);
    public static final FileInfoExtractor FILE_TYPE = new FileInfoExtractor(0);
    public static final FileInfoExtractor FILE_URL = new FileInfoExtractor(2);
    public final int type;

    @Override
    public final String invoke(CommentDataBean.FileInfo it) {
        switch (this.type) {
            case 0:
                // A null FileInfo never reaches a getter. Intrinsics.checkNotNullParameter is called with "it" and a
                // NullPointerException follows.
                if (it != null) {
                    return it.getFiletype();
                }
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                throw null;
            case 1:
                if (it != null) {
                    return it.getFilename();
                }
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                throw null;
            case 2:
                if (it != null) {
                    return it.getUrl();
                }
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                throw null;
            default:
                throw null;
        }
    }

    public FileInfoExtractor(int i) {
        super(1);
        this.type = i;
    }
}
