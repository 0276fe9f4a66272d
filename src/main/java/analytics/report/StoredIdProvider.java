/*
 * Keeps one identity record per source and a short change history, fed by a subclass's fetchRawId.
 * updateIfChanged fetches a raw ID and normalizes it. When the ID differs from the stored one, it
 * bumps the record's version and appends a history entry. restoreFrom and the setters load saved
 * state, and all of it lives in plain mutable fields.
 */
package analytics.report;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class StoredIdProvider {

    private final String sourceKey;
    private IdRecord record;
    private List<IdHistoryEntry> history;
    /**
     * History keeps at most ten entries, dropping the oldest first.
     */
    private final int historyLimit = 10;
    private final int refreshThreshold = 20;

    public StoredIdProvider(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    public boolean updateIfChanged() {
        return updateRecord();
    }

    public String getSourceKey() {
        return sourceKey;
    }

    public boolean needsRefresh() {
        // A record at version 20 still needs a refresh, while one at version 21 does not.
        return record == null || record.getVersion() <= refreshThreshold;
    }

    private boolean updateRecord() {
        boolean changed = false;
        IdRecord current = record;
        String oldId = (current == null) ? null : current.getIdentity();
        int version = (current == null) ? 0 : current.getVersion();
        String newId = normalizeId(fetchRawId());
        // A rejected or unchanged ID leaves the record, version and history untouched and returns
        // false.
        if (newId != null && !newId.equals(oldId)) {
            if (current == null) {
                current = new IdRecord();
            }
            current.setIdentity(newId);
            current.setTimestamp(System.currentTimeMillis());
            // A missing record counts as version 0, so the first change yields version 1.
            version++;
            current.setVersion(version);
            IdHistoryEntry entry = new IdHistoryEntry();
            entry.setSourceKey(sourceKey);
            entry.setNewId(newId);
            entry.setOldId(oldId);
            entry.setTimestamp(current.getTimestamp());
            if (history == null) {
                history = new ArrayList<IdHistoryEntry>(2);
            }
            history.add(entry);
            // Removing after adding trims the list back to ten when an eleventh entry arrives.
            if (history.size() > historyLimit) {
                history.remove(0);
            }
            record = current;
            changed = true;
        }
        return changed;
    }

    public IdRecord getRecord() {
        return record;
    }

    public void setRecord(IdRecord record) {
        this.record = record;
    }

    public List<IdHistoryEntry> getHistory() {
        return history;
    }

    public void setHistory(List<IdHistoryEntry> history) {
        this.history = history;
    }

    public String normalizeId(String raw) {
        String cleaned = null;
        if (raw != null) {
            String trimmed = raw.trim();
            // Empty, "0" and "unknown" in any case count as no ID; otherwise the trimmed value is
            // kept.
            if (trimmed.length() != 0 && !"0".equals(trimmed) && !"unknown".equals(trimmed.toLowerCase(Locale.US))) {
                cleaned = trimmed;
            }
        }
        return cleaned;
    }

    public void restoreFrom(IdPayload payload) {
        // A payload without this key sets the record to null. Matching history entries are
        // appended to any existing list, without the ten-entry cap.
        record = payload.getRecords().get(sourceKey);
        List<IdHistoryEntry> hist = payload.getHistory();
        if (hist != null && hist.size() > 0) {
            if (history == null) {
                history = new ArrayList<IdHistoryEntry>();
            }
            for (IdHistoryEntry h : hist) {
                if (sourceKey.equals(h.sourceKey)) {
                    history.add(h);
                }
            }
        }
    }

    public abstract String fetchRawId();
}
