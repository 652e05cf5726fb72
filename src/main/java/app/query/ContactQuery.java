package app.query;

import java.util.List;

/**
 * Two readers: EntryDao2.query filters the promo tiles by text; ContactLoader.loadContacts reads
 * the rest to select phone contacts (by id, ids, values, key, pattern(s) or search text, minimal or
 * detailed, sorted).
 */
public class ContactQuery extends BaseFilter {

    public String text;

    public Long id;
    public List ids;
    public List values;
    public String key;
    public String pattern;
    public List patterns;
    public String searchText;
    public boolean minimal;
    public boolean detailed;
    public boolean sorted;
}
