package device;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;

/**
 * The device's start: brings the stand-in server up on loopback, then runs the app as a phone
 * would and takes a person's actions from the script file named by -Ddevice.script (one a line;
 * blank lines and lines starting with # are skipped), printing the screen after each.
 * Run: mvn -q test -Dtest=Device -Ddevice.script=stubs/device/scripts/launch.txt
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "cat.ereza.customactivityoncrash", shadows = {ProcessDeath.class, PageWebView.class})
public class Device {

    @Test
    public void run() throws Exception {
        String script = System.getProperty("device.script", "stubs/device/scripts/launch.txt");
        List<String> lines = Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8);
        StandInServer server = new StandInServer().start();
        try {
            Phone phone = new Phone(server);
            System.out.println("> launch");
            System.out.println(phone.launch());
            for (String line : lines) {
                if (line.trim().isEmpty() || line.trim().startsWith("#")) {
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
}
