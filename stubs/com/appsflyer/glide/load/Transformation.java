package com.appsflyer.glide.load;

import android.content.Context;

import com.appsflyer.glide.load.engine.Resource;

import java.security.MessageDigest;

/**
 * Stand-in for Glide's resource transformation interface: called members only.
 */
public interface Transformation<T> {

    Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight);

    void updateDiskCacheKey(MessageDigest messageDigest);
}
