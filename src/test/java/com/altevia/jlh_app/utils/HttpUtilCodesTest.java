/*
 * Checks how HttpUtil treats the session codes in a reply's code field before any callback. Each
 * call to request starts a one-shot local HTTP server that answers every path with the given JSON.
 * It sends a getJson through the top screen's HttpUtil and lets the phone settle. Callbacks land
 * in delivered, so its size shows which replies reached the caller. The codes are tried in
 * sequence on one running app, each step starting from the screen the previous one left.
 */
package com.altevia.jlh_app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.altevia.jlh_app.device.PhoneTestBase;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.utils.net.RequestListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** HttpUtil's handling of the backend's session codes before any callback. */
public class HttpUtilCodesTest extends PhoneTestBase {

    /**
     * Every onSuccess body, and every onError prefixed with error, in the order they arrive.
     */
    private final List<String> delivered = new ArrayList<>();

    @Test
    public void sessionCodesGoToLoginRelaunchOrExitAndOthersReachTheCallback() throws Exception {
        signedIn("13900000002");
        launchGranted();
        phone.act("wait 2");
        // The permission dialog is answered first so it is off the screen before any reply is
        // sent.
        phone.act("dialog 允许");

        // 401 on the dictionaries passes through to the caller.
        request("{\"code\":\"401\",\"message\":\"x\"}", "/common/dictionaries/all");
        assertEquals(1, delivered.size());

        // 401 elsewhere: the message, then the login with the session cleared.
        assertShows(request("{\"code\":\"401\",\"message\":\"登录已失效\"}", "/any"), "登录已失效");
        assertEquals(1, delivered.size());
        assertShows(phone.act("dialog 确定"), "== LoginActivity");
        assertFalse(UserInfoEntity.INSTANCE.isUserLoginOk());

        // 888: back to the launch screen.
        request("{\"code\":\"888\",\"message\":\"请重新启动\"}", "/any");
        assertShows(phone.act("dialog 确定"), "== LaunchActivity");

        // 886: the app ends.
        request("{\"code\":\"886\",\"message\":\"暂停服务\"}", "/any");
        phone.act("dialog 确定");
        assertFalse(phone.running());
        // Only the dictionaries' 401 was ever delivered; 401, 888 and 886 on other paths reach no
        // callback.
        assertEquals(1, delivered.size());
    }

    /** Sends a request through the top screen's HttpUtil to an endpoint answering with reply. */
    private String request(final String reply, String path) throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build the URL.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The root context matches every path, so the path only decides how HttpUtil treats the
        // same reply.
        http.createContext("/", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            // The body length is given up front, so the response is sent with a fixed
            // Content-Length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        try {
            String url = "http://127.0.0.1:" + http.getAddress().getPort() + path;
            HttpUtil.getInstance(phone.top(), phone.top()).getJson(url, false, new RequestListener() {
                @Override
                public void onSuccess(String json) {
                    delivered.add(json);
                }

                @Override
                public void onError(String error) {
                    delivered.add("error " + error);
                }
            });
            // settle lets the response be handled and any dialog drawn before the screen is read.
            phone.settle();
            return phone.screen();
        } finally {
            // The server is stopped on every exit with no delay, so each request gets a fresh one.
            http.stop(0);
        }
    }
}
