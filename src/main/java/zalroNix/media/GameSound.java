/*
 * Loads sounds and music by id through libGDX and plays, loops, stops and disposes them. Any
 * failure, including an unknown id, is reported through printErr instead of being thrown. One-shot
 * sounds are handed to a daemon worker thread through an Exchanger, so playSound blocks until that
 * thread is waiting, and the worker makes the play call. The worker, exchanger and hand-off
 * objects are static, so each new instance replaces them and interrupts the previous worker.
 * Volumes are multiplied by 0.01, so 50 becomes 0.5.
 */
package zalroNix.media;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Exchanger;

import zalroNix.control.GameDebugging;

public class GameSound extends GameDebugging
{
	private final HashMap<String, Sound> soundList = new HashMap<String, Sound>();
	private final HashMap<String, Music> musicList = new HashMap<String, Music>();
	
	/**
	 * Static, so shared by every instance; only the newest constructor's thread and exchanger are
	 * in use.
	 */
	private static playSoundData playSoundDataAll;
	private static playSoundData playSoundDataAllClone;
	private static Exchanger<playSoundData> soundDataExchanger;
	private static Thread soundDataThread;
	
	private static class playSoundData
	{
		public float localVolume;
		public Sound localSound;
	}
	
	public GameSound()
	{
		playSoundDataAll = new playSoundData();
		playSoundDataAllClone = new playSoundData();
		soundDataExchanger = new Exchanger<GameSound.playSoundData>();
		// Stops the worker left by an earlier instance; its blocked exchange throws
		// InterruptedException, and its loop returns.
		if(soundDataThread != null)
		{
			soundDataThread.interrupt();
		}
		soundDataThread = new Thread(new Runnable() 
		{
			public void run() 
			{
				while(true)
				{
					try 
					{
						// The worker offers null and receives the caller's data; the caller gets
						// null back.
						playSoundDataAllClone = soundDataExchanger.exchange(null);
						// An unknown id yields a null sound, which is skipped here.
						if(playSoundDataAllClone != null && playSoundDataAllClone.localSound != null)
						{
							playSoundDataAllClone.localSound.play(playSoundDataAllClone.localVolume);
						}
					} 
					catch (InterruptedException e) 
					{
						return;
					}
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			}
		});
		
		// Daemon, so the waiting worker does not keep the JVM alive at exit.
		soundDataThread.setDaemon(true);
		soundDataThread.start();
	}
	
	public void addSound(String id, String path)
	{
		try
		{
			Sound sound = Gdx.audio.newSound(Gdx.files.internal(path));
			soundList.put(id, sound);
		}
		catch(Exception e)
		{
			printErr("Error add sound");
		}
	}
	
	public void removeSound(String id)
	{
		try
		{
			Sound localSound = soundList.get(id);
			
			localSound.stop();
			localSound.dispose();
            soundList.remove(id);
		}
		catch(Exception e)
		{
			printErr("Error remove sound");
		}
	}
	
	public void playSound(String id, float volume)
	{
		try
		{
			// A fresh object per call, so a later call does not overwrite data the worker is still
			// reading.
			playSoundDataAll = new playSoundData();
			playSoundDataAll.localVolume = 0.01f * volume;
			playSoundDataAll.localSound = soundList.get(id);
			// Blocks until the worker is ready to take the data.
			soundDataExchanger.exchange(playSoundDataAll);
		}
		catch(Exception e)
		{
			printErr("Error play sound");
		}
	}
	
	
	
	public void repeatSound(String id, int volume)
	{
		try
		{
			float localVolume = 0.01f * volume;
			Sound localSound = soundList.get(id);
			// Keeps looping until stopSound; an unknown id throws NullPointerException here, which
			// is caught.
			localSound.loop(localVolume);
		}
		catch(Exception e)
		{
			printErr("Error play sound");
		}
	}	
	
	public void stopSound(String id)
	{
		try
		{
			Sound localSound = soundList.get(id);
			localSound.stop();
		}
		catch(Exception e)
		{
			printErr("Error stop sound");
		}
	}
	
	public void addMusic(String id, String path)
	{
		try
		{
			Music music = Gdx.audio.newMusic(Gdx.files.internal(path));
			musicList.put(id, music);
		}
		catch(Exception e)
		{
			printErr("Error add music");
		}
	}
	
	public void repeatMusic(String id)
	{
		try
		{
			Music localSound = musicList.get(id);
			localSound.setLooping(true);
		}
		catch(Exception e)
		{
			printErr("Error repeat music");
		}
	}
	
	public void volumeMusic(String id, float volume)
	{
		try
		{
			float localVolume = 0.01f * volume;
			Music localSound = musicList.get(id);
			localSound.setVolume(localVolume);
		}
		catch(Exception e)
		{
			printErr("Error volume music");
		}
	}
	
	public void playMusic(String id)
	{
		try
		{
			Music localSound = musicList.get(id);
			localSound.play();
		}
		catch(Exception e)
		{
			printErr("Error play music");
		}
	}
	
	public void removeMusic(String id)
	{
		try
		{
			Music localSound = musicList.get(id);
			
			localSound.stop();
			localSound.dispose();
            musicList.remove(id);
		}
		catch(Exception e)
		{
			printErr("Error remove music");
		}
	}
	
	public void stopMusic(String id)
	{
		try
		{
			Music localSound = musicList.get(id);
			localSound.stop();
		}
		catch(Exception e)
		{
			printErr("Error stop music");
		}
	}
	
	public void clean()
	{
		try
		{
			// Each sound is stopped before disposal, and the maps are cleared only after their
			// loops, so they are not modified during iteration.
			for(Map.Entry<String, Sound> entrySound : soundList.entrySet()) 
	        {
				Sound localSound = soundList.get(entrySound.getKey());				
				localSound.stop();
				localSound.dispose();			
	        }
	        
	        soundList.clear();
	        
	        for(Map.Entry<String, Music> entryMusic : musicList.entrySet()) 
	        {
	        	Music localSound = musicList.get(entryMusic.getKey());				
				localSound.stop();
				localSound.dispose();			
	        }
	        
	        musicList.clear();
		}
		catch(Exception e)
		{
			printErr("Error cleaning sound and music");
		}
	}
}
