// Stand-in for the Umeng share SDK: a share. open() reports through the callback on the main
// thread: onStart and onResult for the first platform of the display list, or onError when no
// media was given.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

public class ShareAction {

    private static Object lastOpenedMedia;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Object media;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMMin min) {
        this.media = min;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = platforms != null ? platforms.clone() : new SHARE_MEDIA[0];
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** The media (UMImage or UMMin) of the share opened last, or null. */
    public static Object getLastOpenedMedia() {
        return lastOpenedMedia;
    }

    public void open() {
        lastOpenedMedia = media;
        final Object sharedMedia = media;
        final UMShareListener listener = callback;
        final SHARE_MEDIA platform = displayList.length > 0 ? displayList[0] : null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (platform == null) {
                    listener.onError(null, new Throwable("no platform"));
                    return;
                }
                listener.onStart(platform);
                if (sharedMedia == null) {
                    listener.onError(platform, new Throwable("no media"));
                } else {
                    listener.onResult(platform);
                }
            }
        });
    }
}
