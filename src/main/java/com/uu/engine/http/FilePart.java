/*
 * Describes a multipart file. The only constructor sets customMime true, so HttpExecutor sends the
 * given fileName and mimeType unless the field is later reset.
 */
package com.uu.engine.http;

import java.io.File;

/**
 * A file attached to a multipart request.
 */
public final class FilePart {
	public FilePart(String fieldName, File file, String fileName, String mime) {
		this.fieldName = fieldName;
		this.file = file;
		this.fileName = fileName;
		this.mimeType = mime;
		this.customMime = true;
	}

	public boolean customMime;
	public String fieldName;
	public File file;
	public String fileName;
	public String mimeType;

}
