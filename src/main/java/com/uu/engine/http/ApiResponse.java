/*
 * Outcome holder that ApiClient fills in. status holds a real HTTP code or local 1, 2 or 3, with
 * exception, headers and 422/400 details set when present.
 */
package com.uu.engine.http;

import org.apache.http.Header;

public class ApiResponse {
  ClientError clientError ;
  ApiError error;
  HttpStatus status;
  Exception exception;
  Header[] headers;

  public final Header[] getHeaders() {
    return headers;
  }
  
  public final ApiError getError() {
    return error;
  }
  
  public final HttpStatus getStatus() {
    return status;
  }

}
