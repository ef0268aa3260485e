package gesture;

/** Held by TouchDispatcher and handed out; never invoked there. */
public interface ItemListener {
}
