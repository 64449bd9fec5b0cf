/*
 * Result of type T, obtained blocking via execute or asynchronously via enqueue; cancellable.
 */
package com.norroro.api;

public interface Call<T>{
  T execute() throws Exception;

  void enqueue(Callback<T> callback);


  void cancel();


  boolean isExecuted();


  boolean isCanceled();
}
