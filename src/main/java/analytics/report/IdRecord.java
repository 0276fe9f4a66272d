/*
 * Holds one id source's current identity, the time it was recorded and its version as Thrift
 * fields 1 to 3. Plain accessors expose the fields, and read and write go through ThriftStruct's
 * field loop, which skips unknown ids.
 */
package analytics.report;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;

/**
 * Thrift struct: one id source's current identity, when it was seen and how often it changed.
 */
public class IdRecord extends ThriftStruct<IdRecord> {

    private String identity;
    private long timestamp;
    private int version;

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    boolean readField(TProtocol in, TField field) throws TException {
        switch (field.id) {
            case 1:
                identity = in.readString();
                return true;
            case 2:
                timestamp = in.readI64();
                return true;
            case 3:
                version = in.readI32();
                return true;
        }
        return false;
    }

    @Override
    void writeFields(TProtocol out) throws TException {
        // A null identity is left out, while timestamp and version are always written, as 0 when
        // never set.
        writeString(out, 1, identity);
        writeI64(out, 2, timestamp);
        writeI32(out, 3, version);
    }
}
