// Stand-in for a short-named outside HTTP library's response; c() is the exception it failed with.
package s4;

public class d_2<T> {
    private final Throwable exception;

    public d_2(Throwable exception) {
        this.exception = exception;
    }

    public Throwable c() {
        return exception;
    }
}
