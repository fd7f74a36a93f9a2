// Stand-in for androidx.room:room-rxjava2 (EmptyResultSetException): not served by any registry reachable here.
package androidx.room;

/** Stand-in for the class of androidx.room:room-rxjava2: thrown when a Single query finds no row. */
public class EmptyResultSetException extends RuntimeException {
  public EmptyResultSetException(String message) { super(message); }
}
