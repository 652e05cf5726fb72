package query;

import java.util.Collection;

import app.query.BaseFilter;

/**
 * Selects pending MMS rows (Note3) for LinkDao: by message id (sourceId), content locations
 * (targetIds), status (type) and done flag (enabled); newestFirst sorts by time.
 */
public class LinkQuery extends BaseFilter {

    public Long sourceId;
    public Collection targetIds;
    public String type;
    public Boolean enabled;
    public boolean newestFirst;
}
