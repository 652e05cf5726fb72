package query;

import app.query.BaseFilter;

/**
 * Selects blocked numbers (EventEntity rows) for ContactDao: by id (folderId), by name, by search
 * text; enabled lists them newest first.
 */
public class FolderQuery extends BaseFilter {

    public Long folderId;
    public String name;
    public String searchText;
    public boolean enabled;
}
