/*
 * Wraps either a real HTTP status or one of ApiClient's local codes 1, 2 or 3. The local codes
 * fall outside every range checked here, so isSuccess is false for them.
 */
package com.uu.engine.http;

import java.net.HttpURLConnection;

/**
 * An instance of this class represents the http status of the api request.
 */
public final class HttpStatus {
  private int code;
  
  public HttpStatus(int code){
    this.code = code;
  }
  
  public final int getCode() {
    return code;
  }
  
  public final boolean isBadRequest() {
    return code == HttpURLConnection.HTTP_BAD_REQUEST;
  }
  
  public final boolean isUnprocessable() {
    // HttpURLConnection has no constant for 422, so it is written as a literal.
    return code == 422;
  }  
  
  public final boolean isSuccess() {
    return code >= 200 && code < 300;
  }
  
  public final boolean isServerError() {
    return code >= 500 && code < 600;
  }

  public final boolean isNotFound(){
    return code == HttpURLConnection.HTTP_NOT_FOUND;
  }

}
