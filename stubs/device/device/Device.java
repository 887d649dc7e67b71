package device;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.altevia.jlh_app.entities.UserInfoEntity;

import server.StandInServer;
import server.Store;

/**
 * The device's start: brings the stand-in server up on loopback, then runs the app as a phone
 * would and takes a person's actions from the script file named by -Ddevice.script (one a line;
 * blank lines and lines starting with # are skipped), printing the screen after each.
 * Run: mvn -q test -Dtest=Device -Ddevice.script=stubs/device/scripts/launch.txt
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "cat.ereza.customactivityoncrash", shadows = {ProcessDeath.class, PageWebView.class, Gallery.class, Lens.class, Downloads.class})
public class Device {

    @Test
    public void run() throws Exception {
        String script = System.getProperty("device.script", "stubs/device/scripts/launch.txt");
        List<String> lines = Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8);
        StandInServer server = new StandInServer().start();
        try {
            Phone phone = new Phone(server);
            for (String line : lines) {
                if (line.startsWith("signed-in ")) {
                    signIn(server, line.substring(10).trim());
                } else if (line.startsWith("applied ")) {
                    String[] words = line.trim().split("\\s+");
                    applied(server, words[1], words[2], words[3]);
                }
            }
            System.out.println("> launch");
            System.out.println(phone.launch());
            for (String line : lines) {
                if (line.trim().isEmpty() || line.trim().startsWith("#") || line.startsWith("signed-in ") || line.startsWith("applied ")) {
                    continue;
                }
                System.out.println("> " + line.trim());
                try {
                    System.out.println(phone.act(line));
                } catch (RuntimeException e) {
                    System.out.println("! " + e);
                }
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Test-only route (a script line "applied <mobile> <name> <id number>"): a registered customer
     * (password abc123, made if the phone has none) whose loan application waits in the operators'
     * manual review (status 34), as after the application's steps: the name and ID number, the
     * city (Beijing), the phone's finished bill crawl and the bank card authorised for repayments.
     */
    public static Store.Customer applied(StandInServer server, String mobile, String name, String idcard) {
        synchronized (server.store) {
            Store.Customer customer = server.store.customersByMobile.get(mobile);
            if (customer == null) {
                customer = server.store.addCustomer(mobile, Store.md5Upper("abc123"));
            }
            customer.name = name;
            customer.idcard = idcard;
            Store.Application app = server.store.newApplication(customer);
            app.mobile = mobile;
            app.mobileBillId = server.finishedBillCrawl(mobile, name, idcard);
            app.liveCity = "110100";
            app.liveCityName = "北京";
            app.bankCardType = "借记卡";
            app.bankName = "中国农业银行";
            app.bankCardNo = "6228480012345678";
            app.bankMobile = mobile;
            customer.applyStatus = 34;
            return customer;
        }
    }

    /**
     * Test-only route (a script line "signed-in <mobile>", and the tests' signedIn): the app starts with that customer
     * signed in, as after an earlier login, password abc123.
     */
    public static Store.Customer signIn(StandInServer server, String mobile) {
        Store.Customer customer;
        synchronized (server.store) {
            customer = server.store.addCustomer(mobile, Store.md5Upper("abc123"));
            server.store.issueToken(customer);
        }
        UserInfoEntity.INSTANCE.setUserLoginToken(customer.token);
        UserInfoEntity.INSTANCE.setUserAccountId(customer.customerId);
        UserInfoEntity.INSTANCE.setUserAccountMobile(mobile);
        UserInfoEntity.INSTANCE.setUserGuidePassed();
        return customer;
    }
}
