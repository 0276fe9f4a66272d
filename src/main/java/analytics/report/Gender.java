/*
 * Maps user gender to the integer codes 0, 1 and 2 documented below, and back again.
 */
package analytics.report;

/**
 *
 * 性别:用户性别
 * 取值：
 *
 * 0表示男性。
 * 1表示女性。
 * 2表示未知。
 *
 */
public enum Gender implements CodedValue{
    MALE(0),
    FEMALE(1),
    UNKNOWN(2);
    private final int code;
    private Gender(int code){
        this.code = code;
    }
    @Override
    public int getCode(){
        return this.code;
    }
    public static Gender fromCode(int code){
        switch (code){
            case 0:
                return MALE;
            case 1:
                return FEMALE;
            case 2:
                return UNKNOWN;
        }
        // Any code outside 0 to 2 yields null rather than an exception, so callers must check the
        // result.
        return null;
    }
}
