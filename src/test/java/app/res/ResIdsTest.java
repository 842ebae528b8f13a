package app.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melnolix.wllinked.R;

import java.lang.reflect.Field;

import org.junit.Test;

/** The numeric ids that app/res holds are the ids the resource build gives. */
public class ResIdsTest {

    private static int check(Class<?> holder, Class<?> rType) throws Exception {
        int matched = 0;
        for (Field f : holder.getFields()) {
            Field r;
            try {
                r = rType.getField(f.getName());
            } catch (NoSuchFieldException notBuilt) {
                continue;
            }
            assertEquals(holder.getSimpleName() + "." + f.getName(), f.getInt(null), r.getInt(null));
            matched++;
        }
        return matched;
    }

    @Test
    public void appResIdsMatchTheResourceTable() throws Exception {
        int matched = check(ColorRes.class, R.color.class) + check(DrawableRes.class, R.drawable.class)
                + check(IdRes.class, R.id.class) + check(LayoutRes.class, R.layout.class)
                + check(SoundRes.class, R.raw.class) + check(StringRes.class, R.string.class);
        assertTrue(matched > 50);
        assertEquals(app.lbs.LocationResIds.melnolix_notify_location, R.mipmap.melnolix_notify_location);
    }
}
