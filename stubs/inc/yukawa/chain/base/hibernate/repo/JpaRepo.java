// Stand-in for the base library.
package inc.yukawa.chain.base.hibernate.repo;

import inc.yukawa.chain.base.core.domain.change.Change;
import inc.yukawa.chain.base.core.domain.change.Changeable;
import inc.yukawa.chain.base.mono.dao.MonoReadDao;

import java.time.Instant;
import java.util.function.Supplier;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public class JpaRepo<K, E, F> {

	protected final MonoReadDao<K, E, F> readDao;
	protected final JpaWriteDao<K, E> writeDao;
	private final Supplier<Mono<String>> callerSupplier;

	public JpaRepo(MonoReadDao<K, E, F> readDao, JpaWriteDao<K, E> writeDao) {
		this(readDao, writeDao, null);
	}

	public JpaRepo(MonoReadDao<K, E, F> readDao, JpaWriteDao<K, E> writeDao, Supplier<Mono<String>> callerSupplier) {
		this.readDao = readDao;
		this.writeDao = writeDao;
		this.callerSupplier = callerSupplier;
	}

	public Mono<E> load(K key) {
		return readDao.load(key);
	}

	public Flux<E> find(F filter) {
		return readDao.find(filter);
	}

	public Mono<E> put(E entity) {
		if (callerSupplier == null) {
			return writeDao.put(entity);
		}
		Change change = new Change();
		change.setDate(Instant.now());
		((Changeable) entity).setChange(change);
		return callerSupplier.get().doOnNext(change::setUser).then(Mono.defer(() -> writeDao.put(entity)));
	}
}
