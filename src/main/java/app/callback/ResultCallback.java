/*
 * A generic callback with one method that receives a single value of type T.
 */
package app.callback;

public interface ResultCallback<T> {
  void accept(T value);
}
