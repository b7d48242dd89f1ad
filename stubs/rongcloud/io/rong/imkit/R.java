// Stand-in for the RongCloud IM kit's resource ids (io.rong.imkit.R). Ids are plain static ints (not constants):
// the app's id of the same name when the app has one (as with a merged library), else a value from 0x7f3f0001 upward
// that clashes with none of the app's ids.
package io.rong.imkit;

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

        public static int back = resolve("back", 0x7f3f0001);
        public static int image = resolve("image", 0x7f3f0002);
        public static int info = resolve("info", 0x7f3f0003);
        public static int loading = resolve("loading", 0x7f3f0004);
        public static int message = resolve("message", 0x7f3f0005);
        public static int time = resolve("time", 0x7f3f0006);
        public static int top = resolve("top", 0x7f3f0007);
    }
}
