/*
 * Returns the given picture address unchanged as its thumbnail address, null included.
 */
package com.cynemex.taxicommon.utils;

/**
 * Thumbnail address of a picture; the server keeps no separate thumbnails, so it is the picture.
 */
public class ThumbUtil {

    public static String getThumbPicPath(String picUrl) {
        return picUrl;
    }
}
