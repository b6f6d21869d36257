/*
 * Static helpers for app file storage: resolving internal and external app directories, creating
 * directories, copying, writing and recursively deleting files. Most helpers report failure
 * through a false or null return and swallow exceptions. The byte-array writeFile instead rethrows
 * any I/O error unchecked through sneakyThrow. The String overload encodes its text as UTF-8 and
 * delegates to that writer, so its errors propagate the same way.
 */
package com.lecloud.common.base.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 专门处理文件目录和文件
 */
public class FileHelper {

	private static final String TAG = "FileHelper";

	/**
	 * Private constructor keeps the class usable only through its static methods.
	 */
	private FileHelper() {

	}

	/**
	 * 判断文件目录是否存在,不存在就创建
	 * 
	 * @param file
	 *            目录，为null时返回false
	 */
	public static boolean createDir(File file) {
		boolean exits = false;
		if (null != file) {

			if (!file.exists()) {
				// mkdirs also creates missing parents, and its result alone decides the return
				// value; the permission calls below pass ownerOnly true.
				exits = file.mkdirs();
				// 设置文件访问权限
				file.setReadable(true, true);
				file.setExecutable(true, true);
				file.setWritable(true, true);
			} else {
				exits = true;
			}
		}
		return exits;
	}

	/**
	 * 获取手机内部存储目录 /data/data/packagename/files/dirName
	 * 
	 * @param context
	 * @param dirName
	 *            创建的目录名字
	 */
	public static File getDirPath(Context context, String dirName) {
		File dir = context.getFilesDir();
		if (dir == null) {
			return null;
		} else {
			// Only builds the path under getFilesDir; nothing is created here, so pair it with
			// createDir when the directory must exist.
			String path = dir.getAbsolutePath() + File.separator + dirName;
			return new File(path);
		}
	}

	/**
	 * 获取SD卡目录 /storage/emulated/0/Android/data/包名/files/dirName
	 * 
	 * @param context
	 * @param dirName
	 *            创建的目录名字
	 */
	public static File getSdPath(Context context, String dirName) {
		// getExternalFilesDir creates the directory itself and can return null when external
		// storage is unavailable.
		return null == context ? null : context.getExternalFilesDir(dirName);
	}

	/**
	 * 复制文件
	 * 
	 * @param srcFile
	 *            源文件
	 * @param destFile
	 *            目的地址
	 */
	public static boolean copyFile(File srcFile, File destFile) {
		boolean isOk = false;
		if (null != srcFile && null != destFile) {
			if (!destFile.getParentFile().exists()) {
				destFile.getParentFile().mkdirs();
			}
			InputStream is = null;
			OutputStream os = null;
			try {
				is = new FileInputStream(srcFile);
				// A source with no available bytes skips the copy, leaving isOk false and no
				// destination file created.
				if (is.available() > 0) {
					os = new FileOutputStream(destFile);
					byte[] buffer = new byte[1024];
					int length = 0;
					// read returns -1 at end of stream; a 2500-byte file is written as chunks of
					// 1024, 1024 and 452 bytes.
					while ((length = is.read(buffer)) > 0) {
						os.write(buffer, 0, length);
					}
					isOk = true;
				}
			} catch (Exception e) {
				// 复制失败，返回false
			} finally {
				try {
					if (is != null) {
						is.close();
					}
					if (os != null) {
						os.close();
					}
				} catch (Exception e) {
					// 关闭失败也视为复制失败
					isOk = false;
				}
			}
		}
		return isOk;
	}

	/**
	 * 删除文件或目录
	 * 
	 * @param fileDir
	 *            文件或目录
	 */
	public static void deleteFileOrDir(File fileDir) {
		if (null == fileDir)
			return;
		// Children are deleted before their directory because File.delete fails on a non-empty
		// directory; for dir a holding file b, b goes first, then a.
		if (fileDir.isFile()) {
			fileDir.delete();
		} else if (fileDir.isDirectory()) {
			File[] files = fileDir.listFiles();
			if (null == files || files.length == 0) {
				fileDir.delete();
				return;
			}
			for (int i = 0; i < files.length; i++) {
				deleteFileOrDir(files[i]);
			}
			fileDir.delete();
		}
	}

	/**
	 * 将字符串写到指定文件，路径不存在就创建，文件存在就覆盖
	 * 
	 * @param text
	 * @param dest
	 * @return text为空或dest为null时返回null，其它情况返回dest
	 */
	public static File writeFile(String text, File dest) {
		File ret = null;
		if (!TextUtils.isEmpty(text) && dest != null) {
			// Exceptions from the byte-array writer propagate through here unchanged.
			writeFile(text.getBytes(Charset.forName("UTF-8")), dest);
			ret = dest;
		}
		return ret;
	}

	/**
	 * 将字节数组写到指定文件，路径不存在就创建，文件存在就覆盖，写入出错时抛出异常
	 * 
	 * @param data
	 * @param dest
	 * @return 参数无效时返回null，其它情况返回dest
	 */
	public static File writeFile(byte[] data, File dest) {
		try {
			File ret = null;
			// A dest with no parent path returns null without writing anything.
			if (data != null && dest != null && dest.getParentFile() != null) {
				if (!dest.getParentFile().exists()) {
					dest.getParentFile().mkdirs();
				}
				FileOutputStream localFileOutputStream = new FileOutputStream(dest);
				BufferedOutputStream localBufferedOutputStream = new BufferedOutputStream(localFileOutputStream);
				try {
					localBufferedOutputStream.write(data);
				} finally {
					// Closing in finally flushes the buffered bytes and still releases the stream
					// if write throws.
					localBufferedOutputStream.close();
				}
				ret = dest;
			}
			return ret;
		} catch (Throwable e) {
			// Rethrows the original Throwable, checked or not, without declaring it on this
			// method.
			throw sneakyThrow(e);
		}
	}

	/**
	 * 判断是否存在sd卡
	 */
	public static boolean hasSDCard() {
		// Only the read-write mounted state counts, so read-only mounted storage gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 不经声明直接抛出受检异常
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original Throwable is thrown as is; the
		// RuntimeException return type only lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}
}
