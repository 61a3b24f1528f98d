/*
 * Declares one accessor that returns the implementer's ProtoMessage result.
 */
package gotit;

public interface HasResultSource {
  ProtoMessage getResult();
}
