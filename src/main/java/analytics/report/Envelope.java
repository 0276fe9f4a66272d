package analytics.report;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One report: a header with the id snapshot and a body of sessions and further sections, which
 * ReportPolicy trims by its mode.
 */
public class Envelope {

    /** Since when reports wait unsent (ms), as the caller keeps it; an accepted report resets it to 0. */
    public static long pendingSince;

    public Header header = new Header();
    public Body body = new Body();

    public static class Header {
        public String idSnapshot;
    }

    public static class Body {
        public List<Payload> sessions = new ArrayList<Payload>();
        public Map<String, String> details;
        public Map<String, String> metadata;
        public Map<String, String> attributes;
        public Map<String, String> extras;
    }

    public static class Payload {
        public String id;
        public long startTime;
        public long endTime;
        public long duration;
    }
}
