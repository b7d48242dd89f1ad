package dream.base.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The red dots of bought goods codes: a code has a dot while news about it is unread. Screens
 * showing the dots listen for changes.
 */
public class DotManager {

    /** Told after the dots changed. */
    public interface Listener {
        void onDotsChanged();
    }

    private static final DotManager instance = new DotManager();

    private final Map<String, Object> dots = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    public static DotManager getInstance() {
        return instance;
    }

    /** The dot of a goods code, or null when the code has none. */
    public Object getDot(String code) {
        return dots.get(code);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
