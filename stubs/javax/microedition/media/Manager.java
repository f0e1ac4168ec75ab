/*
 * Stand-in for the phone's tone device, not MicroEmulator's own Manager: the emulator has no tone
 * device, and its createPlayer(String) returns null. This class stands ahead of microemu-midp on the
 * classpath (both compile into target/classes first), so it takes the emulator's place. Its player
 * plays nothing: start prints each note and rest of the sequence it was given, with its duration,
 * then tells its listeners that the end of the media is reached.
 */
package javax.microedition.media;

import java.io.IOException;

import javax.microedition.media.control.ToneControl;

public final class Manager {

	public static final String TONE_DEVICE_LOCATOR = "device://tone";

	public static Player createPlayer(String locator) throws IOException, MediaException {
		if (!TONE_DEVICE_LOCATOR.equals(locator))
			throw new MediaException("No player for " + locator);
		return new TonePlayer();
	}

	/** A player for the tone device; it is its own ToneControl. */
	static class TonePlayer implements Player, ToneControl {
		private byte[] sequence;
		private final java.util.Vector listeners = new java.util.Vector();

		public void setSequence(byte[] sequence) {
			this.sequence = sequence;
		}

		/** Prints the note and duration pairs that follow the VERSION and TEMPO events. */
		public void start() throws MediaException {
			if (sequence == null)
				throw new MediaException("No sequence set");
			int i = 0;
			while (i + 1 < sequence.length && (sequence[i] == VERSION || sequence[i] == TEMPO))
				i += 2;
			for (; i + 1 < sequence.length; i += 2) {
				String note = sequence[i] == SILENCE ? "rest" : "note " + sequence[i];
				System.out.println("tone: " + note + " for " + sequence[i + 1]);
			}
			for (int l = 0; l < listeners.size(); l++)
				((PlayerListener) listeners.elementAt(l)).playerUpdate(this, PlayerListener.END_OF_MEDIA, null);
		}

		public Control getControl(String type) {
			return "ToneControl".equals(type) || ToneControl.class.getName().equals(type) ? this : null;
		}

		public Control[] getControls() {
			return new Control[] { this };
		}

		public void realize() {
		}

		public void prefetch() {
		}

		public void stop() {
		}

		public void deallocate() {
		}

		public void close() {
			System.out.println("tone: closed");
		}

		public long setMediaTime(long now) {
			return 0;
		}

		public long getMediaTime() {
			return 0;
		}

		public int getState() {
			return REALIZED;
		}

		public long getDuration() {
			return TIME_UNKNOWN;
		}

		public String getContentType() {
			return "audio/x-tone-seq";
		}

		public void setLoopCount(int count) {
		}

		public void addPlayerListener(PlayerListener listener) {
			listeners.addElement(listener);
		}

		public void removePlayerListener(PlayerListener listener) {
		}
	}
}
