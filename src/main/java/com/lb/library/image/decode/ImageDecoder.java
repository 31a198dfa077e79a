/*
 * Base for bitmap decoders plus the shared steps they use. A static registry maps a
 * sourceType-scheme key to one decoder instance, and decodeRequest sends a request to its custom
 * decoder or to that entry. Concrete decoders read bounds first, call computeSampleSize to pick
 * the sample size and set up the real decode, then hand the result to scaleAndRotate.
 * readOrientation supplies EXIF rotation for file-based decoders, and debugEnabled, set by the
 * loader from its configuration, gates logging and stack traces.
 */
package com.lb.library.image.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.util.Log;

import com.lb.library.image.ImageRequest;

import java.util.HashMap;
import java.util.Map;

public abstract class ImageDecoder
{
    /**
     * One global flag for all decoders; it only controls Log output and printed stack traces.
     */
    public static boolean debugEnabled = true;
    /**
     * Filled once in the static block and only read afterwards, so one decoder instance per key
     * serves every thread.
     */
    private static final Map<String, ImageDecoder> decoders = new HashMap<String, ImageDecoder>();
    static
    {
        // Keys look like "0-file"; on the "file" scheme, sourceType 1 selects album art and 2
        // video thumbnails, and combinations not registered here decode to null.
        decoders.put(buildKey(0, "file"), new FileDecoder());
        decoders.put(buildKey(0, "assets"), new AssetDecoder());
        decoders.put(buildKey(2, "file"), new VideoThumbDecoder());
        decoders.put(buildKey(1, "file"), new AlbumArtDecoder());
        decoders.put(buildKey(0, "net"), new NetworkDecoder());
        decoders.put(buildKey(0, "drawabld"), new ResourceDecoder());
    }

    public abstract Bitmap decode(Context context, ImageRequest request);

