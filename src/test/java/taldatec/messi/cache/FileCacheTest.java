/*
 * Tests FileCache's trimming and root checks on a temporary folder, using 10-byte files with
 * backdated modification times and waiting for the expected deletions. Each test passes -1 for the
 * limit it does not exercise.
 */
package taldatec.messi.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileCacheTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File cached(File dir, String name, long ageMillis) throws IOException {
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[10]);
		out.close();
		file.setLastModified(System.currentTimeMillis() - ageMillis);
		return file;
	}

	private static void awaitDeleted(File file) throws InterruptedException {
		// Deletion can finish after the constructor returns, so this polls up to 500 times at 10
		// ms before asserting.
		for (int tries = 0; file.exists() && tries < 500; tries++) {
			Thread.sleep(10);
		}
		assertFalse(file.exists());
	}

	@Test
	public void sizeLimitDeletesTheOldestUntilTheRestFit() throws Exception {
		File dir = folder.getRoot();
		File newest = cached(dir, "newest", 1000);
		File oldest = cached(dir, "oldest", 3000);
		File middle = cached(dir, "middle", 2000);
		// Three 10-byte files total 30 bytes against a limit of 20. Dropping the oldest leaves 20
		// bytes, which fits. The files are created out of age order, so the sort is exercised.
		new FileCache(dir, 20, -1);
		awaitDeleted(oldest);
		assertTrue(middle.exists());
		assertTrue(newest.exists());
	}

	@Test
	public void ageLimitDeletesFilesUntouchedForLonger() throws Exception {
		File dir = folder.getRoot();
		File old = cached(dir, "old", 600000);
		File fresh = cached(dir, "fresh", 0);
		// The limit is 60000 ms, and the files are 600000 ms and 0 ms old.
		FileCache cache = new FileCache(dir, -1, 60000);
		awaitDeleted(old);
		assertTrue(fresh.exists());
		assertEquals(fresh, cache.getFile("fresh"));
	}

	@Test
	public void missingDirectoryIsMadeAndBadRootsThrow() throws Exception {
		File missing = new File(folder.getRoot(), "a/b");
		new FileCache(missing, -1, -1);
		assertTrue(missing.isDirectory());
		// A null root and a path that is an ordinary file must both be rejected with an
		// IOException.
		for (File root : new File[] { null, folder.newFile("plain") }) {
			try {
				new FileCache(root, -1, -1);
				fail("no IOException for " + root);
			} catch (IOException expected) {
			}
		}
	}
}
