/*
 * Stand-in for the jsresources recorder, which no registry serves: a thread that writes what a
 * capture line delivers to an audio file until stopRecording. Without a line (these machines have
 * no sound device) it records nothing.
 */
package org.jsresources.apps.chat;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.TargetDataLine;

public class EnregistreurAudio extends Thread {

	private TargetDataLine ligne;
	private AudioFileFormat.Type type;
	private File fichier;

	public EnregistreurAudio(TargetDataLine ligne, AudioFileFormat.Type type, File fichier) {
		super("Enregistrement de " + fichier);
		this.ligne = ligne;
		this.type = type;
		this.fichier = fichier;
	}

	public void start() {
		if (ligne != null) {
			ligne.start();
			super.start();
		}
	}

	public void run() {
		try {
			AudioSystem.write(new AudioInputStream(ligne), type, fichier);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void stopRecording() {
		if (ligne != null) {
			ligne.stop();
			ligne.close();
		}
	}
}
