/*
 * Account repository on the generic JpaRepo, with constructors that either omit or pass a supplier
 * of the caller name. It adds getters that return the DAOs as their account-specific types.
 */
package inc.yukawa.chain.security.data.repo;

import inc.yukawa.chain.base.hibernate.repo.JpaRepo;
import inc.yukawa.chain.base.hibernate.repo.JpaWriteDao;
import inc.yukawa.chain.base.mono.dao.MonoReadDao;
import inc.yukawa.chain.security.domain.AccountEntity;
import inc.yukawa.chain.security.filter.AccountFilter;

import java.util.function.Supplier;

import reactor.core.publisher.Mono;

public class AccountRepo extends JpaRepo<String, AccountEntity, AccountFilter> {
	
	public AccountRepo(MonoReadDao<String, AccountEntity, AccountFilter> readDao,
			JpaWriteDao<String, AccountEntity> writeDao) {
		super(readDao, writeDao);
	}
	
	public AccountRepo(MonoReadDao<String, AccountEntity, AccountFilter> readDao,
			JpaWriteDao<String, AccountEntity> writeDao, Supplier<Mono<String>> callerSupplier) {
		super(readDao, writeDao, callerSupplier);
	}
	
	/**
	 * The cast succeeds only when the repo was built with an AccountReadDao, as RepoConfigBase
	 * does; any other MonoReadDao throws ClassCastException here.
	 */
	public AccountReadDao getReadDao() {
		return (AccountReadDao) readDao;
	}
	
	/**
	 * Same rule as the read getter: the write DAO must be an AccountWriteDao.
	 */
	public AccountWriteDao getWriteDao() {
		return (AccountWriteDao) writeDao;
	}
}
