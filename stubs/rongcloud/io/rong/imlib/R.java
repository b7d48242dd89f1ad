// Stand-in for the RongCloud IM library's resource ids (io.rong.imlib.R). Ids are plain static ints (not constants):
// the app's id of the same name when the app has one (as with a merged library), else a value from 0x7f3f0100 upward
// that clashes with none of the app's ids.
package io.rong.imlib;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        /**
         * The running app's id of this name when the app declares one (as a library's ids are the app's ids once
         * merged), else the fallback value.
         */
        private static int resolve(String name, int fallback) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof android.content.Context) {
                    android.content.Context c = (android.content.Context) app;
                    int v = c.getResources().getIdentifier(name, "id", c.getPackageName());
                    if (v != 0) {
                        return v;
                    }
                }
            } catch (ReflectiveOperationException | RuntimeException ignored) {
            }
            return fallback;
        }

        public static int title = resolve("title", 0x7f3f0101);
    }
}
