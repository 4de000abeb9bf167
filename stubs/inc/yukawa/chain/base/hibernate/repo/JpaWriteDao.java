// Stand-in for the base library.
package inc.yukawa.chain.base.hibernate.repo;

import reactor.core.publisher.Mono;

public interface JpaWriteDao<K, E> {

	Mono<E> put(E entity);
}
