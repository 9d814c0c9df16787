package com.example.safevpn.data.repository;

import api.ChatAIApi;

import di.Supplier;

/**
 * Builds a ChatRepositoryImpl from a supplier of ChatAIApi.
 */
public final class ChatRepositoryImpl_Factory implements Supplier<ChatRepositoryImpl> {
  private final Supplier<ChatAIApi> chatAIApiProvider;

  public ChatRepositoryImpl_Factory(Supplier<ChatAIApi> chatAIApiProvider) {
    this.chatAIApiProvider = chatAIApiProvider;
  }

  @Override
  public ChatRepositoryImpl get() {
    // The supplier is asked on every call, so each get returns a new repository.
    return newInstance(chatAIApiProvider.get());
  }

  /**
   * Only stores the supplier; nothing is built until get.
   */
  public static ChatRepositoryImpl_Factory create(Supplier<ChatAIApi> chatAIApiProvider) {
    return new ChatRepositoryImpl_Factory(chatAIApiProvider);
  }

  public static ChatRepositoryImpl newInstance(ChatAIApi chatAIApi) {
    return new ChatRepositoryImpl(chatAIApi);
  }
}
