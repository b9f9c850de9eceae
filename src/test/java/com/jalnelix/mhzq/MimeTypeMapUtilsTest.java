/*
 * Checks that MimeTypeMapUtils takes the extension from the path alone and lowercases it. It must
 * also give an empty string for a path ending in a slash and null as the type of an unknown
 * extension.
 */
package com.jalnelix.mhzq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.MimeTypeMap;

import com.jalnelix.mhzq.view.MimeTypeMapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MimeTypeMapUtilsTest {

    @Test
    public void extensionAndTypeWithoutQueryOrFragment() {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        // The dots in v=1.2 and x.y must not be taken for an extension.
        assertEquals("png", MimeTypeMapUtils.getFileExtensionFromUrl("http://a.example/p/Pic.PNG?v=1.2#x.y"));
        assertEquals("image/png", MimeTypeMapUtils.getMimeTypeFromUrl("http://a.example/pic.png?size=2"));
        assertEquals("", MimeTypeMapUtils.getFileExtensionFromUrl("http://a.example/dir/"));
        assertNull(MimeTypeMapUtils.getMimeTypeFromUrl("http://a.example/file.unknownext"));
    }
}
