/*
 * Empty interface declaring no members, usable only as a type marker.
 */
package gotit;

public interface Marker3 {}
