/*
 * Stateless extractors that turn a CommentDataBean.FileInfo into one of its text fields, for use
 * wherever a function from file entry to string is expected. The three shared static instances fix
 * the field: kind 0 returns the file type, 1 the file name and 2 the URL.
 */
package unnamed;

import com.fennovia.android.bean.CommentDataBean;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CommentFileInfoGetter extends Lambda<String> implements Function1<CommentDataBean.FileInfo, String> {
    public static final CommentFileInfoGetter fileTypeGetter;
    public static final CommentFileInfoGetter fileNameGetter;
    public static final CommentFileInfoGetter fileUrlGetter;

    static {
        fileTypeGetter = new CommentFileInfoGetter(0);
        fileNameGetter = new CommentFileInfoGetter(1);
        fileUrlGetter = new CommentFileInfoGetter(2);
    }

    /**
     * Set once at construction; a value other than 0, 1 or 2 makes invoke throw a
     * NullPointerException.
     */
    public final int kind;

    public CommentFileInfoGetter(int kind) {
        // Arity 1, matching Function1.
        super(1);
        this.kind = kind;
    }

    @Override
    public final String invoke(CommentDataBean.FileInfo p1) {
        int kind = this.kind;
        if(kind != 0) {
            if(kind != 1) {
                if(kind == 2) {
                    CommentDataBean.FileInfo fileInfo3 = (CommentDataBean.FileInfo)p1;
                    // Each branch rejects a null entry with an exception naming the parameter "it"
                    // before calling its getter.
                    if(fileInfo3 == null) {
                        Intrinsics.checkNotNullParameter(fileInfo3, "it");
                        throw null;
                    }

                    return fileInfo3.getUrl();
                }

                throw null;
            }

            CommentDataBean.FileInfo fileInfo2 = (CommentDataBean.FileInfo)p1;
            if(fileInfo2 == null) {
                Intrinsics.checkNotNullParameter(fileInfo2, "it");
                throw null;
            }

            return fileInfo2.getFilename();
        }

        CommentDataBean.FileInfo fileInfo = (CommentDataBean.FileInfo)p1;
        if(fileInfo == null) {

            Intrinsics.checkNotNullParameter(fileInfo, "it");

            throw null;
        }

        return fileInfo.getFiletype();
    }
}
