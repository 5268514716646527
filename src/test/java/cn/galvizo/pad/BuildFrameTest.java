package cn.galvizo.pad;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildFrameTest {
    @Test
    public void resourcesKeepTheirNumericIds() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("cn.galvizo.pad", context.getPackageName());
        assertEquals(0x7f030065, R.layout.cstock_view);
    }
}
