/*
 * Boxes one public value that is set at construction and can be reassigned by any holder.
 */
package dee.mob.android.translate;

public final class MutableValueHolder<T> {
    public T value;

    public MutableValueHolder(T value) {
        this.value = value;
    }
}
