/*
 * Stand-in for the outside ID3 library de.vdheide.mp3, which no registry serves:
 * only what this project calls. Thrown when a field is asked of a file without a tag.
 */
package de.vdheide.mp3;

public class NoID3TagException extends Exception {
}
