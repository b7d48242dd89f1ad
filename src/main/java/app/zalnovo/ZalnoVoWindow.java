/*
 * Builds a floating on-screen log console and acts as a LogPrinter for it. The constructor creates
 * a list view over entries, two drag handles wired to TopDragListener and BottomDragListener, and
 * a close button. It then prepares the WindowManager layout parameters that those listeners edit
 * and push back. print may be called from any thread: it posts an AddLogRunnable to the main
 * looper, which appends the entry, refreshes LogAdapter and posts ScrollToBottom.
 */
package app.zalnovo;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennovia.android.R;

import java.util.ArrayList;
import java.util.List;

public class ZalnoVoWindow implements LogPrinter {
    public Context context;
    /**
     * Backing list for LogAdapter; AddLogRunnable appends to it on the main thread and caps it at
     * 1000 entries.
     */
    public List<LogEntry> entries = new ArrayList();
    /**
     * Window parameters that the drag listeners change in place before calling updateViewLayout.
     */
    public WindowManager.LayoutParams layoutParams;
    public LogAdapter adapter;
    public float density;
    /**
     * Bound to the main looper so print can be called from any thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Smallest height BottomDragListener allows, 60 dp in pixels.
     */
    public int minHeight;
    public FrameLayout rootLayout;
    public RecyclerView recyclerView;
    /**
     * Display height in pixels when the window was built; both drag listeners clamp against it.
     */
    public int screenHeight;
    public WindowManager windowManager;
    public boolean visible;

    public class LogEntry {
        public int type;
        public String tag;
        public String message;

        public LogEntry(int i, String str, String str2) {
            this.type = i;
            this.tag = str;
            this.message = str2;
        }
    }

    /**
     * Adds a one-pixel gap under every row.
     */
    public class DividerDecoration extends RecyclerView.ItemDecoration {
        public DividerDecoration() {
        }

        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            rect.set(0, 0, 0, 1);
        }
    }

    public class LogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return ZalnoVoWindow.this.entries.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            TextView textView = new TextView(ZalnoVoWindow.this.context);
            textView.setTextSize(10.0f);
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            LogEntry logEntry = (LogEntry) ZalnoVoWindow.this.entries.get(i);
            ((TextView) viewHolder.itemView).setText(logEntry.tag + " : " + logEntry.message);
            int i2 = logEntry.type;
            // Priority 5 gets one colour, 6 and 7 share a second, and everything else gets a
            // third. These numbers match android.util.Log's WARN, ERROR and ASSERT.
            int i3 = i2 != 5 ? i2 != 6 && i2 != 7 ? -13421773 : -10092544 : -16777114;
            ((TextView) viewHolder.itemView).setTextColor(i3);
        }
    }

    public ZalnoVoWindow(Context context) {
        // Only the application context is kept, so the window holds no Activity.
        this.context = context.getApplicationContext();
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        this.screenHeight = displayMetrics.heightPixels;
        this.density = displayMetrics.density;
        // Example: density 3 gives a 180-pixel minimum height, 90-pixel-tall handles 180 pixels
        // wide, and a 450-pixel starting height.
        this.minHeight = (int) (this.density * 60.0f);
        this.rootLayout = new FrameLayout(this.context);
        this.rootLayout.setBackgroundColor(-1);
        this.recyclerView = new RecyclerView(this.context, null);
        this.recyclerView.setOverScrollMode(2);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context, 1, false));
        this.recyclerView.addItemDecoration(new DividerDecoration());
        this.adapter = new LogAdapter();
        this.recyclerView.setAdapter(this.adapter);
        this.rootLayout.addView(this.recyclerView, new android.widget.FrameLayout.LayoutParams(-1, -1));
        // Handle unit of 30 dp: each handle is this tall and twice as wide.
        int i = (int) (this.density * 30.0f);
        View view = new View(this.context);
        view.setBackgroundColor(855677184);
        android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(i * 2, i);
        layoutParams.gravity = 49;
        this.rootLayout.addView(view, layoutParams);
        // The handle added first moves the window; the next one resizes it.
        view.setOnTouchListener(new TopDragListener(this));
        view = new View(this.context);
        view.setBackgroundColor(855677184);
        layoutParams = new android.widget.FrameLayout.LayoutParams(i * 2, i);
        layoutParams.gravity = 81;
        this.rootLayout.addView(view, layoutParams);
        view.setOnTouchListener(new BottomDragListener(this));
        ImageView imageView = new ImageView(this.context);
        imageView.setImageResource(R.drawable.float_window_close);
        imageView.setBackgroundColor(1721303040);
        layoutParams = new android.widget.FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = 53;
        this.rootLayout.addView(imageView, layoutParams);
        // The close button uses the shared listener, which toggles the console through
        // CommonUtils.
        imageView.setOnClickListener(CloseClickListener.INSTANCE);
        this.windowManager = (WindowManager) this.context.getSystemService("window");
        this.layoutParams = new WindowManager.LayoutParams();
        this.layoutParams.type = 2005;
        this.layoutParams.format = 1;
        this.layoutParams.flags = 8;
        this.layoutParams.gravity = 51;
        // x stays 0; TopDragListener moves only y, and BottomDragListener changes only height.
        this.layoutParams.x = 0;
        this.layoutParams.y = 0;
        this.layoutParams.width = -1;
        // The window fills the width and starts 150 dp tall.
        this.layoutParams.height = (int) (this.density * 150.0f);
    }

    @Override
    public void print(int i, String str, String str2) {
        // Only queues the entry; it appears once the main thread runs the runnable.
        this.handler.post(new AddLogRunnable(this, i, str, str2));
    }
}
