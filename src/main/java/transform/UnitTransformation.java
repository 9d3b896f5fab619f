/*
 * Provides a Glide transformation that returns each resource unchanged and adds nothing to the
 * disk cache key. One instance is shared for every type.
 */
package transform;

import android.content.Context;

import androidx.annotation.NonNull;

import com.appsflyer.glide.load.Transformation;
import com.appsflyer.glide.load.engine.Resource;

import java.security.MessageDigest;

public final class UnitTransformation<T> implements Transformation<T> {
    private static final Transformation<?> IDENTITY = new UnitTransformation<>();

    @NonNull
    public static <T> UnitTransformation<T> getInstance() {
        // One instance serves every T because transform never reads or builds a T; the unchecked
        // cast only changes the static type.
        return (UnitTransformation<T>) IDENTITY;
    }

    private UnitTransformation() {
    }

    @NonNull
    @Override
    public Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int width, int height) {
        return resource;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest digest) {
    }
}
