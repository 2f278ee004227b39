/*
 * Tag click callback that passes an int song id and the tag name.
 */
package com.galvono.karaoke.interfacee;

public interface TagItemClick {
	public void tagItemClickListener(int songId,String tagname);
}
