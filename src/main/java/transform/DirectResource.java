/*
 * Wraps a non-null object as a Glide Resource that hands back that same object, reports a size of
 * 1 and does nothing on recycle.
 */
package transform;

import androidx.annotation.NonNull;

import com.appsflyer.glide.load.engine.Resource;
import com.appsflyer.glide.util.Preconditions;

public class DirectResource<T> implements Resource<T> {
    protected final T data;

    public DirectResource(@NonNull T data) {
        this.data = Preconditions.checkNotNull(data);
    }

    @NonNull
    @Override
    public Class<T> getResourceClass() {
        // Returns the runtime class of the wrapped object, which can be a subclass of T.
        return (Class<T>) data.getClass();
    }

    @NonNull
    @Override
    public final T get() {
        return this.data;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
    }
}
