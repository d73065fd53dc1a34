/*
 * Drives the beauty preview screen through one visit. After signing in as 1001 and granting the
 * camera permission, it waits until the render kit holds the same face-beauty object the data
 * factory owns. It then picks an entry from a list inside the control view and checks that the kit
 * reports the chosen filter. Finally it leaves the screen and expects the kit's face beauty to be
 * cleared.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.ViewGroup;

import com.faceunity.core.faceunity.FURenderKit;
import com.synenix.xy.activity.BeautyActivity;
import com.synenix.xy.faceunity.FaceBeautyDataFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class J39BeautyCameraTest {
    @Test
    public void hostPicksAFilterOnTheBeautyPreview() throws Exception {
        AppDriver.signIn(1001);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<BeautyActivity> controller = Robolectric.buildActivity(BeautyActivity.class).setup();
        BeautyActivity page = controller.get();
        // idleUntil returns a boolean that is asserted, so if the kit never gets a face beauty the
        // test fails here instead of failing later on a null.
        assertTrue(AppDriver.idleUntil(() -> FURenderKit.getInstance().getFaceBeauty() != null));
        // assertSame requires the very object the factory holds, not an equal copy. That is why
        // reading the filter from the factory later must match the kit.
        assertSame(FaceBeautyDataFactory.faceBeauty, FURenderKit.getInstance().getFaceBeauty());
        ViewGroup control = page.findViewById(R.id.face_beauty_control_view);
        // The control view is walked by child position. The third child's third child is touched,
        // and after that the fourth child's first child holds the items. Any reordering of that
        // layout breaks these indexes.
        AppDriver.touch(((ViewGroup) control.getChildAt(2)).getChildAt(2));
        ViewGroup items = (ViewGroup) ((ViewGroup) control.getChildAt(3)).getChildAt(0);
        assertTrue(items.getChildCount() > 1);
        // Position 1 is taken instead of 0, and the size check just above guarantees that position
        // exists.
        AppDriver.touch(items.getChildAt(1));
        String filter = FaceBeautyDataFactory.faceBeauty.getFilterName();
        assertNotNull(filter);
        assertEquals(filter, FURenderKit.getInstance().getFaceBeauty().getFilterName());
        AppDriver.touch(page.findViewById(R.id.iv_back));
        assertTrue(page.isFinishing());
        // Under Robolectric, finishing does not run the lifecycle. The controller has to pause,
        // stop and destroy the screen before the kit's face beauty can be checked for null.
        controller.pause().stop().destroy();
        assertNull(FURenderKit.getInstance().getFaceBeauty());
    }
}
