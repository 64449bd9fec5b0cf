/*
 * Adds overloads that also pass the Call the result or failure came from.
 */
package com.norroro.api;

public interface Callback2<T> extends Callback<T>{
  void onFailure(Call<T> call,Throwable t);
  void onResponse(Call<T> call,T response);
}
