/*
 * Spring configuration that runs the repos against a real database. It declares only the reactive
 * session factory; the repos used by main and the tests come from RepoConfigBase. The factory is
 * built from the JPA persistence unit "security" and unwrapped to Hibernate Reactive's Mutiny API.
 * main stores one account and one revocation, then finds each back by username and prints the last
 * match.
 */
package inc.yukawa.chain.security.data;

import inc.yukawa.chain.base.hibernate.repo.JpaRepo;
import inc.yukawa.chain.security.data.config.RepoConfigBase;
import inc.yukawa.chain.security.data.repo.AccountRepo;
import inc.yukawa.chain.security.domain.*;
import inc.yukawa.chain.security.filter.AccountFilter;

import java.util.*;

import javax.persistence.Persistence;

import org.hibernate.reactive.mutiny.Mutiny;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/** The caller's part: the session factory for the repos. */
@Configuration
public class Example extends RepoConfigBase {

	@Bean
	public Mutiny.SessionFactory sessionFactory() {
		// The environment variables DB_URL and DB_USER override the local PostgreSQL defaults.
		return Persistence.createEntityManagerFactory("security", Map.of(
				"javax.persistence.jdbc.url", System.getenv().getOrDefault("DB_URL", "jdbc:postgresql://localhost:5432/test"),
				"javax.persistence.jdbc.user", System.getenv().getOrDefault("DB_USER", "postgres")))
				.unwrap(Mutiny.SessionFactory.class);
	}

	@SuppressWarnings("unchecked")
	public static void main(String[] args) {
		// Try-with-resources closes the context, and with it its beans, when main ends.
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(Example.class)) {
			AccountEntity account = new AccountEntity();
			// userId is not generated, so it is set here before put; the random UUID keeps runs
			// from colliding.
			account.setUserId(UUID.randomUUID().toString());
			account.setUsername("example-" + account.getUserId());
			// A null id lets Hibernate generate one on insert.
			account.getRoleContexts().add(new RoleContext(null, "shop", Set.of("admin", "user")));
			account.getGroupContexts().add(new GroupContext(null, "shop", Set.of("staff")));
			AccountFilter accountFilter = new AccountFilter();
			accountFilter.setUsername(account.getUsername());
			AccountRepo accounts = context.getBean(AccountRepo.class);
			// put, then find by username. blockLast waits for the whole chain and prints the last
			// account found, or null if none.
			System.out.println(accounts.put(account).thenMany(accounts.find(accountFilter)).blockLast());

			Revocation revocation = new Revocation();
			revocation.setType("refresh");
			revocation.setUsername(account.getUsername());
			RevocationFilter revocationFilter = new RevocationFilter();
			revocationFilter.setUsername(account.getUsername());
			// Fetched by bean name as a raw JpaRepo, hence the unchecked suppression on main.
			JpaRepo<Long, Revocation, RevocationFilter> revocations = context.getBean("revocationRepo", JpaRepo.class);
			System.out.println(revocations.put(revocation).thenMany(revocations.find(revocationFilter)).blockLast());
		}
	}
}
