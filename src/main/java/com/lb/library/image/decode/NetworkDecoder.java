/*
 * Decodes an image from a URL by downloading it into a file in the image cache directory, named by
 * ImageCache.getFileName of the source, and decoding that file; a non-empty cached file is reused
 * without any network access. The response is streamed straight into the cache file, and on
 * failure the partial file is deleted so the next attempt fetches again. decodeFile works on a
 * copy of the request, so the caller's fields stay as they were.
 */
package com.lb.library.image.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lb.library.FileUtils;
import com.lb.library.IoUtils;
import com.lb.library.image.ImageRequest;
import com.lb.library.image.cache.ImageCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class NetworkDecoder extends ImageDecoder
{
    @Override
    public final Bitmap decode(Context appContext, ImageRequest request)
    {
        final String filePath = ImageCache.getCacheDirectory(appContext) + ImageCache.getFileName(request.source);
        final File cacheFile = new File(filePath);
        // A zero-length file counts as missing, so an empty leftover is fetched again.
        final boolean localCache = cacheFile.exists() && cacheFile.length() > 0;
        if (localCache)
        {
            return decodeFile(filePath, request);
        }
        else
        {
            FileUtils.prepareFile(filePath, true);
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            Bitmap bitmap = null;
            try
            {
                HttpURLConnection connection = (HttpURLConnection) new URL(request.source).openConnection();
                connection.setRequestMethod("GET");
                // Only the connect phase has a 5-second limit.
                connection.setConnectTimeout(5000);
                connection.connect();
                inputStream = connection.getInputStream();
                outputStream = new FileOutputStream(cacheFile);
                IoUtils.copy(inputStream, outputStream);
                // copy flushed the output, so the whole file is on disk before decoding, though
                // the stream closes only in finally.
                bitmap = decodeFile(filePath, request);
            }
            catch (Exception e)
            {
                // Printed whatever debugEnabled is; the partial file is removed and null is
                // returned.
                e.printStackTrace();
                FileUtils.delete(cacheFile);
            }
            finally
            {
                IoUtils.closeQuietly(inputStream);
                IoUtils.closeQuietly(outputStream);
            }
            return bitmap;
        }
    }

    private static Bitmap decodeFile(String sourcePath, ImageRequest request)
    {
        // Works on a copy pointed at the local file, so the caller's request keeps its URL and
        // rotation.
        request = request.copy();
        request.scheme = "file";
        request.source = sourcePath;
        // Reads EXIF from the downloaded file and adds it to the requested rotation.
        request.rotation = request.rotation + readOrientation(request.source);
        Bitmap result = null;
        try
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(request.source, options);
            computeSampleSize(options, request);
            result = BitmapFactory.decodeFile(request.source, options);
            result = scaleAndRotate(result, request.width, request.height, request.rotation, request.config);
        }
        catch (Exception e)
        {
            if (debugEnabled)
                e.printStackTrace();
        }
        return result;
    }
}
