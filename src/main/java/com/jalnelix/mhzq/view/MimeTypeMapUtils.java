/*
 * Derives a lowercase file extension from a URL and maps it to a MIME type through Android's
 * MimeTypeMap.
 */
package com.jalnelix.mhzq.view;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

public class MimeTypeMapUtils {
    public static String getFileExtensionFromUrl(String url) {
        // toLowerCase throws on null, so callers must pass a non-null URL.
        String extension = url.toLowerCase();
        if (!TextUtils.isEmpty(extension)) {
            int fragment = extension.lastIndexOf('#');
            // Everything from the last '#' or '?' is removed, and a mark at index 0 is kept. For
            // example, "a/b.PNG?x=1#top" becomes "a/b.png?x=1", then "a/b.png", giving file name
            // "b.png" and extension "png".
            if (fragment > 0) {
                extension = extension.substring(0, fragment);
            }

            int query = extension.lastIndexOf('?');
            if (query > 0) {
                extension = extension.substring(0, query);
            }

            int filenamePos = extension.lastIndexOf('/');
            String filename =
                    0 <= filenamePos ? extension.substring(filenamePos + 1) : extension;

            if (!filename.isEmpty()) {
                int dotPos = filename.lastIndexOf('.');
                // A name without a dot falls through to the empty result; "archive.tar.gz" gives
                // "gz".
                if (0 <= dotPos) {
                    return filename.substring(dotPos + 1);
                }
            }
        }

        return "";
    }

    public static String getMimeTypeFromUrl(String url) {
        // Null comes back when MimeTypeMap knows no type for the extension.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMapUtils.getFileExtensionFromUrl(url));
    }

    public static String getMimeTypeFromExtension(String extension) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
