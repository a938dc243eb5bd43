/*
 * Hands one result of type T back to the caller through onResult.
 */
package app.callback;

public interface BooleanCallback<T> {
    void onResult(T result);
}
