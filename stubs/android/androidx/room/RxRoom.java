// Stand-in for androidx.room:room-rxjava2 (RxRoom): not served by any registry reachable here.
package androidx.room;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Stand-in for androidx.room:room-rxjava2 (not served here). room-compiler generates calls to
 * RxRoom.createSingle / createFlowable / createObservable and checks that this class is on the class path.
 */
public final class RxRoom {
  public static final Object NOTHING = new Object();

  private RxRoom() {}

  public static <T> Single<T> createSingle(final Callable<? extends T> callable) {
    return Single.fromCallable(callable);
  }

  public static <T> Flowable<T> createFlowable(RoomDatabase db, boolean inTransaction, String[] tableNames, Callable<T> callable) {
    Scheduler scheduler = Schedulers.from(inTransaction ? db.getTransactionExecutor() : db.getQueryExecutor());
    final Maybe<T> maybe = Maybe.fromCallable(callable);
    return createFlowable(db, tableNames).subscribeOn(scheduler).unsubscribeOn(scheduler).observeOn(scheduler)
        .flatMapMaybe(o -> maybe);
  }

  public static Flowable<Object> createFlowable(final RoomDatabase db, final String... tableNames) {
    return Flowable.create(emitter -> {
      final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
        @Override public void onInvalidated(Set<String> tables) {
          if (!emitter.isCancelled()) emitter.onNext(NOTHING);
        }
      };
      if (!emitter.isCancelled()) {
        db.getInvalidationTracker().addObserver(observer);
        emitter.setDisposable(Disposables.fromAction(() -> db.getInvalidationTracker().removeObserver(observer)));
      }
      if (!emitter.isCancelled()) emitter.onNext(NOTHING);
    }, BackpressureStrategy.LATEST);
  }

  public static <T> Observable<T> createObservable(RoomDatabase db, boolean inTransaction, String[] tableNames, Callable<T> callable) {
    Scheduler scheduler = Schedulers.from(inTransaction ? db.getTransactionExecutor() : db.getQueryExecutor());
    final Maybe<T> maybe = Maybe.fromCallable(callable);
    return createObservable(db, tableNames).subscribeOn(scheduler).unsubscribeOn(scheduler).observeOn(scheduler)
        .flatMapMaybe(o -> maybe);
  }

  public static Observable<Object> createObservable(final RoomDatabase db, final String... tableNames) {
    return Observable.create(emitter -> {
      final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
        @Override public void onInvalidated(Set<String> tables) { emitter.onNext(NOTHING); }
      };
      db.getInvalidationTracker().addObserver(observer);
      emitter.setDisposable(Disposables.fromAction(() -> db.getInvalidationTracker().removeObserver(observer)));
      emitter.onNext(NOTHING);
    });
  }
}
