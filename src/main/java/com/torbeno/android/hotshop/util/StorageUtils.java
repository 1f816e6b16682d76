/*
 * Picks a writable storage root and maps file names to category subdirectories beneath it. A
 * static initializer reads mount points from the system vold.fstab once, when the class loads.
 * getStorageRoot tries external storage, then those mount points, then the app's files directory,
 * caching the result of a single directory-creation probe for each of the first two.
 * getFileCategory turns an extension into a category number, getDirByCategory appends the matching
 * StoragePaths directory, and getOrCreateDir, getFilePath and findExistingFile build on these to
 * create directories and full paths.
 */
package com.torbeno.android.hotshop.util;

import android.content.Context;
import android.os.Environment;

import com.torbeno.android.hotshop.commons.StoragePaths;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public final class StorageUtils {

	/**
	 * Probe result for external storage: 0 means not yet probed, 1 means a directory could be
	 * created, 2 means it could not. It is set once and never reset, so a failure is not retried
	 * while the process lives.
	 */
	private static int externalState = 0;
	/**
	 * Same states as externalState, but shared by all mount points: the first usable mount point
	 * probed decides for every one of them.
	 */
	private static int mountState = 0;
	/**
	 * Filled only by the static initializer; stays empty when vold.fstab is missing or unreadable.
	 */
	private static ArrayList<MountPoint> mountPoints = null;

	// Collect the mount points declared in /system/etc/vold.fstab
	static {

		mountPoints = new ArrayList<MountPoint>();
		BufferedReader br = null;
		try {
			StringBuilder vold = new StringBuilder();
			vold.append(Environment.getRootDirectory().getAbsoluteFile())
					.append(File.separator).append("etc").append(File.separator)
					.append("vold.fstab");
			File volds = new File(vold.toString());
			br = new BufferedReader(new FileReader(volds));
			String line;
			while ((line = br.readLine()) != null) {
				line = line.trim();
				if (line.startsWith("dev_mount")) {
					// Fields must be separated by single spaces. For example "dev_mount sdcard
					// /mnt/sdcard:1 auto /a:/b" gives label "sdcard", mount point "/mnt/sdcard",
					// type "auto" and devices "/a" and "/b"; a line with fewer than five fields
					// throws, which ends parsing but keeps the entries already added.
					String[] parts = line.split(" ");
					MountPoint mountPoint = new MountPoint();
					mountPoint.label = parts[1];
					mountPoint.mountPoint = (parts[2].split(":"))[0];
					mountPoint.fsType = parts[3];
					mountPoint.devices = parts[4].split(":");
					mountPoints.add(mountPoint);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Case-insensitive extension match; for example "Photo.JPG" gives 6. A null or empty name
	 * gives 1, which getDirByCategory does not map, so callers get null; an unknown extension
	 * gives 0, the unknown directory.
	 */
	private static int getFileCategory(String fileName) {
		if (StringUtils.isNullOrEmpty(fileName)) {
			return 1;
		}

		int fileCategory = 0;
		fileName = fileName.toLowerCase();
		if (fileName.endsWith(".png") || fileName.endsWith(".jpg")
				|| fileName.endsWith(".jpe") || fileName.endsWith(".jpeg")
				|| fileName.endsWith(".bmp") || fileName.endsWith(".gif")) {
			fileCategory = 6;
		} else if (fileName.endsWith(".mp4") || fileName.endsWith(".3gpp")
				|| fileName.endsWith(".m4a")) {
			fileCategory = 2;
		} else if (fileName.endsWith(".vid")) {
			fileCategory = 3;
		} else if (fileName.endsWith(".apk") || fileName.endsWith(".dex")) {
			fileCategory = 8;
		} else if (fileName.endsWith(".txt")) {
			fileCategory = 4;
		} else if (fileName.endsWith(".log")) {
			fileCategory = 5;
		} else if (fileName.endsWith(".rar") || fileName.endsWith(".zip")) {
			fileCategory = 9;
		} else if (fileName.endsWith(".db")) {
			fileCategory = 7;
		}
		return fileCategory;
	}

	/**
	 * Returns the external storage root, else the first mount point that passes the probe, else
	 * the app files directory, or null when that last step is reached with a null context.
	 */
	public static String getStorageRoot(Context context) {
		String root = null;

		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			root = Environment.getExternalStorageDirectory().getAbsolutePath();
			// Probe once whether a directory can be created there
			if (externalState == 0) {
				StringBuilder testPath = new StringBuilder(root);
				// The probe directory has a millisecond name under .austria; only that leaf is
				// deleted, so .austria itself can remain.
				testPath.append(File.separator).append(".austria")
						.append(File.separator)
						.append(System.currentTimeMillis());
				File dir = new File(testPath.toString());
				if (dir.mkdirs()) {
					externalState = 1;
					dir.delete();
				} else {
					externalState = 2;
				}
			}

			if (externalState == 1) {
				return root;
			}
		}

		// Reached when external storage is not mounted or its probe failed; a mount point must be
		// readable, writable and executable to be considered.
		for (MountPoint mountPoint : mountPoints) {
			File mount = new File(mountPoint.mountPoint);
			if (mount.exists() && mount.canRead() && mount.canWrite()
					&& mount.canExecute()) {
				root = mount.getAbsolutePath();
				if (mountState == 0) {
					StringBuilder testPath = new StringBuilder(root);
					testPath.append(File.separator).append(".austria")
							.append(File.separator)
							.append(System.currentTimeMillis());
					File dir = new File(testPath.toString());
					if (dir.mkdirs()) {
						mountState = 1;
						dir.delete();
					} else {
						mountState = 2;
					}
				}

				if (mountState == 1) {
					return root;
				}
			}
		}

		if (context != null) {
			root = context.getFilesDir().getAbsolutePath();
		} else {
			root = null;
		}
		return root;
	}

	/**
	 * Only builds the path and creates nothing. For example category 6 gives root + separator +
	 * StoragePaths.imageDir; an unmapped category such as 1, or a missing root, gives null.
	 */
	public static String getDirByCategory(Context context, int fileCategory) {
		String storagePath = getStorageRoot(context);
		if (StringUtils.isEmpty(storagePath)) {
			return null;
		}

		StringBuilder filePath = null;
		String dirName = null;
		switch (fileCategory) {
		case 2: {
			dirName = StoragePaths.audioDir;
			break;
		}
		case 3: {
			dirName = StoragePaths.videoDir;
			break;
		}
		case 4: {
			dirName = StoragePaths.txtDir;
			break;
		}
		case 5: {
			dirName = StoragePaths.logDir;
			break;
		}
		case 6: {
			dirName = StoragePaths.imageDir;
			break;
		}
		case 8: {
			dirName = StoragePaths.apkDir;
			break;
		}
		case 7: {
			dirName = StoragePaths.dataDir;
			break;
		}
		case 9: {
			dirName = StoragePaths.zipDir;
			break;
		}
		case 0: {
			dirName = StoragePaths.unknownDir;
			break;
		}
		}

		if (dirName != null) {
			filePath = new StringBuilder(storagePath);
			filePath.append(File.separator).append(dirName);
		}
		return filePath != null ? filePath.toString() : null;
	}

	public static String getDirByFileName(Context context, String fileName) {
		int fileCategory = getFileCategory(fileName);
		return getDirByCategory(context, fileCategory);
	}

	/**
	 * Returns the directory without a trailing separator, even though one is appended for the File
	 * check. An existing directory counts as success; null is returned when there is no directory
	 * for the category or mkdirs fails.
	 */
	public static String getOrCreateDir(Context context, String fileName) {
		int fileCategory = getFileCategory(fileName);

		String dir = getDirByCategory(context, fileCategory);

		boolean mkdirs = false;
		if (StringUtils.isEmpty(dir)) {
			return null;
		}

		String dirPath = dir;
		if (!dirPath.endsWith(File.separator)) {
			dirPath += File.separator;
		}

		File dirs = new File(dirPath);
		if (dirs.exists() && dirs.isDirectory()) {
			mkdirs = true;
		}

		if (!mkdirs) {
			mkdirs = dirs.mkdirs();
		}

		return mkdirs ? dir : null;
	}

	/**
	 * Creates the directory but not the file itself.
	 */
	public static String getFilePath(Context context, String fileName) {
		String dir = getOrCreateDir(context, fileName);
		return StringUtils.isEmpty(dir) ? null : new StringBuilder(dir)
				.append(File.separator).append(fileName).toString();
	}

	/**
	 * Creates the category directory, then returns the full path only when FileUtils.createFile
	 * reports true for it.
	 */
	public static String findExistingFile(Context context, String fileName) {
		String dir = getOrCreateDir(context, fileName);
		if (!StringUtils.isEmpty(dir)) {
			String filePath = new StringBuilder(dir).append(File.separator)
					.append(fileName).toString();
			if (FileUtils.createFile(filePath)) {
				return filePath;
			} else {
				return null;
			}
		}
		return null;
	}

}
