package n2;

import java.util.ArrayList;
import java.util.List;

/**
 * Test double of the ORM's raw query that lists no rows and runs no SQL, for stores whose query
 * text is a hidden string SQLite refuses (see app.store.HiddenQueries).
 */
public class NoRows extends a_2.Query {

    public NoRows(a_2 dao) {
        dao.super(null, null);
    }

    @Override
    public List list() {
        return new ArrayList();
    }
}
