// Stands in for the app's server (stubs/server): the paths of the older company-VIP-goods screens (CompanyVipGoods6*): client mails, their feedback tables and comments, goods messages.
package stubs.server;

final class VipMailRoutes {
    private VipMailRoutes() {}

    static void register(Router r, Store s) {
    }
}
