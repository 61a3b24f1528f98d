/*
 * Single-method contract that turns a yo3 of Upstream into a bp3 of Downstream.
 */
package gotit;

public interface UpstreamTransformer<Upstream, Downstream> {
    bp3<Downstream> transform(
            yo3<Upstream> upstream);
}
