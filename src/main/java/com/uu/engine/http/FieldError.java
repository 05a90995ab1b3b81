/*
 * One entry of a 422 errors array. ApiClient sets at most one of field, resource and permission,
 * plus an optional code.
 */
package com.uu.engine.http;

/**
 * The errors encountered by field.
 */
public final class FieldError {
  String code;
  String field;
  String permission;
  String resource;
  
  public final boolean hasCode(){
    return code != null;
  }

  public final boolean hasField(){
    return field != null;
  }
  
  public final boolean hasResource(){
    return resource != null;
  }
  
  public final boolean hasPermission(){
    return permission != null;
  }

  public final String getField() {
    return field;
  }

  public final String getPermission() {
    return permission;
  }

  public final String getCode() {
    return code;
  }

  @Override
  final public String toString() {
    // Prefers field, then resource, and a permission-only entry prints as an empty string. For
    // example, field "email" with code "missing" gives "email, missing".
    if (hasField()) {
      return String.format("%s, %s", field, code);
    }
    if(hasResource()){
      return String.format("%s, %s", resource, code);
    }
    return "";
  }
}
