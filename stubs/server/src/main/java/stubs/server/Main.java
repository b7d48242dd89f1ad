// Stands in for the app's server (stubs/server): entry point. Usage: Main PORT [DATA_DIR].
// Binds 127.0.0.1 only; the app reaches it through its base-URL setting.
package stubs.server;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.concurrent.Executors;

public final class Main {
    /** The running store and server, for a caller that runs the server inside its own process (the tests). */
    static Store store;
    static HttpServer server;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Path.of(args.length > 1 ? args[1] : "data");
        store = new Store(data);
        Router router = new Router(store);
        AuthRoutes.register(router, store);
        UserRoutes.register(router, store);
        PersonalRoutes.register(router, store);
        StartRoutes.register(router, store);
        DemandRoutes.register(router, store);
        SearchRoutes.register(router, store);
        FollowRoutes.register(router, store, data);
        UploadRoutes.register(router, store);
        OrderRoutes.register(router, store);
        GroupRoutes.register(router, store);
        ChatRoutes.register(router, store);
        HomeRoutes.register(router, store);
        GoodsRoutes.register(router, store, data);
        CompanyRoutes.register(router, store, data);
        VipRoutes.register(router, store, data);
        VipTeamRoutes.register(router, store);
        VipMailRoutes.register(router, store);
        NoticeRoutes.register(router, store);
        AccountRoutes.register(router, store, data);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", router);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("stub server on 127.0.0.1:" + port + ", " + router.size() + " paths, data " + data);
    }
}
