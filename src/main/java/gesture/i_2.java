package gesture;

public interface i_2 {
    void a(int what);
}
