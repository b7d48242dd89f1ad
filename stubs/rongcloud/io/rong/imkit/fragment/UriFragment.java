// Stand-in for the RongCloud IM kit (io.rong.imkit.fragment.UriFragment): a Fragment configured by a rong:// URI.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class UriFragment extends Fragment {
    private Uri uri;

    public Uri getUri() {
        return uri;
    }

    /** Sets the URI; when the view already exists the fragment re-reads it at once. */
    public void setUri(Uri uri) {
        this.uri = uri;
        if (getView() != null) {
            initFragment(uri);
        }
    }

    /** Applies uri (may be null) to the fragment's content. */
    protected abstract void initFragment(Uri uri);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFragment(uri);
    }

    /** Returns true when the fragment consumed the back key. */
    public boolean onBackPressed() {
        return false;
    }
}
