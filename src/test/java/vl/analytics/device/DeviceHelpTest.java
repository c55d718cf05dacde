/*
 * Checks DeviceHelp.getOsInfo against build values set through Robolectric's ShadowBuild.
 */
package vl.analytics.device;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DeviceHelpTest {

    @Test
    public void osInfoJoinsCapitalizedManufacturerModelSdkAndRelease() {
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G960F");
        ShadowBuild.setVersionRelease("15");
        // A lowercase manufacturer comes back capitalized. The parts are joined with hyphens in
        // this order: manufacturer, model, the SDK level of the test runtime, then the release.
        assertEquals("Samsung-SM-G960F-35-15", DeviceHelp.getOsInfo());
    }
}
