/*
 * Performs one background trimming pass over a FileCache directory. It first deletes expired
 * files. It then deletes files in FileAgeComparator order until the total size is at most maxSize,
 * with a cap on how many deletions one pass may make. All errors are swallowed.
 */
package taldatec.messi.cache;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class CacheTrimmer implements Runnable {
	final FileCache cache;

	CacheTrimmer(FileCache cache) {
		this.cache = cache;
	}

	@Override
	public void run() {
		try {
			File dir = this.cache.cacheDir;
			// If the directory is missing and cannot be recreated, there is nothing to trim.
			if (!dir.exists() && !dir.mkdirs()) {
				return;
			}

			File[] files = this.cache.listCachedFiles();
			if (files == null)
				return;

			// Limits the size loop: after this many iterations the pass returns even if the cache
			// is still too large.
			int trimmingCount = 10000;

			List<File> candidates = new ArrayList<File>();
			long totalSize = 0;

			for (int i = 0; i < files.length; i++) {
				File f = files[i];
				if (this.cache.isExpired(f)) {
					try {
						f.delete();
					} catch (Throwable e) {
					}
					continue;
				}

				// When maxSize is not positive, no files are collected, so the size loop below
				// finds an empty iterator and stops at once.
				if (!f.exists() || this.cache.maxSize == -1
						|| this.cache.maxSize <= 0)
					continue;

				totalSize += f.length();
				candidates.add(f);
			}

			// check the size
			Collections.sort(candidates, new FileAgeComparator(this.cache));
			Iterator<File> iterator = candidates.iterator();
			// With maxSize 100 and files of 60, 50 and 40 bytes (total 150), the first file in
			// sorted order is deleted. Deletion continues until the total is 100 or less.
			while (totalSize > this.cache.maxSize && iterator.hasNext()) {
				try {
					File f = iterator.next();
					totalSize -= f.length();
					iterator.remove();
					try {
						f.delete();
					} catch (Throwable e) {
					}
				} catch (Throwable e) {
				}

				if (--trimmingCount < 0)
					return;
			}
		} catch (Throwable e) {
		}
	}
}
