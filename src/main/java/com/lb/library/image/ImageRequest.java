/*
 * Describes one image load: where it comes from (source, scheme, sourceType, resId), the target
 * size, rotation, bitmap config and an optional custom decoder. The decoder registry is looked up
 * by sourceType and scheme, and the caches key on getCacheKey, which is built once and then kept.
 */
package com.lb.library.image;

import android.graphics.Bitmap;

import com.lb.library.image.decode.ImageDecoder;

/** 
 * 图像加载请求
 */
public final class ImageRequest
{
    /** 唯一ID **/
    private String cacheKey;

    /** 资源路径 **/
    public String source;
    /** 资源类型 **/
    public String scheme = "file";
    /** 显示宽度 **/
    public int width = 128;
    /** 显示高度 **/
    public int height = 128;
    /** 图像类型 **/
    public Bitmap.Config config = Bitmap.Config.RGB_565;
    /** 图像资源类型 **/
    public int sourceType = 0;
    /** 旋转角度 **/
    public int rotation;
    /** 本地image资源 **/
    public int resId;
    /** 自己定义解析器 **/
    public ImageDecoder customDecoder;

    public final String getCacheKey()
    {
        // Built lazily on first call and never rebuilt, so fields changed later do not alter it;
        // copy does not carry it over, so a modified copy builds its own key.
        if (cacheKey == null)
        {
            if ("drawabld".equals(scheme))
            {
                // Resource requests key only on resId, so size, rotation and config do not split
                // them.
                cacheKey = "drawabld-" + resId;
            }
            else
            {
                // With defaults and source "/a.jpg" this gives "0-/a.jpg-128-128-0-RGB_565-0";
                // scheme is not part of this key.
                cacheKey = sourceType + "-" + source + "-" + width + "-" + height + "-" + rotation +"-" + config + "-" + resId;
            }
        }
        return cacheKey;
    }

    public final ImageRequest copy()
    {
        ImageRequest imageRequest = new ImageRequest();
        imageRequest.source = this.source;
        imageRequest.scheme = this.scheme;
        imageRequest.width = this.width;
        imageRequest.height = this.height;
        imageRequest.resId = this.resId;
        imageRequest.rotation = this.rotation;
        imageRequest.sourceType = this.sourceType;
        imageRequest.config = this.config;
        imageRequest.customDecoder = this.customDecoder;
        return imageRequest;
    }
}
