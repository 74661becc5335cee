/*
 * Pairs a style kind with its value; AppendString reads both fields when it builds spans.
 */
package com.cynemex.base.utils.append;

/** One style of an AppendString piece. */
public class Append {
    final AppendType type;
    final int value;

    public Append(AppendType type, int value) {
        this.type = type;
        this.value = value;
    }
}
