package com.cynemex.driver;

/**
 * {@link Throwable} to quit Cockroach.
 *
 */
final class QuitCockroachException extends RuntimeException {

    /**
     * Only a message is kept, and no cause is attached.
     */
    public QuitCockroachException(final String message) {
        super(message);
    }

}
