package app.query;

/**
 * Selects stored APNs (Note rows) for MainRecordStore; active sorts them by rank.
 */
public class FilterQuery extends BaseFilter {

    public boolean active;
}
