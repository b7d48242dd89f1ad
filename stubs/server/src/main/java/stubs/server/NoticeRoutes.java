// Stands in for the app's server (stubs/server): notices: VIP comment notices and client-order notices.
package stubs.server;

final class NoticeRoutes {
    private NoticeRoutes() {}

    static void register(Router r, Store s) {
    }
}
