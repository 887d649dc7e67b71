package server;

import static server.StandInServer.fail;
import static server.StandInServer.map;
import static server.StandInServer.ok;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend, find and mine endpoints: the customer's messages (page of the list, delete
 * all), logout (the token stops working), and the find tab's pages generated from the store's
 * notices and messages: find_notice.html, find_news.html?customerId= and find_detail.html. A
 * list's links tell the app the title first (control.details), as the app's FindFragment expects;
 * find_news.html's deleAll empties the list shown, which the app calls after deleting.
 */
final class HomeApi {

    private static final int PAGE_SIZE = 10;

    HomeApi(final StandInServer server) {
        final Store store = server.store;

        // One page (from 1) of the customer's messages, newest first; no data when there are none.
        server.route("/api/home/getMessage/{cid}/{page}", req -> {
            Store.Customer customer = store.requireCustomer(req);
            if (!customer.customerId.equals(req.param("cid"))) {
                return fail("无权查看该用户的消息");
            }
            List<Store.Message> all = newestFirst(store.messages.get(customer.customerId));
            int from = (Math.max(1, Integer.parseInt(req.param("page"))) - 1) * PAGE_SIZE;
            List<Map<String, Object>> page = new ArrayList<>();
            for (int i = from; i < Math.min(all.size(), from + PAGE_SIZE); i++) {
                Store.Message message = all.get(i);
                page.add(map("title", message.title, "content", message.content, "createTime", time(message.time)));
            }
            return ok(page.isEmpty() ? null : page);
        });

        server.route("/api/home/deleteAll/{cid}", req -> {
            Store.Customer customer = store.requireCustomer(req);
            if (!customer.customerId.equals(req.param("cid"))) {
                return fail("无权删除该用户的消息");
            }
            store.messages.remove(customer.customerId);
            return ok(null);
        });

        server.route("/api/security/logout", req -> {
            store.revokeToken(store.requireCustomer(req));
            return ok(null);
        });

        server.route("/h5/find_notice.html", req -> listPage("通告", "notice=", store.notices, ""));

        server.route("/h5/find_news.html", req -> {
            String customerId = req.query.get("customerId");
            List<Store.Message> messages = store.messages.get(customerId);
            return listPage("消息", "customerId=" + customerId + "&message=", messages == null ? Collections.<Store.Message>emptyList() : messages,
                    "<script>var delate = 'all';\nfunction deleAll(which) { document.getElementById('list').innerHTML = ''; }</script>\n");
        });

        server.route("/h5/find_detail.html", req -> {
            List<Store.Message> list = req.query.containsKey("notice") ? store.notices : store.messages.get(req.query.get("customerId"));
            String index = req.query.containsKey("notice") ? req.query.get("notice") : req.query.get("message");
            if (list == null || index == null || !index.matches("\\d+") || Integer.parseInt(index) >= list.size()) {
                return html("内容不存在", "<p>内容不存在或已删除</p>");
            }
            Store.Message message = list.get(Integer.parseInt(index));
            return html(message.title, "<h3>" + escape(message.title) + "</h3><p>" + time(message.time) + "</p><p>" + escape(message.content) + "</p>");
        });
    }

    /** A list page: each item links to its detail page, naming its title to the app first. */
    private static StandInServer.Page listPage(String title, String query, List<Store.Message> messages, String script) {
        StringBuilder body = new StringBuilder(script).append("<ul id=\"list\">\n");
        for (int i = messages.size() - 1; i >= 0; i--) {
            Store.Message message = messages.get(i);
            body.append("<li><a href=\"find_detail.html?").append(escape(query)).append(i)
                    .append("\" onclick=\"control.details(").append(escape(StandInServer.GSON.toJson(message.title))).append(")\">")
                    .append(escape(message.title)).append("</a> <span>").append(time(message.time)).append("</span></li>\n");
        }
        return html(title, body.append("</ul>").toString());
    }

    private static StandInServer.Page html(String title, String body) {
        String text = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head>\n<body>\n"
                + body + "\n</body></html>\n";
        return new StandInServer.Page("text/html;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static List<Store.Message> newestFirst(List<Store.Message> messages) {
        List<Store.Message> list = messages == null ? new ArrayList<Store.Message>() : new ArrayList<>(messages);
        Collections.reverse(list);
        return list;
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
