/*
 * Unchecked exception for failures in unzip tasks, offering the four standard RuntimeException
 * constructors, each passing its message and cause straight to the superclass.
 */
package com.rennovel.framework.data.unpack.excpeiton;

public class UnzipTaskException extends RuntimeException {

	private static final long serialVersionUID = 1L;
	
	public UnzipTaskException() {
		super();
	}

	public UnzipTaskException(String detailMessage) {
		super(detailMessage);
	}

	public UnzipTaskException(String detailMessage, Throwable cause) {
		super(detailMessage, cause);
	}

	public UnzipTaskException(Throwable cause) {
		super(cause);
	}
	
}
