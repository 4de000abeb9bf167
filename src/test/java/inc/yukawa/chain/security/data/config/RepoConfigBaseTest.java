/*
 * Integration tests for the account and revocation repos, run in the Example context against a
 * real database. Each test instance gets a fresh UUID prefix, and the helpers store rows under it.
 * Finds are keyed or filtered by that prefix, so rows from earlier runs do not affect the
 * assertions. found strips the prefix to leave short names such as "a".
 */
package inc.yukawa.chain.security.data.config;

import static org.junit.jupiter.api.Assertions.*;

import inc.yukawa.chain.base.core.domain.change.*;
import inc.yukawa.chain.base.hibernate.repo.JpaRepo;
import inc.yukawa.chain.security.data.Example;
import inc.yukawa.chain.security.data.repo.AccountRepo;
import inc.yukawa.chain.security.domain.*;
import inc.yukawa.chain.security.filter.AccountFilter;

import java.time.Instant;
import java.util.*;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.apache.commons.lang3.Range;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.context.ReactiveSecurityContextHolder;

import reactor.core.publisher.Mono;

@SuppressWarnings("unchecked")
class RepoConfigBaseTest {

	/**
	 * Static, so every test instance shares one Spring context, while run differs per test because
	 * JUnit creates a new instance for each method.
	 */
	private static final AnnotationConfigApplicationContext CONTEXT = new AnnotationConfigApplicationContext(Example.class);
	private final AccountRepo accounts = CONTEXT.getBean(AccountRepo.class);
	private final JpaRepo<Long, Revocation, RevocationFilter> revocations = CONTEXT.getBean("revocationRepo", JpaRepo.class);
	/** Marks this test's rows among those of earlier runs. */
	private final String run = UUID.randomUUID().toString();

	/**
	 * Puts an account with userId run+name and accountNonLocked false. It adds contexts role
	 * contexts app0 to app(n-1), each with admin and user, plus as many group contexts with staff.
	 * It returns what put gave back, so account("a", 2) holds 2×2 roles + 2×1 groups = 6 names.
	 */
	private AccountEntity account(String name, int contexts) {
		AccountEntity account = new AccountEntity();
		account.setUserId(run + name);
		// The entity starts with a null status, so one is created; the other flags stay null.
		account.setStatus(new AccountStatus());
		account.getStatus().setAccountNonLocked(false);
		for (int i = 0; i < contexts; i++) {
			account.getRoleContexts().add(new RoleContext(null, "app" + i, Set.of("admin", "user")));
			account.getGroupContexts().add(new GroupContext(null, "app" + i, Set.of("staff")));
		}
		return accounts.put(account).block();
	}

	/**
	 * Counts role names across all role contexts plus group names across all group contexts, e.g.
	 * two contexts of (2 roles + 1 group) give 6.
	 */
	private static int rolesAndGroups(AccountEntity account) {
		return account.getRoleContexts().stream().mapToInt(c -> c.getRoles().size()).sum()
				+ account.getGroupContexts().stream().mapToInt(c -> c.getGroups().size()).sum();
	}

	@Test
	void accountsAreStoredAndLoadedWhole() {
		// Checks both the entity put returns and a fresh load for all six names.
		assertEquals(6, rolesAndGroups(account("a", 2)));
		AccountEntity loaded = accounts.load(run + "a").block();
		assertEquals(6, rolesAndGroups(loaded));

		// Removing admin from one role context must give 6 − 1 = 5 both from put and after
		// reloading, so the element-collection change is written, not just the parent row.
		loaded.getRoleContexts().iterator().next().getRoles().remove("admin");
		assertEquals(5, rolesAndGroups(accounts.put(loaded).block()));
		assertEquals(5, rolesAndGroups(accounts.load(run + "a").block()));
	}

	@Test
	void accountsAreFoundOnceWithRolesAndGroups() {
		// b has no contexts, so the last check finds an account with no roles or groups.
		account("a", 2);
		account("b", 0);
		AccountFilter filter = new AccountFilter();
		filter.setUserId(run + "a");
		filter.setStatus(new AccountStatus());
		filter.getStatus().setAccountNonLocked(false);
		// single() errors on more than one item, so a find that repeated account a for each joined
		// role or group row would fail here.
		assertEquals(6, rolesAndGroups(accounts.find(filter).single().block()));
		// Account a was stored with accountNonLocked false, so requiring true must match nothing.
		filter.getStatus().setAccountNonLocked(true);
		assertEquals(List.of(), accounts.find(filter).collectList().block());
		filter.setUserId(run + "b");
		filter.setStatus(null);
		// With status null only userId filters; here the read DAO is queried directly rather than
		// through the repo.
		assertEquals(run + "b", accounts.getReadDao().find(filter).single().block().getUserId());
	}

	/**
	 * Returns the put unsubscribed, so a caller can add a subscriber context before blocking, as
	 * revocationsRecordTheCaller does.
	 */
	private Mono<Revocation> revocation(String username, String type) {
		Revocation revocation = new Revocation();
		revocation.setUsername(run + username);
		revocation.setType(type);
		return revocations.put(revocation);
	}

	@Test
	void revocationsRecordTheCaller() {
		// The authentication goes into the Reactor context of this subscription only, so the repo
		// sees alice as the caller here.
		Revocation stored = revocation("a", "X").contextWrite(ReactiveSecurityContextHolder.withAuthentication(
				new TestingAuthenticationToken("alice", null))).block();
		Change change = revocations.load(stored.getRevocationId()).block().getChange();
		assertEquals("alice", change.getUser());
		assertNotNull(change.getDate());
		// Without an authentication in the context, a Change is still present but its user is
		// null.
		assertNull(revocation("b", "X").block().getChange().getUser());
	}

	private static RevocationFilter filter(Consumer<RevocationFilter> setup) {
		RevocationFilter filter = new RevocationFilter();
		setup.accept(filter);
		return filter;
	}

	/**
	 * Runs a find and returns the matching usernames with the run prefix removed, dropping rows of
	 * other runs, e.g. run+"b" becomes "b".
	 */
	private Set<String> found(Consumer<RevocationFilter> setup) {
		return revocations.find(filter(setup)).map(Revocation::getUsername).filter(u -> u.startsWith(run))
				.map(u -> u.substring(run.length())).collect(Collectors.toSet()).block();
	}

	@Test
	void revocationsAreFoundByChangeAndOrAny() {
		revocation("a", "X").block();
		// Taken after a is stored and before b, so the range from here to the later now() covers b
		// and c but not a.
		Instant afterA = Instant.now();
		revocation("b", "Y").block();
		revocation("c", "Y").block();
		ChangeFilter change = new ChangeFilter();
		change.setDate(Range.of(afterA, Instant.now()));
		// Alternatives: username a, or type Y with username b; c matches neither.
		List<RevocationFilter> orAny = List.of(filter(f -> f.setUsername(run + "a")),
				filter(f -> { f.setType("Y"); f.setUsername(run + "b"); }));

		assertEquals(Set.of("b", "c"), found(f -> f.setChange(change)));
		// With only orAny set, a matches the first alternative and b the second.
		assertEquals(Set.of("a", "b"), found(f -> f.setOrAny(orAny)));
		// Type Y is combined with the alternatives: a fails on type, and c fails both
		// alternatives, leaving b.
		assertEquals(Set.of("b"), found(f -> { f.setType("Y"); f.setOrAny(orAny); }));
		// An empty orAny adds no condition, so the username alone selects c.
		assertEquals(Set.of("c"), found(f -> { f.setUsername(run + "c"); f.setOrAny(List.of()); }));
	}
}
