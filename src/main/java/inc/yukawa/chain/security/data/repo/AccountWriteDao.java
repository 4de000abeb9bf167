/*
 * Write DAO for AccountEntity, keyed by String, on the generic reactive write DAO. It registers
 * the "fullAccount" graph name, the same graph AccountReadDao loads with.
 */
package inc.yukawa.chain.security.data.repo;

import inc.yukawa.chain.base.hibernate.repo.HibernateReactiveWriteDao;
import inc.yukawa.chain.security.domain.AccountEntity;

import org.hibernate.reactive.mutiny.Mutiny;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountWriteDao extends HibernateReactiveWriteDao<String, AccountEntity> {

	private static final Logger LOG = LoggerFactory.getLogger(AccountWriteDao.class);
	
	public AccountWriteDao(Mutiny.SessionFactory sessionFactory) {
		super(sessionFactory);
		setGraphNames("fullAccount");
	}
}
