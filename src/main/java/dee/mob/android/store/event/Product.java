/*
 * Declares an empty public class that has no fields or methods.
 */
package dee.mob.android.store.event;

public class Product {
}
