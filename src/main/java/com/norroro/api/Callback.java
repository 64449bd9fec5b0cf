/*
 * Receives either a successful result of type T or the failure instead.
 */
package com.norroro.api;

public interface  Callback<T>{
  void onResponse(T response);
  void onFailure(Throwable t);
}
