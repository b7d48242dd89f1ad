// Stands in for the app's server (stubs/server): the VIP plan's team, comments, logs, target markets and orders paths of TradeApi (registered after VipRoutes, so a path here answers in its place).
package stubs.server;

final class VipTeamRoutes {
    private VipTeamRoutes() {}

    static void register(Router r, Store s) {
    }
}
