package gotit;

import com.google.android.gms.internal.measurement.zzhi;

import java.io.IOException;

/**
 * Message that writes itself to a zzhi and exposes its serialized size and schemas.
 */
public interface ProtoMessage extends HasResultSource {

  void writeTo(zzhi out) throws IOException;

  MessageSource getSource();

  int getSerializedSize();

  ProtoSchema getDefaultSchema();

  ProtoSchema getSchema();

}
