// Stands in for the app's server (stubs/server): an API error answered as {rescode, info}.
package stubs.server;

final class Fail extends RuntimeException {
    static final String GENERIC = "1";
    static final String BAD_TOKEN = "10002";
    static final String NEED_LOGIN = "10003";
    static final String VIEW_LIMIT = "10015";

    final String rescode;

    Fail(String rescode, String info) {
        super(info);
        this.rescode = rescode;
    }

    Fail(String info) {
        this(GENERIC, info);
    }
}
