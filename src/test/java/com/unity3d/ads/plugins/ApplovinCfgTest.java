/*
 * Checks ApplovinCfg's rules at their edges. The banner format switches exactly at heights 90 and
 * 250, whatever the width, and the extra-parameter lookup returns null for a missing unit and for
 * a missing key.
 */
package com.unity3d.ads.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.applovin.mediation.MaxAdFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ApplovinCfgTest {

    @Test
    public void choosesTheBannerFormatByHeightAtItsBounds() {
        // 728 wide but only 89 high stays BANNER, showing that width plays no part.
        assertEquals(MaxAdFormat.BANNER, ApplovinCfg.getBannerFormat(728, 89));
        assertEquals(MaxAdFormat.LEADER, ApplovinCfg.getBannerFormat(320, 90));
        // 249 is still LEADER; one more pixel gives MREC on the next line.
        assertEquals(MaxAdFormat.LEADER, ApplovinCfg.getBannerFormat(300, 249));
        assertEquals(MaxAdFormat.MREC, ApplovinCfg.getBannerFormat(320, 250));
    }

    @Test
    public void findsNoValueForAMissingUnitOrKey() {
        Bundle extras = new Bundle();
        extras.putString("max_show_scene", "home");
        Map<String, Bundle> units = Collections.singletonMap("unit", extras);
        assertEquals("home", ApplovinCfg.findValueForKey(units, "unit", "max_show_scene"));
        // No bundle for the unit, so the null check answers before any key is read.
        assertNull(ApplovinCfg.findValueForKey(units, "other", "max_show_scene"));
        // The unit exists but lacks the key, so getString returns null.
        assertNull(ApplovinCfg.findValueForKey(units, "unit", "max_custom_data"));
    }
}
