package com.velnenia.utils;

import android.graphics.drawable.Drawable;

import java.io.File;

public class DrawableUtils {

    /**
     * Returns null if the file is missing, cannot be decoded as an image, or the path throws (a
     * null path included).
     */
    public static Drawable getDiskDrawable(String pathString) {
        Drawable drawable = null;
        try {
            // 判断文件是否存在
            File file = new File(pathString);
            if (file.exists()) {
                drawable = Drawable.createFromPath(pathString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }
}
