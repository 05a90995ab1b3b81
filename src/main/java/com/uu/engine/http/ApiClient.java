/*
 * Runs an ApiRequest over HTTP and records the outcome in an ApiResponse instead of throwing. Each
 * entry point calls sendRequest, which builds the Apache request from buildParams and hands it to
 * HttpExecutor. It then calls applyResponse, which stores the status and headers and parses 422
 * and 400 JSON bodies into ApiError and ClientError. Only on a 2xx status do executeText and
 * executeBinary read the body and pass it, with the status code, to parseText or parseBytes. The
 * result is stored in ResultResponse.value.
 */
package com.uu.engine.http;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.uu.engine.file.util.StreamUtils;

// Local status codes: 1 = no response, 2 = cancelled, 3 = unparsable response.
public class ApiClient {

	
  	private static String readString(HttpResponse response) throws IOException {
	    InputStream content = null;
	    InputStreamReader reader = null;
	    BufferedReader buffer = null;
	    String result = null;
	    StringBuilder sb = new StringBuilder();
	
	    try {
	      if(response.getEntity() == null)
	        return null;
	
	      content = response.getEntity().getContent();
	      if(content == null) return null;
	      reader = new InputStreamReader(content,"UTF-8");
	      buffer = new BufferedReader(reader);
	
	      // readLine drops the line terminators.
	      String line = null;
	      while ((line = buffer.readLine()) != null) {
	        sb.append(line);
	      }
	      // Lines are joined with nothing between them, so a body of "a\nb" comes back as "ab".
	      result = sb.toString();
	    } catch(Throwable t) {
	      throw t;
	    } finally {
	      StreamUtils.closeQuietly(buffer,reader);
	      StreamUtils.closeQuietly(content);
	    }
	    return result;
	  }
  	
	protected static void executeBinary(BinaryRequest req, ResultResponse resp) {
		HttpResponse response = sendRequest(req, resp);
		// A null response ends the call; sendRequest has already recorded any exception it caught.
		if (response == null) {
			return;
		}
		applyResponse(req, response, resp);
		// Non-2xx bodies are not read here. For 422 and 400, applyResponse has already read them
		// into error objects.
		if (!resp.status.isSuccess()) {
			return;
		}
		byte[] bytes;
		try {
			bytes = readResponseBytes(response);
		} catch (Exception ex) {
			ex.printStackTrace();
			// A read failure after cancellation is reported as 2. Otherwise the HTTP status is
			// kept and only the exception is set.
			if (req.cancelled.get()) {
				resp.status = new HttpStatus(2);
			}
			resp.exception = ex;
			return;
		}
		try {
			// parseBytes receives null when the entity has no content stream.
			resp.value = req.parseBytes(resp.status.getCode(), bytes);
		} catch (Exception ex) {
			// Any parser exception, checked or unchecked, becomes status 3.
			resp.status = new HttpStatus(3);
			resp.exception = ex;
		}
	}

  private static void applyResponse(ApiRequest req, HttpResponse response, ApiResponse resp) {
	    try {
	      if(response == null || response.getStatusLine() == null) {
	        resp.status = new HttpStatus(1);
	        return;
	      }
	      
	      HttpStatus status = new HttpStatus(response.getStatusLine().getStatusCode());
	      resp.status = status;
	      resp.headers = response.getAllHeaders();
	      // The body is read only for 422 and 400, and other statuses leave the entity unread for
	      // the caller.
	      if (status.isUnprocessable()) {
	        String content = readString(response);
	        JSONObject json = new JSONObject(content);
	        ApiError err = new ApiError();
	        // message, and each entry's field, resource, permission and code, are optional in the
	        // JSON, and absent keys stay null.
	        err.message = !json.has("message") ? 
	        		          null : json.getString("message");
	        if (json.has("errors")) {	        	
		        JSONArray arrErrors = json.getJSONArray("errors");
		        int i = arrErrors.length();
		        // An empty errors array leaves err.errors null rather than setting an empty array.
		        if (i > 0) {
		          FieldError[] fieldErrors = new FieldError[i]; 
		          for(int j = 0; j < i; j++){
		            fieldErrors[j] = new FieldError();
		            JSONObject jsonError = arrErrors.getJSONObject(j);
		            // Only the first present key of field, resource and permission is kept, in
		            // that order, while code is read independently of them.
		            if (jsonError.has("field")) {
		              fieldErrors[j].field = jsonError.getString("field");
		            }  else if(jsonError.has("resource")) {
		              fieldErrors[j].resource = jsonError.getString("resource");
		            }else if(jsonError.has("permission")) {
			              fieldErrors[j].permission = jsonError.getString("permission");
			         }
		            if (jsonError.has("code")) {
		              fieldErrors[j].code = jsonError.getString("code");
		            }
		          }
		          err.errors = fieldErrors;
		        }
	        }
	        resp.error = err;
	      }
	      
	      if(status.isBadRequest()) {
	        String content = readString(response);
	        JSONObject json = new JSONObject(content);
	        ClientError err = new ClientError();
	        err.message = !json.has("message") ? 
	        		         null : json.getString("message");
	        resp.clientError = err;
	      }
	    }
	    catch (JSONException ex) {
	      // A 422 or 400 body that is not valid JSON becomes status 3, replacing the HTTP code.
	      resp.status = new HttpStatus(3);
	      resp.exception = ex;
	    } catch (Exception ex) {
	    	// Other failures, such as a read error, keep the HTTP status unless the request was
	    	// cancelled.
	    	if (req.cancelled.get()) {
	        resp.status = new HttpStatus(2);
	      }
	      resp.exception = ex;
	    }
	  }

