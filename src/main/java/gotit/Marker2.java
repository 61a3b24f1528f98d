package gotit;

/**
 * Marker interface; declares no members.
 */
public interface Marker2 { }
