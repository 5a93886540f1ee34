package com.miretra.exceptions;

/**
 * Generic Exception used for Miretra specific exceptions.
 */
public class MiretraException extends Exception {

    /**
     * Shared by all threads; DataSourceException and OPALParseException read it.
     */
    public static boolean guardFlag = false;

    //Default Constructor.
    public MiretraException(){
    }

    //Constructor which expects a String as an argument.
    public MiretraException(String s){
        super(s);
    }
}
