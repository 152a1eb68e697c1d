package ltd.scmyway.yzpt.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Download folder for the update APK and handing the APK to the package installer.
 */
public class FileUtil {

    /**
     * FileProvider authority; the manifest's provider must use the same one and its paths must
     * cover the folder returned by getSaveFilePath.
     */
    private static String getAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    /**
     * The app's folder named folder (created if missing): under the app's external files dir,
     * or under its internal files dir when no external storage is mounted.
     */
    public static String getSaveFilePath(Context context, String folder) {
        File dir = context.getExternalFilesDir(folder);
        if (dir == null) {
            dir = new File(context.getFilesDir(), folder);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Opens the file with ACTION_VIEW; an .apk goes to the package installer. From Android 7 on
     * the file is passed as a FileProvider content URI with read permission granted.
     */
    public static void openFile(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, getAuthority(context), file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, getMimeType(file));
        context.startActivity(intent);
    }

    private static String getMimeType(File file) {
        String name = file.getName().toLowerCase();
        if (name.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        String type = null;
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            type = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1));
        }
        return type != null ? type : "*/*";
    }
}
