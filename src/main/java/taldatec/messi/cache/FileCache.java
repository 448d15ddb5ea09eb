/*
 * Keeps a directory-backed file cache with an optional size limit and age limit. The constructor
 * checks the root, creates the directory and, when a limit is positive, starts a CacheTrimmer
 * thread. The path helpers only build names and do not check whether the files exist.
 */
package taldatec.messi.cache;

import java.io.File;
import java.io.IOException;

public class FileCache {
	File cacheDir;

	/**
	 * Package-private so CacheTrimmer can read it. A value of -1 or any non-positive value means
	 * no size limit.
	 */
	long maxSize = -1;
	/**
	 * Measured in milliseconds against the file's lastModified time. Non-positive values disable
	 * expiry.
	 */
	private long maxAge = -1;

	public FileCache(File root, long maxSize, long maxAge) throws IOException {
		if (root == null) {
			throw new IOException("directory must not be null");
		}
		if (root.exists() && !root.isDirectory()) {
			throw new IOException("please set a file cache directory");
		}
		this.cacheDir = root;

		this.maxSize = maxSize;
		this.maxAge = maxAge;

		this.createCacheDirectory();
		this.startTrimmer();
	}

	boolean isExpired(File file) {
		// With maxAge 60000, a file last modified 90000 ms ago gives a timeDiff of 90000, which is
		// over the limit, so the file counts as expired.
		if (file == null || this.maxAge == -1 || this.maxAge <= 0)
			return false;

		long timeDiff = System.currentTimeMillis() - file.lastModified();
		return timeDiff > this.maxAge;
	}

	private void createCacheDirectory() {
		try {
			if (this.cacheDir != null && !this.cacheDir.exists()) {
				this.cacheDir.mkdirs();
			}
		} catch (Throwable e) {
		}
	}

	private void startTrimmer() {
		try {
			// Returns without a thread only when both limits are non-positive; the -1 checks fall
			// inside that case.
			if ((this.maxSize == -1) && (this.maxAge == -1)
					|| (this.maxSize <= 0 && this.maxAge <= 0))
				return;
			Thread t = new Thread(new CacheTrimmer(this));
			t.start();
		} catch (Throwable e) {
		}
	}

	public String getFilePath(String fileNameToGet) {
		// The name is appended after "/" as given, with no checks.
		return this.cacheDir.getAbsolutePath() + "/" + fileNameToGet;
	}

	public File[] listCachedFiles() {
		// File.listFiles returns null when the path is not a directory or cannot be read.
		// CacheTrimmer checks for that null.
		return this.cacheDir.listFiles();
	}

	public File getFile(String fileNameToGet) {
		File result = null;
		try {
			// The File is returned whether or not it exists on disk. The result stays null only if
			// building the path throws.
			result = new File(this.getFilePath(fileNameToGet));
		} catch (Throwable e) {
		}
		return result;
	}
}
