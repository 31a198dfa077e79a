/*
 * Stores and loads the app's background skin. The chosen skin lives in the default
 * SharedPreferences under "background" as "type&&path", where type 0 means an asset path and any
 * other type a file path. getBackground reads it back and falls back to the bundled bg_001.jpg.
 * createBackgroundDrawable loads that image at screen size through ImageLoader and, if it fails,
 * saves and loads the default instead. The lists of skins to choose from come from
 * skin/skinconfig.xml in assets and from a "skin_uris" entry in the "skinconfig" preferences.
 */
package com.prisario.music.model.skin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Xml;

import com.prisario.music.view.SkinBackgroundDrawable;
import com.lb.library.IoUtils;
import com.lb.library.ScreenUtil;
import com.lb.library.image.ImageLoader;
import com.lb.library.image.ImageRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class SkinManager {
    public static Skin getBackground(Context context) {
		String sharedBackground = PreferenceManager.getDefaultSharedPreferences(context)
				.getString("background", "");
		Skin skin = new Skin();
		// No saved value means the built-in default, and type 0 makes createImageRequest read the
		// path from assets.
		if (TextUtils.isEmpty(sharedBackground)) {
			skin.type = 0;
			skin.path = "skin/res/bg_001.jpg";
		} else {
			// Example: "1&&a.jpg" gives type 1 and path "a.jpg"; only the first two pieces are
			// used.
			String[] infos = sharedBackground.split("&&");
			skin.type = Integer.parseInt(infos[0]);
			skin.path = infos[1];
		}
		return skin;
	}
    
	public static SkinBackgroundDrawable createBackgroundDrawable(
            Activity activity) {
        Context context = activity.getApplicationContext();
        Skin skin = getBackground(context);
        ImageRequest imageRequest = createImageRequest(activity, skin);
        Bitmap bitmap = ImageLoader.getInstance().getBitmap(imageRequest);
        Skin skinDefault = new Skin();
        skinDefault.type = 0;
        skinDefault.path = "skin/res/bg_001.jpg";
        // 背景图加载失败时恢复为默认背景
        if (bitmap == null && !skin.equals(skinDefault)) {
            // The default is written back before retrying, so later calls to getBackground start
            // from it too.
            saveBackground(context, skinDefault);
            imageRequest = createImageRequest(activity, skinDefault);
            bitmap = ImageLoader.getInstance().getBitmap(imageRequest);
        }
        // Rotation comes from whichever request was used last, and the bitmap may still be null if
        // the default also failed to load.
        return new SkinBackgroundDrawable(context.getResources() ,bitmap, imageRequest.rotation);
    }

    private static ImageRequest createImageRequest(Activity activity, Skin skin) {
    	ImageRequest imageRequest = new ImageRequest();
        imageRequest.source = skin.path;
        imageRequest.width = ScreenUtil.getScreenWidth(activity);
        imageRequest.height = ScreenUtil.getScreenHeight(activity);
        // Type 0 loads from assets; any other type loads from the file system.
        if (skin.type == 0) {
            imageRequest.scheme = "assets";
        } else {
            imageRequest.scheme = "file";
        }
        return imageRequest;
    }

    /**
     * Reads the MediaStore DATA column from the first row returned for the given content uri. Any
     * exception, including one from an empty result, ends in null, and the cursor is closed either
     * way.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Audio.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex(proj[0]));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static void saveBackground(Context context, Skin skin) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String strSharedPreferences = skin.type
				+ "&&" + skin.path;
		// commit() writes synchronously, so the new value is stored before this method returns.
		sharedPreferences.edit().putString("background", strSharedPreferences)
				.commit();
	}

	public static ArrayList<Skin> loadSkins(Context context) {
		ArrayList<Skin> skins = null;
		InputStream inputStream = null;
		try {
			XmlPullParser parser;
			inputStream = context.getAssets().open("skin/skinconfig.xml");
			parser = Xml.newPullParser();
			parser.setInput(inputStream, "UTF-8");
            Skin skin = null;
            int eventType = parser.getEventType();
            // Walks the pull events: each <skin> start creates a Skin of type 0, <thumb> and <res>
            // fill its thumbnail and path with the "skin/thumb/" and "skin/res/" prefixes, and the
            // matching end tag appends it.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // The list is created on START_DOCUMENT, so a file with no skin entries gives
                    // an empty list rather than null.
                    skins = new ArrayList<Skin>();
                    break;
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("skin")) {
                        skin = new Skin();
                        skin.type = 0;
                    } else if (parser.getName().equals("thumb")) {
                        skin.thumb = "skin/thumb/" + parser.nextText();
                    } else if (parser.getName().equals("res")) {
                        skin.path = "skin/res/" + parser.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getName().equals("skin")) {
                        skins.add(skin);
                    }
                    break;

                default:
                    break;
                }
                eventType = parser.next();
            }
            // After a parse or IO error, the skins read so far, or null if none were started, are
            // returned below instead.
            return skins;
		} catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
			e.printStackTrace();
		}finally{
            IoUtils.closeQuietly(inputStream);
		}
		
		return skins;
	}

	public static ArrayList<Skin> loadCustomSkins(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("skinconfig", Context.MODE_PRIVATE);
        String skinUris = sharedPreferences.getString("skin_uris", "");
		// Returns null rather than an empty list when nothing is stored, and blank entries between
		// separators are skipped.
		if(!TextUtils.isEmpty(skinUris)){
			ArrayList<Skin> skins = new ArrayList<Skin>();
			String[] uris = skinUris.split("&&");
			for(String uri: uris){
				if(!TextUtils.isEmpty(uri)){
					Skin skin = new Skin();
					// Type 1 makes each custom skin load with the file scheme, and its uri serves
					// as both the thumbnail and the image path.
					skin.type = 1;
					skin.thumb = uri;
					skin.path = uri;
					skins.add(skin);
				}
			}
			return skins;
		}
		return null;
	}

}
