// Stand-in for the device's media store (the "media" provider behind MediaStore), which the host has
// none of: a query of MediaStore.Video.Media.EXTERNAL_CONTENT_URI answers the videos of the Movies
// folder of external storage (Gallery), newest first, with the columns asked; duration, width and
// height come from the device's MediaMetadataRetriever. It is registered in the manifest.
package standin.device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class MediaStoreProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!MediaStore.Video.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (File video : Gallery.newest(Integer.MAX_VALUE, false, true)) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(video.getPath());
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = column(projection[i], video, retriever);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static Object column(String name, File video, MediaMetadataRetriever retriever) {
        switch (name) {
            case MediaStore.Video.Media.DATA:
                return video.getPath();
            case MediaStore.Video.Media.DISPLAY_NAME:
                return video.getName();
            case MediaStore.Video.Media.DATE_ADDED:
                return video.lastModified() / 1000;
            case MediaStore.Video.Media.DURATION:
                return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            case MediaStore.Video.Media.WIDTH:
                return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            case MediaStore.Video.Media.HEIGHT:
                return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            default:
                return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
