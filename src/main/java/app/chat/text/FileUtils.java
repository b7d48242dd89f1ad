/*
 * File and URI helpers for picking, saving and measuring images. They create timestamped image
 * files, build file or FileProvider URIs, resolve content and document URIs to filesystem paths
 * through the _data column, and delete or total up directory trees. getPathFromUri sorts by
 * document authority or URI scheme, and most branches end in queryDataColumn.
 */
package app.chat.text;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import c.m.d.y7.PushHelper;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtils {
    /**
     * "0.##" gives at most two decimals and drops trailing zeros.
     */
    public static DecimalFormat sizeFormat = new DecimalFormat("0.##");

    /**
     * The file is named from the current time in milliseconds. Only the directory used above API
     * 29 is created here; the other directory is used as it is.
     */
    public static File createImageFile() {
        File dir;
        if (Build.VERSION.SDK_INT > 29) {
            dir = PushHelper.tempFile;
            dir.mkdirs();
        } else {
            dir = PushHelper.dataFile;
        }
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }

    public static void deleteRecursively(File file) {
        // Children are deleted first so that the directory is empty when its own delete runs.
        // listFiles returns null on an I/O error, and then the delete below may fail silently.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        file.delete();
    }

    public static String formatSize(long size) {
        // Bytes to mebibytes: 1572864 gives "1.5 M" and 1048576 gives "1 M".
        return sizeFormat.format(((float) size) / 1024.0f / 1024.0f) + " M";
    }

    /**
     * Returns the _data value of the first matching row, or null when there is no cursor, no row
     * or any Exception. The cursor is closed on every path.
     */
    public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            String[] projection = {"_data"};
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                String string = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                cursor.close();
                return string;
            } else if (cursor == null) {
                return null;
            } else {
                cursor.close();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Resolves a URI to a filesystem path, or null when none can be found.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        Uri contentUri;
        if (context == null || uri == null) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // A document id such as "primary:DCIM/a.jpg" becomes the external storage
                // directory plus "/DCIM/a.jpg". Volumes other than primary fall through to null.
                String[] parts = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(parts[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + parts[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                try {
                    // The document id must parse as a long to be appended to the public downloads
                    // URI. Otherwise the NumberFormatException leads to null.
                    return queryDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(DocumentsContract.getDocumentId(uri))), null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // A document id such as "image:42" picks the images table and looks up row _id 42.
                String[] parts = DocumentsContract.getDocumentId(uri).split(":");
                String type = parts[0];
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = null;
                }
                return queryDataColumn(context, contentUri, "_id=?", new String[]{parts[1]});
            }
            return null;
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // For the listed photos authority, the last path segment is returned as the path.
            // Other content URIs are queried directly.
            return "com.google.android.apps.photos.content".equals(uri.getAuthority()) ? uri.getLastPathSegment() : queryDataColumn(context, uri, null, null);
        } else {
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
            return null;
        }
    }

    /**
     * Adds up regular file lengths, descending into directories. A null array, null entries and
     * paths that are neither file nor directory add nothing. An unreadable directory counts as 0,
     * because listFiles then gives null.
     */
    public static long getTotalSize(File... fileArr) {
        long totalSize;
        long sum = 0;
        if (fileArr == null) {
            return 0;
        }
        for (File file : fileArr) {
            if (file != null) {
                if (file.isFile()) {
                    totalSize = file.length();
                } else if (file.isDirectory()) {
                    File[] listFiles = file.listFiles();
                    totalSize = getTotalSize(listFiles);
                } else {
                    continue;
                }
                sum += totalSize;
            }
        }
        return sum;
    }

    public static Uri getFileUri(Context context, File file, boolean useProvider) {
        return (!useProvider || Build.VERSION.SDK_INT < 24) ? Uri.fromFile(file) : FileProvider.getUriForFile(context, "com.fennovia.android.FileProvider", file);
    }
}
