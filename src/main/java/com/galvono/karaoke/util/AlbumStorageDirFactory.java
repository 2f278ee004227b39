/*
 * Abstract source of the directory for a named album; subclasses choose the base location.
 */
package com.galvono.karaoke.util;

import java.io.File;

public abstract class AlbumStorageDirFactory {
  public abstract File getAlbumStorageDir(String albumName);
}
