/*
 * Runs FileUtil's public calls against real files: objects and bytes stored in the cache or
 * external storage, zipping and unzipping a folder tree, gzip decoding, MD5 digests, a
 * number-to-bytes conversion and recursive deletion. Trees are built in a TemporaryFolder that
 * JUnit removes after each test. tearDown unregisters the application from the default EventBus,
 * which the app started from its manifest joins, so no registration carries into the next test.
 */
package org.cocos2dx.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.entity.ErrorInfo;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Job 9: FileUtil's public calls, with the app started from its manifest. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(RuntimeEnvironment.getApplication());
    }

    /**
     * Makes the parent folders before writing and returns the file, so the call can sit inside an
     * assertion.
     */
    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        FileUtil.byteToFile(text.getBytes(), file.getPath());
        return file;
    }

    @Test
    public void objectsAndBytesAreKeptInTheCache() {
        ArrayList<String> list = new ArrayList<>(Arrays.asList("a", "b"));
        // The list must round-trip through the cache under the same folder and key, and clearing
        // that key must make the next read give null.
        assertTrue(FileUtil.writeObj2Disk("objs", "list", list, new ErrorInfo()));
        assertEquals(list, FileUtil.readObjFromDisk("objs", "list", null));
        FileUtil.clearObjOnDisk("objs", "list");
        assertNull(FileUtil.readObjFromDisk("objs", "list", null));

        // writeFileToDisk2 is expected to succeed while external storage reports mounted, and to
        // return false once it reports unmounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(FileUtil.writeFileToDisk2("data.bin", new byte[]{1, 2, 3}));
        assertArrayEquals(new byte[]{1, 2, 3}, FileUtil.readFile("data.bin"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertFalse(FileUtil.writeFileToDisk2("other.bin", new byte[]{1}));
    }

    @Test
    public void zipThenUnzipGivesTheTreeBack() throws Exception {
        File source = tmp.newFolder("source");
        write(new File(source, "a.txt"), "top");
        write(new File(source, "sub/b.txt"), "inner");
        File archive = new File(tmp.getRoot(), "tree.zip");

        // Zipping must keep sub/b.txt's path relative to the source folder, so unzipping rebuilds
        // the same tree under target.
        FileUtil.zip(archive.getPath(), source.getPath());
        File target = new File(tmp.getRoot(), "target");
        FileUtil.unzip(archive.getPath(), target.getPath() + "/");

        assertArrayEquals("top".getBytes(), FileUtil.getFileBytes(new File(target, "a.txt").getPath()));
        assertArrayEquals("inner".getBytes(), FileUtil.getFileBytes(new File(target, "sub/b.txt").getPath()));
    }

    @Test
    public void unzipSkipsAnEntryOutsideTheTargetAndMakesAnEntrysFolder() throws Exception {
        File archive = tmp.newFile("evil.zip");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive));
        // "../x" would resolve to tmp's root beside target and must be skipped; sub/in.txt has no
        // entry of its own for its folder, which unzip must still create.
        for (String name : new String[]{"../x", "sub/in.txt", "ok.txt"}) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(1);
            zip.closeEntry();
        }
        zip.close();
        File target = new File(tmp.getRoot(), "target");

        FileUtil.unzip(archive.getPath(), target.getPath() + "/");

        assertFalse(new File(tmp.getRoot(), "x").exists());
        assertTrue(new File(target, "sub/in.txt").exists());
        assertTrue(new File(target, "ok.txt").exists());
    }

    @Test
    public void gzipAndMd5() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bytes);
        gzip.write("notes".getBytes());
        gzip.close();
        assertArrayEquals("notes".getBytes(), FileUtil.gzipUncompress(bytes.toByteArray()));
        // Bytes that are not gzip data must give null rather than throw.
        assertNull(FileUtil.gzipUncompress("notes".getBytes()));

        // The expected MD5 hex digest of the three bytes "abc", in lower case.
        assertEquals("900150983cd24fb0d6963f7d28e17f72",
                FileUtil.getMD5CheckSum(write(tmp.newFile("abc.txt"), "abc")));
    }

    @Test
    public void longToByteArray2KeepsTheValue() {
        // The value 5 is expected in the last byte of the result.
        byte[] bytes = FileUtil.longToByteArray2(5.0);
        assertEquals(5, bytes[bytes.length - 1]);
    }

    @Test
    public void deleteDirectoryRemovesATree() throws Exception {
        File tree = tmp.newFolder("tree");
        write(new File(tree, "sub/deeper/c.txt"), "c");

        assertTrue(FileUtil.deleteDirectory(tree.getPath()));
        assertFalse(tree.exists());
        // The folder is gone, so a second delete returns false.
        assertFalse(FileUtil.deleteDirectory(tree.getPath()));
    }
}
