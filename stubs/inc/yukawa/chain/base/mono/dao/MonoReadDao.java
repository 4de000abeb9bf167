// Stand-in for the base library.
package inc.yukawa.chain.base.mono.dao;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface MonoReadDao<K, E, F> {

	Mono<E> load(K key);

	Flux<E> find(F filter);
}
