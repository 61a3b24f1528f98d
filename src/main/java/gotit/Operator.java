/*
 * Generic type pair for an upstream and downstream value; declares no methods.
 */
package gotit;

public interface Operator<Upstream, Downstream> {}