	/**
	 * Copies in 1024-byte chunks. A read failure throws, never returning partial data. The input is
	 * closed by the caller.
	 */
	private static byte[] readBytes(InputStream input) {
		ByteArrayOutputStream buffer = null;
		byte[] data = null;
		try {
			buffer = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int len;
			while ((len = input.read(b)) != -1) {
				buffer.write(b, 0, len);
			}
			data = buffer.toByteArray();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			StreamUtils.closeQuietly(buffer);
		}
		return data;
	}

  private static HttpResponse sendRequest(ApiRequest req, ApiResponse resp) {
	HttpResponse response = null;
	HttpRequestBase request = null;
	try {
      RequestParams params = req.buildParams();
      
      // Method codes map as 0 DELETE, 1 PUT, 2 POST, 3 GET, and RequestParams defaults to 3. Any
      // other code leaves request null.
      switch (params.getMethod()) {
      case 2:
  	    request = new HttpPost(params.getUrl());
  	    break;
      case 3:     
  	    request = new HttpGet(params.getUrl());
  	    break;
      case 1:     
    	request = new HttpPut(params.getUrl());
  	    break;
      case 0:
    	request = new HttpDelete(params.getUrl());
  	    break;
      }

      // The request is stored before the cancelled check so the block below can take it out and
      // abort it.
      req.currentRequest.set(request);

      // When the request is already cancelled, it is removed from currentRequest and aborted
      // before execution. If execute then throws, the catch reports status 2 because the flag is
      // set.
      if (req.cancelled.get()) {
    	req.cancelled.set(true);
        HttpRequestBase temp = (HttpRequestBase) req.currentRequest.getAndSet(null);
        if (temp != null) {
          temp.abort();
        }
      }
      try {
        response = HttpExecutor.executeWithParams(request, params);
      } finally {
        if (params.hasStream() && params.getStream()!=null )
        {
      	  // The caller's stream is closed after the request, whether or not it succeeds.
      	  params.getStream().close();
        }
      }
    } catch(Exception ex) {
    	// Failures here come from building params, sending, or closing the stream, and are
    	// reported as 2 if cancelled and 1 otherwise.
    	resp.exception = ex;
    	if (req.cancelled.get()) {
          resp.status = new HttpStatus(2);
        }
        else resp.status = new HttpStatus(1);
    }
    return response;
  }

	private static byte[] readResponseBytes(HttpResponse response) throws IOException {
		InputStream input = null;
		try {
			input = response.getEntity().getContent();
			if (input == null) {
				return null;
			}
			return readBytes(input);
		} finally {
			// The stream is closed here, after readBytes has copied it into memory.
			StreamUtils.closeQuietly(input);
		}
	}
	
	/**
	 * Follows the same sequence as executeBinary, except the body is read as a UTF-8 string, which
	 * is null if there is no entity, and handed to parseText.
	 */
	protected void executeText(TextRequest req, ResultResponse resp) {
		HttpResponse response = sendRequest(req, resp);
		if (response == null) {
			return;
		}
		applyResponse(req, response, resp);
		if (!resp.status.isSuccess()) {
			return;
		}

		String json = null;

		try {
			json = readString(response);
		} catch (Exception ex) {
			ex.printStackTrace();
			if (req.cancelled.get()) {
				resp.status = new HttpStatus(2);
			}
			resp.exception = ex;
			return;
		}
		try {
			resp.value = req.parseText(resp.status.getCode(), json);
		} catch (Exception ex) {
			resp.status = new HttpStatus(3);
			resp.exception = ex;
		}
	}
	
	/**
	 * Records only the status, headers and 422/400 error details; the body of a successful
	 * response is never read.
	 */
	protected void execute(ApiRequest req, ApiResponse resp) {
		HttpResponse response = sendRequest(req, resp);
		if (response == null) {
			return;
		}
		applyResponse(req, response, resp);
		if (resp.status.isSuccess()) {
			return;
		}
	}
}
