package com.jd.jdsdk;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import bratedor.uabridge.UnityTestBase;

import org.junit.Before;
import org.junit.Test;

public class PluginInstanceTest extends UnityTestBase {
    PluginInstance plugin;

    @Before
    public void initBridge() {
        PluginInstance._instance = null;
        plugin = PluginInstance.GetInstance();
        plugin.InitUABridge("jd");
    }

    @Test
    public void initReportsOneWithGuidAndZeroWithout() {
        plugin.Init("guid-0001");
        plugin.Init("");
        assertEquals(asList("jd;AD_InitResult;1", "jd;AD_InitResult;0;guid is empty"), received());
    }

    @Test
    public void openUrlViewsAWebUrl() {
        plugin.OpenURL("https://example.com/item/100");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/item/100", started.getDataString());
        // Status 0 comes with a null message, which reaches Unity as the text null.
        assertEquals(asList("jd;JDJumpResult;0;null"), received());
    }

    @Test
    public void openUrlRefusesOtherSchemes() {
        plugin.OpenURL("market://details?id=x");
        // A market URL is refused with status 1 and no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(asList("jd;JDJumpResult;1;not an http(s) url: market://details?id=x"), received());
    }

    @Test
    public void callWithNoFieldsSendsNothing() {
        plugin.CallUnity();
        assertEquals(emptyList(), received());
    }
}
