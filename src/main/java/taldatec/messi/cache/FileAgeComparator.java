/*
 * Sorts files by last-modified time, oldest first, using Long.compare, so even far-apart
 * timestamps cannot overflow the result.
 */
package taldatec.messi.cache;

import java.io.File;
import java.util.Comparator;

/**
 * Orders a cache's files oldest first by last-modified time, so that the trimmer deletes the
 * oldest first.
 */
class FileAgeComparator implements Comparator<File> {
	FileAgeComparator(FileCache cache) {
	}

	@Override
	public int compare(File a, File b) {
		return Long.compare(a.lastModified(), b.lastModified());
	}
}
