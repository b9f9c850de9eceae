/*
 * Looks up a URL in Glide's disk cache and returns the cached file. The calling thread blocks
 * until the cache-only download request completes. Do not call it from the main thread.
 */
package com.jalnelix.mhzq.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestFutureTarget;
import com.jalnelix.mhzq.GlideOptions;

import java.io.File;
import java.lang.reflect.Field;

public class GlideHelp {
    public static File getCache(Context context,String url){
        // Cache-only retrieval means an uncached URL fails the request instead of reaching the
        // network.
        RequestFutureTarget<File> futureTarget = (RequestFutureTarget<File>) Glide.with(context)
                .downloadOnly()
                .load(url)
                .apply(new GlideOptions().onlyRetrieveFromCache(true))
                .submit();
        try {
            // Waiting needs the target's monitor, and the loop rechecks isDone after every
            // wake-up.
            synchronized (futureTarget) {
                // The target calls notify once the load finishes, which may be before this wait.
                while (!futureTarget.isDone()) {
                    futureTarget.wait();
                }
            }
            // read the loaded file from the target's private field
            Field fieldResource = futureTarget.getClass().getDeclaredField("resource");
            fieldResource.setAccessible(true);
            return (File)fieldResource.get(futureTarget);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Null is returned when the wait is interrupted or the field cannot be found or read.
        return null;
    }
}
