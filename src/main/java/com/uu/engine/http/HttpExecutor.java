/*
 * Attaches headers and a body from RequestParams to a prepared Apache request. It executes the
 * request on a new DefaultHttpClient with 15-second connect and read timeouts. POST and PUT get at
 * most one body kind, chosen in this order: file part (multipart, with params as text parts), form
 * params, string body, input stream. GET and DELETE get headers only. Method codes outside 0 to 3
 * return null without sending.
 */
package com.uu.engine.http;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

public final class HttpExecutor {
	private static HttpResponse execute(HttpRequestBase request) throws ClientProtocolException, IOException {
		// A fresh client is made per call, so connections and cookies are not shared between
		// requests.
		DefaultHttpClient client = new DefaultHttpClient();		
		BasicHttpParams params = new BasicHttpParams();
		// Both values are milliseconds: 15000 allows 15 seconds to connect and 15 seconds of
		// waiting for data.
		HttpConnectionParams.setConnectionTimeout(params, 15000);
		HttpConnectionParams.setSoTimeout(params, 15000);
		request.setParams(params);		  
		return client.execute(request);
	}
  
	protected static HttpResponse executeWithParams(HttpRequestBase request, RequestParams params) 
    	throws ClientProtocolException, IOException {
		List<Header> headers ;
		switch (params.getMethod()) {
			case 2: // POST
			case 1: // PUT
				// The cast holds because ApiClient builds HttpPost or HttpPut for codes 2 and 1.
				HttpEntityEnclosingRequestBase request2 = (HttpEntityEnclosingRequestBase) request;
				if (params != null) {		
					headers = params.getHeaders();
					if(params.getHeaders() != null && params.getHeaders().size() > 0){
						for(Header header : headers){
							request2.setHeader(header);
						}
					}				
					
					// A file part takes precedence. Params then become UTF-8 text parts of the
					// same multipart entity, and any body or stream is ignored.
					if (params.hasFilePart()) {
						MultipartEntity entity = new MultipartEntity();						
						if (params.hasParams()) {
							for(NameValuePair n: (List<NameValuePair>) params.getParams()){ 
								entity.addPart(n.getName(), new StringBody(n.getValue(), Charset.forName(HTTP.UTF_8)));
							}
						}
						FilePart p = params.getFilePart();
						if (p.customMime) {
							FileBody b = new FileBody(p.file,p.fileName, p.mimeType,HTTP.UTF_8);
							entity.addPart(p.fieldName, b);
						} else {
							FileBody b = new FileBody(p.file,"multipart/form-data", p.fileName);
							entity.addPart(p.fieldName, b);
						}
						request2.setEntity(entity);
					} else if (params.hasParams()) {				
						UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params.getParams(), HTTP.UTF_8);
						request2.setEntity(entity);
					} else if (params.hasBody()) {
						StringEntity entity = new StringEntity(params.getBody(), HTTP.UTF_8);
						request2.setEntity(entity);
					} else if (params.hasStream()) {
						// The stream is sent with the caller's content length, and ApiClient
						// closes it after execution.
						InputStreamEntity e = new InputStreamEntity(params.getStream(), params.getContentLength());
						request2.setEntity(e);
					}
					
					request2.getRequestLine().toString();
					return execute(request2);
				}
				break;
			case 3: // GET
				case 0: // DELETE
				HttpRequestBase request3 = request;	
				headers = params.getHeaders();
				if(params.getHeaders() != null && params.getHeaders().size() > 0){
					for(Header header : headers){
						request3.setHeader(header);
					}
				}
				request3.getRequestLine().toString();
				return execute(request3);
		}
	      return null;
	    }
}
