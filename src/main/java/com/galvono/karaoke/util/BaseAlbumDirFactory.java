package com.galvono.karaoke.util;

import android.os.Environment;

import java.io.File;

public class BaseAlbumDirFactory extends AlbumStorageDirFactory {

	// Standard storage location for digital camera files
	public static final String CAMERA_DIR = "/dcim/";

	/**
	 * Get the external storage directory for storing Camera files with the specified innerdir.
	 */
	@Override
	public File getAlbumStorageDir(String dirName) {
		// Plain concatenation: root + "/dcim/" + dirName, e.g. "Karaoke" gives <external
		// root>/dcim/Karaoke. The directory is not created here.
		return new File(Environment.getExternalStorageDirectory() + CAMERA_DIR + dirName);
	}

}
