/*
 * Loads an image URL into an ImageView with Glide, center-cropped and then passed through
 * ImageTransformation(10), with the same resource shown while loading and on error.
 * DiskCacheStrategy.ALL keeps both the original data and the transformed result on disk, and the
 * request runs at high priority, tied to the given context's lifecycle.
 */
package com.bravozo.map.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.xiweijiaoyu.worldpano.R;
import com.yingyongduoduo.ad.interfaceimpl.ImageTransformation;

public class ImageLoader {

    public static void loadImage(final Context context, String imgUrl, ImageView view) {
        RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.item_error)
                    .error(R.mipmap.item_error)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .transform(new ImageTransformation(10));
        Glide.with(context)
                .load(imgUrl)
                .apply(options)
                .into(view);
    }
}
