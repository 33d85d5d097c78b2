package e.h.a.a.d;

import com.github.mikephil.charting.data.Entry;

/**
 * Stand-in for MPAndroidChart's Entry under its short name (not served by any registry): a() is
 * the y, b() the x, c the object the entry carries.
 */
public class m_2 extends Entry {

    public Object c;

    public m_2(float x, float y) {
        super(x, y);
    }

    public m_2(float x, float y, Object data) {
        super(x, y);
        c = data;
    }

    public float a() {
        return getY();
    }

    public float b() {
        return getX();
    }

    @Override
    public Object getData() {
        return c;
    }
}
