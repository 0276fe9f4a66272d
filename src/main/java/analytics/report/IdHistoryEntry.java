/*
 * Records one change of an id source as a Thrift struct with fields 1 to 4: source key, old id,
 * new id and time. Writing leaves out null strings but always writes the timestamp. Reading fills
 * whichever known fields appear and leaves the others to ThriftStruct to skip.
 */
package analytics.report;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;

/**
 * Thrift struct: one change of an id source's identity.
 */
public class IdHistoryEntry extends ThriftStruct<IdHistoryEntry> {

    public String sourceKey;
    private String oldId;
    private String newId;
    private long timestamp;

    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    public void setOldId(String oldId) {
        this.oldId = oldId;
    }

    public void setNewId(String newId) {
        this.newId = newId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    boolean readField(TProtocol in, TField field) throws TException {
        switch (field.id) {
            case 1:
                sourceKey = in.readString();
                return true;
            case 2:
                oldId = in.readString();
                return true;
            case 3:
                newId = in.readString();
                return true;
            case 4:
                timestamp = in.readI64();
                return true;
        }
        // Ids other than 1 to 4 return false, so the base loop skips them instead of failing.
        return false;
    }

    @Override
    void writeFields(TProtocol out) throws TException {
        writeString(out, 1, sourceKey);
        writeString(out, 2, oldId);
        writeString(out, 3, newId);
        writeI64(out, 4, timestamp);
    }
}
