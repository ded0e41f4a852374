/*
 * Checks that ExperimentsManager's variant getters follow the remote-config values set through
 * Steps, with one key per experiment, and clears those keys after each test.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import com.zalverix.zalverix.Steps;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExperimentsManagerTest {
    /**
     * These are the remote-config keys read by the paywall-placement, expectation and AI-features
     * getters.
     */
    private static final String PLACEMENT = "paywall_placement_ab_0523", EXPECTATION = "expectation_management_android_abc_0423", AI = "android_ai_features_0823";

    @After
    public void clearConfig() {
        Steps.reset(PLACEMENT, EXPECTATION, AI);
    }

    /** Remote numbers pick each experiment's variant, read afresh; a missing or unknown number is the baseline. */
    @Test
    public void remoteNumbersMapToVariants() {
        ExperimentsManager experiments = di.ExperimentsManagerProvider.provide(di.ZalverixRemoteConfigProvider.provide(di.FirebaseRemoteConfigProvider.provide()));
        // Nothing is set yet, so placement reads as its baseline.
        assertEquals(ExperimentsManager.PaywallPlacementVariant.BASELINE_AFTER_DISCOVER_ZALVERIX, experiments.getPaywallPlacementVariant());
        for (ExperimentsManager.PaywallPlacementVariant v : ExperimentsManager.PaywallPlacementVariant.values()) {
            // Each variant's own getValue(), written as text, must map back to that variant on the
            // same manager.
            Steps.remoteConfig(PLACEMENT, String.valueOf(v.getValue()));
            assertEquals(v, experiments.getPaywallPlacementVariant());
        }
        // Set after the loop, so a baseline answer here can't be left over from the last value the
        // loop wrote.
        Steps.remoteConfig(PLACEMENT, "4");
        Steps.remoteConfig(EXPECTATION, "2");
        Steps.remoteConfig(AI, "1");
        assertEquals(ExperimentsManager.PaywallPlacementVariant.BASELINE_AFTER_DISCOVER_ZALVERIX, experiments.getPaywallPlacementVariant());
        assertEquals(ExperimentsManager.ExpectationVariant.B, experiments.getExpectationVariant());
        assertEquals(ExperimentsManager.AiFeaturesVariant.VARIANTA, experiments.getAiFeaturesVariant());
        // No key for this experiment is set in this test, so it reads as baseline.
        assertEquals(ExperimentsManager.OnboardingInsightsVariant.BASELINE, experiments.getOnboardingInsightsVariant());
    }
}
