package app.query;

/**
 * Common type of the query objects the stores take: RecordStore.query hands one to the store's
 * buildQuery, which reads the fields of its own query class.
 */
public abstract class BaseFilter {
}
