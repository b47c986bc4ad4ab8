package helper;

import de.vdheide.mp3.ID3;
import de.vdheide.mp3.NoID3TagException;

import java.io.File;
import java.io.IOException;

public class IDv3 {
	
	public IDv3 () {}
	
	/**
	 * Check if a MP3 file has an ID3 tag.
	 * 
	 * @param ID3file
	 *            The MP3 file.
	 * @return True if an ID3 tag is present, otherwise false.
	 * @throws IOException
	 *             In case of IO errors.
	 */
	public boolean hasTag(File ID3file) throws IOException {
		ID3 id3 = new ID3(ID3file);
		return id3.checkForTag();
	}

	/**
	 * Reads the artist of this file.
	 * 
	 * @param ID3file
	 * @return The name of the artist.
	 * @throws IOException
	 *             In case of IO errors.
	 * @throws NoID3TagException
	 *             Gets thrown when this is tried on files without an ID3 Tag.
	 */
	public String readArtist(File ID3file) throws IOException,
			NoID3TagException {
		ID3 id3 = new ID3(ID3file);
		return id3.getArtist();
	}

	/**
	 * Read the album of this file
	 * 
	 * @param ID3file
	 * @return The name of the album
	 * @throws IOException
	 *             In case of IO errors.
	 * @throws NoID3TagException
	 *             Gets thrown when this is tried on files without an ID3 Tag.
	 */
	public String readAlbum(File ID3file) throws IOException,
			NoID3TagException {
		ID3 id3 = new ID3(ID3file);
		return id3.getAlbum();
	}
	
	/**
	 * Reads the title of this file.
	 * 
	 * @param ID3file
	 * @return The title of this song
	 * @throws IOException
	 *             In case of IO errors.
	 * @throws NoID3TagException
	 *             Gets thrown when this is tried on files without an ID3 Tag.
	 */
	public String readTitle(File ID3file) throws IOException,
			NoID3TagException {
		ID3 id3 = new ID3(ID3file);
		return id3.getTitle();
	}

	/**
	 * Reads the year of this file.
	 * 
	 * @param ID3file
	 * @return The year of publication.
	 * @throws IOException
	 *             In case of IO errors.
	 * @throws NoID3TagException
	 *             Gets thrown when this is tried on files without an ID3 Tag.
	 */
	public String readYear(File ID3file) throws IOException,
			NoID3TagException {
		ID3 id3 = new ID3(ID3file);
		return id3.getYear();
	}

}
