/*
 * Starts the Universal Image Loader's shared instance with the library's default configuration for
 * the given context; MainActivityTest expects it to be initialised once the app has launched.
 */
package com.braviria.jlpsi.api.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载工具
 */
public class ImageLoadUtil {

    /**
     * 初始化ImageLoader, 在Application启动时调用
     */
    public static void initImageLoader(Context context) {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }
}
