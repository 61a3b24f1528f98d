/*
 * Default Draft behaviour for the WebSocket layer. The handshake and frame callbacks do nothing,
 * createHandshake returns a new HandshakeImpl and ignores its inputs, getPolicyResponse builds a
 * cross-domain policy reply, and sendPong answers a frame with a pong.
 */
package gotit;

import com.pusher.java_websocket.exceptions.InvalidDataException;
import com.pusher.java_websocket.exceptions.InvalidHandshakeException;

import java.net.InetSocketAddress;

public abstract class BaseDraft implements Draft  {

    @Override
    public void onHandshakeStart( WebSocket ws, Handshake handshake ) throws InvalidDataException {}

    @Override
    public void onHandshakeComplete( WebSocket ws, Handshake oldhandshake, LabelProvider newhandshake ) throws InvalidDataException {}

    @Override
    public HandshakeBuilder createHandshake( WebSocket ws, ClientHandshake clienthandshake, Handshake handshake ) throws InvalidDataException {
        return new HandshakeImpl();
    }

    @Override
    public String getPolicyResponse( WebSocket ws ) throws InvalidDataException {
        InetSocketAddress address = ws.getAddress();
        // An unbound socket fails with InvalidHandshakeException; otherwise the reply allows any
        // domain on the socket's own port, e.g. 8080 in to-ports, and ends with a NUL character.
        if ( address == null ) {
            throw new InvalidHandshakeException( "socket not bound" );
        }
        StringBuffer sb = new StringBuffer( 90 );
        sb.append( "<cross-domain-policy><allow-access-from domain=\"*\" to-ports=\"" );
        sb.append( address.getPort() );
        sb.append( "\" /></cross-domain-policy>\0" );
        return sb.toString();
    }

    @Override
    public void onCloseFrame( WebSocket ws, Frame f ) {}

    @Override
    public void onFrameSent( WebSocket ws, Frame f ) {}

    @Override
    public void sendPong(WebSocket ws, Frame f){
        // The pong is built from the received frame, and its opcode is set to PONG before it is
        // sent.
        PongFrame pong = new PongFrame(f);
        pong.setOpcode(Frame.Opcode.PONG);
        ws.sendFrame(pong);
    }

}
