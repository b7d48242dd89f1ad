// Stands in for the app's server (stubs/server): UploadApi.upload (multipart). The file is kept
// in the store and answered as a URL on this server, which serves it at GET /files/<id>/<name>.
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.net.URLEncoder;

final class UploadRoutes {
    private UploadRoutes() {}

    static final int MAX_BYTES = 20 * 1024 * 1024;

    static void register(Router r, Store s) {
        r.auth("upload", q -> {
            Req.Part file = null;
            for (Req.Part p : q.parts) if (p.filename != null) file = p;
            if (file == null && !q.parts.isEmpty()) file = q.parts.get(0);
            if (file == null || file.data.length == 0) throw new Fail("no file in the request");
            if (file.data.length > MAX_BYTES) throw new Fail("file too large");
            String id = s.nextId("F");
            String type = file.contentType == null ? "application/octet-stream" : file.contentType;
            s.uploads.put(id, new Store.Upload(type, file.data));
            String name = file.filename == null || file.filename.isBlank() ? "file" : file.filename.replaceAll("[/\\\\]", "_");
            String url = q.selfBase() + "/files/" + id + "/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
            return Json.obj("rescode", "0", "info", "ok", "url", url);
        });
    }
}
