package device;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's download manager's listing: a query filtered by status lists only the downloads in
 * that status (Robolectric's lists them all). The phone runs the downloads (Phone.download).
 * Active with @Config(shadows = Downloads.class).
 */
@Implements(DownloadManager.class)
public class Downloads extends ShadowDownloadManager {

    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        Integer statuses = ReflectionHelpers.getField(query, "mStatusFlags");
        MatrixCursor listed = new MatrixCursor(new String[]{DownloadManager.COLUMN_ID, DownloadManager.COLUMN_URI, DownloadManager.COLUMN_STATUS});
        Cursor all = super.query(query);
        while (all.moveToNext()) {
            int status = all.getInt(all.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (statuses == null || (statuses & status) != 0) {
                listed.addRow(new Object[]{all.getLong(all.getColumnIndex(DownloadManager.COLUMN_ID)),
                        all.getString(all.getColumnIndex(DownloadManager.COLUMN_URI)), status});
            }
        }
        all.close();
        return listed;
    }
}
