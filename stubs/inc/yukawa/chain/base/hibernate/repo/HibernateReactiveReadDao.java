// Stand-in for the base library.
package inc.yukawa.chain.base.hibernate.repo;

import inc.yukawa.chain.base.mono.dao.MonoReadDao;

import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.function.Supplier;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.Range;
import org.hibernate.reactive.mutiny.Mutiny;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public abstract class HibernateReactiveReadDao<K, E, F> implements MonoReadDao<K, E, F> {

	private final Mutiny.SessionFactory sessionFactory;
	private final Class<E> entityClass;
	private String loadGraphName;

	@SuppressWarnings("unchecked")
	protected HibernateReactiveReadDao(Mutiny.SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
		this.entityClass = (Class<E>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
	}

	public void setLoadGraphName(String loadGraphName) {
		this.loadGraphName = loadGraphName;
	}

	@Override
	public Mono<E> load(K key) {
		return Mono.fromCompletionStage(() -> sessionFactory.withSession(session -> loadGraphName == null
				? session.find(entityClass, key)
				: session.find(session.getEntityGraph(entityClass, loadGraphName), key)).subscribeAsCompletionStage());
	}

	@Override
	public Flux<E> find(F filter) {
		CriteriaBuilder cb = sessionFactory.getCriteriaBuilder();
		CriteriaQuery<E> query = cb.createQuery(entityClass);
		Root<E> root = query.from(entityClass);
		withFetch(query, root, filter);
		query.where(withPredicates(filter, root, cb).toArray(Predicate[]::new));
		return Mono.fromCompletionStage(() -> sessionFactory.withSession(session -> session.createQuery(query).getResultList())
				.subscribeAsCompletionStage()).flatMapIterable(list -> list);
	}

	protected void withFetch(CriteriaQuery<?> query, Root<E> root, F filter) {
	}

	protected abstract List<Predicate> withPredicates(F filter, Root<E> root, CriteriaBuilder cb);

	protected void whereEquals(List<Predicate> predicates, CriteriaBuilder cb, Path<?> path, Supplier<?> supplier) {
		Object value = supplier.get();
		if (value != null) {
			predicates.add(cb.equal(path, value));
		}
	}

	protected <T extends Comparable<? super T>> void whereBetween(List<Predicate> predicates, CriteriaBuilder cb,
			Path<T> path, Supplier<Range<T>> supplier) {
		Range<T> range = supplier.get();
		if (range != null) {
			predicates.add(cb.between(path, range.getMinimum(), range.getMaximum()));
		}
	}
}
