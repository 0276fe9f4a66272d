package analytics.report;

/**
 * A value that travels as its numeric code.
 */
public interface CodedValue {
    int getCode();
}
