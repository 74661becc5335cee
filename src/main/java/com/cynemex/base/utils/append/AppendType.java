/*
 * Picks which span AppendString builds for each style.
 */
package com.cynemex.base.utils.append;

/** Style kind of an Append: Color takes a colour resource id, Size a text size in dip. */
public enum AppendType {
    Color, Size
}
