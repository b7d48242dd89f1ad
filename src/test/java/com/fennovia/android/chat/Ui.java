package com.fennovia.android.chat;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.dialog2.ListDialog;
import com.fennovia.android.R;
import com.fennovia.android.Screens;

/** Acting on screens: list rows by what they show, the dialog shown last, the screen started next. */
final class Ui {

    private Ui() {
    }

    /**
     * Gives every list under root (RecyclerView, ListView) a screenful of height and lays its rows out. The
     * generated layouts stack a list's siblings (empty page, retry bar, spacers) as wrap_content, and those take
     * all the height that the weighted list would get, so the rows are laid out here before they are read.
     */
    static void layOut(View root) {
        for (int pass = 0; pass < 3; pass++) {
            List<View> lists = new ArrayList<>();
            collectLists(root, lists);
            for (View v : lists) {
                int w = v.getWidth() > 0 ? v.getWidth() : root.getWidth();
                v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                v.layout(v.getLeft(), v.getTop(), v.getLeft() + w, v.getTop() + 4000);
            }
        }
    }

    private static void collectLists(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof RecyclerView || v instanceof AbsListView) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectLists(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** What the activity shows, its lists laid out. */
    static List<String> screen(Activity activity) {
        layOut(activity.getWindow().getDecorView());
        return Screens.screen(activity);
    }

    static List<String> texts(View root) {
        layOut(root);
        return Screens.texts(root);
    }

    /** The list row (a RecyclerView child) under root that shows the text. */
    static View row(View root, String text) {
        layOut(root);
        for (View v : root.getTouchables()) {
            View row = v;
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            if (row.getParent() instanceof RecyclerView && Screens.texts(row).contains(text)) return row;
        }
        throw new AssertionError("no row shows " + text + " in " + Screens.texts(root));
    }

    static void clickRow(Activity activity, String text) {
        row(activity.getWindow().getDecorView(), text).performClick();
    }

    /** Fills the input of the dialog shown last (when given) and confirms it. */
    static void confirm(String input) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (input != null) ((EditText) dialog.findViewById(R.id.input_info)).setText(input);
        dialog.findViewById(R.id.sure).performClick();
        Screens.settle(400);
    }

    /** Starts the screen that from asked for last, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Screens.settle(400);
        return activity;
    }

    /** Chooses the album in the picker dialog shown last and answers a's request as the album does, with a new photo. */
    static File pickFromAlbum(Activity a) throws Exception {
        Screens.forgetFileProviderRoots();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((ListDialog) ShadowDialog.getLatestDialog()).listView.performItemClick(null, 1, 1);
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo" + System.nanoTime() + ".jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Screens.settle(800);
        return photo;
    }
}
