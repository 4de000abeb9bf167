/*
 * Builds criteria predicates for Revocation queries from a RevocationFilter. It adds equality
 * conditions on the id, type, username and refresh token id, and range conditions on the refresh
 * token validity and the cut-off. It can also add a change user and change date condition, and a
 * recursive OR group of nested filters. The returned list is combined by the generic read DAO.
 */
package inc.yukawa.chain.security.data.repo;

import inc.yukawa.chain.base.core.domain.change.Change;
import inc.yukawa.chain.base.core.domain.change.ChangeFilter;
import inc.yukawa.chain.base.hibernate.repo.HibernateReactiveReadDao;
import inc.yukawa.chain.security.domain.Revocation;
import inc.yukawa.chain.security.domain.RevocationFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.hibernate.reactive.mutiny.Mutiny;

public class RevocationReadDao extends HibernateReactiveReadDao<Long, Revocation, RevocationFilter> {
	
	public RevocationReadDao(Mutiny.SessionFactory sessionFactory) {
		super(sessionFactory);
	}
	
	@Override
	protected List<Predicate> withPredicates(RevocationFilter filter, Root<Revocation> root, CriteriaBuilder cb) {
		List<Predicate> predicates = new ArrayList<>();
		
		whereEquals(predicates, cb, root.get("revocationId"), filter::getRevocationId);
		whereEquals(predicates, cb, root.get("type"), filter::getType);
		whereEquals(predicates, cb, root.get("username"), filter::getUsername);
		whereEquals(predicates, cb, root.get("refreshTokenId"), filter::getRefreshTokenId);
		// The range getters supply bounds for a between condition rather than a single value to
		// compare.
		whereBetween(predicates, cb, root.get("refreshTokenValidity"), filter::getRefreshTokenValidityRange);
		whereBetween(predicates, cb, root.get("cutOff"), filter::getCutOffRange);
		
		ChangeFilter changeFilter = filter.getChange();
		// A null change filter adds nothing; otherwise the change user must match and the change
		// date must fall within the given range.
		if (changeFilter != null) {
			Path<Change> changePath = root.get("change");
			whereEquals(predicates, cb, changePath.get("user"), changeFilter::getUser);
			whereBetween(predicates, cb, changePath.get("date"), changeFilter::getDate);
		}
		
		// each nested filter is AND-combined, the nested filters are OR-combined
		List<RevocationFilter> orAny = filter.getOrAny();
		if(orAny != null && !orAny.isEmpty()) {
			// Example: orAny = [A(username=x), B(type=t, refreshTokenId=5)] adds one predicate,
			// (username=x) OR (type=t AND refreshTokenId=5), next to the outer conditions. Nested
			// filters recurse into their own orAny. A nested filter with no conditions yields an
			// empty conjunction, which is true under JPA and so makes the whole OR true.
			List<Predicate> orPredicates = orAny.stream()
					.map(f -> withPredicates(f, root, cb))
					.map(p -> cb.and(p.toArray(Predicate[]::new)))
					.collect(Collectors.toList());
			predicates.add(cb.or(orPredicates.toArray(Predicate[]::new)));
		}
		
		return predicates;
	}
}
