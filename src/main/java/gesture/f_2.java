package gesture;

public interface f_2 {
    void a(int width, int height);
}
