package server;

import static server.StandInServer.map;
import static server.StandInServer.ok;

import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend, launch endpoints: app version, dictionaries, the red-dot flags (isNew) and
 * the home banner images.
 */
final class LaunchApi {

    LaunchApi(final StandInServer server) {
        final Store store = server.store;

        // The newest release when it is newer than the client's version code, else no data;
        // updateMethod 1 forces the update, 2 lets the person choose.
        server.route("/api/account/app/version/android/{code}", req -> {
            int clientCode = Integer.parseInt(req.param("code"));
            Store.Release latest = store.latestRelease();
            if (latest.versionCode <= clientCode) {
                return ok(null);
            }
            return ok(map("version", latest.versionName,
                    "releaseNotes", latest.notes,
                    "forceUpdate", latest.force,
                    "updateMethod", latest.force ? 1 : 2,
                    "url", "http://127.0.0.1:" + StandInServer.PORT + "/h5/apk/" + apkFile(latest)));
        });

        // A published release's APK file (the stand-in's bytes: the release's name and code).
        server.route("/h5/apk/{file}", req -> {
            for (Store.Release release : store.releases) {
                if (req.param("file").equals(apkFile(release))) {
                    return new StandInServer.Page("application/vnd.android.package-archive",
                            ("jlh_app " + release.versionName + " " + release.versionCode).getBytes(StandardCharsets.UTF_8));
                }
            }
            return new StandInServer.Page(404, "text/plain;charset=UTF-8", ("no such file: " + req.path).getBytes(StandardCharsets.UTF_8));
        });

        server.route("/api/common/dictionaries/all", req -> {
            String json = new String(Files.readAllBytes(Paths.get("stubs", "server", "data", "dictionaries.json")), StandardCharsets.UTF_8);
            return ok(JsonParser.parseString(json));
        });

        // overdueBill: "1" while the customer has an overdue bill; notice: "1" when a notice or
        // message came after the time (ms) the app last looked.
        server.route("/api/home/isNew/{cid}/{ms}", req -> {
            Store.Customer customer = store.requireCustomer(req);
            long since = Long.parseLong(req.param("ms").isEmpty() ? "0" : req.param("ms"));
            boolean notice = false;
            List<Store.Message> all = new ArrayList<>(store.notices);
            if (store.messages.containsKey(customer.customerId)) {
                all.addAll(store.messages.get(customer.customerId));
            }
            for (Store.Message message : all) {
                notice |= message.time > since;
            }
            return ok(map("overdueBill", server.hasOverdueBill(customer) ? "1" : "0", "notice", notice ? "1" : "0"));
        });

        // The banner: each image under pages/img/banner* with its page.
        server.route("/api/account/app/firstPageImgs", req -> {
            List<Map<String, Object>> images = new ArrayList<>();
            for (String name : server.bannerImages()) {
                String base = "http://127.0.0.1:" + StandInServer.PORT + "/h5/";
                images.add(map("imgUrl", base + "img/" + name, "pageUrl", base + name.replaceAll("\\.png$", ".html")));
            }
            return ok(images);
        });
    }

    /** The file name a release's APK is served under. */
    private static String apkFile(Store.Release release) {
        return "jlh_app_" + release.versionName + ".apk";
    }
}
