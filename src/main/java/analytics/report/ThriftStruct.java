/*
 * Gives the hand-written Thrift structs one read loop and one write frame, so each subclass
 * supplies only readField and writeFields by numeric field id. read loops until the STOP marker
 * and skips fields a subclass does not know, so answers with extra fields still decode. write
 * wraps the fields in a struct begin, a STOP and a struct end. The static helpers each write one
 * typed field.
 */
package analytics.report;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * What the hand-written Thrift structs share: the field loop of read and write. TSerializer and
 * TDeserializer call only those two, so TBase's field-reflection members answer nothing.
 */
abstract class ThriftStruct<T extends ThriftStruct<T>> implements TBase<T, TFieldIdEnum> {

    /** Reads one field; false leaves it to be skipped. */
    abstract boolean readField(TProtocol in, TField field) throws TException;

    /**
     * Writes each field with begin, its value and writeFieldEnd; write adds the struct frame and
     * the STOP.
     */
    abstract void writeFields(TProtocol out) throws TException;

    public void read(TProtocol in) throws TException {
        in.readStructBegin();
        for (TField field = in.readFieldBegin(); field.type != TType.STOP; field = in.readFieldBegin()) {
            if (!readField(in, field)) {
                TProtocolUtil.skip(in, field.type);
            }
            in.readFieldEnd();
        }
        in.readStructEnd();
    }

    public void write(TProtocol out) throws TException {
        out.writeStructBegin(new TStruct(getClass().getSimpleName()));
        writeFields(out);
        out.writeFieldStop();
        out.writeStructEnd();
    }

    static void begin(TProtocol out, byte type, int id) throws TException {
        // The field name is left empty; the binary protocol that TSerializer uses by default
        // writes only the type and id.
        out.writeFieldBegin(new TField("", type, (short) id));
    }

    static void writeString(TProtocol out, int id, String value) throws TException {
        // Null strings are left out entirely rather than written empty, so the reader keeps its
        // own default.
        if (value != null) {
            begin(out, TType.STRING, id);
            out.writeString(value);
            out.writeFieldEnd();
        }
    }

    static void writeI32(TProtocol out, int id, int value) throws TException {
        begin(out, TType.I32, id);
        out.writeI32(value);
        out.writeFieldEnd();
    }

    static void writeI64(TProtocol out, int id, long value) throws TException {
        begin(out, TType.I64, id);
        out.writeI64(value);
        out.writeFieldEnd();
    }

    public TFieldIdEnum fieldForId(int fieldId) {
        return null;
    }

    public boolean isSet(TFieldIdEnum field) {
        return false;
    }

    public Object getFieldValue(TFieldIdEnum field) {
        return null;
    }

    public void setFieldValue(TFieldIdEnum field, Object value) {
    }

    public T deepCopy() {
        throw new UnsupportedOperationException();
    }

    public void clear() {
    }

    /**
     * Every pair compares equal.
     */
    public int compareTo(T other) {
        return 0;
    }
}
