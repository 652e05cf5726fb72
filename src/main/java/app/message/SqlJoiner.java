package app.message;

import strings.StringDecoder;

import java.util.Collection;

public abstract class SqlJoiner {

    /**
     * Joins the conditions with a fixed separator
     *
     * @param conditions The list of conditions
     * @return The conditions joined by the separator
     */
    public static String join(Collection<String> conditions) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (String condition : conditions) {
            if (i > 0) {
                sb.append(StringDecoder.decode(-209249527999140L));
            }
            sb.append(condition);
            i++;
        }
        return sb.toString();
    }
}
