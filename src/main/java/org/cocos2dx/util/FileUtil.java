/*
 * Static file helpers for an Android app: reading and writing byte arrays, text and serialized
 * objects, deleting files and directory trees, zipping a folder and unzipping into one, gzip
 * decompression and MD5 checksums. Several methods resolve paths under
 * CommonConstant.getCacheDir() or the app's external files directory, and some write only when
 * external storage reports mounted. Many methods catch their own exceptions and report failure by
 * returning null, false or an empty string; byteToFile and readStream let exceptions propagate.
 * zip names entries relative to the zipped folder with folder entries ending in '/', and unzip
 * rebuilds paths from those names under the target.
 */
package org.cocos2dx.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.application.ContextKeeper;
import org.cocos2dx.entity.ErrorInfo;

public class FileUtil {

	private static String tag;
	private static final String MD5_ALGORITHM = "MD5";
	private static final String HEX_FORMAT = "%02x";

	/**
	 * @Desc 将字符串写入 str.txt（Android Q 及以上写入应用专属目录，否则写入外部存储根目录）
	 * @param txt
	 */
	@Deprecated
	public static void setText(String txt) {
		File sdDir = null;// 定义一个file对象用来存放SD卡的目录
		if (DeviceUtils.hasQ()) { // Android Q 及以上使用应用专属目录
			sdDir = ContextKeeper.getContext().getExternalFilesDir(null);
		} else {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		}

		File file = new File(sdDir, "str.txt");

		FileOutputStream outFile;
		try {
			outFile = new FileOutputStream(file);
			outFile.write(txt.getBytes());
			outFile.close();
			BufferedWriter bwr = new BufferedWriter(new OutputStreamWriter(
					outFile));
			bwr.write(txt, 0, txt.length());
			bwr.flush();
			bwr.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Desc 将字符串写入缓存目录下的 str.txt
	 * @param txt
	 */
	@Deprecated
	public static void setText2(String txt) {
		try {
			FileWriter fw = new FileWriter(CommonConstant.getCachePath()
					+ "/str.txt");
			fw.write(txt);
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * @Desc 根据文件路径得到文件的二制数流
	 * @param filePath
	 * @return 文件内容，读取失败时返回 null
	 */
	public static byte[] getFileBytes(String filePath) {
		// A null or empty path gives null, and so does a directory or a missing path, since
		// isFile() is false for both.
		if (filePath == null || filePath.length() == 0) {
			return null;
		}
		File file = new File(filePath);
		BufferedInputStream in = null;
		byte[] buffbytes = null;

		try {
			if (file.isFile()) {
				// The buffer is sized from file.length() cast to int, so the whole file is held in
				// one array.
				buffbytes = new byte[(int) file.length()];
				in = new BufferedInputStream(new FileInputStream(file));
				in.read(buffbytes, 0, buffbytes.length);
				in.close();
				in = null;
				return buffbytes;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 
	 * @Desc 保存二进制流到sd卡，如果sd卡不存在或写入失败，则返回 null
	 * @param fileFolder
	 *        文件夹
	 * @param fileName
	 *            文件名
	 * @param bb
	 *            二进制
	 * @return sd路径或者 null
	 */
	public static String writeBytesToFile(String fileFolder, String fileName,
			byte[] bb) {
		String filePath = "";
		// Writing happens only when external storage reports MEDIA_MOUNTED; otherwise null is
		// returned and fileFolder is not touched.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {//SD卡写入文件
			filePath = fileFolder + "/" + fileName;
			File f;
			FileOutputStream fout = null;
			try {
				FileUtil.createDir(fileFolder);
				f = new File(filePath);
				// If filePath is an existing directory its contents are removed; for a plain or
				// missing file listFiles() gives null and nothing is deleted, and the
				// FileOutputStream below truncates the file instead.
				FileUtil.deleteAllFiles(f);
				if (!f.exists())
					f.createNewFile();
				fout = new FileOutputStream(f);
				fout.write(bb);
				fout.close();
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure while creating or writing turns the result into null, so a non-null
				// return means the bytes reached fileFolder/fileName.
				filePath = null;
			}
		} else {
			filePath = null;
		}
		return filePath;
	}

	/**
	 * 
	 * @Desc 删除文件夹所有目录
	 * @param file
	 */
	public static void deleteAllFiles(File file) {
		// listFiles() returns null for a plain file, a missing path or an unreadable directory,
		// which ends the recursion; the passed file itself is not deleted, only what lies under
		// it.
		File[] files = file.listFiles();
		if (files == null) {
			return;
		}

		for (File f : files) {
			if (f.isDirectory()) {
				deleteAllFiles(f);
				try {
					f.delete();
				} catch (Exception e) {
				}
			} else {
				if (f.exists()) {
					// On a plain file this call returns at once, so the branch only leads to the
					// delete below.
					deleteAllFiles(f);
					try {
						f.delete();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * 
	 * 删除目录（文件夹）以及目录下的文件 @param sPath 被删除目录的文件路径 @return 目录删除成功返回true，否则返回false
	 */
	public static boolean deleteDirectory(String sPath) {
		boolean flag = true;
		// 如果sPath不以文件分隔符结尾，自动添加文件分隔符
		if (!sPath.endsWith(File.separator)) {
			sPath = sPath + File.separator;
		}
		File dirFile = new File(sPath);
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		// 删除文件夹下的所有文件(包括子目录)
		File[] files = dirFile.listFiles();
		// Children are removed depth first and the loop stops at the first failure, so a false
		// result can leave the tree partly deleted.
		for (int i = 0; i < files.length; i++) {
			// 删除子文件
			if (files[i].isFile()) {
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
			// 删除子目录
			else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
		}
		if (!flag)
			return false;
		// 删除当前目录
		if (dirFile.delete()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * @param sPath
	 *            被删除文件的路径
	 * @return 文件删除成功返回true，否则返回false
	 */
	public static boolean deleteFile(String sPath) {
		boolean flag = false;
		File file = new File(sPath);
		// 路径为文件且不为空则进行删除
		if (file.isFile() && file.exists()) {
			flag = file.delete();
		}
		return flag;
	}

	public static String getDiskCacheDir() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		boolean emulated = !sdCardExist
				&& Environment.isExternalStorageRemovable();
		// Both branches produce the path of getExternalFilesDir(null), so the mounted and
		// removable checks do not change the result.
		String cachePath = emulated ? ContextKeeper.getContext()
				.getExternalFilesDir(null).getPath() : ContextKeeper
				.getContext().getExternalFilesDir(null).getPath();
		return cachePath;
	}

	public static void createDir(String dirPath) {
		try {
			File file = new File(dirPath);
			if (!file.exists()) {
				// mkdirs creates every missing parent; its false result on failure is ignored, so
				// a failed create shows up only when a later write fails.
				file.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the folder at targetPath into the zip archive targetFilePath, entries named relative to
	 * that folder, each sub folder's entry ahead of its files so that unzip can rebuild the tree.
	 */
	public static void zip(String targetFilePath, String targetPath) {
		try {
			ZipOutputStream zipOutputStream = new ZipOutputStream(
					new FileOutputStream(targetFilePath));
			_zipDir(zipOutputStream, new File(targetPath), "");
			zipOutputStream.close();
		} catch (Exception e) {
			Log.e("Compress", "zip", e);
		}
	}

	/**
	 * Recurses with prefix holding the path so far, e.g. file c.txt inside folder a/b is stored as
	 * 'a/b/c.txt'; a null listFiles() ends that branch.
	 */
	private static void _zipDir(ZipOutputStream zipOutputStream, File dir,
			String prefix) throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = prefix + file.getName();
			if (file.isDirectory()) {
				zipOutputStream.putNextEntry(new ZipEntry(name + "/"));
				zipOutputStream.closeEntry();
				_zipDir(zipOutputStream, file, name + "/");
			} else {
				zipOutputStream.putNextEntry(new ZipEntry(name));
				// Each file is read whole through getFileBytes; if that returns null, write throws
				// and the catch in zip logs the error and stops.
				zipOutputStream.write(getFileBytes(file.getPath()));
				zipOutputStream.closeEntry();
			}
		}
	}

	public static void unzip(String zipFilePath, String targetPath) {
		FileOutputStream fos = null;
		// With an empty dir this creates targetPath itself before any entry is read.
		_dirChecker(targetPath, ""); // 创建保存解压文件目录

		try {
			InputStream fInputStream = new FileInputStream(zipFilePath);
			ZipInputStream zipInputStream = new ZipInputStream(fInputStream);
			ZipEntry zipEntry = null;
			while ((zipEntry = zipInputStream.getNextEntry()) != null) {
				Log.v("Decompress", "Unzipping " + zipEntry.getName());
				// Entries whose resolved path leaves targetPath, such as '../x', are skipped with
				// a warning instead of being written.
				if (!_isInsideTarget(targetPath, zipEntry.getName())) {
					Log.w("Decompress", "Skipping " + zipEntry.getName());
					zipInputStream.closeEntry();
					continue;
				}
				if (zipEntry.isDirectory()) {
					_dirChecker(targetPath, zipEntry.getName());
				} else {
					// targetPath is joined with no separator, so callers must pass it ending with
					// one. The entry's folder may have no entry of its own.
					new File(targetPath + zipEntry.getName()).getParentFile().mkdirs();
					fos = new FileOutputStream(targetPath + zipEntry.getName());
					int size = 0;
					// Copies one byte per read() call; ZipInputStream returns -1 at the end of the
					// current entry, not of the archive.
					while ((size = zipInputStream.read()) != -1) {
						fos.write(size);
					}
					zipInputStream.closeEntry();
					fos.close();
				}
			}
			zipInputStream.close();

		} catch (Exception e) {
			// Any failure stops extraction; entries already written stay on disk.
			Log.e("Decompress", "unzip", e);
		}
	}

	private static boolean _isInsideTarget(String targetPath, String entryName)
			throws IOException {
		// Canonical paths resolve '..' and symbolic links, so the check compares where the entry
		// really lands; with targetPath '/data/out/' and entry '../x' the path is '/data/x', which
		// does not start with '/data/out/'.
		String base = new File(targetPath).getCanonicalPath();
		// getCanonicalPath drops the trailing separator, so it is restored; without it base
		// '/data/out' would also match a sibling such as '/data/outside/f'.
		if ((targetPath.endsWith(File.separator) || targetPath.endsWith("/"))
				&& !base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		String path = new File(targetPath + entryName).getCanonicalPath();
		return path.startsWith(base);
	}

	private static void _dirChecker(String targetPath, String dir) {
		// Paths are joined with no separator, so targetPath must end with one for an entry like
		// 'a/' to land inside it.
		File f = new File(targetPath + dir);
		if (!f.isDirectory())
			f.mkdirs();
	}

	/**
	 * 
	 * @Desc 将字节数组转换为文件
	 * @param bytes
	 * @param fileName
	 * @throws IOException
	 */
	public static void byteToFile(byte[] bytes, String fileName)
			throws IOException {
		OutputStream output = null;
		try {
			// 创建文件
			output = new FileOutputStream(new File(fileName));
			// 写入文件
			output.write(bytes);
			// 刷新流
			output.flush();
		} catch (Exception ex) {
			// Rethrown unchanged so callers see the original exception; finally still closes the
			// stream.
			throw ex;
		} finally {
			if (output != null) {
				output.close();
			}
		}
	}

	/**
	 * 
	 * @Desc gzip解压
	 * @param bytes
	 * @return 解压后的数据，失败时返回 null
	 */
	public static byte[] gzipUncompress(byte[] bytes) {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		ByteArrayInputStream in;
		GZIPInputStream gis;
		try {
			in = new ByteArrayInputStream(bytes);
			gis = new GZIPInputStream(in);
			int count = 0;
			// Reads in 8 KB chunks until the end of the gzip data; input that is not gzip makes
			// the GZIPInputStream constructor throw, giving null.
			while ((count = gis.read(buf)) > 0) {
				byteStream.write(buf, 0, count);
			}
			in.close();
			gis.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return byteStream.toByteArray();
	}

	public static byte[] readFile(String file) {
		byte[] data = null;
		try {
			FileInputStream fin = null;
			// file is resolved relative to CommonConstant.getCacheDir(); a missing file or a read
			// error both give null, and readStream closes the stream.
			File downloadFile = new File(CommonConstant.getCacheDir(), file);
			if (downloadFile.exists()) {
				fin = new FileInputStream(downloadFile);
				data = readStream(fin);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	public static InputStream getStringStream(String sInputString) {
		// Null, empty or whitespace-only input gives null; the bytes use the platform default
		// charset.
		if (sInputString != null && !sInputString.trim().equals("")) {
			try {
				return new ByteArrayInputStream(sInputString.getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static String getStreamString(InputStream tInputStream) {
		if (tInputStream != null) {
			try {
				BufferedReader tBufferedReader = new BufferedReader(
						new InputStreamReader(tInputStream));
				StringBuffer tStringBuffer = new StringBuffer();
				String line;
				// readLine strips line terminators and they are not re-added, so 'a\nb' comes back
				// as 'ab'.
				while ((line = tBufferedReader.readLine()) != null) {
					tStringBuffer.append(line);
				}
				return tStringBuffer.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static byte[] readStream(InputStream inStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		// Closes the caller's stream once the end of input is reached.
		inStream.close();
		outStream.close();
		return outStream.toByteArray();
	}

	public static byte[] longToByteArray(long value) {
		if (value == 0) {
			return null;
		}
		// Each decimal digit becomes one byte, e.g. 123 gives {1, 2, 3}; zero gives null, and a
		// negative value makes Byte.parseByte throw on the '-' sign.
		char[] charsValue = String.valueOf(value).toCharArray();
		byte[] bytesValue = new byte[charsValue.length];

		for (int index = 0; index < charsValue.length; index++) {
			bytesValue[index] = Byte.parseByte(String
					.valueOf(charsValue[index]));
		}

		return bytesValue;
	}

	public static char[] longToCharArray(long value) {
		if (value == 0) {
			return null;
		}

		// Returns the decimal digits as chars, e.g. 45 gives {'4', '5'}; zero gives null.
		char[] charsValue = String.valueOf(value).toCharArray();
		return charsValue;
	}

	@Deprecated
	public static byte[] longToByteArray2(double value) {
		byte[] bytes = null;
		int flag = 1;
		for (int i = 64; i > 0; i--) {
			// The first i with value below 10^(64-i) fixes the length, e.g. 5 first passes at i=63
			// giving 63 bytes, and each later pass fills index i-1 with (byte)(5 % 10^(64-i)),
			// which is 5; a value of 10^63 or more leaves the result null.
			if (value < Math.pow(10, 64 - i)) {
				if (flag == 1) {
					bytes = new byte[i];
					flag = 0;
				}
				bytes[i - 1] = (byte) (value % Math.pow(10, 64 - i));
			}
		}

		return bytes;
	}

	public static String getSharedDefaultImg(Context context) {
		StringBuilder builder = new StringBuilder();
		// getFilesDir() is the app's internal files directory, so the path is that directory plus
		// '/community_share.png'; whether the file exists is not checked.
		builder.append(context.getFilesDir());
		builder.append(File.separator);
		builder.append("community_share.png");
		return builder.toString();
	}

	public static String getMD5CheckSum(File file) {
		StringBuilder builder = new StringBuilder();
		FileInputStream fis = null;
		try {
			// A missing file gives an empty string; the InputStream overload closes the stream
			// after hashing.
			fis = new FileInputStream(file);
			builder.append(getMD5CheckSum(fis));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return builder.toString();
	}

	public static String getMD5CheckSum(InputStream is) {
		MessageDigest digest = null;
		byte buffer[] = new byte[1024];
		int len;
		StringBuilder builder = new StringBuilder();
		try {
			digest = MessageDigest.getInstance(MD5_ALGORITHM);
			while ((len = is.read(buffer)) > 0) {
				digest.update(buffer, 0, len);
			}
			byte[] mResultMd5Bytes = digest.digest();

			for (byte b : mResultMd5Bytes) {
				// Each of the 16 digest bytes becomes two lowercase hex digits, giving 32
				// characters; %02x prints a negative byte as its unsigned value, e.g. -1 as 'ff'.
				builder.append(String.format(HEX_FORMAT, b));
			}
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
		// On an IO error the result is an empty string.
		return builder.toString();
	}

	public static boolean writeFileToDisk2(String file, byte[] data) {
		try {
			FileOutputStream fOutputStream = null;
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED);
			// Returns true only when storage is mounted and the write completes; any exception is
			// swallowed and reported as false.
			if (sdCardExist) {
				File localFile = new File(CommonConstant.getCacheDir(), file);
				if (!CommonConstant.getCacheDir().exists())
					CommonConstant.getCacheDir().mkdirs();
				if (!localFile.exists()) {
					localFile.createNewFile();
				}
				// Opening the stream truncates an existing file, so old contents are replaced.
				fOutputStream = new FileOutputStream(localFile);

				fOutputStream.write(data);
				fOutputStream.close();
				return true;
			}

		} catch (Exception e) {
		}
		return false;
	}

	
	public static void clearObjOnDisk(String pathDir, String fileName) {
		// The folder under the cache directory is created even when there is nothing to delete.
		File downloadFolder = new File(CommonConstant.getCacheDir(), pathDir);
		if(!downloadFolder.exists()){
			downloadFolder.mkdirs();
		}
		File localFile = new File(downloadFolder, fileName);
		if(localFile.exists()){
			localFile.delete();
		}
	}
	
	/**
	 * 
	 * @Desc 写入对象在SD卡上
	 * @param folderName
	 * @param fileName
	 * @param ls
	 * @param errorInfo
	 * @return 写入成功返回true，否则返回false
	 */
	public static boolean writeObj2Disk(String folderName, String fileName,
			Serializable ls, ErrorInfo errorInfo) {
		File folder = new File(CommonConstant.getCacheDir(), folderName);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File objFile = new File(folder, fileName);
		if (objFile.exists())
			objFile.mkdir();
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(new FileOutputStream(objFile));
			oos.writeObject(ls);
			return true;
		} catch (Exception e) {
			// Failures are recorded on errorInfo, which must be non-null when writing fails.
			errorInfo.setErrorInfo(new Throwable(e).toString());
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					errorInfo.setErrorInfo(new Throwable(e).toString());
					e.printStackTrace();
				}
			}
		}
		return false;

	}

	public static void writeObj(String pathDir, String fileName, Serializable ls) {
		ObjectOutputStream oos = null;
		File objFile = new File(pathDir, fileName);
		// The old file is deleted before the null check, so passing null clears any saved object.
		if (objFile.exists()) {
			objFile.delete();
		}
		if (ls == null) {
			return;
		}
		try {
			oos = new ObjectOutputStream(new FileOutputStream(objFile));
			oos.writeObject(ls);
			oos.flush();
			oos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @Desc 读取本地的对象
	 * @param dirPath
	 * @param fileName
	 * @return 读取到的对象，失败时返回 null
	 */
	public static <T> T readObj(String dirPath, String fileName) {
		File objFile = new File(dirPath, fileName);
		if (objFile.exists()) {
			ObjectInputStream ois = null;
			try {
				ois = new ObjectInputStream(new FileInputStream(objFile));
				// The cast is unchecked; a wrong T shows up as a ClassCastException where the
				// caller assigns the result, not here.
				return (T) ois.readObject();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (ois != null) {
					try {
						ois.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// A missing file, a read error or an unknown class all give null.
		return null;
	}
	
	/**
	 * 
	 * @Desc 读取缓存目录下的对象
	 * @param folderName
	 * @param fileName
	 * @param errorInfo
	 * @return 读取到的对象，失败时返回 null
	 */
	public static <T> T readObjFromDisk(String folderName, String fileName,
			ErrorInfo errorInfo) {
		File folder = new File(CommonConstant.getCacheDir(), folderName);
		File objFile = new File(folder, fileName);
		if (objFile.exists()) {
			ObjectInputStream ois = null;
			try {
				ois = new ObjectInputStream(new FileInputStream(objFile));
				return (T) ois.readObject();
			} catch (Exception e) {
				// errorInfo may be null for read failures; the result is then just null.
				if (errorInfo != null)
					errorInfo.setErrorInfo(new Throwable(e).toString());
			} finally {
				if (ois != null) {
					try {
						ois.close();
					} catch (IOException e) {
						errorInfo.setErrorInfo(new Throwable(e).toString());
					}
				}
			}
		}
		return null;
	}
	/**
	 * 
	 * @Desc 新建文件目录
	 * @param rootDir
	 * @param fileName
	 * @return 目录下的文件对象
	 */
	public static File getFilePath(String rootDir, String fileName) {
		// makeRootDirectory uses mkdir, so only the last level of rootDir is created and its
		// parent must already exist.
		makeRootDirectory(rootDir);
		File file = null;
		try {
			// rootDir and fileName are joined with no separator, so rootDir should end with one,
			// e.g. '/a/' plus 'b.txt' gives '/a/b.txt'.
			file = new File(rootDir + fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}


	public static File makeRootDirectory(String filePath) {
		File file = null;
		try {
			file = new File(filePath);
			if (!file.exists()) {
				file.mkdir();
			}
		} catch (Exception e) {

		}
		return file;
	}
}
