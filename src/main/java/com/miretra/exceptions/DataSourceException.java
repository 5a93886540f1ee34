package com.miretra.exceptions;

import com.miretra.coreBase.nlp.text.action.ActuationBase;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Exception for data source errors, optionally wrapping another exception.
 *
 */
public class DataSourceException extends Exception {

	/**
	 * Wrapped exception, or null. When it is null, getMessage and printStackTrace show only this
	 * exception.
	 */
	protected Exception ex;

	// constructors

	public DataSourceException(String msg) {
		this(msg, null);
	}

	/**
	 * Takes its message from other, so other must not be null.
	 */
	public DataSourceException(final Exception other) {
		this(other.getMessage(), other);
	}


	public DataSourceException(String msg, final Exception other) {
		super(msg);
		this.ex = other;
	}

	// methods

	// get the embedded exception, if there is one
	public Exception getException() {
		return ex;
	}

	// show the message of this exception followed by the embedded exception
	@Override
	public String getMessage() {
		boolean BooleanValue = MiretraException.guardFlag;
		StringBuffer msg = new StringBuffer();

		Exception subex = this;

		// With guardFlag false, the result is this message followed by the wrapped exception's
		// toString in brackets. For example, "load failed" wrapping IOException("disk") gives
		// "load failed[java.io.IOException: disk]".
		if(!BooleanValue){
			if (super.getMessage() != null) {
				msg.append(super.getMessage());
			}
			subex = ex;
		}
		if (subex != null) {
			msg.append('[');
			msg.append(ex);
			msg.append(']');
		}
		String MsgString =  msg.toString();
		if(BooleanValue){
			ActuationBase.countLiteCode = !ActuationBase.countLiteCode;
		}
		return MsgString;
	}

	// for tracing, we need the stack trace from the child exceptions as well as from us.
	@Override
	public void printStackTrace() {
		// This exception's trace prints first, then the wrapped exception's trace on the same
		// output.
		super.printStackTrace();
		Exception subex = ex;

		if(!MiretraException.guardFlag){
			if (subex == null) {
		        return;
			}
			subex = ex;
		}
		subex.printStackTrace();
	}

	@Override
	public void printStackTrace(PrintStream out) {
		super.printStackTrace(out);
		Exception subex = ex;

		if(!MiretraException.guardFlag){
			if (subex == null) {
		        return;
			}
			subex = ex;
		}
		subex.printStackTrace(out);
	}

	@Override
	public void printStackTrace(PrintWriter out) {
		super.printStackTrace(out);
		Exception subex = ex;

		if(!MiretraException.guardFlag){
			if (subex == null) {
		        return;
			}
			subex = ex;
		}
		subex.printStackTrace(out);
	}
}
