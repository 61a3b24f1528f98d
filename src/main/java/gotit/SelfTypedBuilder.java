/*
 * Empty marker interface whose second type parameter is bounded by the interface itself.
 */
package gotit;

public interface SelfTypedBuilder<P, E extends SelfTypedBuilder> {
}
