/*
 * Checks the launch from a cold start: the network and permission gates, the version check, the
 * guide, the signature check, a failing service and optional and forced updates. It also covers
 * the crash page and the bottom tabs. Each test starts the app with phone.launch, drives it with
 * phone.act and reads the screen text that comes back. Where the screen cannot show the result,
 * the test checks the server's request log or files on disk.
 */
package com.altevia.jlh_app.main.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.device.PhoneTestBase;
import com.altevia.jlh_app.main.navigation.NavigationActivity;
import com.altevia.jlh_app.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

/** Launch, update, guide, crash screen, tabs. */
public class LaunchJobsTest extends PhoneTestBase {

    @Test
    public void firstRunGoesThroughPermissionsAndGuideToTabsAndLaterRunsStraightToTabs() throws Exception {
        // A first run explains the permissions before any system prompt appears.
        assertShows(phone.launch(), "为了软件能正常使用");
        assertShows(phone.act("dialog 确定"), "permission prompt");
        phone.act("dialog 允许");
        assertShows(phone.act("wait 2"), "== LaunchIntroduceActivity");
        // The server's request log shows the version check posted with 35 in its path; the update
        // tests publish releases against this.
        assertTrue(server.requests().contains("POST /api/account/app/version/android/35"));
        assertShows(phone.act("swipe cb_launch_introduce_activity_banner"), "灵活提现");
        // Each swipe moves one guide page, and the finish button appears on the last page.
        assertShows(phone.act("swipe cb_launch_introduce_activity_banner"), "安全放心", "btn_launch_introduce_page_activity_finish");
        assertShows(phone.act("tap btn_launch_introduce_page_activity_finish"), "== NavigationActivity");
        phone.act("back");
        // Two backs in a row quit from the tabs; tabsSwitchShowBadgesAndTwoBacksQuit checks their
        // timing.
        assertShows(phone.act("back"), "(app closed)");

        phone.launch();
        // The guide was finished on the first run, so this launch goes straight to the tabs.
        assertShows(phone.act("wait 2"), "== NavigationActivity");
    }

    @Test
    public void launchStopsAtTheGates() throws Exception {
        phone.network(false);
        assertShows(phone.launch(), RuntimeEnvironment.getApplication().getString(R.string.dialog_network_disconnected));
        // With the network off, the launch stops at the disconnected dialog before it sends any
        // request.
        assertTrue(server.requests().isEmpty());
        phone.act("dialog 退出应用");
        assertFalse(phone.running());

        // Denying the permissions ends the app.
        phone.network(true);
        phone.launch();
        phone.act("dialog 确定");
        // The first dialog is the permission explanation, and refusing the system prompt ends the
        // app with a message.
        String screen = phone.act("dialog 拒绝");
        assertShows(screen, "无法打开软件");
        assertFalse(phone.running());
    }

