/*
 * Plays the drum app's sounds through two SoundPools: one for eight tracks that can sound
 * together, and one single-stream pool for short effects. The constructor loads every sample once,
 * and a shared instance is created by init or getInstance. Each play method records the new stream
 * id, which the matching stop method uses later. release frees both pools and clears the shared
 * instance, so the next getInstance builds and loads everything again.
 */
package com.ixterix.electrodrum;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.ixterix.trumpet.R;

public class SoundPlayer {

    public static SoundPlayer instance;
    /**
     * Allows up to 10 streams at once, so all eight tracks can overlap.
     */
    public SoundPool trackPool;
    /**
     * Only one stream, so starting an effect while another plays lets the pool stop one of them.
     */
    public SoundPool effectPool;
    Context context;

	private final int track1SoundId;
	private final int track2SoundId;
    private final int track3SoundId;
    private final int track4SoundId;
    private final int track5SoundId;
    private final int track6SoundId;
    private final int track7SoundId;
    private final int track8SoundId;
    /**
     * Sample ids returned by load; they are fixed after construction.
     */
    private final int musicSoundId,jackSoundId,sitarSoundId,chimesSoundId;

	/**
	 * Each holds only the latest stream started for its track, so a stop call ends that stream and
	 * not earlier plays of the same track.
	 */
	private int track1StreamId,track2StreamId,track3StreamId,track4StreamId,track5StreamId,track6StreamId,track7StreamId,track8StreamId;

    public SoundPlayer(Context context) {
        final int maxStreams = 10;
        final int streamType = AudioManager.STREAM_MUSIC;
        final int srcQuality = 1;
        // SoundPool.Builder and AudioAttributes exist from API 21; older devices use the
        // deprecated constructor with STREAM_MUSIC.
        if (Build.VERSION.SDK_INT >= 21) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .build();
            trackPool = new SoundPool.Builder()
                    .setMaxStreams(maxStreams)
                    .setAudioAttributes(audioAttributes)
                    .build();
			effectPool = new SoundPool.Builder()
					.setMaxStreams(1)
					.setAudioAttributes(audioAttributes)
					.build();
        } else {
            trackPool = new SoundPool(maxStreams, streamType, srcQuality);
            effectPool = new SoundPool(1, streamType, srcQuality);
        }
        this.context = context;
		// load returns at once and decodes in the background, so a play call made before decoding
		// finishes may be silent.
		track1SoundId = trackPool.load(this.context, R.raw.track1, 1);
		track2SoundId = trackPool.load(this.context, R.raw.track2, 1);
		track3SoundId = trackPool.load(this.context, R.raw.track3, 1);
		track4SoundId = trackPool.load(this.context, R.raw.track4, 1);
		track5SoundId = trackPool.load(this.context, R.raw.track5, 1);
		track6SoundId = trackPool.load(this.context, R.raw.track6, 1);
		track7SoundId = trackPool.load(this.context, R.raw.track7, 1);
		track8SoundId = trackPool.load(this.context, R.raw.track8, 1);
        musicSoundId =  effectPool.load(this.context, R.raw.music22, 0);
		jackSoundId = effectPool.load(this.context, R.raw.jack_1, 0);
		sitarSoundId = effectPool.load(this.context, R.raw.sitarsound, 0);
		chimesSoundId = effectPool.load(this.context, R.raw.chimes, 0);

    }

    /**
     * Creates the instance only once; later calls keep the first context. There is no locking.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new SoundPlayer(context);
        }
    }
    /**
     * The context is used only when no instance exists yet.
     */
    public static SoundPlayer getInstance(Context context) {
        if (instance == null) {
            init(context);
        }
        return instance;
    }

	public int playTrack1()
	{
		try
		{
			// Full left and right volume, priority 0, no loop, normal rate. The return value is
			// always 0 and does not report playback.
			track1StreamId = trackPool.play(track1SoundId, 1, 1, 0, 0, 1);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}
	public int playTrack2()
	{
		try
		{
			track2StreamId = trackPool.play(track2SoundId, 1, 1, 0, 0, 1);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}
	public int playTrack3()
	{
		try
		{
			track3StreamId = trackPool.play(track3SoundId, 1, 1, 0, 0, 1);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}
	public int playTrack4()
	{
		try
		{
			track4StreamId = trackPool.play(track4SoundId, 1, 1, 0, 0, 1);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}
	public int playTrack5()
	{
		try
		{
			track5StreamId = trackPool.play(track5SoundId, 1, 1, 0, 0, 1);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}
	public int playTrack6()
	{
		try
		{
			track6StreamId = trackPool.play(track6SoundId, 1, 1, 0, 0, 1);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}
	public int playTrack7()
	{
		try
		{
			track7StreamId = trackPool.play(track7SoundId, 1, 1, 0, 0, 1);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}
	public int playTrack8()
	{
		try
		{
			track8StreamId = trackPool.play(track8SoundId, 1, 1, 0, 0, 1);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}

	public int stopTrack1()
	{
		try
		{
			// Stops the last stream recorded by playTrack1; errors are printed and swallowed, and
			// it always returns 0.
			trackPool.stop(track1StreamId);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}
	public int stopTrack2()
	{
		try
		{
			trackPool.stop(track2StreamId);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}
	public int stopTrack3()
	{
		try
		{
			trackPool.stop(track3StreamId);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}
	public int stopTrack4()
	{
		try
		{
			trackPool.stop(track4StreamId);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}         
	public int stopTrack5()
	{
		try
		{
			trackPool.stop(track5StreamId);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}
	public int stopTrack6()
	{
		try
		{
			trackPool.stop(track6StreamId);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}
	public int stopTrack7()
	{
		try
		{
			trackPool.stop(track7StreamId);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}
	public int stopTrack8()
	{
		try
		{
			trackPool.stop(track8StreamId);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}

    public void playMusic() {
        try {
            // Effects play once at fixed volumes below full: 0.7 here, 0.8 for jack and sitar, 0.9
            // for chimes.
            effectPool.play(musicSoundId, 0.7f, 0.7f, 0, 0, 1);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

	public void playJack() {
		try {
			effectPool.play(jackSoundId, 0.8f, 0.8f, 0, 0, 1);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void playSitar() {
		try {
			effectPool.play(sitarSoundId, 0.8f, 0.8f, 0, 0, 1);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	public void playChimes() {
		try {
			effectPool.play(chimesSoundId, 0.9f, 0.9f, 0, 0, 1);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

    /**
     * Both pools are released, and instance is cleared even when an exception occurs; if
     * trackPool.release throws, effectPool is not released.
     */
    public void release() {
        try {
            trackPool.release();
			effectPool.release();
            instance = null;
        }
        catch (Exception ex){
            ex.printStackTrace();
			instance = null;
        }
    }
    
}
