package query;

import java.util.Collection;

import app.query.BaseFilter;

/**
 * Selects threads (MediaItem rows) for EntryDao.queryFiltered and query. Each field that is set
 * adds one condition: id, ids, favorite (private threads), number (matched against the display
 * name and the address), mimeTypeOnly (threads with a display name), search, path and paths;
 * ordered sorts by display name. columns names the columns to load (all when null). types, all,
 * allEntries, distinct, filters and sortProperties are set by screens but add no condition.
 */
public class ConversationQuery extends BaseFilter {

    public Collection columns;
    public Long id;
    public Collection ids;
    public Boolean favorite;
    public String number;
    public boolean mimeTypeOnly;
    public String search;
    public String path;
    public Collection paths;
    public boolean ordered;

    public Collection types;
    public boolean all;
    public boolean allEntries;
    public boolean distinct;
    public Collection filters;
    public Collection sortProperties;
}
