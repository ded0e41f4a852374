/*
 * Follows a signed-in user from the open-relaxed landing through the intention questions to the
 * session player, then plays the session to its end. Device setup, sign-in, building screens,
 * clicks, following intents and reading the torch are shared with SessionPlayerTest. Both answers
 * from tree 2a are tried. Begin on 2c only records that the player was started. The other answer
 * leads through 2b to the player that is actually built and played. The torch set holds both
 * states while the session plays and only off once the badge screen has started.
 */
package com.zalverix.zalverix.guest;

import static com.zalverix.zalverix.sessions.SessionPlayerTest.click;
import static com.zalverix.zalverix.sessions.SessionPlayerTest.idle;
import static com.zalverix.zalverix.sessions.SessionPlayerTest.next;
import static com.zalverix.zalverix.sessions.SessionPlayerTest.started;
import static com.zalverix.zalverix.sessions.SessionPlayerTest.torch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.LandingOpenRelaxed;
import com.zalverix.zalverix.badges.NewBadge;
import com.zalverix.zalverix.sessions.CppOpenRelaxedActivity;
import com.zalverix.zalverix.sessions.SessionPlayerTest;
import java.time.Duration;
import java.util.Set;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The intention questions before an open session, then the session. */
@RunWith(RobolectricTestRunner.class)
public class IntentionSettingTest {
    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void openLandingLeadsThroughIntentionQuestionsToTheSession() throws Exception {
        SessionPlayerTest.device();
        SessionPlayerTest.signIn();
        LandingOpenRelaxed landing = SessionPlayerTest.start(LandingOpenRelaxed.class, null);
        click(landing, R.id.playSession);
        IntentionSettingTree1a tree1a = next(landing, IntentionSettingTree1a.class);
        click(tree1a, R.id.questionMark3);
        PopIntentionSetting pop = next(tree1a, PopIntentionSetting.class);
        click(pop, R.id.closeBtnImage);
        assertTrue(pop.isFinishing());
        click(tree1a, R.id.yesButton2);
        IntentionSettingTree2a tree2a = next(tree1a, IntentionSettingTree2a.class);
        click(tree2a, R.id.yesButton2);
        IntentionSettingTree2c tree2c = next(tree2a, IntentionSettingTree2c.class);
        click(tree2c, R.id.beginsessionButton);
        started(tree2c, CppOpenRelaxedActivity.class);
        click(tree2a, R.id.yesButton);
        IntentionSettingTree2b tree2b = next(tree2a, IntentionSettingTree2b.class);
        click(tree2b, R.id.beginsessionButton);
        CppOpenRelaxedActivity player = next(tree2b, CppOpenRelaxedActivity.class);

        // Every source reports a length of 600000 ms, ten minutes, so the ten-minute idle below
        // brings playback to its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        click(player, R.id.playButton);
        assertEquals(Set.of(true, false), torch());
        idle(Duration.ofMinutes(10));
        // Forty tries of 100 ms give the progress thread about four seconds, room for two of its
        // checks, to notice the end and finish the player.
        for (int i = 0; i < 40 && !player.isFinishing(); i++) { // the player's progress thread looks every 2 s
            Thread.sleep(100);
            idle(Duration.ZERO);
        }
        started(player, NewBadge.class);
        assertEquals(Set.of(false), torch());
    }
}
