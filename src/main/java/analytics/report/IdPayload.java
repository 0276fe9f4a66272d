/*
 * Carries the whole id snapshot as a Thrift struct: field 1 maps each source key to its IdRecord,
 * and field 2 lists IdHistoryEntry changes. Reading appends to the existing collections instead of
 * replacing them, so reading twice into one instance merges both. IdTracker fills it through the
 * getters and serializes it.
 */
package analytics.report;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Thrift struct: the id snapshot, each source's record by its key and the recent changes.
 */
public class IdPayload extends ThriftStruct<IdPayload> {

    private Map<String, IdRecord> records = new HashMap<String, IdRecord>();
    private List<IdHistoryEntry> history = new ArrayList<IdHistoryEntry>();

    /**
     * Returns the field itself, not a copy; IdTracker puts entries into it directly.
     */
    public Map<String, IdRecord> getRecords() {
        return records;
    }

    public List<IdHistoryEntry> getHistory() {
        return history;
    }

    @Override
    boolean readField(TProtocol in, TField field) throws TException {
        if (field.id == 1) {
            TMap map = in.readMapBegin();
            for (int i = 0; i < map.size; i++) {
                String key = in.readString();
                IdRecord record = new IdRecord();
                record.read(in);
                // A repeated key replaces the record read earlier.
                records.put(key, record);
            }
            in.readMapEnd();
            return true;
        } else if (field.id == 2) {
            TList list = in.readListBegin();
            for (int i = 0; i < list.size; i++) {
                IdHistoryEntry entry = new IdHistoryEntry();
                entry.read(in);
                history.add(entry);
            }
            in.readListEnd();
            return true;
        }
        return false;
    }

    @Override
    void writeFields(TProtocol out) throws TException {
        // Both fields are written even when empty, as a map or list of size zero.
        begin(out, TType.MAP, 1);
        out.writeMapBegin(new TMap(TType.STRING, TType.STRUCT, records.size()));
        for (Map.Entry<String, IdRecord> entry : records.entrySet()) {
            out.writeString(entry.getKey());
            // Each value writes itself as a nested struct, which the STRUCT value type in the map
            // header announces.
            entry.getValue().write(out);
        }
        out.writeMapEnd();
        out.writeFieldEnd();
        begin(out, TType.LIST, 2);
        out.writeListBegin(new TList(TType.STRUCT, history.size()));
        for (IdHistoryEntry entry : history) {
            entry.write(out);
        }
        out.writeListEnd();
        out.writeFieldEnd();
    }
}
