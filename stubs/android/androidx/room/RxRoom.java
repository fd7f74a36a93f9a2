// Stand-in for androidx.room:room-rxjava2 (RxRoom): not served by any registry reachable here.
package androidx.room;

import io.reactivex.Single;
import java.util.concurrent.Callable;

/**
 * Stand-in for androidx.room:room-rxjava2 (not served here). room-compiler checks that this class is
 * on the class path and generates a call to RxRoom.createSingle for the DAO's Single query.
 */
public final class RxRoom {

  private RxRoom() {}

  public static <T> Single<T> createSingle(final Callable<? extends T> callable) {
    return Single.fromCallable(callable);
  }
}
