package com.galvono.karaoke.util;

import android.os.Environment;

import java.io.File;

/**
 * Album directories under the shared Pictures directory (API 8 and later).
 */
public class FroyoAlbumDirFactory extends AlbumStorageDirFactory {

	@Override
	public File getAlbumStorageDir(String albumName) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
	}
}
