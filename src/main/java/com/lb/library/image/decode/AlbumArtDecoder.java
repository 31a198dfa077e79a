/*
 * Decodes album artwork for a request whose source is either a numeric album id or an audio file
 * path. A path is first resolved to its album id through the media store; the art is then opened
 * from the album-art content URI, sampled through a bounds-only pass and computeSampleSize, and
 * scaled and rotated to the request. Any failure yields null.
 */
package com.lb.library.image.decode;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.lb.library.DbUtils;
import com.lb.library.image.ImageRequest;

import java.io.IOException;

public final class AlbumArtDecoder extends ImageDecoder
{
    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    @Override
    public final Bitmap decode(Context context, ImageRequest request)
    {
        Bitmap result = null;
        int albumId = 0;
        try
        {
            // A numeric source is taken as the album id; anything else throws and falls into the
            // media-store lookup.
            albumId = Integer.parseInt(request.source);
        }
        catch (Exception e)
        {
            ContentResolver resolver = context.getContentResolver();
            // Matches the audio file path column exactly against the source, passed as a selection
            // argument.
            String selection = String.format("[%s] = ?", MediaStore.Audio.Media.DATA);
            Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Audio.Media.ALBUM_ID }, selection, new String[] { request.source }, null);
            if (cursor != null)
            {
                if (cursor.moveToNext())
                {
                    albumId = cursor.getInt(0);
                }
                else
                {
                    // No matching row leaves the id at 0, which skips decoding and returns null.
                    albumId = 0;
                }
                DbUtils.close(cursor, null);
            }
        }
        // An id of zero or less, also from a null cursor, returns null without opening anything.
        if (albumId > 0)
        {
            AssetFileDescriptor descriptor = null;
            try
            {
                Uri uri = ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
                descriptor = context.getContentResolver().openAssetFileDescriptor(uri, "r");
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // The first pass fills only outWidth and outHeight; computeSampleSize then clears
                // bounds mode so the same descriptor is decoded for pixels next.
                BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
                computeSampleSize(options, request);
                result = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
                result = scaleAndRotate(result, request.width, request.height, request.rotation, request.config);
            }
            catch (Exception e)
            {
                // An exception, such as the album having no art to open, leaves result null.
                if (debugEnabled)
                    e.printStackTrace();
            }
            finally
            {
                // The descriptor is closed on success and failure alike.
                if (descriptor != null)
                {
                    try
                    {
                        descriptor.close();
                    }
                    catch (IOException e)
                    {
                        if (debugEnabled)
                            e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }
}
