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
@Config(instrumentedPackages = "cat.ereza.customactivityoncrash", shadows = {ProcessDeath.class, Gallery.class, Lens.class})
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
                }
            }
            System.out.println("> launch");
            System.out.println(phone.launch());
            for (String line : lines) {
                if (line.trim().isEmpty() || line.trim().startsWith("#") || line.startsWith("signed-in ")) {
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
     * Test-only route (a script line "signed-in <mobile>"): the app starts with that customer
     * signed in, as after an earlier login, password abc123.
     */
    private static void signIn(StandInServer server, String mobile) {
        Store.Customer customer;
        synchronized (server.store) {
            customer = server.store.addCustomer(mobile, Store.md5Upper("abc123"));
            server.store.issueToken(customer);
        }
        UserInfoEntity.INSTANCE.setUserLoginToken(customer.token);
        UserInfoEntity.INSTANCE.setUserAccountId(customer.customerId);
        UserInfoEntity.INSTANCE.setUserAccountMobile(mobile);
        UserInfoEntity.INSTANCE.setUserGuidePassed();
    }
}
