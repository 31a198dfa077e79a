/*
 * Caches bitmaps in two tiers: an in-memory LRU limited to an eighth of the heap, and PNG files in
 * an images folder under the app cache directory, named by the MD5 hex of the key. init must run
 * before any get or put, because both tiers depend on state set there. Writes to each tier can be
 * paused separately, while reads keep working.
 */
package com.lb.library.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.lb.library.FileUtils;
import com.lb.library.IoUtils;
import com.lb.library.image.ImageConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;

/** 内存缓存与磁盘缓存 */
public final class ImageCache
{
    private static ImageCache instance;
    private LruCache<String, Bitmap> memoryCache;
    private String diskDirectory;
    private boolean memoryPaused, diskPaused;

    public static ImageCache getInstance()
    {
        if (instance == null)
        {
            instance = new ImageCache();
        }
        return instance;
    }

    public void init(Context context, ImageConfiguration configuration)
    {
        if (memoryCache == null)
        {
            // The budget is one eighth of the maximum heap in bytes; a 256 MB heap gives 32 MB of
            // bitmaps. The cache is built only once, so a later init keeps its entries and only
            // resets the folder and the pause flags.
            memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8))
            {
                @Override
                protected int sizeOf(String key, Bitmap bitmap)
                {
                    // Entries are weighed in bytes, so they match the byte budget above.
                    return bitmap.getByteCount();
                }
            };
        }
        diskDirectory = getCacheDirectory(context);
        memoryPaused = false;
        diskPaused = false;
    }

    /** 缓存目录，以分隔符结尾 */
    public static String getCacheDirectory(Context context)
    {
        File directory = new File(context.getCacheDir(), "images");
        if (!directory.exists())
        {
            directory.mkdirs();
        }
        // The trailing separator lets callers append a file name directly.
        return directory.getAbsolutePath() + File.separator;
    }

    /** 由 source 得到唯一且可作文件名的名字 */
    public static String getFileName(String source)
    {
        try
        {
            StringBuilder name = new StringBuilder();
            // String.valueOf turns a null source into "null", so null still gets a name; each
            // digest byte becomes two lowercase hex digits, giving a 32-character name.
            for (byte b : MessageDigest.getInstance("MD5").digest(String.valueOf(source).getBytes("UTF-8")))
            {
                name.append(String.format("%02x", b));
            }
            return name.toString();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    public Bitmap getFromMemory(String key)
    {
        return memoryCache.get(key);
    }

    public void putToMemory(String key, Bitmap bitmap)
    {
        if (bitmap != null && !memoryPaused)
        {
            memoryCache.put(key, bitmap);
        }
    }

    public Bitmap getFromDisk(String key)
    {
        File file = new File(diskDirectory + getFileName(key));
        // A missing file gives null, and so does a file that BitmapFactory cannot decode.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public void putToDisk(String key, Bitmap bitmap)
    {
        if (bitmap == null || diskPaused)
        {
            return;
        }
        String path = diskDirectory + getFileName(key);
        // Creates the folder if needed and deletes any earlier file for this key before it is
        // rewritten.
        FileUtils.prepareFile(path, true);
        FileOutputStream output = null;
        try
        {
            output = new FileOutputStream(path);
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Closing happens in finally, so a failed compress still releases the file handle.
            IoUtils.closeQuietly(output);
        }
    }

    public void pauseMemoryCache()
    {
        memoryPaused = true;
    }

    public void pauseDiskCache()
    {
        diskPaused = true;
    }
}
