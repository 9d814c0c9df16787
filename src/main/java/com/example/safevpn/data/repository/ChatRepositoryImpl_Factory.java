/*
 * Supplies ChatRepositoryImpl objects for dependency injection. It pulls a ChatAIApi from the held
 * provider and passes it to the repository constructor.
 */
package com.example.safevpn.data.repository;

import chatapi.ChatAIApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChatRepositoryImpl_Factory implements Factory<ChatRepositoryImpl> {
  private final Provider<ChatAIApi> chatAIApiProvider;

  public ChatRepositoryImpl_Factory(Provider<ChatAIApi> chatAIApiProvider) {
    this.chatAIApiProvider = chatAIApiProvider;
  }

  @Override
  public ChatRepositoryImpl get() {
    // Each call asks the provider again and builds a new repository, with no caching here.
    return newInstance(chatAIApiProvider.get());
  }

  public static ChatRepositoryImpl_Factory create(Provider<ChatAIApi> chatAIApiProvider) {
    return new ChatRepositoryImpl_Factory(chatAIApiProvider);
  }

  /**
   * Builds one repository from an already resolved ChatAIApi; get() goes through it too.
   */
  public static ChatRepositoryImpl newInstance(ChatAIApi chatAIApi) {
    return new ChatRepositoryImpl(chatAIApi);
  }
}
