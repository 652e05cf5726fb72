package query;

import app.query.BaseFilter;

/**
 * Selects what the trash shows for TrashStore.collectRelated: the deleted items directly in the
 * folder parentId (top level when null), or in its whole subtree when recursive.
 */
public class ListQuery extends BaseFilter {

    public Long parentId;
    public boolean recursive;
}
