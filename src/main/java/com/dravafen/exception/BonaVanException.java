/*
 * Carries an error-code string through checked failures, optionally wrapping a lower-level
 * exception or a free-text logging message. Callers read the code with getErrorCode, and toString
 * builds a one-line log form. The printStackTrace overloads print the wrapped exception's trace
 * when there is one, otherwise this exception's own.
 */
package com.dravafen.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

public class BonaVanException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Every constructor sets this, and getErrorMessage and toString embed it in square brackets.
     */
    private String errorCode;

    /**
     * Held only here and never passed to super, so getCause returns null; callers reach it through
     * getException.
     */
    private Exception exception;

    /**
     * Only the (String, String) constructor sets this, and it may become null there, which
     * toString tolerates.
     */
    private String loggingMessage = "";

    public BonaVanException(String errCodeId) {
        this.errorCode = errCodeId;
        this.exception = null;
    }

    public BonaVanException(String errCodeId, Exception exception) {
        this.errorCode = errCodeId;
        this.exception = exception;
    }

    public BonaVanException(String errCodeId, String loggingMessage) {
        super();
        this.errorCode = errCodeId;
        this.exception = null;
        this.loggingMessage = loggingMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Example: code 101 with no wrapped exception and message timeout gives ### BonaVanException
     * [101] "timeout" ###. With an empty message the result is ### BonaVanException [101]  ###,
     * with two spaces.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer("### BonaVanException [");
        buffer.append(errorCode).append("] ");
        if (exception != null) {
            buffer.append(exception.getClass().getName()).append(" ");
            if (exception.getMessage() != null) {
                buffer.append(exception.getMessage()).append(" ");
            }
        }
        if (loggingMessage != null && !loggingMessage.equals("")) {
            buffer.append("\"").append(loggingMessage).append("\"");
        }
        buffer.append(" ###");
        return buffer.toString();
    }

    public Exception getException() {
        return exception;
    }

    public String getErrorMessage() {
        return "[" + errorCode + "] 에러 입니다";
    }

    /**
     * When a cause is present its trace replaces this one's, so the place where this exception was
     * thrown is not printed.
     */
    public void printStackTrace() {
        if (exception != null) {
            exception.printStackTrace();
        } else {
            super.printStackTrace();
        }
    }

    public void printStackTrace(PrintStream ps) {
        if (exception != null) {
            exception.printStackTrace(ps);
        } else {
            super.printStackTrace(ps);
        }
    }

    public void printStackTrace(PrintWriter pw) {
        if (exception != null) {
            exception.printStackTrace(pw);
        } else {
            super.printStackTrace(pw);
        }
    }
}
