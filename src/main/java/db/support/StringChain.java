/*
 * Collects nonempty string parts in order and lazily builds and caches both their concatenation
 * and a hash over the parts; append drops both caches. freeze makes any later append throw.
 * frozenCopy returns a chain that is already frozen as it is, or copies and freezes a live one.
 */
package db.support;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A very simple helper class that allows to pass around strings built from parts without excessive concatenation.
 */
public final class StringChain {
    private static final String[] singleCharStrings = new String[101];
    private final List parts;
    private String cachedString;
    private int cachedHash;
    private boolean frozen;

    public StringChain() {
        parts = new ArrayList(5);
    }

    public StringChain(String text) {
        this.parts = new ArrayList(1);
        append(text);
    }

    public StringChain(StringChain that) {
        // The copy shares the part strings but not the list, and starts unfrozen with empty
        // caches.
        this.parts = new ArrayList(that == null ? 5 : that.parts.size());
        if (that != null)
            parts.addAll(that.parts);
    }

    private int computeHash() {
        int hash = 0;
        for (Iterator it = parts.iterator(); it.hasNext();)
            hash = 31 * hash + (((String)it.next()).hashCode());
        return hash;
    }

    private void clearCache() {
        cachedHash = 0;
        cachedString = null;
    }

    public StringChain append(String s) {
        // The exception message is the chain's current text.
        if (this.frozen)
            throw new IllegalStateException(String.valueOf(this));
        // Null and empty strings are ignored, which keeps every stored part nonempty.
        if (s != null && s.length() > 0) {
            parts.add(s);
            clearCache();
        }
        return this;
    }

    public StringChain freeze() {
        this.frozen = true;
        return this;
    }

    public StringChain frozenCopy() {
        return this.frozen ? this : (new StringChain(this)).freeze();
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if ((o == null) || (o.getClass() != StringChain.class))
            return false;

        StringChain that = (StringChain) o;
        List otherParts = that.parts;
        if (parts.size() != otherParts.size())
            return false;
        // The comparison goes part by part, so two chains split differently are unequal even when
        // their toString results match.
        for (int i = 0; i < parts.size(); i++)
            if (!((String)parts.get(i)).equals(otherParts.get(i)))
                return false;
        return true;
    }

    public int hashCode() {
        // A computed hash of 0 cannot be told apart from an empty cache, so it is recomputed on
        // each call.
        if (cachedHash == 0)
            cachedHash = computeHash();
        return cachedHash;
    }

    public String toString() {
        if (cachedString == null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < parts.size(); i++)
                sb.append((String)parts.get(i));
            cachedString = sb.toString();
        }
        return cachedString;
    }
}
