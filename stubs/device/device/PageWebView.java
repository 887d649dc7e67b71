package device;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/**
 * The phone's WebView, over Robolectric's: it counts the pages the app asks for (a loadUrl of
 * the page shown loads it again) and answers getTitle with the shown page's title, as a WebView
 * does once its renderer has read the page (the device's renderer sets it).
 * Active with @Config(shadows = PageWebView.class).
 */
@Implements(WebView.class)
public class PageWebView extends ShadowWebView {

    int loadRequests = 0;
    String title = null;

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        loadRequests++;
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Implementation
    @Override
    protected String getTitle() {
        return title;
    }
}
