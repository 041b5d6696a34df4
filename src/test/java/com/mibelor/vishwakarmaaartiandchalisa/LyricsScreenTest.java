/*
 * Tests for the lyrics screen ALA: the language button swapping title, text and typeface, the zoom
 * steps and their bounds, scrolling tied to playback, and back. openLyrics goes list, then player,
 * then a title tap, and builds ALA from the intent MPA started. It keeps the player in a field so
 * a test can also drive the music.
 */
package com.mibelor.vishwakarmaaartiandchalisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LyricsScreenTest extends AppTestBase {

    MPA player;

    /**
     * ALA's character sizes are static and the zoom test changes them, so every test resets them
     * to 23 and 19 first.
     */
    @Before
    public void freshSizes() {
        ALA.characterSize1 = 23;
        ALA.characterSize2 = 19;
    }

    /** Opens the player on the given row and taps its title. */
    ALA openLyrics(int row) {
        player = openPlayer(row);
        player.titleView.performClick();
        Intent intent = shadowOf(player).getNextStartedActivity();
        assertEquals(ALA.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ALA.class, intent).setup().get();
    }

    static void tap(android.view.View view, int times) {
        for (int i = 0; i < times; i++) {
            view.performClick();
        }
    }

    @Test
    public void showsTheTracksHindiLyricsAndTheLanguageButtonSwapsThem() {
        // List row 1 maps to database title id 2 here, as the ttl(2, ...) lookups show.
        ALA lyrics = openLyrics(1);
        assertEquals(ttl(2, "ttl_h"), lyrics.tvTitle.getText().toString());
        assertTrue(lyrics.tvText.getText().toString().startsWith("चालीसा"));
        assertEquals(lyrics.typeface, lyrics.tvText.getTypeface());

        lyrics.ivChangeLang.performClick();
        assertEquals(ttl(2, "ttl_e"), lyrics.tvTitle.getText().toString());
        assertTrue(lyrics.tvText.getText().toString().startsWith("Chalisa text"));
        assertEquals(Typeface.SERIF, lyrics.tvText.getTypeface());

        lyrics.ivChangeLang.performClick();
        assertEquals(ttl(2, "ttl_h"), lyrics.tvTitle.getText().toString());
    }

    @Test
    public void zoomStepsByTwoWithinTheBounds() {
        ALA lyrics = openLyrics(0);
        tap(lyrics.ivZoomIn, 1);
        assertEquals(25f, lyrics.tvText.getTextSize(), 0.01f);
        // Trace for the first language: 23 + 2 = 25, and five more taps would reach 35 but stop at
        // 31. Eight zoom-outs from 31 stop at 19, so this language's bounds are 19 and 31.
        tap(lyrics.ivZoomIn, 5);
        assertEquals(31, ALA.characterSize1);
        tap(lyrics.ivZoomOut, 8);
        assertEquals(19, ALA.characterSize1);
        assertEquals(19f, lyrics.tvText.getTextSize(), 0.01f);

        lyrics.ivChangeLang.performClick();
        // After the language swap the second size moves instead: 19 plus six steps stops at 27,
        // and nine steps down stop at 13.
        tap(lyrics.ivZoomIn, 6);
        assertEquals(27, ALA.characterSize2);
        tap(lyrics.ivZoomOut, 9);
        assertEquals(13, ALA.characterSize2);
        assertEquals(13f, lyrics.tvText.getTextSize(), 0.01f);
    }

    @Test
    public void textScrollsOnlyWhileTheMusicPlays() {
        ALA lyrics = openLyrics(0);
        idle(3000);
        int scrolled = lyrics.svText.getScrollY();
        assertTrue(scrolled > 0);

        // The music is paused on the player itself while the lyrics screen stays open.
        player.playButton.performClick();
        idle(3000);
        assertEquals(scrolled, lyrics.svText.getScrollY());
    }

    @Test
    public void backIconReturnsToThePlayer() {
        ALA lyrics = openLyrics(0);
        lyrics.ivBack.performClick();
        assertTrue(lyrics.isFinishing());
        // The position is read after finishing and compared a second later, so scrolling must stop
        // with the back tap.
        int scroll = lyrics.svText.getScrollY();
        idle(1000);
        assertEquals(scroll, lyrics.svText.getScrollY());
    }
}
