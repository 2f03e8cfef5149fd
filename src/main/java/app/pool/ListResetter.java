package app.pool;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * Resets Lists by calling {@link List#clear()} to make the list suitable for re-use.
 */
public class ListResetter implements FactoryPools.Resetter {
    /**
     * Every pooled object must be a List; clearing it lets a reused list start empty.
     */
    @Override
    public void reset(@NonNull Object object) {
        ((List) object).clear();
    }
}
