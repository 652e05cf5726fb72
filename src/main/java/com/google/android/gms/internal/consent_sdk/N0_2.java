package com.google.android.gms.internal.consent_sdk;

import java.io.IOException;
import java.util.Iterator;

/**
 * Lazy iterable over the pieces of a character sequence. Each iterator call asks P0_2 for a fresh
 * splitting iterator, so the text is scanned again every time.
 */
final class N0_2 implements Iterable {
  final CharSequence a;
  final P0_2 b;

  N0_2(P0_2 splitter, CharSequence sequence) {
    this.a = sequence;
    // getClass() forces an early NullPointerException when the splitter is null.
    splitter.getClass();
    this.b = splitter;
  }

  @Override
  public Iterator iterator() {
    return P0_2.c(b, a);
  }

  @Override
  public String toString() {
    // Renders the pieces inside brackets, separated by a comma and a space, for example [x, y].
    StringBuilder builder = new StringBuilder();
    builder.append('[');
    Iterator all = iterator();
    try {
      if (all.hasNext()) {
        builder.append(
                J0_2.a(all.next(), ", "));
        while (all.hasNext()) {
          builder.append((CharSequence) ", ");
          builder.append(
                  J0_2.a(all.next(), ", "));
        }
      }
    } catch (IOException e) {
      throw new AssertionError(e);
    }
    return builder.append(']').toString();
  }
}
