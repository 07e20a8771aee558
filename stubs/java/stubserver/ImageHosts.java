// Part of the stand-in web server for the services the app calls (see StubServer): the image hosts
// (TMDb's image host and the vendor's mirror of it, Douban's, IMDb's, TVDB's, TVmaze's, fanart.tv's
// and Mtime's), which also serve the trailer videos (Douban's and Mtime's video hosts). Whatever
// the size or path a URL carries, its last segment names a file of the data set: "<name>.mp4" a
// video of stubs/data/videos, else an image, "<name>.png" (any extension, any "@..." resize
// suffix) or, on Douban's hosts, "p<photo id>.<ext>".
package stubserver;

import java.io.File;
import java.nio.file.Files;

final class ImageHosts implements StubServer.Service {

    @Override
    public Reply handle(Req req) throws Exception {
        String[] parts = req.parts();
        if (parts.length == 0) {
            // The image mirror's root answers, so a probe of the mirror finds it up.
            return Reply.text(200, "text/plain; charset=utf-8", req.host + " image host");
        }
        String last = parts[parts.length - 1];
        if (last.endsWith(".mp4")) {
            File video = new File(Catalog.get().dir, "videos/" + last);
            return video.isFile() ? new Reply(200, "video/mp4", Files.readAllBytes(video.toPath())) : Reply.notFound(req.path);
        }
        File file = Catalog.get().imageFor(last);
        if (file == null) {
            return Reply.notFound(req.path);
        }
        return new Reply(200, "image/png", Files.readAllBytes(file.toPath()))
                .header("Cache-Control", "max-age=86400");
    }
}
