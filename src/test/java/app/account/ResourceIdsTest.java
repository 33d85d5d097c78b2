package app.account;

import static org.junit.Assert.assertEquals;

import com.torvanix.R;
import java.lang.reflect.Field;
import org.junit.Test;

/** Every view id that the code looks up through ResourceIds is the id that aapt gives the layouts. */
public class ResourceIdsTest {

    @Test
    public void everyResourceIdEqualsItsRId() throws Exception {
        Field[] fields = ResourceIds.class.getFields();
        assertEquals(504, fields.length);
        for (Field field : fields) {
            assertEquals(field.getName(), field.getInt(null), R.id.class.getField(field.getName()).getInt(null));
        }
    }
}
