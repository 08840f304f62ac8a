/*
 * Stand-in for the jsresources sound player, which no registry serves: it plays a WAV file through
 * javax.sound and returns when the sound has ended. Where the machine has no sound device, or the
 * file cannot be read, it plays nothing.
 */
package org.jsresources.apps.chat;

import java.io.File;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public class PlayWave {

	private String fichier;

	public PlayWave(String fichier) {
		this.fichier = fichier;
	}

	public void joue() {
		try (AudioInputStream son = AudioSystem.getAudioInputStream(new File(fichier))) {
			Clip clip = AudioSystem.getClip();
			clip.open(son);
			clip.start();
			Thread.sleep(clip.getMicrosecondLength() / 1000);
			clip.close();
		} catch (Exception e) {
			System.out.println("PlayWave : " + fichier + " non joué (" + e + ")");
		}
	}
}
