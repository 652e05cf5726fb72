/*
 * Collects key=value pairs in one StringBuilder, each pair preceded by '&'. appendParam returns
 * this for chaining, and toString returns the text.
 */
package app.ads2;

/**
 * Helper to build a query string.
 */
public final class QueryBuilder {
  public final StringBuilder builder;

  /**
   * Constructs the queryBuilder.
   */
  public QueryBuilder() {
    builder = new StringBuilder();
  }

  /**
   * Keys and values are appended as given, without encoding. For example,
   * appendParam("a","1").appendParam("b","2") gives "&a=1&b=2", leading ampersand included.
   */
  public QueryBuilder appendParam(String key, String value) {
    builder.append('&');
    builder.append(key);
    builder.append("=");
    builder.append(value);
    return this;
  }

  @Override
  public String toString() {
    return builder.toString();
  }
}
