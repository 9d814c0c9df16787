/*
 * Supplies LocalChatRepositoryImpl objects for dependency injection. It takes an AIChatDao from
 * the held provider on each request and passes it to the repository constructor.
 */
package com.example.safevpn.data.repository;

import com.example.safevpn.data.local.ai_chat.AIChatDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LocalChatRepositoryImpl_Factory implements Factory<LocalChatRepositoryImpl> {
  private final Provider<AIChatDao> aiChatDaoProvider;

  public LocalChatRepositoryImpl_Factory(Provider<AIChatDao> aiChatDaoProvider) {
    this.aiChatDaoProvider = aiChatDaoProvider;
  }

  @Override
  public LocalChatRepositoryImpl get() {
    // A fresh repository is built on every call; any sharing of instances has to come from the
    // provider or an outer scope.
    return newInstance(aiChatDaoProvider.get());
  }

  public static LocalChatRepositoryImpl_Factory create(Provider<AIChatDao> aiChatDaoProvider) {
    return new LocalChatRepositoryImpl_Factory(aiChatDaoProvider);
  }

  /**
   * Direct construction path, used by get() after the DAO is resolved.
   */
  public static LocalChatRepositoryImpl newInstance(AIChatDao aiChatDao) {
    return new LocalChatRepositoryImpl(aiChatDao);
  }
}
