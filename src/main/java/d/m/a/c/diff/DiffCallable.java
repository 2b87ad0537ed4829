package d.m.a.c.diff;

import androidx.recyclerview.widget.DiffUtil;

import io.reactivex.Single;

import java.util.concurrent.Callable;

/**
 * The constructor only stores the callback, so the diff work runs only when call() is invoked.
 */
public final class DiffCallable<V> implements Callable {
   public final DiffCallback diffCallback;

   // Computes the diff for the wrapped callback and wraps the result.
   @Override
   public Object call() {
      return Single.just(DiffUtil.calculateDiff(this.diffCallback));
   }

   public DiffCallable(DiffCallback diffCallback) {
      this.diffCallback = diffCallback;
   }
}
