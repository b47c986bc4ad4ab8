/*
 * Stand-in for the outside ID3 library de.vdheide.mp3, which no registry serves:
 * only the members this project calls. The tag is read by the mp3agic library.
 */
package de.vdheide.mp3;

import com.mpatric.mp3agic.BaseException;
import com.mpatric.mp3agic.BufferTools;
import com.mpatric.mp3agic.ID3v1;
import com.mpatric.mp3agic.ID3v1Tag;
import com.mpatric.mp3agic.ID3v2TagFactory;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The ID3 tag of one file: an ID3v2 tag at its start, else an ID3v1 tag at its end.
 */
public class ID3 {

	private File file;

	public ID3(File file) {
		this.file = file;
	}

	/**
	 * @return True if the file has an ID3 tag.
	 */
	public boolean checkForTag() throws IOException {
		return readTag() != null;
	}

	public String getArtist() throws IOException, NoID3TagException {
		return orEmpty(tag().getArtist());
	}

	public String getAlbum() throws IOException, NoID3TagException {
		return orEmpty(tag().getAlbum());
	}

	public String getTitle() throws IOException, NoID3TagException {
		return orEmpty(tag().getTitle());
	}

	public String getYear() throws IOException, NoID3TagException {
		return orEmpty(tag().getYear());
	}

	private static String orEmpty(String field) {
		return field == null ? "" : field;
	}

	private ID3v1 tag() throws IOException, NoID3TagException {
		ID3v1 tag = readTag();
		if (tag == null)
			throw new NoID3TagException();
		return tag;
	}

	/**
	 * @return The file's tag, or null when it has none.
	 */
	private ID3v1 readTag() throws IOException {
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			byte[] bytes = new byte[(int) Math.min(in.length(), 10)];
			in.readFully(bytes);
			try {
				ID3v2TagFactory.sanityCheckTag(bytes);
				// Header, tag size as a synchsafe integer, and room for a footer.
				int size = 20 + BufferTools.unpackSynchsafeInteger(bytes[6], bytes[7], bytes[8], bytes[9]);
				bytes = new byte[(int) Math.min(in.length(), size)];
				in.seek(0);
				in.readFully(bytes);
				return ID3v2TagFactory.createTag(bytes);
			} catch (BaseException e) {
				// No readable ID3v2 tag: look for an ID3v1 tag.
			}
			if (in.length() < ID3v1Tag.TAG_LENGTH)
				return null;
			bytes = new byte[ID3v1Tag.TAG_LENGTH];
			in.seek(in.length() - ID3v1Tag.TAG_LENGTH);
			in.readFully(bytes);
			try {
				return new ID3v1Tag(bytes);
			} catch (BaseException e) {
				return null;
			}
		}
	}
}
