package d.m.a.k.a;

/**
 * A subscription to a stream of results that its screen can pause and resume without losing
 * them.
 *
 * @param <T> the results.
 */
public interface ResumableSubscription<T> {
}