    public static int readOrientation(String imagePath)
    {
        int degrees = 0;
        try
        {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            // A missing tag reads as -1; it, flips and any other value map to 0 degrees, as does a
            // read error.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            switch (orientation)
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }
        }
        catch (Exception e)
        {
            if (debugEnabled)
                e.printStackTrace();
        }
        return degrees;
    }

    private static String buildKey(int sourceType, String scheme)
    {
        // For example buildKey(2, "file") gives "2-file", the video thumbnail entry.
        return String.format("%s-%s", sourceType, scheme);
    }

    protected static void computeSampleSize(BitmapFactory.Options outOptions, ImageRequest request)
    {
        final int targetWidth = request.width;
        final int targetHeight = request.height;
        final double height = outOptions.outHeight;
        final double width = outOptions.outWidth;
        final int targetSize = Math.min(targetHeight, targetWidth);
        // Takes the larger of two estimates, the square root of the area ratio and the smaller
        // side ratio against the shorter target side: 4000x3000 into 128x128 gives
        // max(ceil(27.06)=28, min(31, 23)=23) = 28.
        int sampleSize = Math.max((int) Math.ceil(Math.sqrt(width * height / (targetWidth * targetHeight))), (int) Math.min(Math.floor(width / targetSize), Math.floor(height / targetSize)));
        int inSampleSize;
        if (sampleSize <= 8)
        {
            // 取不小于sampleSize的最小2的幂
            for (inSampleSize = 1; inSampleSize < sampleSize; inSampleSize <<= 1)
            {
            }
        }
        else
        {
            // Above 8, rounds up to a multiple of 8, so the 28 from the example becomes 32.
            inSampleSize = (sampleSize + 7) / 8 * 8;
        }
        outOptions.inSampleSize = inSampleSize;
        // Leaving bounds mode lets the same options object drive the real decode, which uses the
        // request's config.
        outOptions.inJustDecodeBounds = false;
        outOptions.inPurgeable = true;
        outOptions.inInputShareable = true;
        outOptions.inDither = false;
        outOptions.inPreferredConfig = request.config;
        outOptions.inMutable = false;
    }

    /**
     * Scales the source down until it covers the target box, never enlarging it, and rotates it by
     * drawing into a new bitmap that is target-sized when scaled and source-sized otherwise, with
     * sides swapped when rotation % 180 is 90. A null source gives null, and a source needing no
     * change is returned as the same instance.
     */
    public static Bitmap scaleAndRotate(Bitmap sourceBitmap, final int targetWidth, final int targetHeight, int rotation, Bitmap.Config config)
    {
        if (debugEnabled)
        {
            Log.i("scaleAndRotateBitmap", "targetWidth:" + targetWidth + "targetHeight:" + targetHeight + "degrees:" + rotation);
        }
        Bitmap resultBitmap = null;
        if (sourceBitmap != null)
        {
            final float sourceW = sourceBitmap.getWidth();
            final float sourceH = sourceBitmap.getHeight();
            if (debugEnabled)
            {
                Log.i("scaleAndRotateBitmap", "sourceW:" + sourceW + "sourceH:" + sourceH);
            }
            if (sourceW <= 0 || sourceH <= 0)
            {
                return sourceBitmap;
            }
            // Cover scaling: 400x200 into 128x128 gives max(0.32, 0.64) = 0.64, a 256x128 image
            // whose overflow the box crops.
            float scale = Math.max(targetWidth / sourceW, targetHeight / sourceH);
            // Sources already within the box on one side are not enlarged: 100x300 into 128x128
            // gives 1.28, clamped to 1.
            scale = Math.min(scale, 1.0F);
            if (debugEnabled)
            {
                Log.i("scaleAndRotateBitmap", "scale:" + scale);
            }
            boolean isNeed = scale != 1.0F || rotation % 360 != 0;
            if (isNeed)
            {
                Matrix matrix = new Matrix();
                if (scale != 1.0F)
                {
                    // When scaled, the result is exactly the target box, turned for quarter
                    // rotations.
                    if ((rotation % 180) == 90)
                    {
                        resultBitmap = Bitmap.createBitmap(targetHeight, targetWidth, config);
                    }
                    else
                    {
                        resultBitmap = Bitmap.createBitmap(targetWidth, targetHeight, config);
                    }
                    matrix.postScale(scale, scale);
                }
                else
                {
                    if ((rotation % 180) == 90)
                    {
                        resultBitmap = Bitmap.createBitmap(sourceBitmap.getHeight(), sourceBitmap.getWidth(), config);
                    }
                    else
                    {
                        resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), config);
                    }
                }
                if (rotation % 360 != 0)
                {
                    // Rotates about the scaled source's centre; the translation then centres it in
                    // the result, so anything outside the target box is cropped.
                    matrix.postRotate(rotation, sourceW * scale / 2, sourceH * scale / 2);
                }
                // Moves the scaled image's centre to the result's centre; for 400x200 at 0.64 in
                // 128x128 that is dx = (128 - 256) / 2 = -64, dy = 0, cropping 64 pixels at each
                // side.
                matrix.postTranslate((resultBitmap.getWidth() - sourceBitmap.getWidth() * scale) / 2.0F, (resultBitmap.getHeight() - sourceBitmap.getHeight() * scale) / 2.0F);
                Canvas canvas = new Canvas(resultBitmap);
                canvas.drawBitmap(sourceBitmap, matrix, new Paint(Paint.ANTI_ALIAS_FLAG));
                if (sourceBitmap != resultBitmap)
                {
                    // The input bitmap is recycled here, so callers must use only the returned
                    // bitmap after a transform.
                    sourceBitmap.recycle();
                }
                if (debugEnabled)
                {
                    Log.i("scaleAndRotateBitmap", "resultW:" + resultBitmap.getWidth() + "resultH:" + resultBitmap.getHeight());
                }
            }
            else
            {
                resultBitmap = sourceBitmap;
            }
        }
        return resultBitmap;
    }

    public static Bitmap decodeRequest(Context context, ImageRequest request)
    {
        Bitmap result = null;
        // A custom decoder on the request bypasses the registry whatever its scheme and
        // sourceType.
        if (request.customDecoder != null)
        {
            result = request.customDecoder.decode(context, request);
        }
        else
        {
            ImageDecoder decoder = decoders.get(buildKey(request.sourceType, request.scheme));
            // No entry for the key leaves the result null.
            if (decoder != null)
            {
                result = decoder.decode(context, request);
            }
        }
        return result;
    }
}
