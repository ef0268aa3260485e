package gesture;

public interface g_2 {
    void a(int what, Throwable error);
}
