/*
 * Builds pools that hand out an object even when empty: a FactoryPool takes an instance from the
 * wrapped Pool or, failing that, from its Factory, and on release runs its Resetter before giving
 * the instance back. Poolable instances also have their pool state flag cleared on acquire and set
 * on release. The static helpers choose the wrapped pool (plain, synchronized, or a 20-slot
 * synchronized pool of lists) and the resetter.
 */
package app.pool;

import android.support.annotation.NonNull;
import android.support.v4.util.Pools.Pool;
import android.support.v4.util.Pools.SimplePool;
import android.support.v4.util.Pools.SynchronizedPool;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides factory methods for creating commonly used {@link Pool Pools} and reasonable default
 * {@link Factory Factories} and {@link Resetter Resetters} for them.
 */
public final class FactoryPools {
    /**
     * Does nothing with its argument, which is why wrapDefault can cast it to a resetter of any
     * element type.
     */
    public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        public void reset(@NonNull Object object) {
        }
    };

    public interface Factory<T> {
        T create();
    }

    public interface Poolable {
        @NonNull
        PoolState getPoolState();
    }

    public interface Resetter<T> {
        void reset(@NonNull T t);
    }

    /**
     * acquire returns null only if both the wrapped pool and the factory do; the wrapped pool only
     * ever receives released instances.
     */
    public static final class FactoryPool<T> implements Pool<T> {
        public final Pool<T> pool;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public FactoryPool(@NonNull Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        public T acquire() {
            T result = this.pool.acquire();
            if (result == null) {
                result = this.factory.create();
                // Creation is only logged when verbose logging is enabled for this tag.
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // A Poolable must return a PoolState.Default, or this cast throws ClassCastException;
            // fresh and recycled instances are both marked as in use.
            if (result instanceof Poolable) {
                ((PoolState.Default) ((Poolable) result).getPoolState()).released = false;
            }
            return result;
        }

        public boolean release(@NonNull T instance) {
            if (instance instanceof Poolable) {
                ((PoolState.Default) ((Poolable) instance).getPoolState()).released = true;
            }
            // The reset runs before the hand-back and even when the wrapped pool is full, so the
            // return value only tells whether the instance was kept.
            this.resetter.reset(instance);
            return this.pool.release(instance);
        }
    }

    @NonNull
    public static <T extends Poolable> Pool<T> simplePool(int size, @NonNull Factory<T> factory) {
        return wrapDefault(new SimplePool<T>(size), factory);
    }

    @NonNull
    public static <T extends Poolable> Pool<T> synchronizedPool(int size, @NonNull Factory<T> factory) {
        return wrapDefault(new SynchronizedPool<T>(size), factory);
    }

    /**
     * Pooled lists are created as ArrayLists and cleared by ListResetter on release, so each list
     * comes back empty.
     */
    @NonNull
    public static <T> Pool<List<T>> createListPool() {
        return wrap(new SynchronizedPool(20), new Factory<List<T>>() {
            public List<T> create() {
                return new ArrayList();
            }
        }, new ListResetter());
    }

    @NonNull
    public static <T> Pool<T> wrap(@NonNull Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
        return new FactoryPool(pool, factory, resetter);
    }

    @NonNull
    public static <T extends Poolable> Pool<T> wrapDefault(@NonNull Pool<T> pool, @NonNull Factory<T> factory) {
        return wrap(pool, factory, (Resetter<T>) (Resetter<?>) NO_OP_RESETTER);
    }
}
