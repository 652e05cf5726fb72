package query;

import java.util.Collection;
import java.util.Date;

import app.query.BaseFilter;
import types.ConversationKind;
import types.RecordState;

/**
 * Selects messages (Task rows) for RecordDao.queryRecords. Each field that is set adds one
 * condition (see RecordDao.buildQuery); groupByThread lists only the newest message of each
 * thread, the sort flags order the result, columns names the message columns to load (all when
 * null), conversationQuery loads (and filters by) each message's thread and sortOrder loads each
 * message's attachments. types, withContact, latestOnly, forDeliveryReport and forReadReport are
 * set by callers but add no condition.
 */
public class MessageQuery extends BaseFilter {

    public Long id;
    public Long threadId;
    public Long folderId;
    public Collection folderIds;
    public Boolean deleted;
    public Boolean read;
    public RecordState state;
    public Collection states;
    public ConversationKind kind;
    public String address;
    public String searchText;
    public Date after;
    public Date date;
    public boolean closestDate;
    public boolean groupByThread;
    public boolean distinct;
    public boolean sortDateAscending;
    public boolean sortDateDescending;
    public boolean sortNameAscending;
    public boolean sortNameDescending;
    public Collection columns;
    public ConversationQuery conversationQuery;
    public SortOrder sortOrder;

    public Collection types;
    public boolean withContact;
    public boolean latestOnly;
    public boolean forDeliveryReport;
    public boolean forReadReport;
}
