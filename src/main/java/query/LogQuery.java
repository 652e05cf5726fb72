package query;

import app.query.BaseFilter;

/**
 * Selects blocked messages (LogEntry rows) for LogDao.query: by id, by search text; enabled lists
 * them newest first.
 */
public class LogQuery extends BaseFilter {

    public Long id;
    public String searchText;
    public boolean enabled;
}
