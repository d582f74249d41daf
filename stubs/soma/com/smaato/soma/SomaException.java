/*
 * Stand-in for the SOMA ad library's unchecked error.
 */
package com.smaato.soma;

public class SomaException extends RuntimeException {
    public SomaException() {
    }

    public SomaException(Throwable cause) {
        super(cause);
    }
}
