/*
 * Decodes the report server's answer as a Thrift struct: field 1 the code, 2 the message, 3 a
 * string-to-string config map. The config map is a public field, and getConfig returns that same
 * map, not a copy.
 */
package analytics.report;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TType;

import java.util.HashMap;
import java.util.Map;

/**
 * Thrift struct: the report server's answer, a code (1 accepted), a message and the config it
 * hands the SDK.
 */
public class Response extends ThriftStruct<Response> {

    public int code;
    public String message;
    public Map<String, String> config = new HashMap<String, String>();

    public Map<String, String> getConfig() {
        return config;
    }

    public String getMessage() {
        return message;
    }

    @Override
    boolean readField(TProtocol in, TField field) throws TException {
        switch (field.id) {
            case 1:
                // code stays 0 when the field is absent, which is not the accepted value 1.
                code = in.readI32();
                return true;
            case 2:
                message = in.readString();
                return true;
            case 3:
                TMap map = in.readMapBegin();
                for (int i = 0; i < map.size; i++) {
                    // The key is read before the value, in the order the map was written; a
                    // repeated key keeps its last value.
                    config.put(in.readString(), in.readString());
                }
                in.readMapEnd();
                return true;
        }
        return false;
    }

    @Override
    void writeFields(TProtocol out) throws TException {
        writeI32(out, 1, code);
        // A null message is left out, so readers see only the code and the config.
        writeString(out, 2, message);
        begin(out, TType.MAP, 3);
        out.writeMapBegin(new TMap(TType.STRING, TType.STRING, config.size()));
        for (Map.Entry<String, String> entry : config.entrySet()) {
            out.writeString(entry.getKey());
            out.writeString(entry.getValue());
        }
        out.writeMapEnd();
        out.writeFieldEnd();
    }
}
