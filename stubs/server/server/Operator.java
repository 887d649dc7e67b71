package server;

/**
 * The stand-in backend's operator console: what the people running the backend do by hand
 * (publish a release, review applications and withdrawals, pay withdrawals out, let days pass
 * on the server's clock, publish a notice, send a customer a message). The device's "server ..."
 * action and tests call it.
 */
public final class Operator {

    public static String run(StandInServer server, String command) {
        String[] words = command.trim().split("\\s+");
        synchronized (server.store) {
            switch (words[0]) {
                case "release": {
                    boolean force = words.length > 3 && "force".equals(words[3]);
                    server.store.releases.add(new Store.Release(Integer.parseInt(words[1]), words[2], "修复已知问题，提升稳定性", force));
                    return "server: released " + words[1] + " " + words[2] + (force ? " (forced)" : "");
                }
                case "banners":
                    server.bannersPublished = "on".equals(words[1]);
                    return "server: banners " + words[1];
                case "approve":
                case "refuse":
                    return ApplyApi.review(server.store, words[1], "approve".equals(words[0]), words[2]);
                case "check":
                    return server.bills.check(words[1], "pass".equals(words[2]));
                case "disburse":
                    return server.bills.disburse(words[1]);
                case "days":
                    server.store.advanceDays(Integer.parseInt(words[1]));
                    server.bills.refreshAll();
                    return "server: clock moved " + words[1] + " days on";
                case "idcard":
                    return server.account.recordIdCard(words[1], words[2]);
                case "notice": {
                    String[] parts = command.trim().split("\\s+", 3);
                    server.store.notices.add(new Store.Message(parts[1], parts.length > 2 ? parts[2] : "", server.store.now()));
                    return "server: notice " + parts[1] + " published";
                }
                case "message": {
                    String[] parts = command.trim().split("\\s+", 4);
                    Store.Customer customer = server.store.customersByMobile.get(parts[1]);
                    if (customer == null) {
                        return "server: no customer " + parts[1];
                    }
                    server.store.addMessage(customer.customerId, parts[2], parts.length > 3 ? parts[3] : "");
                    return "server: message " + parts[2] + " sent to " + parts[1];
                }
                default:
                    throw new IllegalArgumentException("unknown operator command: " + command);
            }
        }
    }
}
