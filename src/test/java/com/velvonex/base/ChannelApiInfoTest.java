/*
 * Checks the values ChannelApi and MetaInfo read from the test build's manifest meta-data, plus
 * the notch height and OAID reported on the Robolectric device. Each id getter is checked both
 * with and without a Context, and both forms must give the same value, for example app id 20001,
 * channel 3001 and package 4001.
 */
package com.velvonex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.velvonex.api.ChannelApi;
import com.velvonex.base.callback.IOAIDGetter;
import com.velvonex.base.utils.MetaInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** What ChannelApi and MetaInfo read from the manifest, the assets and the device. */
@RunWith(RobolectricTestRunner.class)
public class ChannelApiInfoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void idsComeFromManifestMetaData() {
        ChannelApi api = ChannelApi.getInstance();
        assertEquals("20001", api.getAppId());
        assertEquals("20001", api.getAppId(context));
        assertEquals("3001", api.getChannelId());
        assertEquals("3001", api.getChannelId(context));
        assertEquals("4001", api.getPackageId());
        assertEquals("4001", api.getPackageId(context));
    }

    @Test
    public void sdkVersionJoinsMiddlewareAndChannelVersions() {
        // The SDK version is two version strings joined by '#'; both overloads give the same
        // "1.2.0#3.4.0".
        assertEquals("1.2.0#3.4.0", ChannelApi.getSDKVersion());
        assertEquals("1.2.0#3.4.0", ChannelApi.getSDKVersion(context));
    }

    @Test
    public void notchHeightIsZeroWithoutCutout() {
        // The default Robolectric activity has no display cutout, so the height is 0 for an
        // Activity and for a plain Context alike.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(0, ChannelApi.getInstance().getNotchScreenHeight(activity));
        assertEquals(0, ChannelApi.getInstance().getNotchScreenHeight(context));
    }

    @Test
    public void oaidReachesTheGetterAndStaysTheSame() {
        // No looper idling follows the two calls, so the getter must answer synchronously. Both
        // answers must be the same non-empty id, and an error callback fails the test.
        final String[] got = new String[2];
        for (int i = 0; i < 2; i++) {
            final int n = i;
            ChannelApi.getInstance().getOAID(new IOAIDGetter() {
                @Override
                public void onOAIDGetComplete(String oaid) {
                    got[n] = oaid;
                }

                @Override
                public void onOAIDGetError(Exception e) {
                    throw new AssertionError(e);
                }
            });
        }
        assertNotNull(got[0]);
        assertFalse(got[0].isEmpty());
        assertEquals(got[0], got[1]);
    }

    @Test
    public void metaInfoReadersFollowTheManifest() {
        assertEquals("1001", MetaInfo.getGameId());
        assertEquals("velvonexappkey", MetaInfo.getAppKey());
        assertEquals(3001, MetaInfo.getIntChannelId());
        assertTrue(MetaInfo.hasShowLogo());
        assertTrue(MetaInfo.hasXingchenCode());
        assertFalse(MetaInfo.openSimpleLogin());
        assertFalse(MetaInfo.isBaiYou());
        assertEquals("velvonexappkey", MetaInfo.readStrValue("VELVONEX_APP_KEY"));
        assertEquals(20001, MetaInfo.readIntValue("VELVONEX_APP_ID"));
        // A key that is not in the manifest reads as 0 or false instead of throwing.
        assertEquals(0, MetaInfo.readIntValue("NO_SUCH_KEY"));
        assertFalse(MetaInfo.readBooleanValue("NO_SUCH_KEY"));
    }

    @Test
    public void missingChannelIdGivesZero() throws Exception {
        // Removes the channel id from Robolectric's package info.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.remove("VELVONEX_CHANNEL_ID");
        // MetaInfo keeps channelId in a static field, so it is cleared to force a fresh read. It
        // is cleared again in finally so later tests read the manifest value instead of a cached
        // 0.
        Field cached = MetaInfo.class.getDeclaredField("channelId");
        cached.setAccessible(true);
        cached.set(null, null);
        try {
            assertEquals(0, MetaInfo.getIntChannelId());
        } finally {
            cached.set(null, null);
        }
    }
}
