/*
 * Pairs a response status with a delay in milliseconds, built only through static factories: the
 * OK factory stores the caller's delay, while both error factories store -1 as the delay.
 */
package gotit;

/**
 * Status of a backend response together with a delay in milliseconds.
 */
public
abstract
class BackendResponse {

  public enum Status2 {
    OK,

    TRANSIENT_ERROR,

    FATAL_ERROR
  }

  public abstract Status2 getStatus();

  public abstract long getDelayMillis();

  public static BackendResponse ok(long delayMillis) {
    return new BackendResponseImpl(Status2.OK, delayMillis);
  }

  public static BackendResponse fatalError() {
    return new BackendResponseImpl(Status2.FATAL_ERROR, -1);
  }

  public static BackendResponse transientError() {
    return new BackendResponseImpl(Status2.TRANSIENT_ERROR, -1);
  }
}
