/*
 * Tests Util's external storage writes and reads, closeStream and getLanguageCode under
 * Robolectric, with external storage mounted before each test.
 */
package com.nornelor.unityplugins.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UtilTest
{
	@Before
	public void mountExternalStorage()
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void writesUnderExternalStorageAndReturnsItsRoot() throws IOException
	{
		String root = Environment.getExternalStorageDirectory().toString();

		// The write returns the storage root, not the path of the file it made, and it creates the
		// nested folders it needs.
		assertEquals(root, Util.writeFileInExternalStorage("saves/slot1", "game.txt", "level 3"));
		assertEquals("level 3", new String(Files.readAllBytes(new File(root, "saves/slot1/game.txt").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void readsByPathKeepingLineBreaks()
	{
		Util.writeFileInExternalStorage("saves", "game.txt", "level 3\nscore 120\n");

		assertTrue(Util.isExternalStorageReadable());
		// Line breaks, including the final one, must come back unchanged.
		assertEquals("level 3\nscore 120\n", Util.readFileFromExternalStorage("saves/game.txt"));
	}

	@Test
	public void readsGiveNullForAMissingFileOrUnmountedStorage()
	{
		Context context = RuntimeEnvironment.getApplication();
		Util.writeFileInExternalStorage("saves", "game.txt", "level 3");
		assertNull(Util.readFileFromExternalStorage("saves/none.txt"));
		assertNull(Util.readFileFromExternalStorage(context, "saves", "none.txt"));

		// Once storage is unmounted, readability is false and the read gives null even though the
		// file still exists.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(Util.isExternalStorageReadable());
		assertNull(Util.readFileFromExternalStorage("saves/game.txt"));
	}

	@Test
	public void readsFromTheAppsExternalFilesFolder() throws IOException
	{
		Context context = RuntimeEnvironment.getApplication();
		// getExternalFilesDir creates the folder, so the file can be written without making the
		// folder first.
		Files.write(new File(context.getExternalFilesDir("notes"), "today.txt").toPath(), "first\nsecond".getBytes(StandardCharsets.UTF_8));

		assertEquals("first\nsecond", Util.readFileFromExternalStorage(context, "notes", "today.txt"));
	}

	@Test
	public void closeStreamClosesOutputAndIgnoresOtherObjects() throws IOException
	{
		ByteArrayOutputStream target = new ByteArrayOutputStream();
		BufferedOutputStream output = new BufferedOutputStream(target);
		output.write(7);
		Util.closeStream(output);
		// The buffered byte reaches target only on flush or close, so a size of 1 shows that
		// closeStream closed the stream.
		assertEquals(1, target.size());

		// A Reader and a null are both accepted without an exception.
		Util.closeStream(new StringReader("ignored"));
		Util.closeStream(null);
	}

	@Test
	public void languageCodeIsLowercasedAndEnglishForNull()
	{
		assertEquals("pt", Util.getLanguageCode("PT"));
		assertEquals("en", Util.getLanguageCode(null));
	}
}
