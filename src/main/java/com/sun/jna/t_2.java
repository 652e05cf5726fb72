package com.sun.jna;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Class to facilitate passing native arrays of {@link String}* or
 * {@link WString}*.  A null reference in the source list is replaced
 * with a corresponding null reference in the native memory.
 */
public class t_2 extends Memory implements Function.PostCallRead {

    private List f = new ArrayList();
    private Object[] g;
    private String e;

    @Override
    public void read() {
        // The encoding field doubles as the wide-string marker that the WString constructor passes
        // in.
        boolean wide = "--WIDE-STRING--".equals(e);
        boolean asWide = g instanceof WString[];
        // Copies the native strings back into the Java array; g.length leaves out the NULL
        // terminator slot.
        for (int i=0;i < g.length;i++) {
            Object value = null;
            // A null pointer slot yields a null element in the Java array.
            Pointer s = getPointer(Native.POINTER_SIZE * i);
            if (s != null) {
                value = wide ? (Object)s.getWideString(0) : (Object)s.getString(0, e);
                if (asWide) {
                    // Rewrapped so a WString[] never receives a String, which would throw
                    // ArrayStoreException.
                    value = new WString(value.toString());
                }
            }
            g[i] = value;
        }
    }

    @Override
    public String toString() {
        String name = "--WIDE-STRING--".equals(e) ? "const wchar_t*[]" : "const char*[]";
        return name + Arrays.asList(g);
    }

    /**
     * Allocates an array backed by native memory and otherwise
     * equivalent to {@link WString}[].
     *
     * @param wstrings wstring array
     */
    public t_2(WString[] wstrings) {
        this(wstrings,"--WIDE-STRING--");
    }
    /**
     * Allocates an array backed by native memory and otherwise
     * equivalent to {@link String}[].
     *
     * @param strings strings array
     * @param encoding encoding
     */
    public t_2(String[] strings, String encoding) {
        this((Object[])strings, encoding);
    }

    private t_2(Object[] strings, String encoding) {
        // One extra pointer slot holds the terminating NULL; for example, 3 strings with 8-byte
        // pointers allocate 32 bytes.
        super((strings.length + 1) * Native.POINTER_SIZE);
        this.g = strings;
        this.e = encoding;
        for (int i=0;i < strings.length;i++) {
            NativeString string = strings[i] != null
                ? new NativeString(strings[i].toString(), encoding) : null;
            if (string != null) {
                // Keeps a reference to each native string for as long as this array is reachable;
                // null elements add nothing.
                f.add(string);
            }
            Pointer p = string != null ? string.getPointer() : null;
            setPointer(Native.POINTER_SIZE * i, p);
        }
        // Ensure the list is terminated with NULL
        setPointer(Native.POINTER_SIZE * strings.length, null);
    }
}
