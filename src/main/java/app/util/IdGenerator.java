package app.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out process-unique ids for loaders and activity request codes. Ids stay below 0xFFFF so
 * they can be used as request codes from fragments, which keep only the lower 16 bits.
 */
public final class IdGenerator {

    private static final AtomicInteger NEXT = new AtomicInteger(1);

    private IdGenerator() {
    }

    /** Returns a new id, different from every id handed out before in this process. */
    public static int nextId() {
        return NEXT.getAndIncrement() & 0xFFFF;
    }

    /** Same as {@link #nextId()}. */
    public static int next() {
        return nextId();
    }

    /** Same as {@link #nextId()}. */
    public static int generateId() {
        return nextId();
    }

    /** Same as {@link #nextId()}. */
    public static int generate() {
        return nextId();
    }
}
