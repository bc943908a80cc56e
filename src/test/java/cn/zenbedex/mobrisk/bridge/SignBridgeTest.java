/*
 * Checks that both SignBridge.sign overloads, map and text, fail the same way here: code 4002, an
 * empty rather than null token, and a non-empty reason.
 */
package cn.zenbedex.mobrisk.bridge;

import cn.zenbedex.mobrisk.TDAPISignResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SignBridgeTest {

    @Test
    public void bothFormsFailWithCode4002AndAnEmptyToken() {
        TDAPISignResult fromMap = SignBridge.sign(RuntimeEnvironment.getApplication(), "partner",
                Collections.singletonMap("amount", "10"));
        TDAPISignResult fromText = SignBridge.sign(RuntimeEnvironment.getApplication(), "partner",
                "amount=10");
        for (TDAPISignResult result : new TDAPISignResult[]{fromMap, fromText}) {
            assertEquals(4002, result.getCode());
            // Comparing with "" also fails on null, so this requires an empty token, not a missing
            // one.
            assertEquals("", result.getToken());
            assertFalse(result.getReason().isEmpty());
        }
    }
}
