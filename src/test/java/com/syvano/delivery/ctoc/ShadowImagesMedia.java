package com.syvano.delivery.ctoc;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Robolectric shadow: MediaStore.Images.Media.getBitmap decodes the picture the resolver opens, as a
 * device does. Robolectric's own shadow answers a blank 100x100 bitmap whatever the Uri, so a chosen
 * or taken photo would never reach the server. Installed for every test (and the start command) by
 * src/test/resources/robolectric.properties, which puts it in place of Robolectric's.
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowImagesMedia {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        try (InputStream input = cr.openInputStream(url)) {
            return BitmapFactory.decodeStream(input);
        }
    }
}
