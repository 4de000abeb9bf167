/*
 * Write DAO for Revocation entities keyed by Long. It relies fully on the generic reactive write
 * DAO and sets no graph names here.
 */
package inc.yukawa.chain.security.data.repo;

import inc.yukawa.chain.base.hibernate.repo.HibernateReactiveWriteDao;
import inc.yukawa.chain.security.domain.Revocation;

import org.hibernate.reactive.mutiny.Mutiny;

public class RevocationWriteDao extends HibernateReactiveWriteDao<Long, Revocation> {

	public RevocationWriteDao(Mutiny.SessionFactory sessionFactory) {
		super(sessionFactory);
	}
}