    @Test
    public void aPackageSignedWithAnotherCertificateIsRefused() throws Exception {
        android.content.pm.PackageInfo info = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.altevia.jlh_app");
        // Replaces the signatures that the package manager reports for the app with a different
        // certificate.
        info.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature(new byte[]{0x30, 0x03, 0x02, 0x01, 0x01})};
        String screen = launchGranted();
        assertShows(screen, "非法签名");
        // The refused signature stops the launch before the version check is sent.
        assertFalse(server.requests().contains("POST /api/account/app/version/android/35"));
    }

    @Test
    public void aFailedRequestShowsOneServiceDialog() throws Exception {
        // With the server stopped, the launch's first request fails.
        server.stop();
        String screen = launchGranted();
        assertShows(screen, "暂时无法提供服务");
        // Counts occurrences of the message: text that holds it once splits into two parts, and 2
        // − 1 = 1.
        assertEquals(1, screen.split("暂时无法提供服务").length - 1);
        phone.act("dialog 确定");
        assertFalse(phone.running());
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndCancelLetsTheLaunchGoOn() throws Exception {
        // Publishes release 36 (0.3.6), newer than the 35 that the app sends, so an optional
        // update is offered.
        phone.act("server release 36 0.3.6");
        String screen = launchGranted();
        assertShows(screen, "== UpdateViewActivity", "[暂不更新]");
        phone.act("dialog 暂不更新");
        // Cancelling the update lets the launch go on to the guide.
        assertShows(phone.act("wait 2"), "== LaunchIntroduceActivity");
    }

    @Test
    public void aForcedUpdateHasNoCancelItsDownloadClosesTheLaunchAndTheNextLaunchInstallsIt() throws Exception {
        // The force flag makes the release mandatory, so the update dialog offers no cancel.
        phone.act("server release 37 0.3.7 force");
        String screen = launchGranted();
        assertNotShown(screen, "暂不更新");
        screen = phone.act("dialog 立即更新");
        // Starting the download keeps LaunchActivity with a download message, and the app closes
        // shortly after.
        assertShows(screen, "== LaunchActivity", "新版本正在下载中");
        assertShows(phone.act("wait 2"), "(app closed)");
        // ApkInfoEntity takes the version name from the URL's file name.
        File apk = new File(CommonUtils.getApkDir() + CommonUtils.getApkFileName("jlh_app_0.3.7"));
        // The downloaded file holds exactly what the server serves for this release: the app name,
        // the version name and the code.
        assertEquals("jlh_app 0.3.7 37", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        // With the APK already on disk, the next launch offers to install it instead of
        // downloading it again.
        assertShows(phone.launch(), "== UpdateViewActivity", "[立即安装]");
        assertShows(phone.act("dialog 立即安装"), "(app closed)");
        // The installer reads the APK through the app's FileProvider (a file URI may not leave the app).
        String uri = "content://com.altevia.jlh_app.fileprovider/apk/" + apk.getName();
        // The transcript must hold a VIEW intent whose data is the content URI; (?s) lets .* run
        // across line breaks.
        assertTrue(phone.transcript().matches("(?s).*\\[system\\] Intent \\{ act=android.intent.action.VIEW [^\n]* " + uri + "\n.*"));
        // Reading the URI through the content resolver returns the file's content, so the provider
        // maps the URI onto the downloaded APK.
        assertEquals("jlh_app 0.3.7 37", new Scanner(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(Uri.parse(uri)), "UTF-8").nextLine());
    }

    @Test
    public void aCrashShowsTheErrorPageWhichLogsItAndRestartsTheApp() throws Exception {
        launchGranted();
        phone.act("wait 2");
        phone.act("tap btn_launch_introduce_activity_finish");
        // Hands an exception to the default handler, as an uncaught crash would, without throwing
        // into the test itself.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // Settling runs the pending work so the error activity is on screen before it is read.
        phone.settle();
        String screen = phone.screen();
        assertShows(screen, "== CustomErrorActivity", "boom");
        // The crash was also written to a non-empty log file.
        assertTrue(new File(CommonUtils.getCrashLogPath()).length() > 0);
        assertShows(phone.act("tap btn_custom_error_activity_app_restart"), "== LaunchActivity");
    }

    @Test
    public void tabsSwitchShowBadgesAndTwoBacksQuit() throws Exception {
        signedIn("13900000001");
        launchGranted();
        String screen = phone.act("wait 2");
        assertShows(screen, "== NavigationActivity");
        phone.act("dialog 允许");
        // The welcome notice is newer than the last visit: the find tab shows its dot.
        assertShows(screen, "iv_navigation_bottom_find_msg_root");
        assertNotShown(screen, "iv_navigation_bottom_bill_msg_root");
        screen = phone.act("tap ll_navigation_bottom_tab_find");
        // Opening the find tab shows its news and clears the dot.
        assertNotShown(assertShows(screen, "tv_find_news"), "iv_navigation_bottom_find_msg_root");
        assertShows(phone.act("tap ll_navigation_bottom_tab_mine"), "tv_mine_fragment_bank_card");

        // Switches to the home tab from code rather than by a tap; settle runs the switch before
        // the screen is read.
        NavigationActivity.launchTab(phone.top(), R.id.ll_navigation_bottom_tab_home);
        phone.settle();
        assertShows(phone.screen(), "btn_home_fragment_apply_button");

        // The first back only shows the exit hint.
        assertShows(phone.act("back"), "再按一次退出");
        // Waits more than two seconds so that the earlier back no longer counts toward quitting.
        Thread.sleep(2100);
        assertShows(phone.act("back"), "== NavigationActivity");
        // This back comes right after the previous one, so it leaves the tabs.
        assertNotShown(phone.act("back"), "== NavigationActivity");
    }
}
