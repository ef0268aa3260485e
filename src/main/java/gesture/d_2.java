package gesture;

public interface d_2 {
    void a(int index);
}
