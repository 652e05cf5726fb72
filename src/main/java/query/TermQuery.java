package query;

import app.query.BaseFilter;

/**
 * Selects blocklist keywords (Reminder rows) for TermDao.query: by text; sortByDate sorts them.
 */
public class TermQuery extends BaseFilter {

    public String text;
    public boolean sortByDate;
}
