/*
 * Frame that can also decode incoming frames from a ByteBuffer, failing with InvalidDataException,
 * and exposes setters for flush flags and opcode.
 */
package gotit;

import com.pusher.java_websocket.exceptions.InvalidDataException;

import java.nio.ByteBuffer;

public interface WebSocketHandler extends Frame {
    void decodeFrames(ByteBuffer byteBuffer) throws InvalidDataException;

    void setFlushed(boolean value);

    void setNeedsFlush(boolean value);

    void setState(Frame.Opcode opcode);
}
