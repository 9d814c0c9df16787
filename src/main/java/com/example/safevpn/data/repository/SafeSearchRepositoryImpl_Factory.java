/*
 * Supplies SafeSearchRepositoryImpl objects for dependency injection. It resolves a SearchDao from
 * the held provider and passes it to the repository constructor, which takes it under the name
 * safeSearchDao.
 */
package com.example.safevpn.data.repository;

import com.example.safevpn.data.local.search.SearchDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SafeSearchRepositoryImpl_Factory implements Factory<SafeSearchRepositoryImpl> {
  private final Provider<SearchDao> safeSearchDaoProvider;

  public SafeSearchRepositoryImpl_Factory(Provider<SearchDao> safeSearchDaoProvider) {
    this.safeSearchDaoProvider = safeSearchDaoProvider;
  }

  @Override
  public SafeSearchRepositoryImpl get() {
    // Every call resolves the DAO again and returns a new repository, because this factory keeps
    // no instance.
    return newInstance(safeSearchDaoProvider.get());
  }

  public static SafeSearchRepositoryImpl_Factory create(
      Provider<SearchDao> safeSearchDaoProvider) {
    return new SafeSearchRepositoryImpl_Factory(safeSearchDaoProvider);
  }

  /**
   * Construction step shared with get(); it can also be called directly with a DAO already in
   * hand.
   */
  public static SafeSearchRepositoryImpl newInstance(SearchDao safeSearchDao) {
    return new SafeSearchRepositoryImpl(safeSearchDao);
  }
}
