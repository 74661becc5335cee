/*
 * flag carries an extra value, chosen by the caller, to the handler.
 */
package com.cynemex.base;

/** Callback of a dialog button: tag names the action. */
public interface IAction {
    void action(String tag, Object flag);
}
