/*
 * Supplies LocalRepositoryImpl objects for dependency injection. It resolves a VpnDao from the
 * held provider and passes it to the repository constructor.
 */
package com.example.safevpn.data.repository;

import com.example.safevpn.data.local.vpn.VpnDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LocalRepositoryImpl_Factory implements Factory<LocalRepositoryImpl> {
  private final Provider<VpnDao> daoProvider;

  public LocalRepositoryImpl_Factory(Provider<VpnDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public LocalRepositoryImpl get() {
    // The provider is queried on every call, and each call returns a new repository wrapping
    // whatever VpnDao it yields.
    return newInstance(daoProvider.get());
  }

  public static LocalRepositoryImpl_Factory create(Provider<VpnDao> daoProvider) {
    return new LocalRepositoryImpl_Factory(daoProvider);
  }

  /**
   * Shared construction step used by get().
   */
  public static LocalRepositoryImpl newInstance(VpnDao dao) {
    return new LocalRepositoryImpl(dao);
  }
}
