package com.example.safevpn.data.repository;

import com.example.safevpn.data.local.search.SearchDao;

import di.Supplier;

/**
 * Builds a SafeSearchRepositoryImpl from a supplier of SearchDao.
 */
public final class SafeSearchRepositoryImpl_Factory implements Supplier<SafeSearchRepositoryImpl> {
  private final Supplier<SearchDao> safeSearchDaoProvider;

  public SafeSearchRepositoryImpl_Factory(Supplier<SearchDao> safeSearchDaoProvider) {
    this.safeSearchDaoProvider = safeSearchDaoProvider;
  }

  @Override
  public SafeSearchRepositoryImpl get() {
    // A new repository is created on each call; the DAO comes from the supplier every time, so
    // sharing depends on it.
    return newInstance(safeSearchDaoProvider.get());
  }

  public static SafeSearchRepositoryImpl_Factory create(
      Supplier<SearchDao> safeSearchDaoProvider) {
    return new SafeSearchRepositoryImpl_Factory(safeSearchDaoProvider);
  }

  /**
   * Builds directly from a given DAO, without any supplier involved.
   */
  public static SafeSearchRepositoryImpl newInstance(SearchDao safeSearchDao) {
    return new SafeSearchRepositoryImpl(safeSearchDao);
  }
}
