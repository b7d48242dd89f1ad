/*
 * Appends one log entry to a ZalnoVoWindow's list, trims the list and refreshes its view.
 * ZalnoVoWindow.print posts it to a main-looper handler, so these changes happen on the main
 * thread.
 */
package app.zalnovo;

public final class AddLogRunnable implements Runnable {
    public final ZalnoVoWindow owner;
    public final int level;
    public final String tag;
    public final String message;

    public AddLogRunnable(ZalnoVoWindow zalnoVoWindow, int i, String str, String str2) {
        this.owner = zalnoVoWindow;
        this.level = i;
        this.tag = str;
        this.message = str2;
    }

    @Override
    public final void run() {
        ZalnoVoWindow zalnoVoWindow = this.owner;
        int i = this.level;
        String str = this.tag;
        String str2 = this.message;
        zalnoVoWindow.entries.add(zalnoVoWindow.new LogEntry(i, str, str2));
        // Keep at most 1000 entries
        if (zalnoVoWindow.entries.size() > 1000) {
            // Example: the 1001st add leaves 1001 entries, so the oldest at index 0 is dropped,
            // leaving 1000.
            zalnoVoWindow.entries.remove(0);
        }
        // A full refresh is used because this add may also have removed the first row.
        zalnoVoWindow.adapter.notifyDataSetChanged();
        // Posted rather than called, so the scroll runs in a later message, after this refresh.
        zalnoVoWindow.recyclerView.post(new ScrollToBottom(zalnoVoWindow));
    }
}
