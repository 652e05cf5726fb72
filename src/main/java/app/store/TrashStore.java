package app.store;

import app.db.entity.Activity2;
import filter.ConversationFilter;
import query.ConversationQuery;
import query.ListQuery;
import query.MessageQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The trash: deleted folders (done) and deleted messages (flagB), read and emptied through
 * FolderDao and RecordDao.
 */
public class TrashStore {

    static TrashStore instance;

    public static TrashStore getInstance() {
        if (instance == null) {
            instance = new TrashStore();
        }
        return instance;
    }

    public static TrashStore resetInstance() {
        instance = null;
        return getInstance();
    }

    /**
     * The deleted folders and conversations in the folder parentId (top level when null), or in
     * its whole subtree when recursive: folders first, then one row per conversation, newest
     * first, each with its thread.
     */
    public Collection collectRelated(ListQuery q) {
        List result = new ArrayList();
        MessageQuery messages = new MessageQuery();
        if (q.recursive && q.parentId != null) {
            Collection ids = FolderDao.getInstance().getDescendantIds(q.parentId);
            for (Object id : ids) {
                ConversationFilter folder = new ConversationFilter();
                folder.id = (Long) id;
                folder.done = Boolean.TRUE;
                result.addAll(FolderDao.getInstance().query(folder));
            }
            ids.add(q.parentId);
            messages.folderIds = ids;
        } else {
            ConversationFilter folders = new ConversationFilter();
            folders.done = Boolean.TRUE;
            if (q.parentId == null) {
                folders.categoryIsNull = true;
            } else {
                folders.categoryId = q.parentId;
            }
            result.addAll(FolderDao.getInstance().query(folders));
            messages.folderId = q.parentId == null ? RecordDao.NO_FOLDER : q.parentId;
        }
        messages.deleted = Boolean.TRUE;
        messages.groupByThread = true;
        messages.sortDateDescending = true;
        messages.conversationQuery = new ConversationQuery();
        result.addAll(RecordDao.getInstance().queryRecords(messages));
        return result;
    }

    /** Empties the trash: every deleted folder with its subtree, then every deleted message. */
    public void purgeDeleted() {
        ConversationFilter deleted = new ConversationFilter();
        deleted.done = Boolean.TRUE;
        for (Object folder : FolderDao.getInstance().query(deleted)) {
            FolderDao.getInstance().purge((Activity2) folder);
        }
        RecordDao.getInstance().purgeDeleted();
    }
}
