package gotit;

import com.pusher.java_websocket.exceptions.InvalidDataException;
import com.pusher.java_websocket.exceptions.InvalidFrameException;

/**
 * <tt>WebSocketMessage</tt> represents one message or fragment sent over the WebSocket protocol.
 */
public interface WebSocketMessage extends Frame {

	/**
	 * @return Returns the message payload as a string
	 * @throws InvalidDataException
	 */
	public abstract String getTextPayload() throws InvalidDataException;

	/**
	 * @throws InvalidFrameException
	 * */
	public abstract int getOpcode() throws InvalidFrameException;
}
