package errors;

public class ReadException extends Exception {
    public ReadException(String message, Throwable cause) {
        super(message, cause);
    }
}
