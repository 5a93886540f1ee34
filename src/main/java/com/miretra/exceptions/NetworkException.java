package com.miretra.exceptions;

/**
 * Represents network errors.
 */
public class NetworkException extends MiretraException {
    /**
     * Constructs the exception.
     */
    public NetworkException(){
        // Leaves the detail message null, so getMessage returns null.
        super();
    }

    /**
     * Constructs the exception with an associated error message.
     * @param message The error message.
     */
    public NetworkException( String message ){
        super(message);
    }
}
