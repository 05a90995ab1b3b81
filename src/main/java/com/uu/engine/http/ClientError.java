package com.uu.engine.http;

/**
 * An instance of this class represents the client encountering error(s) when
 * communication with the server. It receives an http status 400(bad request).
 */
public final class ClientError {

  /**
   * The server's "message" field, or null when the 400 body has none.
   */
  String message;
}
