package evnedor;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

/** Downloads an APK through Android's DownloadManager, with a notification. */
public class DownloadManagerUtil {
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    private final Context mContext;

    public DownloadManagerUtil(Context context) {
        mContext = context;
    }

    /** Starts the download of url into the app's download folder and returns its id. */
    public long download(String url, String title, String description) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        request.setMimeType(APK_TYPE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS,
                URLUtil.guessFileName(url, null, APK_TYPE));
        return downloadManager().enqueue(request);
    }

    /** Stops the download with this id and removes its file. */
    public void clearCurrentTask(long downloadId) {
        downloadManager().remove(downloadId);
    }

    private DownloadManager downloadManager() {
        return (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }
}
