// Stand-in for the base library.
package inc.yukawa.chain.base.hibernate.repo;

import io.smallrye.mutiny.Uni;

import org.hibernate.metamodel.spi.MetamodelImplementor;
import org.hibernate.reactive.mutiny.Mutiny;

import reactor.core.publisher.Mono;

public class HibernateReactiveWriteDao<K, E> implements JpaWriteDao<K, E> {

	private final Mutiny.SessionFactory sessionFactory;
	private String[] graphNames = {};

	public HibernateReactiveWriteDao(Mutiny.SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	/** Graphs the stored entity is loaded with before the merge, so that put returns it whole. */
	public void setGraphNames(String... graphNames) {
		this.graphNames = graphNames;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Mono<E> put(E entity) {
		Class<E> type = (Class<E>) entity.getClass();
		Object id = ((MetamodelImplementor) sessionFactory.getMetamodel()).entityPersister(type).getIdentifier(entity, null);
		return Mono.fromCompletionStage(() -> sessionFactory.withTransaction(session -> {
			Uni<?> loaded = Uni.createFrom().nullItem();
			for (String graphName : id == null ? new String[0] : graphNames) {
				loaded = loaded.chain(() -> session.find(session.getEntityGraph(type, graphName), id));
			}
			return loaded.chain(() -> session.merge(entity));
		}).subscribeAsCompletionStage());
	}
}
