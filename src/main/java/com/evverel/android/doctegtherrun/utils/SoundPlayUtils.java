/*
 * The first init builds one SoundPool of at most two streams and loads the four prompts into it,
 * keyed by prompt number. Later init calls return at once. play does nothing before init or for a
 * number with no sound, such as 3.
 */
package com.evverel.android.doctegtherrun.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.evverel.android.doctegtherrun.R;

/**
 * The short prompts of the run screens, loaded once at start-up: 1 paused, 2 resumed,
 * 4 run finished, 5 run started.
 */
public class SoundPlayUtils {
    private static SoundPool soundPool;
    /** Prompt number -> sound id in the pool. */
    private static final SparseIntArray sounds = new SparseIntArray();

    public static synchronized void init(Context context) {
        if (soundPool != null) {
            return;
        }
        soundPool = new SoundPool.Builder().setMaxStreams(2).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()).build();
        Context app = context.getApplicationContext();
        sounds.put(1, soundPool.load(app, R.raw.util_run_pause, 1));
        sounds.put(2, soundPool.load(app, R.raw.util_run_resume, 1));
        sounds.put(4, soundPool.load(app, R.raw.util_run_end, 1));
        sounds.put(5, soundPool.load(app, R.raw.util_run_start, 1));
    }

    public static void play(int prompt) {
        if (soundPool != null && sounds.indexOfKey(prompt) >= 0) {
            // Full volume on both channels, priority 0, no loop, normal rate; SoundPool loads in
            // the background, so a play just after init may be silent.
            soundPool.play(sounds.get(prompt), 1, 1, 0, 0, 1);
        }
    }
}
