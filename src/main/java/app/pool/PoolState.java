/*
 * Keeps the released mark of a pooled object; Default stores it volatile so every thread sees the
 * latest write.
 */
package app.pool;

/**
 * The pool state of a {@link FactoryPools.Poolable} object: FactoryPool marks it released when it
 * goes back to its pool and clears the mark when it is handed out.
 */
public abstract class PoolState {
    public static final class Default extends PoolState {
        public volatile boolean released;
    }
}
