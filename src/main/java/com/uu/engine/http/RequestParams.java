/*
 * A mutable description of one HTTP call, filled by a request's buildParams and read by
 * HttpExecutor. Each body setter ignores null and sets a bit in flags, so the has methods report
 * only what was actually supplied. Bits are never cleared, so a later null call does not undo an
 * earlier value.
 */
package com.uu.engine.http;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents request body.
 */
public final class RequestParams {
  /**
   * There is one bit per body source. Several may be set together, and HttpExecutor picks one by
   * its own precedence.
   */
  private static final int PARAMS = 0x01;
  private static final int BODY = 0x02;
  private static final int PART = 0x04;
  private static final int STREAM = 0x08;

  private String url;
  private ArrayList headers;
  private List params;
  private String body;
  private FilePart filePart;
  private int flags;
  private int method;
  private InputStream stream;
  private long contentLength;
  
  public RequestParams(){
	  flags = 0;
	  // Method codes are 0 DELETE, 1 PUT, 2 POST, 3 GET, so a new instance defaults to GET.
	  method = 3;
  }

  public final ArrayList getHeaders(){
	return headers;
}
  public final String getUrl() {
    return url;
  }
  
  public final void setMethod(int method) {
	    this.method = method;
	  }

  
  /**
   * Used only with a stream, as the length HttpExecutor gives InputStreamEntity; it stays 0 unless
   * set.
   */
  public final void setContentLength(long contentLength) {
    
		  this.contentLength = contentLength;
	  }
  
  public final void setFilePart(FilePart filePart) {
	    if (filePart != null) {
	      flags |= PART;
	      this.filePart = filePart;
	    }
	  }
  
  public final void setStream(InputStream stream) {
	    if (stream != null) {
	      flags |= STREAM;
	      this.stream = stream;
	    }
	  }
  
  public final void setUrl(String url) {
    this.url = url;
  }
  
  /**
   * Unlike the body setters, headers are stored as given, including null. They need no flag
   * because HttpExecutor checks for null and empty.
   */
  public final void setHeaders(ArrayList headers){
	  this.headers = headers;
  }

  public final void setParams(List params) {
    if (params != null) {   
    	flags |= PARAMS;
      this.params = params;
    }
  }
  
  public final int getMethod() {
    return method;
  }

  public final void setBody(String body) {
    if (body != null) {
      flags |= BODY;
      this.body = body;
    }
  }

  /**
   * @return the params
   */
  public final List getParams() {
    return params;
  }

  /**
   * @return the body
   */
  public final String getBody() {
    return body;
  }

  public final boolean hasParams() {
    return (flags & PARAMS) != 0;
  }

  public final boolean hasBody() {
    return  (flags & BODY) !=0;
  }
  
  public final FilePart getFilePart() {
	    return filePart;
	  }
  
  public final InputStream getStream() {
	    return stream;
	  }
  
  public final long getContentLength() {
	    return contentLength;
	  }
  
  public final boolean hasFilePart() {
	    return (flags & PART) != 0;
	  }
  
  public final boolean hasStream() {
	    return (flags & STREAM) != 0;
	  }
}
