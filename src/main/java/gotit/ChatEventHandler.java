/*
 * Interface adding no members of its own to ChatEvent.
 */
package gotit;

public interface ChatEventHandler extends ChatEvent {}
