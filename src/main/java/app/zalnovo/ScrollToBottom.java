package app.zalnovo;

/**
 * Smooth-scrolls the log list to its last row. AddLogRunnable posts it just after adding an entry,
 * so there is a row to reach.
 */
public final class ScrollToBottom implements Runnable {
    public final ZalnoVoWindow owner;

    public ScrollToBottom(ZalnoVoWindow zalnoVoWindow) {
        this.owner = zalnoVoWindow;
    }

    @Override
    public final void run() {
        ZalnoVoWindow zalnoVoWindow = this.owner;
        zalnoVoWindow.recyclerView.smoothScrollToPosition(zalnoVoWindow.adapter.getItemCount() - 1);
    }
}
