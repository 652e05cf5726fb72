package filter;

import app.query.BaseFilter;

/**
 * Selects folders (Activity2 rows) for FolderDao.query: by id, by parent (categoryId, or
 * categoryIsNull for top-level folders), by title and by the deleted flag (done); sortByTitle
 * sorts by title. withCounts and isFolder are set by screens but add no condition.
 */
public class ConversationFilter extends BaseFilter {

    public Long id;
    public Long categoryId;
    public boolean categoryIsNull;
    public String title;
    public Boolean done;
    public boolean sortByTitle;

    public boolean withCounts;
    public boolean isFolder;
}
