package app.query;

import java.util.List;

/**
 * Selects Message-ID records (PageRecord rows) for RelationDao.query: by local message id (id),
 * by several (ids) or by the MMS Message-ID (parentId).
 */
public class RelationQuery extends BaseFilter {

    public Long id;
    public List ids;
    public String parentId;
}
