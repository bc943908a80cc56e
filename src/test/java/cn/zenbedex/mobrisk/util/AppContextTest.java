/*
 * Checks the process-wide holder in AppContext: a null argument is ignored, an Activity is stored
 * as its application context, and a later context doesn't replace the one already held.
 */
package cn.zenbedex.mobrisk.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    @Test
    public void keepsTheFirstApplicationContextAndIgnoresNull() throws Exception {
        // The holder is process-wide and another test may have set it: start from unset.
        Field held = AppContext.class.getDeclaredField("appContext");
        held.setAccessible(true);
        // The field is static, so it is set with a null target.
        held.set(null, null);

        AppContext.setContext(null);
        assertNull(AppContext.getContext());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.setContext(activity);
        Context application = RuntimeEnvironment.getApplication();
        // assertSame with the Application shows that the Activity itself wasn't kept.
        assertSame(application, AppContext.getContext());

        // This wrapper returns itself as its application context, so if the holder had replaced
        // its value it would now hold the wrapper, not the application.
        AppContext.setContext(new ContextWrapper(application) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        });
        assertSame(application, AppContext.getContext());
    }
}
