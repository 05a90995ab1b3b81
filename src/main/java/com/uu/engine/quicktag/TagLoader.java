/*
 * Loads a tag type's list by reading its stored file and parsing it. If parsing yields nothing, it
 * restores the bundled asset and tries once more. Results go to the listener synchronously on the
 * calling thread, so QuickTagCache can read its map again as soon as loadTags returns.
 */
package com.uu.engine.quicktag;

import com.uu.uueeye.uicell.base.GlobalApplication;

import java.util.List;

public final class TagLoader {

	private QuickTagParser parser =  new QuickTagParser();
	
	private TagSettings settings = new TagSettings();
	
	private TagFileStore fileStore = new TagFileStore();

	TagLoader() {
		super();
	}

	@SuppressWarnings("rawtypes")
	private static void notifyListener(TagType type, List results,
			LoadCallback listener) {
		if (null != listener) {
			listener.onLoaded(type, results);
		}
	}
		
	public final void resetFromAsset(TagType type) {
		fileStore.copyFromAssets(GlobalApplication.appContext, type);
	}

	@SuppressWarnings("rawtypes")
	public final void loadTags(TagType type,
			LoadCallback listener) {
		List ret;
		String content = fileStore.readTagFile(type);
		
		// 文件内容解析失败时，从assets恢复默认文件后重新解析
		ret = parser.parseTags(content);
		if (null != ret) {
			notifyListener(type, ret, listener);
			return;
		} else {
			resetFromAsset(type);
			content = fileStore.readTagFile(type);
        	ret = parser.parseTags(content);
	    	// If the restored copy also fails to parse, the listener is not called at all.
	    	if (null != ret) {
	    		notifyListener(type, ret, listener);
	    	}
		}
	}
}
