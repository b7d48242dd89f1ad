package com.fennovia.android;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import dream.base.ui.DreamApp;

/**
 * Test-only: a copy of the server stand-in run inside the test process, so that a test can give an
 * account what only a purchase gives (a company's VIP plan, coins); the stand-in has no path that does.
 * {@link #use()} starts a fresh copy and points the running app's services at it; the next test's app
 * starts on the usual one.
 * Needs stubs/server built (tools/test.sh builds it when it starts the usual one).
 */
public final class OwnServer {
    private static String baseUrl;
    private static ClassLoader loader;

    private OwnServer() {
    }

    private static synchronized ClassLoader loader() {
        if (loader == null) throw new IllegalStateException("call OwnServer.use() first");
        return loader;
    }

    /**
     * Starts a fresh copy of the server (its own class loader, so nothing an earlier test did is kept) and
     * points the running app's services at it: sign in (again) after it.
     */
    public static synchronized void use() throws Exception {
        if (loader != null) {
            loader.loadClass("com.sun.net.httpserver.HttpServer").getMethod("stop", int.class)
                    .invoke(field("stubs.server.Main", null, "server"), 0);
        }
        File target = new File("stubs/server/target");
        List<URL> urls = new ArrayList<>();
        urls.add(new File(target, "classes").toURI().toURL());
        for (File jar : new File(target, "lib").listFiles()) urls.add(jar.toURI().toURL());
        ClassLoader own = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        own.loadClass("stubs.server.Main").getMethod("main", String[].class)
                .invoke(null, (Object) new String[] {String.valueOf(port), "stubs/server/data"});
        baseUrl = "http://127.0.0.1:" + port + "/";
        loader = own;
        String usual = System.getProperty("fennovia.api_base_url");
        System.setProperty("fennovia.api_base_url", baseUrl);
        try {
            Method init = DreamApp.class.getDeclaredMethod("initNetwork");
            init.setAccessible(true);
            init.invoke(RuntimeEnvironment.getApplication());
        } finally {
            if (usual == null) System.clearProperty("fennovia.api_base_url");
            else System.setProperty("fennovia.api_base_url", usual);
        }
    }

    private static Object field(String className, Object owner, String name) throws Exception {
        Field f = loader().loadClass(className).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The server's own Gson tree of the JSON text. */
    private static Object json(String text) throws Exception {
        Class<?> parser = loader().loadClass("com.google.gson.JsonParser");
        return parser.getMethod("parse", String.class).invoke(parser.getConstructor().newInstance(), text);
    }

    /** Gives the company a bought VIP plan for the goods; plan is the plan's record as VipRoutes reads it. */
    @SuppressWarnings("unchecked")
    public static void grantPlan(String companyCode, String hscode, String planJson) throws Exception {
        Map<String, Map<String, Object>> plans = (Map<String, Map<String, Object>>) field("stubs.server.VipRoutes", null, "plans");
        synchronized (plans) {
            plans.computeIfAbsent(companyCode, k -> new HashMap<>()).put(hscode, json(planJson));
        }
    }

    /** Sets the coins of a payer (a user id, or "company:CODE" for a company account). */
    @SuppressWarnings("unchecked")
    public static void setCoins(String payer, int coins) throws Exception {
        Object store = field("stubs.server.Main", null, "store");
        Map<String, Integer> all = (Map<String, Integer>) field("stubs.server.Store", store, "coins");
        synchronized (all) {
            all.put(payer, coins);
        }
    }
}
