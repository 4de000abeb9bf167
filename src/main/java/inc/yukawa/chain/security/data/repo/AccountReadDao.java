/*
 * Loads AccountEntity rows with criteria queries built from an AccountFilter, on top of a generic
 * reactive read DAO. The constructor selects the "fullAccount" load graph. withFetch eagerly joins
 * role contexts with their roles and group contexts with their groups. withPredicates turns the
 * user id, the username and the four status flags into equality predicates.
 */
package inc.yukawa.chain.security.data.repo;

import inc.yukawa.chain.base.hibernate.repo.HibernateReactiveReadDao;
import inc.yukawa.chain.security.domain.AccountEntity;
import inc.yukawa.chain.security.domain.AccountStatus;
import inc.yukawa.chain.security.filter.AccountFilter;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.hibernate.reactive.mutiny.Mutiny;

public class AccountReadDao extends HibernateReactiveReadDao<String, AccountEntity, AccountFilter> {
	
	public AccountReadDao(Mutiny.SessionFactory sessionFactory) {
		super(sessionFactory);
		setLoadGraphName("fullAccount");
	}
	
	@Override
	protected void withFetch(CriteriaQuery<?> query, Root<AccountEntity> root, AccountFilter filter) {
		// Left joins keep accounts that have no role or group contexts in the result instead of
		// dropping them.
		root.fetch("roleContexts", JoinType.LEFT)
			.fetch("roles", JoinType.LEFT);
		root.fetch("groupContexts", JoinType.LEFT)
			.fetch("groups", JoinType.LEFT);
		// Fetching two collection chains returns one row per combination, so 2 roles and 3 groups
		// give 6 rows for one account; distinct collapses these to one entity.
		query.distinct(true);
	}
	
	@Override
	protected List<Predicate> withPredicates(AccountFilter filter, Root<AccountEntity> root, CriteriaBuilder cb) {
		List<Predicate> predicates = new ArrayList<>();
		
		whereEquals(predicates, cb, root.get("userId"), filter::getUserId);
		whereEquals(predicates, cb, root.get("username"), filter::getUsername);
		
		AccountStatus status = filter.getStatus();
		// A null status skips all four flag conditions; otherwise each flag is matched against the
		// embedded status path.
		if (status != null) {
			Path<Object> path = root.get("status");
			whereEquals(predicates, cb, path.get("enabled"), status::getEnabled);
			whereEquals(predicates, cb, path.get("accountNonExpired"), status::getAccountNonExpired);
			whereEquals(predicates, cb, path.get("accountNonLocked"), status::getAccountNonLocked);
			whereEquals(predicates, cb, path.get("credentialsNonExpired"), status::getCredentialsNonExpired);
		}
		
		return predicates;
	}
}
