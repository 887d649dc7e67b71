package device;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone's side of a process kill: the crash library ends the app's process after it starts
 * the error page (or closes or restarts the app); on the device the process is the test's own
 * JVM, so the kill is recorded and the device drops the app's activities, as the system would.
 * Active with @Config(instrumentedPackages = "cat.ereza.customactivityoncrash", shadows = ProcessDeath.class).
 */
@Implements(className = "cat.ereza.customactivityoncrash.CustomActivityOnCrash", isInAndroidSdk = false)
public class ProcessDeath {

    static volatile boolean killed = false;

    @Implementation
    protected static void killCurrentProcess() {
        killed = true;
    }
}
