package e.h.a.a.c;

/**
 * Stand-in for MPAndroidChart's ComponentBase under its short name (not served by any registry):
 * every real ComponentBase is one; a_4 is whether the component is drawn.
 */
public interface b {

    boolean isEnabled();

    void setEnabled(boolean enabled);

    default boolean getA_4() {
        return isEnabled();
    }

    default void setA_4(boolean enabled) {
        setEnabled(enabled);
    }
}
