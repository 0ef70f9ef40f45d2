/*
 * Plays named .wav files from a sound folder under the working directory. Unless the sound mode is
 * 1 (it starts at 0), only sounds flagged as important play. Each play first tries an applet
 * AudioClip, stopping the previous one. If that throws, it falls back to a javax.sound Clip and
 * closes the previous Clip.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.io.File;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public final class SoundPlayer implements Themed
{
	private int soundMode = 0;

	private Clip clip;

	private static String soundDirectory = "." + File.separator + "sound" + File.separator;

	private AudioClip audioClip = null;

	public final void play(String audioClipName, boolean isImportant)
	{
		if ((soundMode == 1 || isImportant)) {
			if (!playAudioClip(audioClipName))
				playClip(audioClipName);
		}
	}

	private boolean playAudioClip(String audioClipName)
	{
		try
		{
			if (audioClip != null) {
				audioClip.stop();
			}
			audioClip = Applet.newAudioClip(new File(soundDirectory + audioClipName + ".wav").toURI().toURL());
			audioClip.play();
			return true;
		}
		catch (Exception e) {
			// Any exception here returns false, which sends play to the Clip path; a failure there
			// is ignored.
			return false;
		}
	}

	private boolean playClip(String audioClipName)
	{
		try
		{
			AudioInputStream ais = AudioSystem.getAudioInputStream(new File(soundDirectory + audioClipName + ".wav"));
			// A new Clip is opened for each call; the previous one is closed first.
			if (clip != null) {
				clip.close();
			}
			clip = AudioSystem.getClip();
			clip.open(ais);
			ais.close();
			clip.start();
			return true;
		}
		catch (Exception e) {
		}
		return false;
	}

	public final void setSoundMode(int mode)
	{
		soundMode = mode;
	}
}
