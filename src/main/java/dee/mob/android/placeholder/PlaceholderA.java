/*
 * An empty class that declares no fields, methods or constructors.
 */
package dee.mob.android.placeholder;

public class PlaceholderA {
}
