package query;

import java.util.Collection;

import app.query.BaseFilter;

/**
 * Selects the attachments (FileEntry rows) of one message for FileStore.query: messageId, images
 * only, and the columns to load (all when null).
 */
public class SortOrder extends BaseFilter {

    public Long messageId;
    public boolean imagesOnly;
    public Collection columns;
}
