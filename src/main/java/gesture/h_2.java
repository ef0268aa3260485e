package gesture;

public interface h_2 {
    void a(int what, float progress);
}
