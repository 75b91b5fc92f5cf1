/*
 * Boxes one public value, initially null, for a callee to fill in.
 */
package dee.mob.android.translate;

public final class ValueHolder<T> { public T value; }
