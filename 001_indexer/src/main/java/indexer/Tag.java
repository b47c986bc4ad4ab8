package indexer;

import de.vdheide.mp3.NoID3TagException;

import helper.IDv3;

import java.io.File;
import java.io.IOException;

/**
 * This is an end class that handles all tag-related functions.
 * 
 */
public class Tag {

	private IDv3 id3tag;

	/**
	 * Constructor for initializing the Tag-class
	 * 
	 */
	public Tag() {
		id3tag = new IDv3();
	}

	/**
	 * Retrieves the Artist from the MP3 file's ID3 tag.
	 * 
	 * @param file
	 *            The file that will be checked.
	 * @return The name of the artist as a String, will return an empty string
	 *         if no artist can be found.
	 */
	public String getArtist(File file) {
		try {
			if (!id3tag.hasTag(file))
				return "";
			else
				return id3tag.readArtist(file);
		} catch (IOException e) {
			return "";
		} catch (NoID3TagException e) {
			return "";
		}
	}

	/**
	 * Retrieves the Track's title from the MP3 file's ID3 tag.
	 * 
	 * @param file
	 *            The file that will be checked.
	 * @return The name of the track's title as a String, will return an empty
	 *         string if no title can be found.
	 */
	public String getTrack(File file) {
		try {
			if (!id3tag.hasTag(file))
				return "";
			else
				return id3tag.readTitle(file);
		} catch (IOException e) {
			return "";
		} catch (NoID3TagException e) {
			return "";
		}
	}

	/**
	 * Retrieves the Album's name from the MP3 file's ID3 tag.
	 * 
	 * @param file
	 *            The file that will be checked.
	 * @return The name of the album as a String, will return an empty string if
	 *         no album name can be found.
	 */
	public String getAlbum(File file) {
		try {
			if (!id3tag.hasTag(file))
				return "";
			else
				return id3tag.readAlbum(file);
		} catch (IOException e) {
			return "";
		} catch (NoID3TagException e) {
			return "";
		}
	}

}
