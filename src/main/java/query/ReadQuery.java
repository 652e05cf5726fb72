package query;

import app.query.BaseFilter;

/**
 * Selects group participants (Note2 rows) for ItemDao.findWithLabels: id is the thread or group;
 * conversationQuery, when set, loads each participant's contact.
 */
public class ReadQuery extends BaseFilter {

    public Long id;
    public ConversationQuery conversationQuery;
}
