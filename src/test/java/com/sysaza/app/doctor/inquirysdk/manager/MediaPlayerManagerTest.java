/*
 * Plays the ring through the MediaPlayerManager singleton on Robolectric's ShadowMediaPlayer and
 * checks its looping, restart and stop behaviour and the result it reports. A create listener
 * collects every shadow player, so the test can check that each one is released. tearDown stops
 * playback and resets the shadow data sources and listener, because the manager instance is shared
 * between tests.
 */
package com.sysaza.app.doctor.inquirysdk.manager;

import android.content.res.AssetFileDescriptor;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerManagerTest {
    private final MediaPlayerManager player = MediaPlayerManager.getInstance();
    private final List<Boolean> done = new ArrayList<>();

    @After
    public void tearDown() {
        player.stopPlay();
        DataSource.reset();
        ShadowMediaPlayer.setCreateListener(null);
    }

    @Test
    public void ringLoopsUntilStopped() throws Exception {
        List<ShadowMediaPlayer> made = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> made.add(shadow));
        // the data source is named by its offset, so only phonering.mp3 has media info
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        AssetFileDescriptor ring = RuntimeEnvironment.getApplication().getAssets().openFd("phonering.mp3");
        // The ring asset gets a duration of 1000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ring.getFileDescriptor(), ring.getStartOffset(),
                ring.getLength()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        player.startPlay(done::add);
        // started again while ringing: the first ring is released
        player.startPlay(done::add);
        assertTrue(player.isPlaying());
        // Five seconds is five times the ring's length, yet it still plays, so the ring loops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(player.isPlaying());
        assertTrue(done.isEmpty());
        player.stopPlay();
        assertFalse(player.isPlaying());
        // Stopping reports false exactly once, and the ring replaced by the second start reports
        // nothing.
        assertEquals(Collections.singletonList(false), done);
        // Every player created, including the replaced one, must end in the END state, meaning it
        // was released.
        for (ShadowMediaPlayer p : made) assertEquals(ShadowMediaPlayer.State.END, p.getState());
    }

    @Test
    public void failedStartReportsFalse() {
        // no media info for the asset: the player cannot be set up
        player.startPlay(done::add);
        assertFalse(player.isPlaying());
        // A failed setup reports false once and leaves nothing playing.
        assertEquals(Arrays.asList(false), done);
    }
}
