package gotit;

/** Cloneable extension of {@link BaseType}. */
public interface Duplicable extends BaseType, Cloneable {}
