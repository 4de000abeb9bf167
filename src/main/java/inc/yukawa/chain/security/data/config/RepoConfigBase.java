/*
 * Provides Spring beans for the account repository and the revocation repository, each built from
 * a read DAO and a write DAO that share one Hibernate Reactive Mutiny session factory. The
 * revocation repository also receives authPrincipal as its supplier of the calling user, which is
 * resolved lazily from the reactive security context on each call.
 */
package inc.yukawa.chain.security.data.config;

import inc.yukawa.chain.base.hibernate.repo.JpaRepo;
import inc.yukawa.chain.security.data.repo.AccountReadDao;
import inc.yukawa.chain.security.data.repo.AccountRepo;
import inc.yukawa.chain.security.data.repo.AccountWriteDao;
import inc.yukawa.chain.security.data.repo.RevocationReadDao;
import inc.yukawa.chain.security.data.repo.RevocationWriteDao;
import inc.yukawa.chain.security.domain.Revocation;
import inc.yukawa.chain.security.domain.RevocationFilter;

import org.hibernate.reactive.mutiny.Mutiny;
import org.springframework.context.annotation.Bean;
import org.springframework.security.core.context.ReactiveSecurityContextHolder;
import org.springframework.security.core.context.SecurityContext;

import reactor.core.publisher.Mono;

public class RepoConfigBase {

	@Bean
	public AccountRepo accountRepo(Mutiny.SessionFactory sessionFactory) {
		return new AccountRepo(new AccountReadDao(sessionFactory),
				new AccountWriteDao(sessionFactory));
	}
	
	@Bean
	public JpaRepo<Long, Revocation, RevocationFilter> revocationRepo(Mutiny.SessionFactory sessionFactory) {
		return new JpaRepo<>(new RevocationReadDao(sessionFactory),
				new RevocationWriteDao(sessionFactory),
				RepoConfigBase::authPrincipal);
	}
	
	public static Mono<String> authPrincipal() {
		// Emits empty when no security context is present; the cast assumes a String principal, so
		// any other principal type makes the Mono fail with ClassCastException on subscription.
		return ReactiveSecurityContextHolder.getContext()
				.map(SecurityContext::getAuthentication)
				.map(a -> (String) a.getPrincipal());
	}
}
