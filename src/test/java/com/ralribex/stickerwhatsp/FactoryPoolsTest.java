/*
 * Exercises FactoryPools through its observed contract. acquire falls back to the factory when the
 * pool is empty, release sets the item's released mark even when the pool is full, and acquire
 * clears the mark. A wrapped pool resets items on release, and the list pool empties lists before
 * reuse.
 */
package com.ralribex.stickerwhatsp;

import android.support.v4.util.Pools.Pool;
import android.support.v4.util.Pools.SimplePool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.pool.FactoryPools;
import app.pool.PoolState;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FactoryPoolsTest {
    static class Item implements FactoryPools.Poolable {
        final PoolState.Default state = new PoolState.Default();

        @Override
        public PoolState getPoolState() {
            return state;
        }
    }

    @Test
    public void acquireCreatesWhenEmptyAndReleaseMarksAndResets() {
        List<Item> created = new ArrayList<>();
        // Capacity 1, and the factory records every instance it creates.
        Pool<Item> pool = FactoryPools.synchronizedPool(1, () -> {
            Item item = new Item();
            created.add(item);
            return item;
        });
        Item first = pool.acquire();
        Item second = pool.acquire();
        // Both acquires created an instance, since nothing had been released yet.
        assertEquals(2, created.size());
        assertTrue(pool.release(first));
        assertTrue(first.state.released);
        // The second release finds the single slot taken and returns false, yet the item is still
        // marked.
        assertFalse("a full pool drops the instance", pool.release(second));
        assertTrue(second.state.released);
        // The pooled instance comes back, and acquire clears its mark.
        assertSame(first, pool.acquire());
        assertFalse(first.state.released);

        List<String> resets = new ArrayList<>();
        // The resetter runs on release, and the factory runs only when the wrapped pool is empty.
        Pool<String> wrapped = FactoryPools.wrap(new SimplePool<String>(2), () -> "new", resets::add);
        wrapped.release("used");
        assertEquals("[used]", resets.toString());
        assertEquals("used", wrapped.acquire());
        assertEquals("new", wrapped.acquire());
    }

    @Test
    public void listPoolHandsOutClearedLists() {
        Pool<List<String>> pool = FactoryPools.createListPool();
        List<String> list = pool.acquire();
        list.add("x");
        pool.release(list);
        List<String> again = pool.acquire();
        // The same instance comes back, emptied when it was released.
        assertSame(list, again);
        assertTrue(again.isEmpty());
    }
}
