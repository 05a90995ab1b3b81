package com.uu.engine.http;

/**
 * An instance of this class represents the server encountering error(s) when
 * processing the requested resource. It receives an http status of 422
 * (unprocessable entity). It may contain specific information(e.g. field,
 * resource, permission) on why the server threw an error.
 */
public final class ApiError {
  FieldError[] errors;
  String message;

  public final FieldError[] getErrors() {
    return errors;
  }

  @Override
  public final String toString() {
    if (errors != null) {
      StringBuilder sb = new StringBuilder();
      for (FieldError err: errors) {
        sb.append(err.toString()).append(",");                    
      }
      // Drops the trailing comma: entries "a, 1" and "b, 2" give "a, 1,b, 2".
      sb.delete(sb.length()-1,sb.length());
      return String.format("message : %s, Errors : %s", message, sb.toString());
    }
    return String.format("message : %s, Errors : ", message);
  }
}
